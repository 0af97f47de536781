/*
 * Shows a list of names and designations, fetched by a POST request when the network is up, or
 * rebuilt from the JSON array that the last successful response cached under
 * "pref_imp_no_details". Both paths hand that array to manageImpNoData, which refills ImpArrayList
 * and sets a new CustomAdapter on listCommittee. Tapping a row opens a dialog, and its confirm
 * button opens the phone dialer with that entry's number. listCommittee is assigned in
 * onCreateView before any load starts, because every path ends in listCommittee.setAdapter.
 */
package com.app.konnect.importance;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseFragment;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.model.ImpNoModel;
import com.gc.materialdesign.views.ButtonFlat;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentImpNo1 extends BaseFragment {
    /**
     * Cleared and refilled by manageImpNoData on each load, then passed to the new adapter by
     * reference.
     */
    private ArrayList<ImpNoModel> ImpArrayList = new ArrayList<ImpNoModel>();
    private ListView listCommittee;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imp_num_tab1_activity, container, false);
        listCommittee = (ListView) view.findViewById(R.id.listCommitteeNo);
        // Network state picks one source only: offline reads the cache, online always asks the
        // server and does not show cached rows first.
        if (!otherUtils.isNetworkAvailable(getActivity())) {
            getOfflineData();
        } else {
            callImpNoWebService();
        }
        return view;
    }

    private void getOfflineData() {
        // An empty result means nothing was cached yet, so the method returns without touching the
        // list, which stays empty with no message.
        String dataOfDetails = getPref("pref_imp_no_details", "");
        if (!dataOfDetails.equals("")) {
            try {
                JSONArray jsonObject = new JSONArray(dataOfDetails);
                manageImpNoData(jsonObject);
            } catch (JSONException e) {
                // An unparsable cache is only logged, and the list stays empty.
                e.printStackTrace();
            }
        }
    }

    private void callImpNoWebService() {
        // The dialog is closed by manageImpNoData, or directly when the request or parsing fails.
        callDialog("Please wait while loading Committee Members");
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        Map<String, String> map = new HashMap<>();
        // The defaults "1", "0" and "0" are sent when those preferences were never stored, so the
        // request still goes out.
        map.put("groupid", getPref("group_id", "1"));
        map.put("token", getPref("token", "0"));
        map.put("auth", getPref("auth", "0"));
        // Only the parameter names are logged, not their values.
        deBug(map.keySet().toString());

        CustomRequest jsonReq = new CustomRequest(Request.Method.POST, "https://www.groupdirectory.example/api/v1/getImportant",
                map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    deBug(response.toString());
                    // getJSONObject and getJSONArray throw if "data" or "imp_details" is missing
                    // or has the wrong type, which lands in the catch that only closes the dialog.
                    JSONObject jsonObjectData = response.getJSONObject("data");
                    JSONArray jsonArrayMsgDetailes = jsonObjectData.getJSONArray("imp_details");
                    // The array is cached before the empty check, so an empty answer is cached
                    // too, and a later offline start shows an empty list.
                    updatePref("pref_imp_no_details", jsonArrayMsgDetailes.toString());
                    if (jsonArrayMsgDetailes.length() != 0) {
                        manageImpNoData(jsonArrayMsgDetailes);
                    } else {
                        // An empty list shows a toast and finishes the host activity instead of
                        // showing an empty screen.
                        preatoast(getString(R.string.no_member_found));
                        (getActivity()).finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeDialogBar();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "ERROR in IMP NO RESPONSE LISTENER");
                // A network failure leaves the list unset and is only logged.
                closeDialogBar();
            }
        });
        // The first attempt waits 60000 ms, and one retry follows; with multiplier 1 the retry's
        // timeout grows to 60000 + 60000 * 1 = 120000 ms.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1f));
        queue.add(jsonReq);
    }


    /**
     * Builds one ImpNoModel per element, reading every field with optString, so a missing key
     * becomes an empty string instead of an error.
     */
    private void manageImpNoData(JSONArray jsonArrayMsgDetailes) {
        ImpArrayList.clear();
        for (int i = 0; i < jsonArrayMsgDetailes.length(); i++) {
            try {
                ImpNoModel model = new ImpNoModel();
                // getJSONObject throws for an element that is not an object; that element is
                // skipped and the loop moves on.
                JSONObject object = jsonArrayMsgDetailes.getJSONObject(i);
                model.setId(object.optString("id"));
                model.setGroup_id(object.optString("group_id"));
                model.setName(object.optString("name"));
                model.setDesignation(object.optString("designation"));
                model.setNumber(object.optString("number"));
                model.setGrade(object.optString("grade"));
                model.setIsVisible(object.optString("isVisible"));
                model.setCreated_at(object.optString("created_at"));
                model.setUpdated_at(object.optString("updated_at"));
                ImpArrayList.add(model);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Also called on the offline path, where no dialog was opened.
        closeDialogBar();
        updateImpNo(ImpArrayList);
    }

    private void updateImpNo(ArrayList<ImpNoModel> arrayList) {
        // Each load builds a new adapter instead of notifying the old one.
        CustomAdapter adapter = new CustomAdapter(this, arrayList);
        listCommittee.setAdapter(adapter);
    }

    private class CustomAdapter extends BaseAdapter {
        private final FragmentImpNo1 fragment;
        private ArrayList<ImpNoModel> mList;
        private LayoutInflater inflater = null;

        public CustomAdapter(FragmentImpNo1 context, ArrayList<ImpNoModel> dataLIST) {
            fragment = context;
            mList = dataLIST;
            // Uses the enclosing fragment's getActivity(), so the adapter has to be created while
            // the fragment is attached.
            inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every row; getView and the click handler index mList directly
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            TextView tv, tv1;
        }

        @Override
        public View getView(final int position, View v, ViewGroup vg) {
            // A new row and holder are made on every call and the recycled view passed in is
            // ignored, so Holder only groups this call's lookups.
            Holder holder = new Holder();
            v = inflater.inflate(R.layout.imp_no_list, null);
            holder.tv = (TextView) v.findViewById(R.id.tv1);
            holder.tv1 = (TextView) v.findViewById(R.id.tv2);
            holder.tv.setText(mList.get(position).getName());
            holder.tv1.setText(mList.get(position).getDesignation());

            // position is captured as final so that the row and dialog handlers act on this row's
            // entry.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog reuses a delete-confirmation layout, and its texts are
                    // overwritten after show().
                    DialogPlus dialog = DialogPlus.newDialog(fragment.getActivity())
                            .setContentHolder(new ViewHolder(R.layout.event_delete_dialog_activity))
                            .setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(DialogPlus dialog, View childView) {
                                    switch (childView.getId()) {
                                        case R.id.btnEventDelete:
                                            // The dialer is opened before the dialog is dismissed.
                                            callNumber(mList.get(position).getNumber());
                                            dialog.dismiss();
                                            break;
                                        case R.id.btnEventCancel:
                                            dialog.dismiss();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }).setGravity(Gravity.CENTER).setCancelable(true).setExpanded(true).create();

                    dialog.show();
                    TextView etEvent = (TextView) dialog.findViewById(R.id.etEvent);
                    TextView etDialogContent = (TextView) dialog.findViewById(R.id.etDialogContent);
                    ButtonFlat btnEventDelete = (ButtonFlat) dialog.findViewById(R.id.btnEventDelete);
                    etEvent.setText(mList.get(position).getName());
                    etDialogContent.setText(R.string.want_to_call);
                    // The button with the delete id is relabelled, and it is the one that triggers
                    // callNumber.
                    btnEventDelete.setText("CALL");

                }
            });

            return v;
        }

        private void callNumber(String number) {
            // ACTION_DIAL only fills in the dialer and the user still places the call. An empty
            // number gives "tel:" and an empty dialer.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + number));
            fragment.startActivity(callIntent);
        }
    }
}
