/*
 * Members of the backend replacement: a member's profile (getUser), a group's members a page at a
 * time (getMembers; with sub_group_id_id, those in that native group), the search of a group's
 * members (searchDataDemo), and an admin's changes of a member: a number for a member without one
 * (newNum), a member's number moved to a new one (checkNum, then updateNum), numbers added to a
 * group as members (newMember), the native groups of a super group to add them to
 * (getSubGroupNative, table "native_groups") and a member's profile
 * edited (adminUpdatePersonal, adminUpdateProfessional).
 *
 * A member's "privacy" (comma-separated keys, see Privacy) hides those details from the other
 * members: they are answered as "NOT SHARED", and a search doesn't match on them. Each member
 * answered carries "downloaded" ("true" once the member has signed in on a device) and
 * "family_response" (for a match by family member: that relative and the relation).
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

class Members {

    static final String NOT_SHARED = "NOT SHARED";
    /** Members on a page of getMembers. */
    private static final int PAGE = 100;
    /** Members of each kind in a search's first answer, and on each later page of one kind. */
    private static final int FIRST = 20, MORE = 50;
    /** The kinds of match of a search: answer key, flag key, offset param of a later page. */
    private static final String[][] KINDS = {
            {"byBloodGroup", "byBloodFlag", "from_limit_blood"}, {"byName", "byNameFlag", "from_limit_name"},
            {"byAddress", "byAddressFlag", "from_limit_address"}, {"byNumber", "byNumberFlag", "from_limit_number"},
            {"byBusiness", "byBusinessFlag", "from_limit_business"}, {"byFamily", "byFamilyFlag", "from_limit_family"},
            {"byGotra", "byGotraFlag", "from_limit_gotra"}};
    /** Personal details an admin changes: form param, member field. */
    private static final String[] PERSONAL = {"name", "name", "city", "city", "state", "state", "mo_other", "mobile_other",
            "birthdate", "birth_date", "anni", "anniversary_date", "blood_group", "blood_group", "landline", "landline_number",
            "home_add", "home_address", "gotra", "gotra", "marital_status", "marital_status", "native_place", "native_place",
            "nat_add", "native_address", "subcast", "cast", "edu", "education"};
    private static final String[] PROFESSIONAL = {"biz_type", "business", "com_name", "business_name",
            "biz_product", "business_product", "off_add", "office_address", "off_no", "office_number", "website", "website",
            "email", "email"};

    static void register(Backend b) {
        b.on("getUser", call -> user(b, Profile.member(b, call.get("id")), call.member(), ""));
        b.on("getMembers", call -> {
            JSONObject viewer = call.member();
            JSONObject nativeGroup = b.find("native_groups", "group_id", call.get("sub_group_id_id"));
            List<JSONObject> members = membersOf(b, viewer, call.get("gid"));
            for (int i = members.size() - 1; nativeGroup != null && i >= 0; i--) {
                if (!Groups.contains(nativeGroup.getJSONArray("members"), members.get(i).getString("user_id"))) members.remove(i);
            }
            int from = (Math.max(Integer.parseInt(call.get("page")), 1) - 1) * PAGE;
            JSONArray page = new JSONArray();
            for (int i = from; i < Math.min(from + PAGE, members.size()); i++) page.put(user(b, members.get(i), viewer, ""));
            return new JSONObject().put("total_count", String.valueOf(members.size())).put("members", page);
        });
        b.on("searchDataDemo", call -> {
            JSONObject viewer = call.member();
            List<JSONObject> members = membersOf(b, viewer, call.get("group_id"));
            String key = call.get("key").trim().toLowerCase(Locale.US);
            if (key.isEmpty()) throw new Backend.Refused("Please type what to search for.");
            for (int k = 0; k < KINDS.length; k++) {
                if (call.params.containsKey(KINDS[k][2])) {
                    JSONArray users = matches(b, members, viewer, k, key, Integer.parseInt(call.get(KINDS[k][2])), MORE);
                    return new JSONObject().put("users", users.getJSONArray(0)).put("flag", users.getString(1));
                }
            }
            JSONObject data = new JSONObject();
            for (int k = 0; k < KINDS.length; k++) {
                JSONArray users = matches(b, members, viewer, k, key, 0, FIRST);
                data.put(KINDS[k][0], users.getJSONArray(0)).put(KINDS[k][1], users.getString(1));
            }
            return data;
        });
        b.on("newNum", call -> {
            JSONObject member = Profile.member(b, call.get("user_id"));
            if (!Profile.adminOf(b, call.member(), member)) throw new Backend.Refused("Only the member's group admins can do this.");
            JSONObject owner = b.find("members", "mobile_no", call.get("number"));
            boolean taken = owner != null && owner != member;
            if (!taken) member.put("mobile_no", call.get("number"));
            return new JSONObject().put("error", String.valueOf(taken))
                    .put("message", taken ? "This number belongs to " + owner.getString("name") + "." : "Number added to " + member.getString("name") + ".");
        });
        b.on("checkNum", call -> {
            JSONObject group = Admin.adminGroup(b, call, call.get("groupid"));
            JSONObject member = b.find("members", "mobile_no", call.get("oldnum"));
            if (member == null || !Groups.contains(group.getJSONArray("members"), member.getString("user_id"))) {
                return Backend.envelope("true", "No member of " + group.getString("group_name") + " has this number.", new JSONObject());
            }
            return Backend.envelope("false", "done", new JSONObject().put("name", member.getString("name")).put("user_id", member.getString("user_id")));
        });
        b.on("updateNum", call -> {
            JSONObject group = Admin.adminGroup(b, call, call.get("group_id"));
            JSONObject member = Profile.member(b, call.get("id"));
            if (!Groups.contains(group.getJSONArray("members"), member.getString("user_id")) || !member.getString("mobile_no").equals(call.get("old_num"))) {
                throw new Backend.Refused("Please verify the member's present number first.");
            }
            JSONObject owner = b.find("members", "mobile_no", call.get("new_num"));
            if (owner != null) throw new Backend.Refused("This number belongs to " + owner.getString("name") + ".");
            member.put("mobile_no", call.get("new_num"));
            return Backend.envelope("false", "Number updated.", new JSONObject());
        });
        b.on("newMember", call -> {
            JSONObject group = Admin.adminGroup(b, call, call.get("group_id"));
            JSONObject nativeGroup = b.find("native_groups", "group_id", call.get("group_id_native"));
            JSONArray succeed = new JSONArray(), failed = new JSONArray();
            for (String number : call.get("num").split(",")) {
                number = number.trim();
                if (number.isEmpty()) continue;
                JSONObject member = b.find("members", "mobile_no", number);
                if (member != null && Groups.contains(group.getJSONArray("members"), member.getString("user_id"))) {
                    failed.put(number);
                    continue;
                }
                if (member == null) member = newMember(b, number);
                group.getJSONArray("members").put(member.getString("user_id"));
                if (nativeGroup != null) nativeGroup.getJSONArray("members").put(member.getString("user_id"));
                succeed.put(number);
            }
            return new JSONObject().put("succeed", succeed).put("failed", failed);
        });
        b.on("getSubGroupNative", call -> {
            call.member();
            JSONArray out = new JSONArray();
            for (int i = 0; i < b.table("native_groups").length(); i++) {
                JSONObject group = b.table("native_groups").getJSONObject(i);
                if (group.getString("super_id").equals(call.get("superId"))) {
                    out.put(new JSONObject().put("group_id", group.getString("group_id")).put("name", group.getString("name")));
                }
            }
            return out;
        });
        b.on("adminUpdatePersonal", call -> adminUpdate(b, call, PERSONAL));
        b.on("adminUpdateProfessional", call -> adminUpdate(b, call, PROFESSIONAL));
    }

    /**
     * The member as another member sees them: the details they keep private answered as
     * NOT SHARED (the member themself sees all).
     */
    static JSONObject user(Backend b, JSONObject member, JSONObject viewer, String familyResponse) throws Exception {
        JSONObject user = new JSONObject(member.toString());
        user.remove("family");
        user.remove("relatives");
        for (String field : hidden(member, viewer)) user.put(field, NOT_SHARED);
        user.put("profile_update_at", member.optString("profile_update_at", "0000-00-00 00:00:00"));
        return user.put("downloaded", String.valueOf(b.find("sessions", "user_id", member.getString("user_id")) != null))
                .put("family_response", familyResponse);
    }

    /** The member fields the viewer may not see (the privacy key email_id names the field email). */
    private static List<String> hidden(JSONObject member, JSONObject viewer) throws Exception {
        List<String> fields = new ArrayList<>();
        if (member.getString("user_id").equals(viewer.getString("user_id"))) return fields;
        for (String key : member.optString("privacy").split(",")) {
            if (!key.trim().isEmpty()) fields.add(key.trim().equals("email_id") ? "email" : key.trim());
        }
        return fields;
    }

    /**
     * The members linked to the member as family (member field "relatives": user_id and
     * relation_id), as getFamily answers them in new_family.
     */
    static JSONArray relatives(Backend b, JSONObject member, JSONObject viewer) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray links = member.optJSONArray("relatives");
        for (int i = 0; links != null && i < links.length(); i++) {
            JSONObject relative = Profile.member(b, links.getJSONObject(i).getString("user_id"));
            List<String> hidden = hidden(relative, viewer);
            boolean birthHidden = hidden.contains("birth_date");
            out.put(new JSONObject().put("id", "0").put("user_id", relative.getString("user_id"))
                    .put("name", relative.getString("name")).put("mobile_no", relative.getString("mobile_no"))
                    .put("is_hide_num", hidden.contains("mobile_no") ? "1" : "0").put("blood_group", relative.getString("blood_group"))
                    .put("age", birthHidden ? "" : age(relative.getString("birth_date")))
                    .put("date_of_birth", birthHidden ? "" : relative.getString("birth_date"))
                    .put("education", relative.getString("education")).put("sex", relative.getString("sex"))
                    .put("relation_id", "").put("family_relation", links.getJSONObject(i).getString("relation_id"))
                    .put("mat_surname", relative.getString("gotra")).put("marital_status", relative.getString("marital_status"))
                    .put("profile_image", hidden.contains("photo") ? "" : relative.getString("photo"))
                    .put("profile_thumb", hidden.contains("photo") ? "" : relative.getString("photo"))
                    .put("show_profile", "yes"));
        }
        return out;
    }

    private static String age(String birthDate) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthDate), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The members of a group the viewer belongs to, by name. */
    private static List<JSONObject> membersOf(Backend b, JSONObject viewer, String groupId) throws Exception {
        JSONObject group = Groups.memberOf(b, viewer, groupId);
        List<JSONObject> members = new ArrayList<>();
        for (int i = 0; i < group.getJSONArray("members").length(); i++) {
            JSONObject member = b.find("members", "user_id", group.getJSONArray("members").getString(i));
            if (member != null) members.add(member);
        }
        members.sort(Comparator.comparing(member -> member.optString("name").toLowerCase(Locale.US)));
        return members;
    }

    /** The members of one kind of match from the offset, at most count of them, and "1" when more follow. */
    private static JSONArray matches(Backend b, List<JSONObject> members, JSONObject viewer, int kind, String key, int from, int count) throws Exception {
        JSONArray users = new JSONArray();
        int found = 0;
        for (JSONObject member : members) {
            List<String> hidden = hidden(member, viewer);
            String familyResponse = "";
            boolean match;
            switch (kind) {
                case 0:
                    match = !hidden.contains("blood_group") && member.optString("blood_group").equalsIgnoreCase(key);
                    break;
                case 1:
                    match = has(member, hidden, key, "name");
                    break;
                case 2:
                    match = has(member, hidden, key, "home_address", "office_address", "office_address2", "native_address");
                    break;
                case 3:
                    match = has(member, hidden, key, "mobile_no", "mobile_other", "landline_number", "office_number");
                    break;
                case 4:
                    match = has(member, hidden, key, "business_name", "business_product", "business_info");
                    break;
                case 5:
                    familyResponse = relativeNamed(b, member, key);
                    match = !familyResponse.isEmpty();
                    break;
                default:
                    match = has(member, hidden, key, "gotra");
            }
            if (match && found++ >= from && users.length() < count) users.put(user(b, member, viewer, familyResponse));
        }
        return new JSONArray().put(users).put(found > from + count ? "1" : "0");
    }

    /** Whether one of the fields the viewer may see contains the key. */
    private static boolean has(JSONObject member, List<String> hidden, String key, String... fields) {
        for (String field : fields) {
            if (!hidden.contains(field) && member.optString(field).toLowerCase(Locale.US).contains(key)) return true;
        }
        return false;
    }

    /** "Name (relation)" of the member's first relative whose name contains the key, or "". */
    private static String relativeNamed(Backend b, JSONObject member, String key) throws Exception {
        JSONArray family = member.getJSONArray("family");
        for (int i = 0; i < family.length(); i++) {
            JSONObject relative = family.getJSONObject(i);
            if (relative.getString("name").toLowerCase(Locale.US).contains(key)) {
                JSONArray relations = b.state.getJSONObject("lookups").getJSONArray("family_relation");
                String relation = "";
                for (int r = 0; r < relations.length(); r++) {
                    if (relations.getJSONObject(r).getString("relation_id").equals(relative.getString("relation_id"))) {
                        relation = relations.getJSONObject(r).getString("name");
                    }
                }
                return relative.getString("name") + " (" + relation + ")";
            }
        }
        return "";
    }

    /** A member with only a number, every other detail empty, as a number added by an admin starts. */
    private static JSONObject newMember(Backend b, String number) throws Exception {
        int max = 0;
        JSONArray members = b.table("members");
        for (int i = 0; i < members.length(); i++) max = Math.max(max, members.getJSONObject(i).getInt("user_id"));
        JSONObject member = new JSONObject();
        for (Iterator<String> fields = members.getJSONObject(0).keys(); fields.hasNext(); ) member.put(fields.next(), "");
        member.put("user_id", String.valueOf(max + 1)).put("mobile_no", number).put("family", new JSONArray());
        members.put(member);
        return member;
    }

    /**
     * An admin of the group saves the member's fields from the params; a value answered as
     * NOT SHARED comes back unchanged from the form and keeps what is stored.
     */
    private static JSONObject adminUpdate(Backend b, Call call, String[] paramsAndFields) throws Exception {
        JSONObject group = Admin.adminGroup(b, call, call.get("group_id"));
        JSONObject member = Profile.member(b, call.get("user_id"));
        if (!Groups.contains(group.getJSONArray("members"), member.getString("user_id"))) {
            throw new Backend.Refused(member.getString("name") + " is not a member of " + group.getString("group_name") + ".");
        }
        for (int i = 0; i < paramsAndFields.length; i += 2) {
            String value = call.get(paramsAndFields[i]);
            if (call.params.containsKey(paramsAndFields[i]) && !value.equals(NOT_SHARED)) member.put(paramsAndFields[i + 1], value);
        }
        member.put("profile_update_at", Profile.now());
        return Backend.envelope("false", "Profile of " + member.getString("name") + " updated.", new JSONObject());
    }
}
