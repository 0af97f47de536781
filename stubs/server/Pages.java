/*
 * Community pages of the backend replacement: the html pages of a group or of a caste (getHtml),
 * served as pages at the path the app's WebView loads (/uploads/html_files/<html_url>); Besna
 * notices (newPost, getPost, deletePost); the group's important numbers (getImportant).
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class Pages {

    static void register(Backend b) throws Exception {
        b.on("getHtml", call -> {
            call.member();
            JSONArray pages = new JSONArray();
            for (int i = 0; i < b.table("html_pages").length(); i++) {
                JSONObject page = b.table("html_pages").getJSONObject(i);
                boolean groupMatches = call.get("filter").equals("1") || page.getString("group_id").equals(call.get("group_id"));
                if (page.getString("isVisible").equals("1") && page.getString("type").equals(call.get("type")) && groupMatches) {
                    JSONObject row = new JSONObject(page.toString());
                    row.remove("html");
                    pages.put(row);
                }
            }
            return pages;
        });
        for (int i = 0; i < b.table("html_pages").length(); i++) {
            final String url = b.table("html_pages").getJSONObject(i).getString("html_url");
            b.on("/uploads/html_files/" + url, call -> new Backend.Raw("text/html; charset=utf-8",
                    b.find("html_pages", "html_url", url).getString("html")));
        }
        b.on("newPost", call -> {
            JSONObject member = b.find("members", "user_id", call.get("user_id"));
            JSONObject group = b.find("groups", "group_id", call.get("group_id"));
            if (member == null || group == null || !Groups.contains(group.getJSONArray("members"), call.get("user_id"))) {
                throw new Backend.Refused("You are not a member of this group.");
            }
            if (call.get("desc").trim().isEmpty() || call.get("date").isEmpty()) {
                throw new Backend.Refused("Please write the notice and select the date.");
            }
            JSONObject post;
            if (call.get("post_id").equals("0")) {
                post = new JSONObject().put("id", b.nextId("posts")).put("group_id", call.get("group_id"))
                        .put("type", call.get("type")).put("user_id", call.get("user_id")).put("name", member.getString("name"))
                        .put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                b.table("posts").put(post);
            } else {
                post = ownPost(b, call.get("post_id"), call.get("user_id"));
            }
            return post.put("desc", call.get("desc")).put("date", call.get("date"));
        });
        b.on("getPost", call -> {
            member(b, call);
            JSONArray posts = new JSONArray();
            for (int i = b.table("posts").length() - 1; i >= 0; i--) {
                JSONObject post = b.table("posts").getJSONObject(i);
                if (post.getString("group_id").equals(call.get("group_id")) && post.getString("type").equals(call.get("type"))) {
                    posts.put(post);
                }
            }
            return posts;
        });
        b.on("deletePost", call -> {
            JSONObject post = ownPost(b, call.get("post_id"), member(b, call).getString("user_id"));
            JSONArray posts = b.table("posts");
            for (int i = 0; i < posts.length(); i++) {
                if (posts.getJSONObject(i) == post) posts.remove(i);
            }
            return new JSONObject();
        });
        b.on("getImportant", call -> {
            call.member();
            JSONArray numbers = new JSONArray();
            for (int i = 0; i < b.table("important").length(); i++) {
                JSONObject number = b.table("important").getJSONObject(i);
                if (number.getString("group_id").equals(call.get("groupid")) && number.getString("isVisible").equals("1")) {
                    numbers.put(number);
                }
            }
            return new JSONObject().put("imp_details", numbers);
        });
    }

    /** The signed-in member, who must belong to the group of the call. */
    private static JSONObject member(Backend b, Call call) throws Exception {
        JSONObject member = call.member();
        Groups.memberOf(b, member, call.get("group_id"));
        return member;
    }

    /** A post the member may change: their own, or any post of a group they administer. */
    private static JSONObject ownPost(Backend b, String postId, String userId) throws Exception {
        JSONObject post = b.find("posts", "id", postId);
        if (post == null) throw new Backend.Refused("This notice no longer exists.");
        JSONObject group = b.find("groups", "group_id", post.getString("group_id"));
        if (!post.getString("user_id").equals(userId) && !Groups.contains(group.getJSONArray("admins"), userId)) {
            throw new Backend.Refused("Only the member who posted this notice or an admin can change it.");
        }
        return post;
    }
}
