/*
 * One request to the backend replacement: its form params and the member it speaks for.
 */
package server;

import org.json.JSONObject;

import java.util.Map;

public class Call {

    final Backend backend;
    final Map<String, String> params;

    Call(Backend backend, Map<String, String> params) {
        this.backend = backend;
        this.params = params;
    }

    String get(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /**
     * The member whose session the token names; the auth, where the app sends one, must be the
     * device's the session was opened for.
     */
    JSONObject member() throws Exception {
        JSONObject session = backend.find("sessions", "token", get("token"));
        if (session == null || (params.containsKey("auth") && !get("auth").equals(session.getString("auth")))) {
            throw new Backend.Refused("Session expired. Please log in again.");
        }
        return backend.find("members", "user_id", session.getString("user_id"));
    }
}
