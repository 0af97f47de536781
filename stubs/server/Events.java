/*
 * Events of the backend replacement, per group: the list (getEvent), the member's attendance
 * (posted to the bare /api/v1/ path), the admins' addEvent and updateEvent (a visible=0 update
 * hides the event), each event's photos (getGallery, insertGallery, deleteGallery) and the admin
 * rights these hang on (getAdminRoles). A group's super admin is its owner (the group's user_id,
 * admin_type "TRUE"); role admins are rows of the "admins" table with their role digits (2 events,
 * 3 event photos). Uploaded pictures are kept under "uploads".
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class Events {

    private static final String ALL_ROLES = "1, 2, 3, 4, 5, 6, 7, 8";
    private static final String[] EVENT_FIELDS = {"name", "start_date_time", "end_date_time", "place", "details",
            "latitude", "longitude"};

    static void register(Backend b) {
        b.on("getEvent", call -> {
            String groupId = call.get("id");
            Groups.memberOf(b, call.member(), groupId);
            JSONArray events = new JSONArray();
            String maxDate = call.get("date");
            boolean changed = false;
            for (int i = 0; i < b.table("events").length(); i++) {
                JSONObject event = b.table("events").getJSONObject(i);
                if (!event.getString("group_id").equals(groupId)) continue;
                events.put(event);
                if (event.getString("updated_at").compareTo(maxDate) > 0) {
                    maxDate = event.getString("updated_at");
                    changed = true;
                }
            }
            // The app replaces its stored list with the answer: all of the group's events once any changed.
            return new JSONObject().put("max_date", maxDate).put("eventDetails", changed ? events : new JSONArray());
        });
        b.on("", call -> {
            JSONObject event = b.find("events", "id", call.get("event_id"));
            if (event == null || !event.getString("isVisible").equals("1")) throw new Backend.Refused("This event is no longer available.");
            JSONObject member = b.find("members", "user_id", call.get("user_id"));
            if (member == null) throw new Backend.Refused("Unknown member.");
            Groups.memberOf(b, member, event.getString("group_id"));
            JSONObject answers = b.map("attendance").optJSONObject(event.getString("id"));
            if (answers == null) b.map("attendance").put(event.getString("id"), answers = new JSONObject());
            boolean attending = call.get("flag").equals("1");
            answers.put(member.getString("user_id"), attending ? "1" : "0");
            return Backend.envelope("false", attending ? "See you at " + event.getString("name") + "." : "Your answer is saved.", null);
        });
        b.on("addEvent", call -> {
            JSONObject group = b.find("groups", "group_id", call.get("group_id"));
            mayManage(b, call.member(), group, "2");
            String now = now(b);
            JSONObject event = new JSONObject().put("id", b.nextId("events")).put("group_id", group.getString("group_id"))
                    .put("user_id", call.member().getString("user_id")).put("images", "")
                    .put("isVisible", "1").put("created_at", now).put("updated_at", now).put("deleted_at", "");
            for (String field : EVENT_FIELDS) event.put(field, call.get(field));
            if (event.getString("end_date_time").isEmpty()) event.put("end_date_time", "0000-00-00 00:00:00");
            keepPicture(b, call, event);
            b.table("events").put(event);
            return Backend.envelope("false", "Event added.", event);
        });
        b.on("updateEvent", call -> {
            JSONObject event = b.find("events", "id", call.get("event_id"));
            if (event == null) throw new Backend.Refused("This event is no longer available.");
            mayManage(b, call.member(), b.find("groups", "group_id", event.getString("group_id")), "2");
            String now = now(b);
            for (String field : EVENT_FIELDS) {
                if (call.params.containsKey(field)) event.put(field, call.get(field));
            }
            keepPicture(b, call, event);
            if (call.get("visible").equals("0")) event.put("isVisible", "0").put("deleted_at", now);
            event.put("updated_at", now);
            return Backend.envelope("false", call.get("visible").equals("0") ? "Event deleted." : "Event updated.", event);
        });
        b.on("getGallery", call -> {
            JSONObject event = eventOf(b, call.get("e_id"));
            Groups.memberOf(b, call.member(), event.getString("group_id"));
            JSONArray photos = new JSONArray();
            String maxDate = call.get("date");
            for (int i = 0; i < b.table("gallery").length(); i++) {
                JSONObject photo = b.table("gallery").getJSONObject(i);
                if (photo.getString("event_id").equals(event.getString("id")) && photo.getString("updated_at").compareTo(call.get("date")) > 0) {
                    photos.put(photo);
                    if (photo.getString("updated_at").compareTo(maxDate) > 0) maxDate = photo.getString("updated_at");
                }
            }
            return new JSONObject().put("max_date", maxDate).put("event", photos);
        });
        b.on("insertGallery", call -> {
            JSONObject event = eventOf(b, call.get("e_id"));
            JSONObject member = call.member();
            mayManage(b, member, b.find("groups", "group_id", event.getString("group_id")), "3");
            String images = call.get("image").replaceAll("^\\[|\\]$", "").trim();
            if (images.isEmpty()) throw new Backend.Refused("No photo received.");
            JSONArray added = new JSONArray();
            String now = now(b);
            for (String image : images.split(",\\s*")) {
                String id = b.nextId("gallery");
                String path = "event_" + event.getString("id") + "_" + id + ".jpg";
                b.map("uploads").put(path, image);
                JSONObject photo = new JSONObject().put("id", id).put("event_id", event.getString("id"))
                        .put("user_id", member.getString("user_id")).put("image_path", path).put("isVisible", "1")
                        .put("created_at", now).put("updated_at", now).put("deleted_at", "");
                b.table("gallery").put(photo);
                added.put(photo);
            }
            return added;
        });
        b.on("deleteGallery", call -> {
            JSONObject photo = b.find("gallery", "id", call.get("photo_id"));
            if (photo == null || !photo.getString("isVisible").equals("1")) throw new Backend.Refused("This photo is no longer available.");
            JSONObject event = eventOf(b, photo.getString("event_id"));
            mayManage(b, call.member(), b.find("groups", "group_id", event.getString("group_id")), "3");
            String now = now(b);
            photo.put("isVisible", "0").put("deleted_at", now).put("updated_at", now);
            return Backend.envelope("false", "Photo deleted.", null);
        });
        b.on("getAdminRoles", call -> {
            JSONObject group = b.find("groups", "group_id", call.get("group_id"));
            String[] rights = rights(b, call.member(), group);
            if (rights == null) throw new Backend.Refused("You are not an admin of this group.");
            return new JSONObject().put("admin_type", rights[0]).put("admin_role", rights[1]);
        });
    }

    /** {admin_type, admin_role} of the member in the group, or null when not one of its admins. */
    private static String[] rights(Backend b, JSONObject member, JSONObject group) throws Exception {
        Groups.memberOf(b, member, group == null ? "" : group.getString("group_id"));
        String userId = member.getString("user_id");
        if (group.getString("user_id").equals(userId)) return new String[]{"TRUE", ALL_ROLES};
        JSONArray admins = b.table("admins");
        for (int i = 0; i < admins.length(); i++) {
            JSONObject admin = admins.getJSONObject(i);
            if (admin.getString("group_id").equals(group.getString("group_id")) && admin.getString("user_id").equals(userId)) {
                return new String[]{"FALSE", admin.getString("admin_role")};
            }
        }
        return null;
    }

    /** Refuses a member who is neither the group's super admin nor an admin with that role. */
    private static void mayManage(Backend b, JSONObject member, JSONObject group, String role) throws Exception {
        String[] rights = rights(b, member, group);
        if (rights == null || !(rights[0].equals("TRUE") || rights[1].contains(role))) {
            throw new Backend.Refused("You don't have rights to do this.");
        }
    }

    private static JSONObject eventOf(Backend b, String eventId) throws Exception {
        JSONObject event = b.find("events", "id", eventId);
        if (event == null) throw new Backend.Refused("This event is no longer available.");
        return event;
    }

    /** Keeps the event's new picture (Base64 in "image") and names it in the event's images. */
    private static void keepPicture(Backend b, Call call, JSONObject event) throws Exception {
        if (call.get("image").isEmpty()) return;
        String path = "event_" + event.getString("id") + "_" + System.currentTimeMillis() + ".jpg";
        b.map("uploads").put(path, call.get("image"));
        event.put("images", path);
    }

    /** The time of a change, later than the last one's, so that a change right after a read still shows as newer. */
    private static String now(Backend b) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String last = b.state.optString("events_clock", "");
        Date now = new Date();
        if (!last.isEmpty() && format.format(now).compareTo(last) <= 0) now = new Date(format.parse(last).getTime() + 1000);
        b.state.put("events_clock", format.format(now));
        return format.format(now);
    }
}
