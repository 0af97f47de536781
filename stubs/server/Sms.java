/*
 * SMS of the backend replacement. The gateway is not rebuilt: each SMS it would send goes into
 * table "sms_sent" (sender id, number, text, parts) and one line per send into "sms_history".
 * A send costs parts x recipients off the group's quota (sms_count, used_sms) and is refused
 * past it; the cost is worked out here, as the app's sms_count means different things per screen.
 * The quota is the super group's when super_id names one, else the (first) group_id's.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class Sms {

    /** History type codes, as SmsHistoryActivity shows them. */
    private static final String EVENT = "5", MEMBER = "6", FAMILY = "7", COMMITTEE = "8", GROUP = "9";

    static void register(Backend b) {
        Backend.Endpoint groupsInfo = call -> info(b, call, numbersOf(b, call.get("group_id")).size());
        b.on("groupInfo", groupsInfo);
        b.on("groupFamInfo", groupsInfo);
        b.on("groupComInfo", call -> {
            int committee = 0;
            JSONArray rows = b.table("important");
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).optString("group_id").equals(call.get("group_id"))) committee++;
            }
            return info(b, call, committee);
        });
        b.on("eventSms", call -> call.get("mobile_no").isEmpty()
                ? send(b, call, EVENT, numbersOf(b, call.get("group_id")))
                : send(b, call, MEMBER, list(call.get("mobile_no"))));
        b.on("familySms", call -> send(b, call, FAMILY, numbersOf(b, call.get("group_id"))));
        b.on("committeeSms", call -> send(b, call, COMMITTEE, list(call.get("mobile_no"))));
        b.on("groupSms", call -> send(b, call, GROUP, numbersOf(b, call.get("group_id"))));
        b.on("getSmsHistory", call -> {
            Admin.adminGroup(b, call, call.get("group_id"));
            JSONArray out = new JSONArray();
            JSONArray rows = b.table("sms_history");
            for (int i = rows.length() - 1; i >= 0; i--) {
                if (rows.getJSONObject(i).getString("group_id").equals(call.get("group_id"))) out.put(rows.getJSONObject(i));
            }
            return out;
        });
    }

    private static JSONObject info(Backend b, Call call, int members) throws Exception {
        JSONObject group = quotaGroup(b, call);
        return new JSONObject().put("member_count", String.valueOf(members))
                .put("used_sms", group.getString("used_sms")).put("sms_count", group.getString("sms_count"));
    }

    private static JSONObject send(Backend b, Call call, String type, List<String> numbers) throws Exception {
        JSONObject group = quotaGroup(b, call);
        String text = call.get("text");
        if (text.trim().isEmpty()) throw new Backend.Refused("Write text to Message");
        if (numbers.isEmpty()) throw new Backend.Refused("No Member Found!");
        int parts = text.length() <= 160 ? 1 : (text.length() + 152) / 153;
        int cost = parts * numbers.size();
        int used = Integer.parseInt(group.getString("used_sms")), total = Integer.parseInt(group.getString("sms_count"));
        if (used + cost > total) {
            throw new Backend.Refused("Not enough SMS balance: this message needs " + cost + " SMS and "
                    + Math.max(total - used, 0) + " are left.");
        }
        String now = new SimpleDateFormat("dd MMM yyyy_hh:mm a", Locale.ENGLISH).format(new Date());
        for (String number : numbers) {
            b.table("sms_sent").put(new JSONObject().put("sender", group.getString("sms_sender")).put("to", number)
                    .put("text", text).put("parts", parts).put("sent_at", now));
        }
        group.put("used_sms", String.valueOf(used + cost));
        b.table("sms_history").put(new JSONObject().put("group_id", group.getString("group_id"))
                .put("count", String.valueOf(numbers.size())).put("sms_text", text).put("type", type)
                .put("date", now).put("sent_name", call.member().getString("name")));
        return Backend.envelope("false", "done", new JSONObject());
    }

    /** The group whose quota pays, when the caller is one of its admins. */
    private static JSONObject quotaGroup(Backend b, Call call) throws Exception {
        List<String> ids = list(call.get("group_id"));
        String id = b.find("groups", "group_id", call.get("super_id")) != null
                ? call.get("super_id") : ids.isEmpty() ? "" : ids.get(0);
        return Admin.adminGroup(b, call, id);
    }

    /** The distinct mobile numbers of the members of the listed groups. */
    private static List<String> numbersOf(Backend b, String groupIds) throws Exception {
        Set<String> numbers = new LinkedHashSet<>();
        for (String id : list(groupIds)) {
            JSONObject group = b.find("groups", "group_id", id);
            JSONArray members = group == null ? new JSONArray() : group.getJSONArray("members");
            for (int i = 0; i < members.length(); i++) {
                numbers.add(b.find("members", "user_id", members.getString(i)).getString("mobile_no"));
            }
        }
        return new ArrayList<>(numbers);
    }

    /** The non-empty entries of a comma-separated list. */
    private static List<String> list(String csv) {
        List<String> out = new ArrayList<>();
        for (String item : csv.split(",")) {
            if (!item.trim().isEmpty()) out.add(item.trim());
        }
        return out;
    }
}
