/*
 * Matrimony of the backend replacement: biodatas, their photos, interest requests and views, kept
 * per group in the tables "biodatas" (the rows setMatFamily also creates), "biodata_photos",
 * "biodata_requests" and "biodata_views".
 *
 * - updateBiodataBasic creates a biodata (biodata_id "0", in a group whose matrimony is
 *   subscribed) or updates its basic details; updateBiodataContact, updateBiodataLife,
 *   updateBiodataEdu, updateBiodataPro, updateBiodataHobby, updateBiodataAstro,
 *   updateBiodataAbout, updateBiodataFamBus (lists company_name / handeled_by),
 *   updateBiodataFamily (grandfather, father, brother(_extra), sister(_extra) lists),
 *   updateBiodataMatFamily and addPartnerPreference update the owner's biodata and answer
 *   {id, updated_at}. updateBiodataPic keeps a Base64 JPEG/PNG in photo slot flag 1-3 and answers
 *   its image path; deleteBiodata (biodataId) removes a biodata and its photos.
 * - getBiodata answers a biodata as ViewBioDataFullViewAcivity reads it (contact details only to
 *   its owner or a member an accepted request links to it; "preference": how the viewer's own
 *   biodatas meet its partner preferences) and records the view; getMyBiodata answers the
 *   member's biodatas in the same form (with a gender: those of the other gender).
 * - getALLBiodata (50 a page from from_limit) and searchBiodata (50 a page) list other members'
 *   approved biodatas of the group; a new biodata is listed once an admin approves it
 *   (isApproved "1").
 * - sendRequest sends an interest from one of the member's biodatas (or "0": the member) to a
 *   biodata; allRequests answers {received, sent} as RequestViewBiodataActivity reads them;
 *   requestAction (flag 1 accept, 0 cancel) names the request by its biodatas (toBiodataId,
 *   fromBiodataId) and its sender (fromUserId), as the request list sends them.
 * - getBiodataViews answers who viewed the member's biodatas.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class Matrimony {

    private static final int PAGE = 50;

    /** Fields of a biodata row that getBiodata answers as they are stored. */
    private static final String[] FIELDS = {"id", "profile_id", "created_by", "group_id", "profile_created_by", "name",
            "gender", "birth_date", "birth_time", "birth_place", "gotra", "maternal_gotra", "native_place",
            "m_native_place", "city", "state", "sunsign", "moonsign", "business_category", "sector", "working_as",
            "nakshatra", "mother_tongue", "community", "marital_status", "height", "weight", "skin_tone", "body_type",
            "diet", "disability", "hobbies", "manglik", "home_address", "mobile_no", "email", "about", "isApproved",
            "isVisible", "education", "company_name", "income", "qualities", "updated_at"};

    private static final String[] BASIC = {"name", "gender", "birth_date", "city", "community", "mobile_no", "email"};

    /** The partner preferences that count towards a match (qualities is shown, not counted). */
    private static final String[] PREFERENCES = {"age", "height", "manglik", "body_type", "marital_status", "community",
            "mother_tongue", "education", "location", "diet", "skin_tone", "sunsign", "moonsign", "sector",
            "business_category"};

    static void register(Backend b) {
        b.on("updateBiodataBasic", call -> {
            JSONObject member = call.member();
            String id = call.get("biodata_id");
            if (!id.isEmpty() && !id.equals("0")) return update(b, call, BASIC);
            JSONObject group = group(b, call.get("group_id"), member);
            if (call.get("name").isEmpty() || call.get("gender").isEmpty()) throw new Backend.Refused("Name and gender are required.");
            JSONObject row = new JSONObject().put("id", b.nextId("biodatas")).put("group_id", group.getString("group_id"))
                    .put("created_by", member.getString("user_id")).put("profile_created_by", call.get("profile_created_by"))
                    .put("profile_id", call.get("profile_created_by").equals("Self") ? member.getString("user_id") : "")
                    .put("isApproved", "0").put("isVisible", "1").put("created_at", now());
            b.table("biodatas").put(row);
            return saved(copy(call, row, BASIC), "Biodata created. It will be shown to members once an admin approves it.");
        });
        b.on("updateBiodataContact", call -> update(b, call, "home_address", "birth_time", "birth_place", "gotra",
                "maternal_gotra", "native_place", "state", "mother_tongue", "marital_status"));
        b.on("updateBiodataLife", call -> update(b, call, "height", "weight", "skin_tone", "body_type", "diet", "disability"));
        b.on("updateBiodataEdu", call -> update(b, call, "education"));
        b.on("updateBiodataPro", call -> update(b, call, "company_name", "sector", "business_category", "working_as", "income"));
        b.on("updateBiodataHobby", call -> update(b, call, "qualities", "hobbies"));
        b.on("updateBiodataAstro", call -> update(b, call, "manglik", "sunsign", "moonsign", "nakshatra"));
        b.on("updateBiodataAbout", call -> update(b, call, "about"));
        b.on("updateBiodataFamBus", call -> {
            JSONObject row = own(b, call, call.get("biodata_id"));
            List<String> names = items(call.get("company_name")), handlers = items(call.get("handeled_by"));
            JSONArray business = new JSONArray();
            for (int i = 0; i < names.size(); i++) {
                if (!names.get(i).isEmpty()) business.put(new JSONObject().put("company_name", names.get(i)).put("handeled_by", item(handlers, i)));
            }
            return saved(row.put("family_business", business), "Family business updated");
        });
        b.on("updateBiodataFamily", call -> {
            JSONObject row = own(b, call, call.get("biodata_id"));
            JSONArray family = new JSONArray();
            relatives(family, "Grandfather", call.get("grandfather"), "");
            relatives(family, "Father", call.get("father"), "");
            relatives(family, "Brother", call.get("brother"), call.get("brother_extra"));
            relatives(family, "Sister", call.get("sister"), call.get("sister_extra"));
            return saved(row.put("family", family), "Family details updated");
        });
        b.on("updateBiodataMatFamily", call -> {
            JSONObject row = own(b, call, call.get("biodata_id"));
            JSONArray family = new JSONArray();
            relatives(family, "Maternal Grandfather", call.get("maternal_grandfather"), "");
            relatives(family, "Maternal Uncle", call.get("maternal_uncle"), "");
            return saved(row.put("maternal_family", family).put("m_native_place", call.get("m_native_place")), "Maternal family updated");
        });
        b.on("addPartnerPreference", call -> {
            JSONObject row = own(b, call, call.get("biodata_id"));
            JSONObject preference = new JSONObject().put("qualities", call.get("qualities"));
            for (String field : PREFERENCES) preference.put(field, call.get(field));
            return saved(row.put("partner_preference", preference), "Partner preferences saved");
        });
        b.on("updateBiodataPic", call -> {
            JSONObject row = own(b, call, call.get("biodata_id"));
            String slot = call.get("flag");
            if (!Arrays.asList("1", "2", "3").contains(slot)) throw new Backend.Refused("Choose one of the three photos.");
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(call.get("photo"));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            boolean jpeg = image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
            boolean png = image.length > 3 && (image[0] & 0xff) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
            if (!jpeg && !png) throw new Backend.Refused("The photo could not be read.");
            remove(b, "biodata_photos", photo -> photo.getString("biodata_id").equals(row.getString("id")) && photo.getString("slot").equals(slot));
            String id = b.nextId("biodata_photos");
            String path = "bio_" + row.getString("id") + "_" + slot + "_" + id + (jpeg ? ".jpg" : ".png");
            b.table("biodata_photos").put(new JSONObject().put("id", id).put("biodata_id", row.getString("id"))
                    .put("group_id", row.getString("group_id")).put("slot", slot).put("image_path", path)
                    .put("photo", Base64.getEncoder().encodeToString(image)));
            row.put("updated_at", now());
            return path;
        });
        b.on("deleteBiodata", call -> {
            JSONObject row = own(b, call, call.get("biodataId"));
            remove(b, "biodatas", other -> other == row);
            remove(b, "biodata_photos", photo -> photo.getString("biodata_id").equals(row.getString("id")));
            return Backend.envelope("false", "Biodata deleted", new JSONObject());
        });
        b.on("getBiodata", call -> {
            JSONObject member = call.member();
            JSONObject row = visible(b, call.get("biodata_id"), member);
            String uid = member.getString("user_id");
            if (!row.getString("created_by").equals(uid)) {
                b.table("biodata_views").put(new JSONObject().put("id", b.nextId("biodata_views")).put("biodata_id", row.getString("id"))
                        .put("viewer_user_id", uid).put("viewer_biodata", call.get("my_biodata_id")).put("created_at", now()));
            }
            JSONArray preference = new JSONArray();
            for (JSONObject mine : mine(b, member, row.getString("gender"), row.getString("group_id"))) {
                String chosen = call.get("my_biodata_id");
                if (chosen.isEmpty() || chosen.equals("0") || chosen.equals(mine.getString("id"))) preference.put(match(b, row, mine));
            }
            return full(b, row, member).put("preference", preference);
        });
        b.on("getMyBiodata", call -> {
            JSONObject member = call.member();
            JSONArray out = new JSONArray();
            for (JSONObject mine : mine(b, member, call.get("gender"), call.get("group_id"))) out.put(full(b, mine, member));
            return out;
        });
        b.on("getALLBiodata", call -> {
            JSONObject member = call.member();
            group(b, call.get("group_id"), member);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject row : listed(b, member, call.get("group_id"))) {
                if (call.get("gender").isEmpty() || row.getString("gender").equals(call.get("gender"))) found.add(row);
            }
            int from = call.get("from_limit").isEmpty() ? 0 : Integer.parseInt(call.get("from_limit"));
            JSONArray page = new JSONArray();
            for (int i = from; i < Math.min(found.size(), from + PAGE); i++) page.put(summary(b, found.get(i)));
            return new JSONObject().put("biodata", page).put("count", String.valueOf(found.size()))
                    .put("flag", from + PAGE < found.size() ? "1" : "0");
        });
        b.on("searchBiodata", call -> {
            JSONObject member = call.member();
            group(b, call.get("group_id"), member);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject row : listed(b, member, call.get("group_id"))) {
                if (wanted(b, call, row)) found.add(row);
            }
            int page = call.get("page").isEmpty() ? 1 : Integer.parseInt(call.get("page"));
            JSONArray rows = new JSONArray();
            for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) rows.put(summary(b, found.get(i)));
            return new JSONObject().put("data", rows).put("current_page", String.valueOf(page))
                    .put("last_page", String.valueOf(Math.max(1, (found.size() + PAGE - 1) / PAGE)));
        });
        b.on("sendRequest", call -> {
            JSONObject member = call.member();
            String uid = member.getString("user_id");
            JSONObject to = visible(b, call.get("to_biodata"), member);
            if (to.getString("created_by").equals(uid)) throw new Backend.Refused("This is your own biodata.");
            String from = call.get("from_biodata").isEmpty() ? "0" : call.get("from_biodata");
            if (!from.equals("0")) own(b, call, from);
            JSONArray requests = b.table("biodata_requests");
            for (int i = 0; i < requests.length(); i++) {
                JSONObject request = requests.getJSONObject(i);
                if (request.getString("from_user_id").equals(uid) && request.getString("to_biodata").equals(to.getString("id"))
                        && request.getString("from_biodata").equals(from)) {
                    return Backend.envelope("false", "Request already sent", new JSONObject());
                }
            }
            requests.put(new JSONObject().put("id", b.nextId("biodata_requests")).put("group_id", to.getString("group_id"))
                    .put("from_user_id", uid).put("to_user_id", to.getString("created_by")).put("from_biodata", from)
                    .put("to_biodata", to.getString("id")).put("status", "0").put("created_at", now()));
            return Backend.envelope("false", "Request sent successfully", new JSONObject());
        });
        b.on("requestAction", call -> {
            String uid = call.member().getString("user_id");
            JSONObject found = null;
            JSONArray requests = b.table("biodata_requests");
            for (int i = 0; i < requests.length(); i++) {
                JSONObject request = requests.getJSONObject(i);
                if (request.getString("to_biodata").equals(call.get("toBiodataId")) && request.getString("from_biodata").equals(call.get("fromBiodataId"))
                        && request.getString("from_user_id").equals(call.get("fromUserId"))
                        && (request.getString("to_user_id").equals(uid) || request.getString("from_user_id").equals(uid))) {
                    found = request;
                }
            }
            if (found == null || (call.get("flag").equals("1") && !found.getString("to_user_id").equals(uid))) {
                throw new Backend.Refused("Request not found");
            }
            if (call.get("flag").equals("1")) {
                found.put("status", "1");
                return Backend.envelope("false", "Request accepted", new JSONObject());
            }
            JSONObject cancelled = found;
            remove(b, "biodata_requests", request -> request == cancelled);
            return Backend.envelope("false", "Request cancelled", new JSONObject());
        });
        b.on("allRequests", call -> {
            String uid = call.member().getString("user_id");
            JSONArray received = new JSONArray(), sent = new JSONArray();
            JSONArray requests = b.table("biodata_requests");
            for (int i = 0; i < requests.length(); i++) {
                JSONObject request = requests.getJSONObject(i);
                if (!call.get("group_id").isEmpty() && !request.getString("group_id").equals(call.get("group_id"))) continue;
                boolean incoming = request.getString("to_user_id").equals(uid);
                if (incoming && !request.getString("status").equals("0")) continue;
                if (!incoming && !request.getString("from_user_id").equals(uid)) continue;
                JSONObject row = new JSONObject(request.toString()).put("from_name", name(b, request, "from"))
                        .put("to_name", name(b, request, "to")).put("profile_pic", pic(b, request, incoming ? "from" : "to"));
                (incoming ? received : sent).put(row);
            }
            return new JSONObject().put("received", received).put("sent", sent);
        });
        b.on("getBiodataViews", call -> {
            String uid = call.member().getString("user_id");
            JSONArray out = new JSONArray();
            JSONArray views = b.table("biodata_views");
            for (int i = views.length() - 1; i >= 0; i--) {
                JSONObject view = views.getJSONObject(i);
                JSONObject row = b.find("biodatas", "id", view.getString("biodata_id"));
                if (row == null || !row.getString("created_by").equals(uid)) continue;
                JSONObject viewerBiodata = b.find("biodatas", "id", view.getString("viewer_biodata"));
                String viewer = viewerBiodata != null ? viewerBiodata.getString("name")
                        : b.find("members", "user_id", view.getString("viewer_user_id")).getString("name");
                out.put(new JSONObject().put("name", viewer).put("biodata_name", row.getString("name")).put("created_at", view.getString("created_at")));
            }
            return out;
        });
    }

    private interface Condition {
        boolean holds(JSONObject row) throws Exception;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static void remove(Backend b, String table, Condition test) throws Exception {
        JSONArray rows = b.table(table);
        for (int i = rows.length() - 1; i >= 0; i--) {
            if (test.holds(rows.getJSONObject(i))) rows.remove(i);
        }
    }

    /** A group of the member whose matrimony is subscribed. */
    private static JSONObject group(Backend b, String groupId, JSONObject member) throws Exception {
        JSONObject group = Groups.memberOf(b, member, groupId);
        if (!group.optString("matrimony_flag").equals("1")) throw new Backend.Refused("Matrimony is not subscribed for this group.");
        return group;
    }

    /** A biodata the member may see: in one of the member's groups, visible or the member's own. */
    private static JSONObject visible(Backend b, String id, JSONObject member) throws Exception {
        JSONObject row = b.find("biodatas", "id", id);
        JSONObject group = row == null ? null : b.find("groups", "group_id", row.getString("group_id"));
        if (group == null || !Groups.contains(group.getJSONArray("members"), member.getString("user_id"))
                || (!row.optString("isVisible").equals("1") && !row.getString("created_by").equals(member.getString("user_id")))) {
            throw new Backend.Refused("Biodata not found");
        }
        return row;
    }

    /** A biodata the calling member created. */
    private static JSONObject own(Backend b, Call call, String id) throws Exception {
        JSONObject row = b.find("biodatas", "id", id);
        if (row == null || !row.getString("created_by").equals(call.member().getString("user_id"))) {
            throw new Backend.Refused("Biodata not found");
        }
        return row;
    }

    private static JSONObject update(Backend b, Call call, String... fields) throws Exception {
        return saved(copy(call, own(b, call, call.get("biodata_id")), fields), "Biodata updated");
    }

    private static JSONObject copy(Call call, JSONObject row, String... fields) throws Exception {
        for (String field : fields) row.put(field, call.get(field));
        return row;
    }

    private static JSONObject saved(JSONObject row, String message) throws Exception {
        row.put("updated_at", now());
        return Backend.envelope("false", message, new JSONObject().put("id", row.getString("id")).put("updated_at", row.getString("updated_at")));
    }

    /** Comma-separated items, trimmed, in their places. */
    private static List<String> items(String list) {
        List<String> out = new ArrayList<>();
        if (list.trim().isEmpty()) return out;
        for (String item : list.split(",", -1)) out.add(item.trim());
        return out;
    }

    private static String item(List<String> items, int i) {
        return i < items.size() ? items.get(i) : "";
    }

    private static void relatives(JSONArray family, String relation, String names, String details) throws Exception {
        List<String> name = items(names), detail = items(details);
        for (int i = 0; i < name.size(); i++) {
            if (!name.get(i).isEmpty()) family.put(new JSONObject().put("relation", relation).put("name", name.get(i)).put("extra", item(detail, i)));
        }
    }

    /** Age in years from the birth date, or "" when there is none. */
    private static String age(JSONObject row) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(row.optString("birth_date")), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static List<JSONObject> photos(Backend b, JSONObject row) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < b.table("biodata_photos").length(); i++) {
            JSONObject photo = b.table("biodata_photos").getJSONObject(i);
            if (photo.getString("biodata_id").equals(row.getString("id"))) out.add(photo);
        }
        return out;
    }

    /** The photo of the first slot that has one, or "". */
    private static String profilePic(Backend b, JSONObject row) throws Exception {
        String pic = "";
        String slot = "4";
        for (JSONObject photo : photos(b, row)) {
            if (photo.getString("slot").compareTo(slot) < 0) {
                slot = photo.getString("slot");
                pic = photo.getString("image_path");
            }
        }
        return pic;
    }

    /** The biodata as getBiodata answers it, contact details only to those allowed them. */
    private static JSONObject full(Backend b, JSONObject row, JSONObject viewer) throws Exception {
        JSONObject out = new JSONObject();
        for (String field : FIELDS) out.put(field, row.optString(field));
        out.put("age", age(row).isEmpty() ? "-" : age(row));
        String[] gallery = {"", "", ""};
        int last = 0;
        for (JSONObject photo : photos(b, row)) {
            int slot = Integer.parseInt(photo.getString("slot"));
            gallery[slot - 1] = photo.getString("image_path");
            last = Math.max(last, slot);
        }
        JSONArray images = new JSONArray();
        for (int i = 0; i < last; i++) images.put(new JSONObject().put("image_path", gallery[i]));
        out.put("gallery", images);
        for (String list : new String[]{"family", "family_business", "maternal_family"}) {
            out.put(list, row.has(list) ? row.getJSONArray(list) : new JSONArray());
        }
        out.put("partner_preference", row.has("partner_preference") ? row.getJSONObject("partner_preference") : new JSONObject());
        boolean contact = row.getString("created_by").equals(viewer.getString("user_id")) || accepted(b, row, viewer);
        out.put("showContact", contact ? "1" : "0");
        if (!contact) out.put("mobile_no", "").put("email", "").put("home_address", "");
        return out;
    }

    /** Whether an accepted request links the viewer with the biodata. */
    private static boolean accepted(Backend b, JSONObject row, JSONObject viewer) throws Exception {
        JSONArray requests = b.table("biodata_requests");
        String uid = viewer.getString("user_id"), id = row.getString("id");
        for (int i = 0; i < requests.length(); i++) {
            JSONObject request = requests.getJSONObject(i);
            if (request.getString("status").equals("1")
                    && ((request.getString("to_biodata").equals(id) && request.getString("from_user_id").equals(uid))
                    || (request.getString("from_biodata").equals(id) && request.getString("to_user_id").equals(uid)))) {
                return true;
            }
        }
        return false;
    }

    /** The member's biodatas (of the other gender when one is given, in the group when given). */
    private static List<JSONObject> mine(Backend b, JSONObject member, String gender, String groupId) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < b.table("biodatas").length(); i++) {
            JSONObject row = b.table("biodatas").getJSONObject(i);
            if (row.getString("created_by").equals(member.getString("user_id")) && (gender.isEmpty() || !row.getString("gender").equals(gender))
                    && (groupId.isEmpty() || row.getString("group_id").equals(groupId))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Other members' approved, visible biodatas of the group. */
    private static List<JSONObject> listed(Backend b, JSONObject member, String groupId) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < b.table("biodatas").length(); i++) {
            JSONObject row = b.table("biodatas").getJSONObject(i);
            if (row.getString("group_id").equals(groupId) && row.optString("isApproved").equals("1") && row.optString("isVisible").equals("1")
                    && !row.getString("created_by").equals(member.getString("user_id"))) {
                out.add(row);
            }
        }
        return out;
    }

    /** A row of the biodata lists. */
    private static JSONObject summary(Backend b, JSONObject row) throws Exception {
        JSONObject out = new JSONObject();
        for (String field : new String[]{"id", "name", "height", "mother_tongue", "city", "state", "gender", "community", "about"}) {
            out.put(field, row.optString(field));
        }
        return out.put("age", age(row).isEmpty() ? "0" : age(row)).put("profilePic", profilePic(b, row))
                .put("created_by", row.optString("profile_created_by"));
    }

    private static boolean wanted(Backend b, Call call, JSONObject row) throws Exception {
        String age = age(row);
        double height = number(row.optString("height"));
        if (!call.get("gender").isEmpty() && !row.getString("gender").equals(call.get("gender"))) return false;
        if (!call.get("from_age").isEmpty() && (age.isEmpty() || Integer.parseInt(age) < number(call.get("from_age")))) return false;
        if (!call.get("to_age").isEmpty() && (age.isEmpty() || Integer.parseInt(age) > number(call.get("to_age")))) return false;
        if (!call.get("from_height").isEmpty() && height < number(call.get("from_height"))) return false;
        if (!call.get("to_height").isEmpty() && height > number(call.get("to_height"))) return false;
        for (String field : new String[]{"marital_status", "mother_tongue", "state", "manglik"}) {
            if (!call.get(field).isEmpty() && !call.get(field).equalsIgnoreCase(row.optString(field))) return false;
        }
        if (!call.get("community").isEmpty() && !call.get("community").equalsIgnoreCase(casteName(b, row.optString("community")))) return false;
        if (!call.get("cast").isEmpty() && !items(call.get("cast")).contains(row.optString("community"))) return false;
        if (!call.get("education").isEmpty() && !shares(call.get("education"), row.optString("education"))) return false;
        return row.optString("name").toLowerCase(Locale.US).contains(call.get("nameBio").toLowerCase(Locale.US));
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String casteName(Backend b, String id) throws Exception {
        JSONArray castes = b.state.getJSONObject("lookups").getJSONArray("cast");
        for (int i = 0; i < castes.length(); i++) {
            if (castes.getJSONObject(i).getString("id").equals(id)) return castes.getJSONObject(i).getString("Title");
        }
        return "";
    }

    /** Whether two comma lists have an item in common. */
    private static boolean shares(String a, String b) {
        List<String> left = items(a.toLowerCase(Locale.US));
        for (String item : items(b.toLowerCase(Locale.US))) {
            if (!item.isEmpty() && left.contains(item)) return true;
        }
        return false;
    }

    private static boolean within(String range, double value) {
        List<String> bounds = items(range);
        return value > 0 && value >= number(item(bounds, 0)) && (item(bounds, 1).isEmpty() || value <= number(item(bounds, 1)));
    }

    /**
     * How the viewer's biodata meets the viewed biodata's partner preferences: the count of the
     * fifteen that it meets, each met value, and the hobbies both share as a conversation starter.
     */
    private static JSONObject match(Backend b, JSONObject viewed, JSONObject mine) throws Exception {
        JSONObject wish = viewed.optJSONObject("partner_preference");
        if (wish == null) wish = new JSONObject();
        JSONObject out = new JSONObject().put("name", mine.getString("name")).put("profilePic", profilePic(b, mine));
        int count = 0;
        for (String field : PREFERENCES) {
            String want = wish.optString(field), have = field.equals("age") ? age(mine) : mine.optString(field);
            boolean met;
            if (want.isEmpty() || have.isEmpty()) met = false;
            else if (field.equals("age") || field.equals("height")) met = within(want, number(have));
            else if (field.equals("community") || field.equals("education")) met = shares(want, have);
            else if (field.equals("location")) met = shares(want, mine.optString("state") + "," + mine.optString("city"));
            else met = want.equalsIgnoreCase(have);
            if (field.equals("location")) out.put("state", met ? mine.optString("state") : "");
            else out.put(field, met ? have : "");
            if (met) count++;
        }
        out.put("qualities", shares(wish.optString("qualities"), mine.optString("qualities")) ? mine.optString("qualities") : "");
        List<String> common = new ArrayList<>();
        for (String hobby : items(mine.optString("hobbies"))) {
            if (!hobby.isEmpty() && shares(viewed.optString("hobbies"), hobby)) common.add(hobby);
        }
        return out.put("count", String.valueOf(count)).put("conversation", String.join(",", common));
    }

    /** The name a request shows for its from or to side: the biodata's, the member's for "0". */
    private static String name(Backend b, JSONObject request, String side) throws Exception {
        String biodata = request.getString(side + "_biodata");
        if (biodata.equals("0")) return b.find("members", "user_id", request.getString(side + "_user_id")).getString("name");
        JSONObject row = b.find("biodatas", "id", biodata);
        return row == null ? "Biodata Deleted" : row.getString("name");
    }

    private static String pic(Backend b, JSONObject request, String side) throws Exception {
        String biodata = request.getString(side + "_biodata");
        if (biodata.equals("0")) return b.find("members", "user_id", request.getString(side + "_user_id")).optString("photo");
        JSONObject row = b.find("biodatas", "id", biodata);
        return row == null ? "" : profilePic(b, row);
    }
}
