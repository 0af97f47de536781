/*
 * Shows a Google map for choosing an event location, or for viewing one passed in through the
 * launching intent's extras. When extras are present, the map only marks the given event and
 * picking is disabled; otherwise the user can long-press to drop a marker or search by name
 * through a background geocoding task that places up to three markers. Confirming in a DialogPlus
 * dialog returns latitude, longitude and an address text to the caller with result code 102 and
 * closes the activity. The map-ready callback sets the shared googlemap field, and every method
 * that draws on the map needs that field set first.
 */
package com.app.konnect.event;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.app.konnect.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.IOException;
import java.util.List;

public class EventMapActivity extends FragmentActivity implements LocationListener {

    private GoogleMap googlemap;
    private EditText locationSearch;
    private Bundle extras;
    private ImageButton btnSave;
    /**
     * Kept as a field so anonymous listeners and the inner task can build dialogs with this
     * activity as their context.
     */
    private Context mContext = this;
    private LatLng latLng;
    private MarkerOptions markerOptions;

    /**
     * Set true once an event from extras is shown, which stops long presses from replacing its
     * marker.
     */
    private boolean eventEdit=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);
        setUpMap();
        // The map-ready callback reads this to choose between showing an existing event and the
        // picking flow.
        extras=getIntent().getExtras();

    }

    private void setUpMap() {
        ((MapFragment) getFragmentManager()
                .findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {

                googlemap = googleMap;
                googlemap.setMyLocationEnabled(true);
                // A fixed starting view and zoom, shown before any event or search result moves
                // the camera.
                googlemap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(21, 78), 4.5f));

                googlemap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
                    @Override
                    public void onMapLongClick(LatLng latLng) {
                        if (!eventEdit) {
                            // Clearing first keeps exactly one picked marker on the map, removing
                            // earlier picks and search results.
                            googlemap.clear();
                            googlemap.addMarker(new MarkerOptions().position(latLng).title("You are here")
                                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                            generateDialog(latLng);
                        }
                    }
                });
                // Any extras bundle switches to view mode, so showEvent then expects the Event,
                // Lat and Lng keys to be present.
                if(extras!=null) {
                    eventEdit=true;
                    showEvent(extras);
                }
                else
                    findPlaces();
            }
        });

    }

    private void findPlaces() {
    }

    private void generateDialog(final LatLng latLng) {
        DialogPlus dialog = DialogPlus.newDialog(mContext).setContentHolder(new ViewHolder(R.layout.map_dialog_activity))
                .setGravity(Gravity.CENTER).setExpanded(true).setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                switch (view.getId()) {
                                    case R.id.btnEventCancel:
                                        dialog.dismiss();
                                        break;
                                    case R.id.btnEventSave:
                                        // A long-pressed point has no geocoded name, so an empty
                                        // address is returned; as the last case it needs no break.
                                        callSendLatLng(latLng, "");
                                }
                            }
                        }).create();
        dialog.show();
        TextView txtEventPlaceName = (TextView) dialog.findViewById(R.id.textEventPlaceName);
        txtEventPlaceName.setText("");
        TextView txtEventContent = (TextView) dialog.findViewById(R.id.textEventContent);
        txtEventContent.setText("Do you want to add Clickable location?");
    }


    private void callSearchFunc(String location) {
        hideKeyboard();
        // A null or empty query shows a toast instead of starting the geocoding task.
        if (location != null && !location.equals(""))
            new GeocoderTask().execute(location);
        else
            Toast.makeText(getApplicationContext(), "Enter Location to Search", Toast.LENGTH_SHORT).show();
    }

    private void showEvent(Bundle eventPlaceDetail) {
        // Viewing mode hides the search bar and the my-location layer so only the event marker is
        // shown.
        googlemap.setMyLocationEnabled(false);
        findViewById(R.id.layoutSearch).setVisibility(View.GONE);
        String eventName=eventPlaceDetail.getString("Event");
        // Lat and Lng are read as strings; a missing key makes Double.valueOf throw
        // NullPointerException, and non-numeric text throws NumberFormatException.
        Double lat=Double.valueOf(eventPlaceDetail.getString("Lat")),lng=Double.valueOf(eventPlaceDetail.getString("Lng"));
        LatLng latLng=new LatLng(lat,lng);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(eventName.toString());
        googlemap.addMarker(markerOptions);
        googlemap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        googlemap.animateCamera(CameraUpdateFactory.zoomIn());
        // The camera first jumps to the event, then animates to zoom 15 over 1000 ms.
        googlemap.animateCamera(CameraUpdateFactory.zoomTo(15), 1000, null);

    }


    @Override
    public void onLocationChanged(Location location) {

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        LatLng latLng = new LatLng(latitude, longitude);
        // Location updates may arrive before the map is ready, so they are ignored until googlemap
        // is set.
        if (googlemap != null) {
            MarkerOptions markerOptions = new MarkerOptions().position(latLng).title("Your Location ");
            googlemap.addMarker(markerOptions);
            googlemap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            // Markers are added on each update without clearing, and zoom values above the map's
            // maximum are clamped to it.
            googlemap.animateCamera(CameraUpdateFactory.zoomTo(50));
        }


    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }


    /**
     * Geocodes the search text on a worker thread and puts a marker for each result on the map on
     * the main thread; the two TextView fields hold the labels of the last dialog opened.
     */
    private class GeocoderTask extends AsyncTask<String, Void, List<Address>> {
        private TextView eventPlace;
        private TextView eventContent;
        @Override
        protected List<Address> doInBackground(String... locationName) {

            // Creating an instance of Geocoder class
            Geocoder geocoder = new Geocoder(getBaseContext());
            List<Address> addresses = null;

            try {
                // Getting a maximum of 3 Addresses that match the input text
                addresses = geocoder.getFromLocationName(locationName[0], 3);

            } catch (IOException e) {
                e.printStackTrace();
            }
            // On an IOException this returns null, which onPostExecute treats the same as no
            // results.
            return addresses;

        }

        @Override
        protected void onPostExecute(List<Address> addresses) {

            // Both null (lookup failed) and an empty list (no match) show the same toast.
            if (addresses == null || addresses.size() == 0) {

                Toast.makeText(getBaseContext(), "No Location found", Toast.LENGTH_SHORT).show();

            } else {
                googlemap.clear();

                for (int i = 0; i < addresses.size(); i++) {
                    Address address = addresses.get(i);
                    // latLng and markerOptions are activity fields, so after the loop they hold
                    // the last result.
                    latLng = new LatLng(address.getLatitude(), address.getLongitude());
                    // With no address lines the first part is empty, and a null country prints as
                    // "null", so an address with neither gives ", null".
                    final String addressText = String.format("%s, %s",
                            address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "",
                            address.getCountryName());
                    markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.title(addressText);
                    googlemap.addMarker(markerOptions);
                    // This is set on every pass, but each listener acts the same way, reading
                    // position and title from the clicked marker rather than from the loop
                    // variables.
                    googlemap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            final LatLng markerLatLng = marker.getPosition();
                            final String markerText = marker.getTitle();
                            DialogPlus dialog = DialogPlus.newDialog(mContext).setContentHolder(new ViewHolder(R.layout.map_dialog_activity))
                                    .setGravity(Gravity.CENTER).setExpanded(true).setOnClickListener(
                                            new OnClickListener() {
                                                @Override
                                                public void onClick(DialogPlus dialog, View view) {
                                                    switch (view.getId()) {
                                                        case R.id.btnEventCancel:
                                                            dialog.dismiss();
                                                            break;
                                                        case R.id.btnEventSave:
                                                            callSendLatLng(markerLatLng, markerText);
                                                    }
                                                }
                                            }).create();
                            dialog.show();

                            eventPlace = (TextView) dialog.findViewById(R.id.textEventPlaceName);
                            eventPlace.setText(markerText);
                            eventContent = (TextView) dialog.findViewById(R.id.textEventContent);
                            eventContent.setText("Do you want to add Event on \n" + markerText + " ?");
                            // Returning false lets the map's default marker handling, centring the
                            // camera and showing the info window, run as well.
                            return false;
                        }
                    });
                    // Only the first result moves the camera; zoom animations are issued on every
                    // pass.
                    if (i == 0)
                        googlemap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    googlemap.animateCamera(CameraUpdateFactory.zoomIn());
                    googlemap.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
                }
            }

        }

    }

    private void callSendLatLng(LatLng latLng, String address) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("lat", latLng.latitude);
        returnIntent.putExtra("lng", latLng.longitude);
        returnIntent.putExtra("address", address);
        // 102 is the result code the caller receives with lat and lng as doubles and the address
        // string.
        setResult(102, returnIntent);
        finish();
    }

    public void hideKeyboard() {
        // If nothing has focus there is no window token to use, so nothing is hidden.
        View view = EventMapActivity.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager input = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_privacy, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_save_privacy) {
            // Finishing here without setResult means the caller gets a cancelled result unless a
            // result was already set.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
           super.onBackPressed();
    }
}
