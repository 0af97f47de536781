/*
 * Hands what HandleSharedStuff received from another app into the chat of the group it saved in
 * the preferences (group_id, group_name). The shared text goes out as the member's message through
 * insertChat, as FragmentChat sends it; the group's chat then takes it from getChat. The chat
 * holds text only, so a shared image without text is not sent. A group whose isBuyPayment is "10"
 * takes posts from its admins only, as in FragmentChat.
 */
package com.app.konnect.xmpp;

import android.os.Bundle;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.interfaces.Webkey;
import com.app.konnect.model.GroupModel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class XmppLoginActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sharedText = getIntent().getStringExtra("SHARED_TEXT");
        String group_id = getPref("group_id", "1");

        if (sharedText == null || sharedText.trim().length() == 0) {
            preToast(getString(R.string.share_text_only));
            finish();
        } else if (!mayPost(group_id)) {
            preToast(getString(R.string.only_admin_post));
            finish();
        } else if (!otherUtils.isNetworkAvailable(this)) {
            alertBoxFinish(getString(R.string.no_internet_connection));
        } else {
            callSend(group_id, sharedText.trim());
        }
    }

    /**
     * The admin-only rule of FragmentChat, read from the stored group, since the preferences still
     * hold the flags of the group last opened.
     */
    private boolean mayPost(String group_id) {
        MyDBHandler handler = new MyDBHandler(this, null, null, 3);
        for (GroupModel group : handler.getGroupList()) {
            if (group.getGroup_id().equals(group_id) && "10".equals(group.getIsBuyPayment())) {
                handler.close();
                return String.valueOf(group.getIsAdmin()).toLowerCase(Locale.US).equals("true");
            }
        }
        handler.close();
        return true;
    }

    private void callSend(String group_id, String message) {
        startDialogBar();
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("event_id", "0");
        jsonParams.put("group_id", group_id);
        jsonParams.put("user_id", getPref("user_id", "1"));
        jsonParams.put("message", message);
        jsonParams.put("token", getPref("token", "0"));
        jsonParams.put("auth", getPref("auth", "0"));

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                "https://www.chatservice.example/api/v1/" + Webkey.INSERTCHAT, jsonParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        closeDialogBar();
                        if (response.optString("error").equals("false")) {
                            preToast(getString(R.string.shared_to_chat, getPref("group_name", "")));
                            finish();
                        } else {
                            alertBoxFinish(response.optString("message"));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeDialogBar();
                        alertBoxFinish(getString(R.string.dialog_try_again));
                    }
                });
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        Volley.newRequestQueue(this).add(jsObjRequest);
    }
}
