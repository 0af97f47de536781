/*
 * Profiles of the backend replacement: a member's profile with the family (getProfileFamily), the
 * family alone (getFamily, with the members linked to them as family in new_family: see
 * Members), the sections the member edits (update*), the photo (updatePhoto), one family member
 * added or changed by the member or a group admin (updateFamily) and a group's batches
 * (getBatchList). Every change is made to the stored member.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

class Profile {

    /** Profile fields the app reads with getString: answered as "" when the member has none. */
    private static final String[] ALWAYS = {"fax_number", "graduation_clg", "stream", "specialisation", "year_from_to",
            "batch_no", "created_by"};
    /** Fields of a family row that updateFamily takes from its params. */
    private static final String[] FAMILY_FIELDS = {"name", "relation_id", "sex", "age", "date_of_birth", "mobile_no",
            "is_hide_num", "blood_group", "marital_status", "education", "mat_surname"};

    static void register(Backend b) {
        b.on("getProfileFamily", call -> {
            call.member();
            JSONObject member = member(b, call.get("id"));
            JSONObject data = new JSONObject(member.toString());
            data.remove("family");
            for (String field : ALWAYS) data.put(field, member.optString(field));
            for (String field : new String[]{"status_update_at", "profile_update_at"}) {
                data.put(field, member.optString(field, "0000-00-00 00:00:00"));
            }
            return data.put("family", family(member));
        });
        b.on("getFamily", call -> {
            JSONObject viewer = call.member();
            JSONObject member = member(b, call.get("id"));
            return new JSONObject().put("familyDetails", family(member)).put("new_family", Members.relatives(b, member, viewer));
        });
        section(b, "updateBasic", "name", "name", "gender", "sex", "birthdate", "birth_date", "blood_group", "blood_group",
                "gotra", "gotra", "marital_status", "marital_status", "native_place", "native_place", "anni", "anniversary_date",
                "subcast", "cast");
        section(b, "updateContact", "mo_other", "mobile_other", "landline", "landline_number", "off_no", "office_number",
                "email", "email", "fb", "facebook", "website", "website", "twitter", "twitter", "linkdin", "linkdin");
        section(b, "updateBusiness", "biz_type", "business", "com_name", "business_name", "role", "role_in_company",
                "biz_product", "business_product", "biz_info", "business_info", "fax", "fax_number");
        section(b, "updateAddress", "home_add", "home_address", "city", "city", "state", "state", "off_add", "office_address",
                "off_add2", "office_address2", "nat_add", "native_address");
        section(b, "updateEdu", "edu", "education", "graduation", "graduation_clg", "stream", "stream", "spec", "specialisation");
        section(b, "updateOther", "awards", "honours_Awards", "member", "professional_member", "hobbies", "hobbies",
                "interested", "interested_in");
        section(b, "updateAbout", "about", "about", "fav", "favourite_quote");
        b.on("updatePhoto", call -> {
            JSONObject member = own(call);
            if (call.get("photo").isEmpty()) throw new Backend.Refused("Please choose a photo.");
            Base64.getDecoder().decode(call.get("photo"));
            String name = member.getString("user_id") + "_" + (b.map("photos").length() + 1) + ".jpg";
            b.map("photos").put(name, call.get("photo"));
            member.put("photo", name).put("profile_update_at", now());
            return new JSONObject().put("photo", name);
        });
        b.on("updateFamily", call -> {
            JSONObject caller = call.member();
            JSONObject owner = member(b, call.get("user_id"));
            if (!owner.getString("user_id").equals(caller.getString("user_id")) && !adminOf(b, caller, owner)) {
                throw new Backend.Refused("You can change only your own family.");
            }
            JSONArray family = owner.getJSONArray("family");
            JSONObject row = null;
            for (int i = 0; i < family.length(); i++) {
                if (family.getJSONObject(i).getString("id").equals(call.get("id"))) row = family.getJSONObject(i);
            }
            if (row == null) {
                if (!call.get("id").equals("0")) throw new Backend.Refused("This family member is no longer there.");
                row = new JSONObject().put("id", nextFamilyId(b)).put("is_mat", "0").put("profile_image", "").put("profile_thumb", "");
                family.put(row);
            }
            for (String field : FAMILY_FIELDS) {
                if (call.params.containsKey(field)) row.put(field, call.get(field));
            }
            return new JSONObject(row.toString()).put("user_id", owner.getString("user_id"));
        });
        b.on("getBatchList", call -> {
            call.member();
            JSONArray batches = new JSONArray();
            for (int i = 0; i < b.table("batches").length(); i++) {
                JSONObject batch = b.table("batches").getJSONObject(i);
                if (batch.getString("group_id").equals(call.get("group_id"))) {
                    batches.put(new JSONObject().put("id", batch.getString("id")).put("title", batch.getString("title")));
                }
            }
            return batches;
        });
    }

    /** An endpoint saving one profile section: each form param of the pairs into its member field. */
    private static void section(Backend b, String name, String... paramsAndFields) {
        b.on(name, call -> {
            JSONObject member = own(call);
            for (int i = 0; i < paramsAndFields.length; i += 2) {
                if (call.params.containsKey(paramsAndFields[i])) member.put(paramsAndFields[i + 1], call.get(paramsAndFields[i]));
            }
            member.put("profile_update_at", now());
            if (name.equals("updateAbout")) member.put("status_update_at", member.getString("profile_update_at"));
            JSONObject batch = name.equals("updateEdu") ? b.find("batches", "id", call.get("batch_id")) : null;
            if (batch != null) member.put("batch_no", batch.getString("title"));
            return new JSONObject();
        });
    }

    /** The calling member, who must be the one the id names. */
    private static JSONObject own(Call call) throws Exception {
        JSONObject member = call.member();
        if (!member.getString("user_id").equals(call.get("id"))) throw new Backend.Refused("You can change only your own profile.");
        return member;
    }

    static JSONObject member(Backend b, String id) throws Exception {
        JSONObject member = b.find("members", "user_id", id);
        if (member == null) throw new Backend.Refused("No such member.");
        return member;
    }

    /** The member's family rows, each with the member's user_id. */
    private static JSONArray family(JSONObject member) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray family = member.getJSONArray("family");
        for (int i = 0; i < family.length(); i++) {
            out.put(new JSONObject(family.getJSONObject(i).toString()).put("user_id", member.getString("user_id")));
        }
        return out;
    }

    /** Whether the caller is an admin of a group the owner belongs to. */
    static boolean adminOf(Backend b, JSONObject caller, JSONObject owner) throws Exception {
        for (JSONObject group : Groups.groupsOf(b, owner)) {
            if (Groups.contains(group.getJSONArray("admins"), caller.getString("user_id"))) return true;
        }
        return false;
    }

    private static String nextFamilyId(Backend b) throws Exception {
        int max = 0;
        for (int i = 0; i < b.table("members").length(); i++) {
            JSONArray family = b.table("members").getJSONObject(i).getJSONArray("family");
            for (int j = 0; j < family.length(); j++) max = Math.max(max, family.getJSONObject(j).optInt("id"));
        }
        return String.valueOf(max + 1);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
