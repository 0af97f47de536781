/*
 * Chat screen for one group, showing its messages in a ListView and keeping them in step with a
 * remote chat API (Volley POST requests) and the local MyDBHandler database. Whenever the fragment
 * is resumed while visible, it resets paging, clears notification state, binds the views, and then
 * either fetches messages newer than the stored latest id or falls back to the cached rows.
 * Fetched or pushed messages become TestimonialModel objects, are skipped if their id is already
 * shown, and are written to the database. Display is then rebuilt from database pages, with a
 * "load more" header for older pages. The in-memory lists are shared scratch state, so the order
 * of calls between the parse, store and reload methods matters.
 */
package com.app.konnect.home;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseFragment;
import com.app.konnect.R;
import com.app.konnect.adapter.CommentsAdapter;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.customview.ButtonRoboto;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.interfaces.Globle;
import com.app.konnect.model.TestimonialModel;
import com.bumptech.glide.Glide;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentChat extends BaseFragment {

    /**
     * Static, so one action mode is tracked across instances; it is set in onCreateActionMode and
     * cleared in onDestroyActionMode or before a new long-press starts one.
     */
    public static ActionMode mActionMode;
    private View mView;
    private FragmentActivity mContext;
    private TextView progressBar;
    private ListView listViewComments;
    private EditText editComments;
    private ButtonRoboto btnSend;
    private LinearLayout writeLayout;
    /**
     * mChatLatestId stays "0" until this group has synced once, and that value switches
     * loadServer, manageResponse and addChatObect onto their first-sync paths; minVal is the id
     * bound handed to getGroupChat, reset to "0" on resume and set to the top row's id when
     * loading older messages.
     */
    private String mChatLatestId, minVal = "0";
    private CommentsAdapter adapter;
    /**
     * False until updateListView has built an adapter; onResume resets it so the next refresh
     * creates a fresh adapter.
     */
    private boolean startList = false;
    private String group_id;
    /**
     * Rows on screen, in display order; it is handed to CommentsAdapter and then cleared and
     * refilled in place rather than replaced.
     */
    private ArrayList<TestimonialModel> listTestimonialModels = new ArrayList<>();
    /**
     * Scratch list: addChatObect replaces it with the newly accepted rows, and loadChatDB replaces
     * it with the page read from the database.
     */
    private ArrayList<TestimonialModel> tempListModel = new ArrayList<>();
    /**
     * Size of the last database page, used as the scroll target after an older page is put in
     * front of the shown rows.
     */
    private int oldCount = 0;
    /**
     * Set once the load-more header exists, so long-press positions can be shifted down by one.
     */
    private boolean isLoaderView = false;
    private MenuItem settingsItem;
    /**
     * Stays null until addLoadMoreHeader inflates the header.
     */
    private View btnLoadExtra;
    /**
     * Row index of the last long-press, read later by the action mode menu.
     */
    private int pos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        trackerScreen(getString(R.string.analytics_chat_fragment));
        mView = inflater.inflate(R.layout.activity_chat, container, false);

        mContext = getActivity();

        return mView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setHasOptionsMenu(true);
        inflater.inflate(R.menu.hide_chat, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // If the fragment becomes visible while already resumed, the system will not call onResume
        // again, so it is called here to reload the chat, and any leftover selection mode is
        // closed.
        if (isVisibleToUser && isResumed()) {
            onResume();
            if (mActionMode != null)
                mActionMode.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden pages do no work, so a fragment that is resumed but not visible neither fetches
        // nor touches notifications.
        if (!getUserVisibleHint()) {
            return;
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Paging restarts from the newest page, and startList=false makes updateListView build a
        // new adapter.
        minVal = "0";
        startList = false;
        // Calls updateNotifyChat for the current group and empties both global notification lists.
        MyDBHandler dbHandler = new MyDBHandler(getActivity(), null, null, 3);
        dbHandler.updateNotifyChat(getPref("group_id", "1"));
        dbHandler.close();
        Globle.getNotyModels().clear();
        Globle.mNotifyArray.clear();
        setHasOptionsMenu(true);

        loadService();

    }

    private void loadService() {
        // The group defaults to "1". The latest synced id is stored under a key built from the
        // group, e.g. group "7" reads "7_chat", and "0" means never synced.
        group_id = getPref("group_id", "1");
        mChatLatestId = getPref(group_id + "_chat", "0");

        // The pref is flipped right after the dialog opens, so the tip appears only on the first
        // visit.
        if (getPref("TOOLTIP_CHAT", "false").equals("false")) {
            callTooltipDialog();
            updatePref("TOOLTIP_CHAT", "true");
        }

        // Must run before loadServer or loadChatDB, which use the views bound here; because it
        // runs on every resume, the listeners are attached again each time.
        initControl();

        if (otherUtils.isNetworkAvailable(getActivity()))
            loadServer();
        else
            loadChatDB(false);
    }

    /**
     * Full-screen tip overlay; its close button is hidden, so tapping the image is the way to
     * dismiss it in this code.
     */
    private void callTooltipDialog() {

        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loading_screen_promo);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag while keeping the other window flags.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;

        window.setAttributes(lp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
        RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.promoLayout);
        layout.setBackgroundColor(getResources().getColor(R.color.tooltip_color));
        ImageView btnCancel = (ImageView) dialog.findViewById(R.id.btnCancel);
        btnCancel.setVisibility(View.GONE);
        final ImageView loadImage = (ImageView) dialog.findViewById(R.id.loadImage);

        loadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // skipMemoryCache keeps this one-off image out of Glide's memory cache.
        Glide.with(getActivity()).load(R.drawable.ic_chat_tip).skipMemoryCache(true).into(loadImage);

    }

    /**
     * With no synced id it hides the list behind the progress text and stops if offline; with a
     * known id it first shows the cached rows and then fetches newer ones.
     */
    private void loadServer() {
        listTestimonialModels.clear();
        deBug("111 => " + mChatLatestId);

        if (mChatLatestId.equals("0")) {
            listViewComments.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            if (!otherUtils.isNetworkAvailable(getActivity())) {
                preatoast(getActivity().getResources().getString(R.string.no_internet_connection));
                return;
            }
        } else {
            // Cached rows are shown at once so the screen is not blank while the request runs.
            listTestimonialModels.clear();
            loadChatDB(false);
        }

        callChatApi();
    }

    /**
     * Trimmed input is required, so text of only spaces gets the toast; the reply is fed to
     * manageChatResponse so the sent message shows without a full reload.
     */
    public void callSend(View view) {

        String chatText = editComments.getText().toString().trim();
        if (chatText.length() == 0) {
            preatoast("Enter text to send");
        } else {

            if (!otherUtils.isNetworkAvailable(getActivity())) {
                alertBox(getActivity().getResources().getString(R.string.no_internet_connection));

            } else {
                // The blocking dialog stays up until one of the two listeners closes it.
                startDialogBar("Please wait", "Please wait");
                RequestQueue requestQueue = getRequestQueue();
                Map<String, String> jsonParams = new HashMap<String, String>();
                jsonParams.put("event_id", "0");
                jsonParams.put("group_id", group_id);
                jsonParams.put("user_id", getPref("user_id", "1"));
                jsonParams.put("message", chatText);
                jsonParams.put("token", getPref("token", "0"));
                jsonParams.put("auth", getPref("auth", "0"));

                CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                        "https://www.chatservice.example/api/v1/insertChat", jsonParams,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                deBug(response.toString());
                                closeDialogBar();
                                editComments.setText("");
                                editComments.requestFocus();
                                manageChatResponse(response);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                closeDialogBar();
                                editComments.requestFocus();
                                preatoast(getActivity().getResources().getString(R.string.dialog_try_again));
                            }
                        });
                // 60 s timeout with one retry; Volley grows the timeout by timeout×1.0 before
                // retrying, so the retry may wait up to 120 s.
                jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));

                // Adding request to request queue
                requestQueue.add(jsObjRequest);
            }
        }
    }

    /**
     * Expects the inserted message under "data"; a reply without it is printed and leaves the list
     * unchanged.
     */
    private void manageChatResponse(JSONObject response) {

        try {

            JSONObject jsonObject = response.getJSONObject("data");
            updateListDBView(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * addChatObect parses the object and, if its id is new, appends it to the shown list and
     * leaves it in tempListModel; only then is it stored and the view refreshed. The scroll to the
     * end is posted so it runs after the list has laid out the new row.
     */
    public void updateListDBView(JSONObject jsonObject) {

        addChatObect(jsonObject);
        if (tempListModel.size() != 0) {

            updateChatDB(tempListModel);

            // With no adapter yet, updateListView(false) creates one over the shown list.
            if (adapter != null)
                adapter.notifyDataSetChanged();
            else
                updateListView(false);

            listViewComments.post(new Runnable() {
                public void run() {
                    // Any failure while scrolling is caught and printed, so it cannot crash the UI
                    // thread.
                    try {
                        listViewComments.setSelection(adapter.getCount());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Asks the server for messages after the last stored id; the id is read again from prefs
     * rather than taken from mChatLatestId.
     */
    private void callChatApi() {

        if (!otherUtils.isNetworkAvailable(getActivity())) {
            return;
        }

        String last_id = getPref(group_id + "_chat", "0");

        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("group_id", group_id);
        jsonParams.put("user_id", getPref("user_id", "0"));
        jsonParams.put("id", last_id);// last message id
        jsonParams.put("token", getPref("token", "0"));
        jsonParams.put("auth", getPref("auth", "0"));

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                "https://www.chatservice.example/api/v1/getChat", jsonParams,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        deBug(response.toString());
                        manageResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The toast is wrapped because the fragment may no longer be attached when
                        // the error arrives.
                        try {
                            preatoast("This requires working internet. Try again later.");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));

        // Adding request to request queue
        requestQueue.add(jsObjRequest);
    }

    /**
     * Stores latest_id before looking at the messages, so the next request resumes from it even
     * when the array is empty.
     */
    private void manageResponse(JSONObject response) {

        try {

            JSONObject jsonObject = response.getJSONObject("data");

            String latest_id = jsonObject.getString("latest_id");
            updatePref(group_id + "_chat", latest_id);

            JSONArray jsonArray = jsonObject.getJSONArray("testimonials");

            if (jsonArray.length() == 0) {

                // The "No Messages found." text only appears when nothing at all is shown;
                // otherwise an empty reply changes nothing.
                if (listTestimonialModels.size() == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setText("No Messages found.");
                    listViewComments.setVisibility(View.VISIBLE);
                    btnSend.setEnabled(true);
                    editComments.requestFocus();
                }

            } else {

                // This also appends each new row to listTestimonialModels and leaves just the new
                // rows in tempListModel.
                manageChatArray(jsonArray);
                if (tempListModel.size() != 0) {


                    // On first sync, loadServer cleared the shown list, so it now holds exactly
                    // the fetched rows and all of them are stored; otherwise only the new rows are
                    // stored and the view is refreshed.
                    if (mChatLatestId.equals("0")) {
                        updateChatDB(listTestimonialModels);
                    } else {
                        updateChatDB(tempListModel);
                        updateListView(false);
                    }
                    // Rebuilds the shown list from the database's newest page, replacing the rows
                    // just appended in memory.
                    loadChatDB(false);

                } else {

                    listViewComments.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    btnSend.setEnabled(true);
                    editComments.requestFocus();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * HashSet.add returns false for an element already seen, so each element that repeats is
     * returned once. For example [a, b, a, a] gives {a}, with equality from TestimonialModel's
     * equals and hashCode.
     */
    public Set<TestimonialModel> findDuplicates(List<TestimonialModel> listContainingDuplicates) {

        final Set<TestimonialModel> setToReturn = new HashSet<TestimonialModel>();
        final Set<TestimonialModel> seen = new HashSet<TestimonialModel>();

        for (TestimonialModel model : listContainingDuplicates) {
            if (!seen.add(model)) {
                setToReturn.add(model);
            }
        }
        return setToReturn;
    }

    /**
     * Reads one page from the database below the minVal bound. Then it asks getGroupChatBool
     * whether rows older than the first row exist, and that answer decides whether updateListView
     * offers the load-more header.
     */
    public void loadChatDB(boolean flag) {

        MyDBHandler dbHandler = new MyDBHandler(getActivity(), null, null, 3);
        tempListModel.clear();
        tempListModel = dbHandler.getGroupChat(group_id, minVal);
        int id = 0;

        // The id is taken before the page is reversed. An empty page falls back to the first shown
        // row, and with both empty it stays 0.
        if (tempListModel.size() == 0) {
            if (listTestimonialModels.size() != 0)
                id = Integer.parseInt(listTestimonialModels.get(0).getId());
        } else {
            id = Integer.parseInt(tempListModel.get(0).getId());
        }

        boolean hasOlderRows = dbHandler.getGroupChatBool(group_id, String.valueOf(id));
        dbHandler.close();


        if (tempListModel.size() != 0) {

            // The database order is flipped for display.
            Collections.reverse(tempListModel);

            oldCount = tempListModel.size();
            // On first sync, this picks up the latest id that manageResponse just stored, so later
            // parses switch on the duplicate check.
            if (mChatLatestId.equals("0")) {
                mChatLatestId = getPref(group_id + "_chat", "0");
            } else if (flag) {
                // When an id is already known and flag is set, this is a page of older messages. It goes in front
                // of the rows already shown, so the combined list is the older page followed by
                // the existing list.
                tempListModel.addAll(listTestimonialModels);
            }
            // Replacing the contents in place keeps the list object the adapter was given.
            listTestimonialModels.clear();
            listTestimonialModels.addAll(tempListModel);
            tempListModel.clear();
            if (listTestimonialModels.size() != 0) {
                updateListView(hasOlderRows);
            }
        } else {
            // An empty page leaves the shown list as it was and hides the load-more button if its
            // header was added.
            progressBar.setText("No Messages found.");
            if (listViewComments.getHeaderViewsCount() != 0) {
                btnLoadExtra.findViewById(R.id.butHeader).setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Opens a handler only for this write and closes it straight after.
     */
    private void updateChatDB(ArrayList<TestimonialModel> models) {
        MyDBHandler dbHandler = new MyDBHandler(mContext, null, null, 1);
        dbHandler.updateInsertChat(models);
        dbHandler.close();
    }

    /**
     * addChatObect replaces tempListModel on every call, so each element's result is collected
     * right away; the accumulated rows become tempListModel at the end. An element that can't be
     * read is skipped.
     */
    private void manageChatArray(JSONArray jsonArray) {
        ArrayList<TestimonialModel> accepted = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                addChatObect(jsonArray.getJSONObject(i));
                accepted.addAll(tempListModel);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        tempListModel = accepted;
    }

    /**
     * A model is only added after all its fields are read, so any missing key throws, is
     * swallowed, and adds nothing. The comments, number and name pass through encryptString before
     * being stored in the model.
     */
    private void addChatObect(JSONObject jsonObject) {

        tempListModel = new ArrayList<>();
        TestimonialModel model;

        try {
            model = new TestimonialModel();
            model.setId(jsonObject.getString("id"));
            model.setEvent_id(jsonObject.getString("event_id"));
            model.setGroup_id(jsonObject.getString("group_id"));
            model.setUser_id(jsonObject.getString("user_id"));
            model.setIsVisible(jsonObject.getString("isVisible"));
            model.setCreated_at(jsonObject.getString("created_at"));
            model.setUpdated_at(jsonObject.getString("updated_at"));
            model.setDeleted_at(jsonObject.getString("deleted_at"));
            model.setComments(encryptString(jsonObject.getString("comments")));
            model.setMobile_no(encryptString(jsonObject.getString("number")));
            model.setName(encryptString(jsonObject.getString("name")));

            // Once a sync has happened, a message whose id is already shown is dropped; on first
            // sync every parsed message is kept.
            if (!mChatLatestId.equals("0")) {
                boolean flag = false;
                // The flag only ends true when a match breaks the loop, because each mismatch
                // resets it to false.
                for (int i = 0; i < listTestimonialModels.size(); i++)
                    if (listTestimonialModels.get(i).getId().equals(model.getId())) {
                        flag = true;
                        break;
                    } else {
                        flag = false;
                    }

                if (!flag)
                    tempListModel.add(model);
            } else {
                tempListModel.add(model);
            }

        } catch (JSONException e) {

        }

        // New rows are appended at the end of the shown list, and they also stay in tempListModel
        // for the caller.
        if (tempListModel.size() != 0) {
            listTestimonialModels.addAll(tempListModel);
        }
    }

    /**
     * The id of the top shown row becomes the paging bound, and loadChatDB(true) puts the older
     * page in front.
     */
    public void callHeaderView(View view) {
        minVal = listTestimonialModels.get(0).getId();
        loadChatDB(true);
    }

    /**
     * Adds the header only once; from then on isLoaderView shifts long-press positions.
     */
    public void addLoadMoreHeader() {
        if (listViewComments.getHeaderViewsCount() == 0) {
            isLoaderView = true;
            btnLoadExtra = getActivity().getLayoutInflater().inflate(R.layout.header_view_but, null);
            btnLoadExtra.findViewById(R.id.butHeader).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callHeaderView(v);
                }
            });
            listViewComments.addHeaderView(btnLoadExtra);
        }
    }

    /**
     * Reapplies the first visible position with its pixel offset, so the visible rows stay in
     * place after the data changes.
     */
    private void updateTopList() {
        // Save current position
        int currentPosition = listViewComments.getFirstVisiblePosition();
        // getting View from the first visible position
        View currentFirstVisibleItem = listViewComments.getChildAt(0);
        // getting top position from the View
        int top = (currentFirstVisibleItem == null) ? 0 : (currentFirstVisibleItem.getTop());
        listViewComments.setSelectionFromTop(currentPosition, top);
    }

    /**
     * The flag means older rows exist. The header is added only with that flag and at least 50
     * shown rows, e.g. 50 rows plus older ones gives the header, while 49 does not.
     */
    public void updateListView(boolean flag) {
        if (listTestimonialModels.size() == 0) {
            preatoast(getActivity().getResources().getString(R.string.oops_no_feedback_found_for_this_event));

            listViewComments.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.GONE);
            btnSend.setEnabled(true);

        } else {

            listViewComments.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            btnSend.setEnabled(true);

            if (flag) {
                if (listTestimonialModels.size() > 49) {
                    addLoadMoreHeader();
                }
            } else {
                // Before the header exists, btnLoadExtra is null and the exception is caught, so
                // this hide is effectively optional.
                try {
                    btnLoadExtra.findViewById(R.id.butHeader).setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // The first call builds the adapter and jumps to the bottom. Later calls refresh it,
            // and after an older page is prepended, the view moves to oldCount, the boundary
            // between the new and old rows.
            if (!startList) {
                startList = true;
                adapter = new CommentsAdapter(this, R.layout.list_chat, listTestimonialModels);
                listViewComments.setAdapter(adapter);
                listViewComments.setSelection(listTestimonialModels.size());
            } else {

                if (flag) {
                    adapter.notifyDataSetChanged();
                    listViewComments.setSelection(oldCount);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * Confirmation before deleting the whole group chat; the dialog layout's text field is hidden
     * because it isn't needed here.
     */
    private void showDeleteChatDialog() {

        DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(new ViewHolder(R.layout.event_delete_dialog_activity))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {

                        switch (view.getId()) {


                            case R.id.btnEventDelete:
                                dialog.dismiss();
                                callDeleteChat();
                                break;
                            case R.id.btnEventCancel:
                                dialog.dismiss();
                                break;
                        }
                    }

                }).setGravity(Gravity.CENTER)
                .setCancelable(true)

                .setExpanded(true)
                .create();
        dialog.show();

        TextView etEvent = (TextView) dialog.findViewById(R.id.etEvent);
        etEvent.setVisibility(View.GONE);

    }

    /**
     * Deletes on the server first; local rows are wiped only after a successful reply.
     */
    private void callDeleteChat() {
        startDialogBar("Please wait", "Please wait");
        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> jsonParams = new HashMap<String, String>();

        jsonParams.put("group_id", group_id);
        jsonParams.put("user_id", getPref("user_id", "0"));
        jsonParams.put("token", getPref("token", "0"));
        jsonParams.put("auth", getPref("auth", "0"));

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                "https://www.chatservice.example/api/v1/deleteChat", jsonParams,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        deBug(response.toString());
                        closeDialogBar();
                        callDeleteDB();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeDialogBar();
                        preatoast(getActivity().getResources().getString(R.string.dialog_try_again));
                    }
                });
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));

        // Adding request to request queue
        requestQueue.add(jsObjRequest);

    }

    /**
     * The local rows are removed and a fresh adapter is set over the emptied list; the reload that
     * follows then shows the empty state.
     */
    private void callDeleteDB() {
        MyDBHandler dbHandler = new MyDBHandler(getActivity(), null, null, 3);
        dbHandler.deleteChat(group_id);
        dbHandler.close();
        listTestimonialModels.clear();
        adapter = new CommentsAdapter(this, R.layout.list_chat, listTestimonialModels);
        listViewComments.setAdapter(adapter);

        loadChatDB(false);

    }

    /**
     * Contextual menu for a single long-pressed row; selectView(-1) clears the highlight whenever
     * the mode ends.
     */
    private ActionMode.Callback modeCallBack = new ActionMode.Callback() {

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            adapter.selectView(-1);
            mActionMode = null;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mActionMode = mode;
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.copy_menu, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Copy and share read the row through adapter.getItem(pos), while delete reads
            // listTestimonialModels.get(pos). The stored comment goes through decryptString before
            // it leaves the app.
            switch (item.getItemId()) {
                case R.id.copy:
                    preatoast("COPY");
                    adapter.selectView(-1);
                    TestimonialModel model = adapter.getItem(pos);
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text", decryptString(model.getComments()));
                    clipboard.setPrimaryClip(clip);
                    break;
                case R.id.share:

                    preatoast("SHARE");

                    adapter.selectView(-1);

                    TestimonialModel model1 = adapter.getItem(pos);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, decryptString(model1.getComments()));
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share"));
                    break;

                case R.id.delete:
                    preatoast("Chat deleted");
                    adapter.selectView(-1);
                    MyDBHandler dbHandler = new MyDBHandler(getActivity(), null, null, 3);
                    // delete single chat
                    dbHandler.deleteSingleChat(listTestimonialModels.get(pos).getId());
                    dbHandler.close();
                    // After removing the row, the page is reloaded with the current minVal bound.
                    listTestimonialModels.clear();
                    loadChatDB(false);
                    break;

                default:
                    mActionMode.finish();

            }
            // The mode is finished after every item, including the default branch, which finishes
            // it as well.
            mActionMode.finish();
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false signals that the menu needs no update on prepare.
            return false;
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_delete:
                // Delete-all is only offered when rows are shown.
                if (listTestimonialModels.size() != 0)
                    showDeleteChatDialog();
                break;


        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        if (getPref("is_admin", "").toLowerCase(Locale.US).equals("true")) {

        }

        // The title reflects the current mute pref each time the menu is prepared; a click flips
        // the pref and warns when muting.
        settingsItem = menu.findItem(R.id.action_mute);
        if (getPref("muteStatus", "false").equals("false"))
            settingsItem.setTitle(R.string.chat_mute);
        else
            settingsItem.setTitle(R.string.chat_unmute);

        settingsItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (getPref("muteStatus", "false").equals("false")) {
                    updatePre("muteStatus", "true");
                    alertBox(getActivity().getResources().getString(R.string.this_will_mute_your_chat));
                } else {
                    updatePre("muteStatus", "false");
                }
                return false;
            }
        });

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Binds the views and attaches their listeners; it runs on each resume from loadService.
     */
    private void initControl() {

        listViewComments = (ListView) mView.findViewById(R.id.listViewComments);
        editComments = (EditText) mView.findViewById(R.id.editComments);
        writeLayout = (LinearLayout) mView.findViewById(R.id.layoutComments);
        btnSend = (ButtonRoboto) mView.findViewById(R.id.butSend);
        listViewComments.setEmptyView(mView.findViewById(android.R.id.empty));
        // With normal transcript mode, the list auto-scrolls to new rows only when its last row is
        // already visible.
        listViewComments.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

        listViewComments.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // the "load more" header occupies the first list position
                if (isLoaderView)
                    position = position - 1;
                // Action mode callbacks read this header-adjusted index later.
                pos = position;
                if (mActionMode != null) {
                    mActionMode.finish();
                    mActionMode = null;
                }
                adapter.selectView(position);
                mActionMode = parent.startActionMode(modeCallBack);
                return true;
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // When isBuyPayment equals "10", only admins may post; otherwise anyone can.
                if (getPref("isBuyPayment", "").equals("10")) {
                    if (getPref("is_admin", "").toLowerCase(Locale.US).equals("true")) {
                        callSend(view);
                    } else {
                        preatoast(mContext.getString(R.string.only_admin_post));
                    }
                } else {
                    callSend(view);
                }

            }
        });

        editComments.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press is checked. Offline, or restricted and not an admin, the
                // touch is consumed: for a non-admin the field is disabled and given input type 0
                // so no keyboard opens. Otherwise the press closes any selection, jumps to the end
                // and returns false so the field still takes focus.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (otherUtils.isNetworkAvailable(getActivity())) {

                        if (getPref("isBuyPayment", "").equals("10")) {
                            if (getPref("is_admin", "").toLowerCase(Locale.US).equals("true")) {
                                if (mActionMode != null) {
                                    mActionMode.finish();
                                    adapter.selectView(-1);
                                }

                                View item = listViewComments.getChildAt(0);
                                int top = (item == null) ? 0 : item.getTop();
                                // Jumps to the end of the list while keeping the pixel offset of
                                // the current first child.
                                listViewComments.setSelectionFromTop(listTestimonialModels.size(), top);
                                return false;
                            } else {
                                hideSoftKeyboard();
                                editComments.setEnabled(false);
                                editComments.setInputType(0);
                                preatoast(mContext.getString(R.string.only_admin_post));
                                return true;
                            }

                        } else {
                            if (mActionMode != null) {
                                mActionMode.finish();
                                adapter.selectView(-1);
                            }

                            View item = listViewComments.getChildAt(0);
                            int top = (item == null) ? 0 : item.getTop();
                            listViewComments.setSelectionFromTop(listTestimonialModels.size(), top);
                            return false;
                        }
                    } else {
                        preatoast(mContext.getString(R.string.no_internet_connection));
                        return true;
                    }

                } else {
                    // use this when the view should NOT consume the touch listener
                    return false;
                }
            }
        });

        // A plain click repeats the jump to the end.
        editComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View item = listViewComments.getChildAt(0);
                int top = (item == null) ? 0 : item.getTop();
                listViewComments.setSelectionFromTop(listTestimonialModels.size(), top);
            }
        });

        editComments.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });


        // progressBar is a TextView that serves both as the loading indicator and as the "No
        // Messages found." text.
        progressBar = (TextView) mView.findViewById(R.id.progressBar);
    }

    /**
     * Handles a pushed message, whose keys differ from the API's: "datetime" fills both
     * timestamps, "mobile_no" replaces "number", and there is no deleted_at. It always skips ids
     * already shown, then appends, stores, refreshes and scrolls to the end straight away rather
     * than in a posted runnable.
     */
    public void updateListDBViewNotificationNew(JSONObject jsonObject) {

        tempListModel = new ArrayList<>();
        TestimonialModel model;

        try {
            model = new TestimonialModel();
            model.setId(jsonObject.getString("id"));
            model.setEvent_id(jsonObject.getString("event_id"));
            model.setGroup_id(jsonObject.getString("group_id"));
            model.setUser_id(jsonObject.getString("user_id"));
            model.setIsVisible(jsonObject.getString("isVisible"));
            model.setCreated_at(jsonObject.getString("datetime"));
            model.setUpdated_at(jsonObject.getString("datetime"));
            model.setComments(encryptString(jsonObject.getString("comments")));
            model.setMobile_no(encryptString(jsonObject.getString("mobile_no")));
            model.setName(encryptString(jsonObject.getString("name")));

            boolean flag = false;
            for (int i = 0; i < listTestimonialModels.size(); i++)
                if (listTestimonialModels.get(i).getId().equals(model.getId())) {
                    flag = true;
                    break;
                } else {
                    flag = false;
                }

            if (!flag)
                tempListModel.add(model);


        } catch (JSONException e) {

        }

        if (tempListModel.size() != 0) {
            listTestimonialModels.addAll(tempListModel);
            updateChatDB(tempListModel);
            if (adapter != null)
                adapter.notifyDataSetChanged();
            else
                updateListView(false);
            listViewComments.setSelection(listTestimonialModels.size());
        }


    }

    /**
     * Hides the keyboard and ends any open selection, clearing its highlight.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideSoftKeyboard();

        if (mActionMode != null) {
            mActionMode.finish();
            adapter.selectView(-1);
        }
    }

}
