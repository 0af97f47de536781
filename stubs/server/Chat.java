/*
 * Group chat of the backend replacement: a member of a group posts a message to it (insertChat),
 * reads the messages after the last one the app has (getChat) and hides the group's messages so
 * far from his own chat (deleteChat). Messages are rows of "chats", each with its group_id.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class Chat {

    static void register(Backend b) {
        b.on("insertChat", call -> {
            JSONObject member = memberOf(b, call);
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            JSONObject message = new JSONObject().put("id", b.nextId("chats")).put("event_id", call.get("event_id"))
                    .put("group_id", call.get("group_id")).put("user_id", member.getString("user_id"))
                    .put("isVisible", "1").put("created_at", now).put("updated_at", now).put("deleted_at", "")
                    .put("comments", call.get("message"));
            b.table("chats").put(message);
            return shown(b, message);
        });
        b.on("getChat", call -> {
            JSONObject member = memberOf(b, call);
            int latest = Math.max(Integer.parseInt(call.get("id").isEmpty() ? "0" : call.get("id")),
                    hidden(b, member).optInt(call.get("group_id")));
            JSONArray testimonials = new JSONArray();
            for (int i = 0; i < b.table("chats").length(); i++) {
                JSONObject message = b.table("chats").getJSONObject(i);
                if (message.getString("group_id").equals(call.get("group_id")) && message.getInt("id") > latest) {
                    testimonials.put(shown(b, message));
                }
            }
            for (int i = 0; i < testimonials.length(); i++) latest = Math.max(latest, testimonials.getJSONObject(i).getInt("id"));
            return new JSONObject().put("latest_id", String.valueOf(latest)).put("testimonials", testimonials);
        });
        b.on("deleteChat", call -> {
            JSONObject member = memberOf(b, call);
            int last = 0;
            for (int i = 0; i < b.table("chats").length(); i++) {
                JSONObject message = b.table("chats").getJSONObject(i);
                if (message.getString("group_id").equals(call.get("group_id"))) last = Math.max(last, message.getInt("id"));
            }
            hidden(b, member).put(call.get("group_id"), last);
            return new JSONObject();
        });
    }

    /** The calling member, who must belong to the group named. */
    private static JSONObject memberOf(Backend b, Call call) throws Exception {
        JSONObject member = call.member();
        Groups.memberOf(b, member, call.get("group_id"));
        return member;
    }

    /** Per group, the last message id the member has hidden from his chat. */
    private static JSONObject hidden(Backend b, JSONObject member) throws Exception {
        JSONObject all = b.map("chat_hidden");
        if (!all.has(member.getString("user_id"))) all.put(member.getString("user_id"), new JSONObject());
        return all.getJSONObject(member.getString("user_id"));
    }

    /** A message as the app receives it: with its sender's number and name. */
    private static JSONObject shown(Backend b, JSONObject message) throws Exception {
        JSONObject sender = b.find("members", "user_id", message.getString("user_id"));
        return new JSONObject(message.toString()).put("number", sender.getString("mobile_no")).put("name", sender.getString("name"));
    }
}
