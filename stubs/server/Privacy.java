/*
 * Privacy settings of the backend replacement: which of the member's details they keep private
 * (getUserPrivacy, updatePrivacy). The member record keeps the private fields' keys in "privacy"
 * (comma-separated), the form the app reads from a member's record to show them as NOT SHARED.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Privacy {

    static void register(Backend b) {
        b.on("getUserPrivacy", call -> {
            List<String> hidden = Arrays.asList(self(call).optString("privacy").split(","));
            JSONArray options = new JSONArray();
            for (int i = 0; i < b.table("privacy_options").length(); i++) {
                JSONObject option = b.table("privacy_options").getJSONObject(i);
                options.put(new JSONObject().put("id", option.getString("id")).put("display_value", option.getString("display_value"))
                        .put("status", String.valueOf(hidden.contains(option.getString("key")))));
            }
            return options;
        });
        b.on("updatePrivacy", call -> {
            JSONObject member = self(call);
            List<String> keys = new ArrayList<>();
            for (String id : call.get("privacy").split(",")) {
                JSONObject option = b.find("privacy_options", "id", id.trim());
                if (option != null) keys.add(option.getString("key"));
            }
            member.put("privacy", String.join(",", keys));
            return Backend.envelope("false", "Privacy settings saved.", new JSONObject());
        });
    }

    /** The signed-in member, who may only read and change their own settings. */
    private static JSONObject self(Call call) throws Exception {
        JSONObject member = call.member();
        if (!member.getString("user_id").equals(call.get("u_id"))) {
            throw new Backend.Refused("You can change only your own privacy settings.");
        }
        return member;
    }
}
