/*
 * Loads the same list as FragmentImpNo1, from the server when online or from the shared
 * "pref_imp_no_details" cache when offline, and shows it in a ListView. It differs in one way: for
 * entries of group "1083", manageImpNoData groups rows by their "type" field so that a header can
 * be shown. It stores in each model the index of the first entry of its type, and getView shows
 * that type as a header only on the row whose position equals the stored index. A tapped row opens
 * a dialog that can open the dialer with that entry's number.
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
import android.widget.LinearLayout;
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

public class FragmentImpNo2 extends BaseFragment {
    private ArrayList<ImpNoModel> ImpArrayList = new ArrayList<ImpNoModel>();
    private ListView listCommittee;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layouts and cache key as FragmentImpNo1, so the two fragments read and
        // overwrite one cached array.
        View view = inflater.inflate(R.layout.imp_num_tab1_activity, container, false);
        listCommittee = (ListView) view.findViewById(R.id.listCommitteeNo);
        if (!otherUtils.isNetworkAvailable(getActivity())) {
            getOfflineData();
        } else {
            callImpNoWebService();
        }
        return view;
    }

    private void getOfflineData() {
        String dataOfDetails = getPref("pref_imp_no_details", "");
        // With nothing cached, the list stays empty and no message is shown.
        if (!dataOfDetails.equals("")) {
            try {
                JSONArray jsonObject = new JSONArray(dataOfDetails);
                manageImpNoData(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void callImpNoWebService() {
        // The dialog is closed by manageImpNoData, or directly when the request or parsing fails.
        callDialog("Please wait while loading Committee Members");
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        Map<String, String> map = new HashMap<>();
        // Missing preferences fall back to "1", "0" and "0", so the request is still sent.
        map.put("groupid", getPref("group_id", "1"));
        map.put("token", getPref("token", "0"));
        map.put("auth", getPref("auth", "0"));
        deBug(map.keySet().toString());

        CustomRequest jsonReq = new CustomRequest(Request.Method.POST, "https://www.groupdirectory.example/api/v1/getImportant",
                map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    deBug(response.toString());
                    JSONObject jsonObjectData = response.getJSONObject("data");
                    JSONArray jsonArrayMsgDetailes = jsonObjectData.getJSONArray("imp_details");
                    // Cached before the empty check, so an empty answer also replaces the cache.
                    updatePref("pref_imp_no_details", jsonArrayMsgDetailes.toString());
                    if (jsonArrayMsgDetailes.length() != 0) {
                        manageImpNoData(jsonArrayMsgDetailes);
                    } else {
                        // An empty list shows a toast and finishes the host activity.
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
                closeDialogBar();
            }
        });
        // One retry is allowed: 60000 ms for the first attempt, then 60000 + 60000 * 1 = 120000
        // ms.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1f));
        queue.add(jsonReq);
    }


    private void manageImpNoData(JSONArray jsonArrayMsgDetailes) {
        ImpArrayList.clear();
        // Types that already have a header in this load. It starts with one seeded value, so an
        // entry whose type equals that string never gets a header.
        ArrayList<String> titileArray = new ArrayList<>();
        titileArray.add("alex");
        for (int i = 0; i < jsonArrayMsgDetailes.length(); i++) {
            try {
                ImpNoModel model = new ImpNoModel();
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
                // optString gives "" for a missing "type", so all such entries share one header
                // group with an empty title.
                String type = object.optString("type");
                model.setType_val(type);
                // The first entry of each type stores its own index so a header is shown above it
                if(model.getGroup_id().equals("1083")) {
                    if (!titileArray.contains(type)) {
                        // The stored index equals the list position only while no earlier element
                        // was skipped by the catch below.
                        model.setType(i);
                        titileArray.add(type);
                    } else {
                        // Later entries of a type get 5000 instead of their index, so the position
                        // test in getView fails and their header is hidden.
                        model.setType(5000);
                    }
                }
                ImpArrayList.add(model);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Called on the offline path as well, where no dialog was opened.
        closeDialogBar();
        updateImpNo(ImpArrayList);
    }

    private void updateImpNo(ArrayList<ImpNoModel> arrayList) {
        CustomAdapter adapter = new CustomAdapter(this, arrayList);
        // A new adapter replaces the old one on each load.
        listCommittee.setAdapter(adapter);
    }

    private class CustomAdapter extends BaseAdapter {
        private final FragmentImpNo2 fragment;
        private ArrayList<ImpNoModel> mList;
        private LayoutInflater inflater = null;

        public CustomAdapter(FragmentImpNo2 context, ArrayList<ImpNoModel> dataLIST) {
            fragment = context;
            mList = dataLIST;
            // Needs the fragment to be attached, since it calls the enclosing fragment's
            // getActivity().
            inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null for every row; rows are read from mList by position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public class Holder {
            TextView tv, tv1, tvHeader;
            LinearLayout layoutData, layoutHeader;
        }

        @Override
        public View getView(final int position, View v, ViewGroup vg) {
            // A new row is inflated on every call, ignoring the recycled view, so the header's
            // visibility always starts from the layout's default.
            Holder holder = new Holder();
            v = inflater.inflate(R.layout.imp_no_list, null);
            holder.layoutHeader = (LinearLayout) v.findViewById(R.id.layoutHeader);
            holder.layoutData = (LinearLayout) v.findViewById(R.id.layoutData);
            holder.tvHeader = (TextView) v.findViewById(R.id.tvHeader);
            holder.tv = (TextView) v.findViewById(R.id.tv1);
            holder.tv1 = (TextView) v.findViewById(R.id.tv2);

            holder.tv.setText(mList.get(position).getName());
            holder.tv1.setText(mList.get(position).getDesignation());

            // For other groups the header keeps the visibility the inflated layout gives it.
            if(mList.get(position).getGroup_id().equals("1083")) {
                // True only for the first entry of its type, whose stored index was set to its own
                // position.
                if (mList.get(position).getType().equals(position)) {
                    holder.layoutHeader.setVisibility(View.VISIBLE);
                    holder.tvHeader.setText(mList.get(position).getType_val());
                } else {
                    holder.layoutHeader.setVisibility(View.GONE);
                }
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogPlus dialog = DialogPlus.newDialog(fragment.getActivity())
                            .setContentHolder(new ViewHolder(R.layout.event_delete_dialog_activity))
                            .setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(DialogPlus dialog, View childView) {
                                    switch (childView.getId()) {
                                        case R.id.btnEventDelete:
                                            // Here the dialog is dismissed before the dialer is
                                            // opened.
                                            dialog.dismiss();
                                            callNumber(mList.get(position).getNumber());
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
                    // The delete-id button is relabelled and acts as the call button.
                    btnEventDelete.setText("CALL");

                }
            });

            return v;
        }

        private void callNumber(String number) {
            // ACTION_DIAL only pre-fills the dialer with "tel:" plus the number; the user still
            // places the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + number));
            fragment.startActivity(callIntent);
        }
    }
}
