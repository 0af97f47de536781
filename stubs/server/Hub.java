/*
 * The hub of the backend replacement: the business categories of a group's members
 * (getBusinessGroup) and the members of one category (getMemBusiness), from the members' stored
 * business types.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Hub {

    static void register(Backend b) {
        b.on("getBusinessGroup", call -> {
            JSONObject group = Groups.memberOf(b, call.member(), call.get("gid"));
            JSONArray types = b.state.getJSONObject("lookups").getJSONArray("business_type"), out = new JSONArray();
            String updated = b.state.getString("lookups_updated_at");
            for (int i = 0; i < types.length(); i++) {
                JSONObject type = types.getJSONObject(i);
                if (!membersIn(b, group, type.getString("businesses_id")).isEmpty()) {
                    out.put(new JSONObject(type.toString()).put("isVisible", "1").put("created_at", updated).put("updated_at", updated));
                }
            }
            return out;
        });
        b.on("getMemBusiness", call -> {
            JSONArray out = new JSONArray();
            for (JSONObject member : membersIn(b, Groups.memberOf(b, call.member(), call.get("group_id")), call.get("busType_id"))) {
                out.put(Members.user(b, member, call.member(), ""));
            }
            return out;
        });
    }

    /** The group's members whose business types (comma-separated ids) include this one. */
    private static List<JSONObject> membersIn(Backend b, JSONObject group, String typeId) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray ids = group.getJSONArray("members");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject member = b.find("members", "user_id", ids.getString(i));
            if (Arrays.asList(member.optString("business").replace(" ", "").split(",")).contains(typeId)) out.add(member);
        }
        return out;
    }
}
