/*
 * Groups of the backend replacement: the member's groups with their sliders (getGroup), the
 * ads, lookup tables and app version changed since the app's last dates (getAds), and the
 * matrimony prompt for single family members (setMatFamily).
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class Groups {

    /** Fields of a group row that the app receives as they are stored. */
    private static final String[] GROUP_FIELDS = {"group_id", "group_type_id", "name", "group_name", "email", "number",
            "address", "image", "user_id", "isSuperGroup", "isBuyPayment", "code", "isVerify", "other", "filter",
            "sms_sender", "cast", "isVisible", "created_at", "updated_at", "deleted_at", "matrimony_sponsored",
            "matrimony_flag", "sliders"};

    static void register(Backend b) {
        b.on("getGroup", call -> {
            JSONObject session = b.find("sessions", "token", call.get("token"));
            if (session == null || !session.getString("user_id").equals(call.get("id"))
                    || (call.params.containsKey("auth") && !call.get("auth").equals(session.getString("auth")))) {
                return Backend.envelope("true", "logout", new JSONObject());
            }
            if (!call.get("d_id").isEmpty()) session.put("device_id", call.get("d_id"));
            if (!call.get("bday_time").isEmpty()) session.put("bday_time", call.get("bday_time"));
            JSONObject member = b.find("members", "user_id", session.getString("user_id"));
            JSONArray groups = new JSONArray();
            for (JSONObject group : groupsOf(b, member)) {
                JSONObject row = new JSONObject();
                for (String field : GROUP_FIELDS) row.put(field, group.opt(field));
                row.put("isAdmin", contains(group.getJSONArray("admins"), member.getString("user_id")) ? "true" : "false");
                groups.put(row);
            }
            return new JSONObject().put("user_id", member.getString("user_id")).put("name", member.getString("name"))
                    .put("photo", member.getString("photo")).put("mobile_no", member.getString("mobile_no"))
                    .put("anniversary_date", member.getString("anniversary_date"))
                    .put("birth_date", member.getString("birth_date"))
                    .put("mat_count", String.valueOf(singles(member).length()))
                    .put("GroupDetails", groups);
        });
        b.on("getAds", call -> {
            JSONObject member = call.member();
            String date = call.get("date");
            JSONArray ads = new JSONArray();
            String adsMax = date;
            for (int i = 0; i < b.table("ads").length(); i++) {
                JSONObject ad = b.table("ads").getJSONObject(i);
                JSONObject group = b.find("groups", "group_id", ad.getString("group_id"));
                if (ad.getString("updated_at").compareTo(date) > 0 && contains(group.getJSONArray("members"), member.getString("user_id"))) {
                    ads.put(ad);
                    if (ad.getString("updated_at").compareTo(adsMax) > 0) adsMax = ad.getString("updated_at");
                }
            }
            String updated = b.state.getString("lookups_updated_at");
            boolean lookupsChanged = updated.compareTo(call.get("drop_date")) > 0;
            JSONObject data = new JSONObject().put("ads_max_date", adsMax)
                    .put("drop_max_date", lookupsChanged ? updated : call.get("drop_date")).put("ads", ads);
            JSONObject lookups = b.state.getJSONObject("lookups");
            for (Iterator<String> names = lookups.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONArray rows = new JSONArray();
                for (int i = 0; lookupsChanged && i < lookups.getJSONArray(name).length(); i++) {
                    JSONObject row = new JSONObject(lookups.getJSONArray(name).getJSONObject(i).toString());
                    rows.put(row.put("isVisible", "1").put("created_at", updated).put("updated_at", updated));
                }
                data.put(name, rows);
            }
            return data.put("version", b.table("version"));
        });
        b.on("setMatFamily", call -> {
            JSONObject member = call.member();
            JSONArray singles = singles(member);
            for (int i = 0; i < singles.length(); i++) {
                JSONObject relative = singles.getJSONObject(i);
                relative.put("is_mat", "1");
                b.table("biodatas").put(new JSONObject().put("id", b.nextId("biodatas"))
                        .put("group_id", call.get("group_id")).put("created_by", member.getString("user_id"))
                        .put("profile_created_by", "Parent").put("name", relative.getString("name"))
                        .put("gender", relative.getString("sex")).put("birth_date", relative.getString("date_of_birth"))
                        .put("isApproved", "0").put("isVisible", "1"));
            }
            return Backend.envelope("false", singles.length() + " biodata created. Please complete them in Matrimony.", new JSONObject());
        });
    }

    /** The groups the member belongs to. */
    static List<JSONObject> groupsOf(Backend b, JSONObject member) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < b.table("groups").length(); i++) {
            JSONObject group = b.table("groups").getJSONObject(i);
            if (contains(group.getJSONArray("members"), member.getString("user_id"))) out.add(group);
        }
        return out;
    }

    /** The group, which the member must belong to. */
    static JSONObject memberOf(Backend b, JSONObject member, String groupId) throws Exception {
        JSONObject group = b.find("groups", "group_id", groupId);
        if (group == null || !contains(group.getJSONArray("members"), member.getString("user_id"))) {
            throw new Backend.Refused("You are not a member of this group.");
        }
        return group;
    }

    static boolean contains(JSONArray ids, String id) throws Exception {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getString(i).equals(id)) return true;
        }
        return false;
    }

    /** Family members marked single who have no biodata yet. */
    private static JSONArray singles(JSONObject member) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray family = member.getJSONArray("family");
        for (int i = 0; i < family.length(); i++) {
            JSONObject relative = family.getJSONObject(i);
            if (relative.getString("marital_status").equals("Single") && !relative.optString("is_mat").equals("1")) {
                out.put(relative);
            }
        }
        return out;
    }
}
