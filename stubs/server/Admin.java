/*
 * Admin console of the backend replacement: a group's admins with their roles (adminList,
 * addDeleteAdmin; table "admins", kept in step with the group's "admins" ids), its members to
 * pick from (getMemForSms) or to remove from it and its sub-groups (deleteMembersOrMakeAdmin),
 * and the sub-groups of a super group (getSubGroup: groups whose super_id names it). Only the
 * group's admins (or its super group's) are served.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;

class Admin {

    static void register(Backend b) {
        b.on("adminList", call -> {
            JSONObject group = adminGroup(b, call, call.get("group_id"));
            JSONArray out = new JSONArray();
            JSONArray admins = b.table("admins");
            for (int i = 0; i < admins.length(); i++) {
                JSONObject admin = admins.getJSONObject(i);
                JSONObject groupOfAdmin = b.find("groups", "group_id", admin.getString("group_id"));
                boolean sub = call.get("super_flag").equals("1") && groupOfAdmin.optString("super_id").equals(group.getString("group_id"));
                if (groupOfAdmin == group || sub) {
                    out.put(new JSONObject().put("id", admin.getString("id"))
                            .put("name", b.find("members", "user_id", admin.getString("user_id")).getString("name"))
                            .put("group_name", groupOfAdmin.getString("group_name")).put("created_on", admin.getString("created_on")));
                }
            }
            return out;
        });
        b.on("addDeleteAdmin", call -> {
            if (!call.get("admin_id").equals("0")) {
                JSONObject admin = b.find("admins", "id", call.get("admin_id"));
                if (admin == null) throw new Backend.Refused("This admin was already removed.");
                JSONObject group = adminGroup(b, call, admin.getString("group_id"));
                remove(b.table("admins"), admin);
                remove(group.getJSONArray("admins"), admin.getString("user_id"));
                // the app takes an answer with error "false" for a new admin (its data "name,id,group,date");
                // a delete answers only its message, which the app shows from an error "true" answer
                return Backend.envelope("true", "Admin deleted.", new JSONObject());
            }
            JSONObject group = adminGroup(b, call, call.get("group_id"));
            JSONObject member = b.find("members", "mobile_no", call.get("mobile_no"));
            if (member == null || !Groups.contains(group.getJSONArray("members"), member.getString("user_id"))) {
                throw new Backend.Refused("No member of " + group.getString("group_name") + " has this number.");
            }
            if (Groups.contains(group.getJSONArray("admins"), member.getString("user_id"))) {
                throw new Backend.Refused(member.getString("name") + " is already an admin.");
            }
            String id = b.nextId("admins");
            String created = LocalDate.now().toString();
            b.table("admins").put(new JSONObject().put("id", id).put("group_id", group.getString("group_id"))
                    .put("user_id", member.getString("user_id")).put("admin_role", call.get("admin_role"))
                    .put("created_on", created));
            group.getJSONArray("admins").put(member.getString("user_id"));
            return Backend.envelope("false", "is now an admin.",
                    member.getString("name") + "," + id + "," + group.getString("group_name") + "," + created);
        });
        b.on("getMemForSms", call -> {
            JSONObject group = adminGroup(b, call, call.get("group_id"));
            JSONArray out = new JSONArray();
            JSONArray ids = group.getJSONArray("members");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject member = b.find("members", "user_id", ids.getString(i));
                out.put(new JSONObject().put("user_id", member.getString("user_id"))
                        .put("name", member.getString("name")).put("mobile_no", member.getString("mobile_no")));
            }
            return out;
        });
        b.on("deleteMembersOrMakeAdmin", call -> {
            String groupId = adminGroup(b, call, call.get("group_id")).getString("group_id");
            for (String id : call.get("delete_user_id").split(",")) {
                id = id.trim();
                for (int g = 0; g < b.table("groups").length(); g++) {
                    JSONObject group = b.table("groups").getJSONObject(g);
                    if (group.getString("group_id").equals(groupId) || group.optString("super_id").equals(groupId)) {
                        remove(group.getJSONArray("members"), id);
                        remove(group.getJSONArray("admins"), id);
                    }
                }
                JSONArray admins = b.table("admins");
                for (int i = admins.length() - 1; i >= 0; i--) {
                    JSONObject groupOfAdmin = b.find("groups", "group_id", admins.getJSONObject(i).getString("group_id"));
                    if (admins.getJSONObject(i).getString("user_id").equals(id)
                            && (groupOfAdmin.getString("group_id").equals(groupId) || groupOfAdmin.optString("super_id").equals(groupId))) {
                        admins.remove(i);
                    }
                }
            }
            return Backend.envelope("false", "Members removed.", new JSONObject());
        });
        b.on("getSubGroup", call -> {
            JSONObject group = adminGroup(b, call, call.get("superId"));
            JSONArray out = new JSONArray();
            JSONArray groups = b.table("groups");
            for (int i = 0; i < groups.length(); i++) {
                JSONObject sub = groups.getJSONObject(i);
                if (sub.optString("super_id").equals(group.getString("group_id"))) {
                    out.put(new JSONObject().put("group_id", sub.getString("group_id")).put("name", sub.getString("group_name"))
                            .put("member_count", String.valueOf(sub.getJSONArray("members").length())));
                }
            }
            return out;
        });
    }

    /** The group, when the caller is one of its admins or of its super group's. */
    static JSONObject adminGroup(Backend b, Call call, String groupId) throws Exception {
        String userId = call.member().getString("user_id");
        JSONObject group = b.find("groups", "group_id", groupId);
        if (group == null) throw new Backend.Refused("No such group.");
        JSONObject parent = b.find("groups", "group_id", group.optString("super_id"));
        if (!Groups.contains(group.getJSONArray("admins"), userId)
                && (parent == null || !Groups.contains(parent.getJSONArray("admins"), userId))) {
            throw new Backend.Refused("Only the group's admins can do this.");
        }
        return group;
    }

    /** Takes the first occurrence of the value (an id or a row) out of the array. */
    static void remove(JSONArray array, Object value) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (array.get(i) == value || array.get(i).equals(value)) {
                array.remove(i);
                return;
            }
        }
    }
}
