/*
 * Stalls of the backend replacement (product groups): a member's stall details per group
 * ("stalls": stall_name, stall_number, stall_info) and product pictures ("stall_pics", by
 * image_type) — getStallInfo, updateStallInfo, uploadStallPics, deleteStallPic. Uploaded pictures
 * are kept under "uploads" (as Events keeps event pictures), which Pictures serves.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class Stall {

    static void register(Backend b) throws Exception {
        b.on("getStallInfo", call -> {
            JSONObject viewer = call.member();
            if (!call.get("group_id").isEmpty()) Groups.memberOf(b, viewer, call.get("group_id"));
            return stallOf(b, viewer, call.get("user_id"), call.get("group_id"));
        });
        b.on("updateStallInfo", call -> {
            JSONObject member = call.member();
            String groupId = call.get("group_id");
            Groups.memberOf(b, member, groupId);
            JSONArray own = rows(b, "stalls", member, member.getString("user_id"), groupId);
            JSONObject stall = own.length() == 0 ? null : own.getJSONObject(0);
            if (stall == null) {
                stall = new JSONObject().put("id", b.nextId("stalls")).put("user_id", member.getString("user_id")).put("group_id", groupId);
                b.table("stalls").put(stall);
            }
            return stall.put("stall_name", call.get("name")).put("stall_number", call.get("number")).put("stall_info", call.get("details"));
        });
        b.on("uploadStallPics", call -> {
            JSONObject member = call.member();
            String groupId = call.get("group_id");
            Groups.memberOf(b, member, groupId);
            String images = call.get("image").replaceAll("^\\[|\\]$", "").trim();
            if (images.isEmpty()) throw new Backend.Refused("No photo received.");
            String[] captions = call.get("caption").replaceAll("^\\[|\\]$", "").split(", ", -1);
            String[] pictures = images.split(",\\s*");
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            for (int i = 0; i < pictures.length; i++) {
                String id = b.nextId("stall_pics");
                String path = "stall_" + id + ".jpg";
                b.map("uploads").put(path, pictures[i]);
                b.table("stall_pics").put(new JSONObject().put("id", id).put("user_id", member.getString("user_id")).put("group_id", groupId)
                        .put("image_path", path).put("thumb_path", path).put("image_type", call.get("type"))
                        .put("caption", i < captions.length ? captions[i] : "").put("isVisible", "1").put("updated_at", now));
            }
            return stallOf(b, member, member.getString("user_id"), groupId);
        });
        b.on("deleteStallPic", call -> {
            JSONObject member = call.member();
            JSONArray pictures = b.table("stall_pics");
            for (int i = 0; i < pictures.length(); i++) {
                JSONObject picture = pictures.getJSONObject(i);
                if (!picture.getString("id").equals(call.get("photo_id"))) continue;
                if (!picture.getString("user_id").equals(member.getString("user_id"))) {
                    throw new Backend.Refused("Only the stall's owner may delete its pictures.");
                }
                pictures.remove(i);
                b.map("uploads").remove(picture.getString("image_path"));
                return Backend.envelope("false", "Picture deleted.", null);
            }
            throw new Backend.Refused("This picture is no longer available.");
        });
    }

    /** The member's pictures and stall details in the group, or with no group in every group the viewer shares with them. */
    private static JSONObject stallOf(Backend b, JSONObject viewer, String userId, String groupId) throws Exception {
        return new JSONObject().put("event_images", rows(b, "stall_pics", viewer, userId, groupId))
                .put("event_info", rows(b, "stalls", viewer, userId, groupId));
    }

    private static JSONArray rows(Backend b, String table, JSONObject viewer, String userId, String groupId) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < b.table(table).length(); i++) {
            JSONObject row = b.table(table).getJSONObject(i);
            if (!row.getString("user_id").equals(userId)) continue;
            boolean shown = groupId.isEmpty()
                    ? Groups.contains(b.find("groups", "group_id", row.getString("group_id")).getJSONArray("members"), viewer.getString("user_id"))
                    : row.getString("group_id").equals(groupId);
            if (shown) out.put(row);
        }
        return out;
    }
}
