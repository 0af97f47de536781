/*
 * Posts a form-encoded body built from alternating name and value arguments to the backend's
 * /api/v1/ path for the call name. It returns the reply parsed as JSON, whatever the status code.
 */
package server;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Tests' own calls to the backend replacement, posted as the app posts them. */
public final class Calls {

    private Calls() {
    }

    /** The answer to a call with these params (name, value, name, value, ...). */
    public static JSONObject post(Backend backend, String name, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        // Pairs are read two at a time: ("id", "4", "name", "A B") gives id=4&name=A+B, and an odd
        // count fails at params[i + 1].
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(params[i], "UTF-8")).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + "/api/v1/" + name).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // For a status of 400 or above, getInputStream would throw, so the error stream is read
        // instead and the error's JSON body is still returned.
        InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        return new JSONObject(body.toString("UTF-8"));
    }
}
