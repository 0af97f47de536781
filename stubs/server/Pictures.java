/*
 * Pictures of the backend replacement, served at the paths the app builds for them
 * (/uploads/<folder>/<name>, whatever host the URL names: the device has the replacement as its
 * HTTP proxy, see Backend.start): the pictures kept from uploads (event and stall pictures under
 * "uploads", profile photos under "photos", biodata photos in "biodata_photos"), and
 * stubs/server/placeholder.png for a seeded ad or event photo that has no upload behind it.
 */
package server;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

class Pictures {

    /** The picture at this path, or null. */
    static Backend.Raw find(Backend b, String path) throws Exception {
        String name = path.replaceFirst("^/uploads/[^/]+/", "");
        String kept = b.map("uploads").optString(name, b.map("photos").optString(name, null));
        if (kept == null) {
            JSONObject biodata = b.find("biodata_photos", "image_path", name);
            if (biodata != null) kept = biodata.getString("photo");
        }
        if (kept != null) {
            byte[] picture = Base64.getMimeDecoder().decode(kept);
            return new Backend.Raw(picture.length > 0 && picture[0] == (byte) 0x89 ? "image/png" : "image/jpeg", picture);
        }
        if (b.find("ads", "image_path", name) != null || b.find("gallery", "image_path", name) != null) {
            return new Backend.Raw("image/png", Files.readAllBytes(Paths.get("stubs/server/placeholder.png")));
        }
        return null;
    }
}
