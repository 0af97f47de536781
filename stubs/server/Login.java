/*
 * Sign-in of the backend replacement: the SMS passcode for a member's number, the device's
 * session (verifyPWD) and its token, renewed through the MCrypt-encrypted details.
 */
package server;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class Login {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Backend b) {
        b.on("verifyNum", call -> {
            JSONObject member = member(b, call.get("num"));
            JSONObject pending = new JSONObject().put("num", call.get("num")).put("auth", call.get("auth"));
            b.map("pending").put(call.get("num"), pending);
            boolean known = false;
            for (int i = 0; i < b.table("sessions").length(); i++) {
                JSONObject session = b.table("sessions").getJSONObject(i);
                known |= session.getString("user_id").equals(member.getString("user_id"))
                        && session.getString("auth").equals(call.get("auth"));
            }
            return new JSONObject().put("password", sms(pending)).put("login_status", String.valueOf(known));
        });
        b.on("resendPWD", call -> {
            JSONObject pending = b.map("pending").optJSONObject(call.get("num"));
            if (pending == null) throw new Backend.Refused("Please register your number first.");
            return new JSONObject().put("password", sms(pending));
        });
        b.on("verifyPWD", call -> {
            JSONObject member = member(b, call.get("num"));
            JSONObject pending = b.map("pending").optJSONObject(call.get("num"));
            if (pending == null || !pending.getString("auth").equals(call.get("auth"))) {
                throw new Backend.Refused("Please verify your number first.");
            }
            JSONObject session = new JSONObject().put("user_id", member.getString("user_id"))
                    .put("auth", call.get("auth")).put("token", token()).put("device_id", call.get("d_id"));
            b.table("sessions").put(session);
            b.map("pending").remove(call.get("num"));
            return new JSONObject().put("user_id", member.getString("user_id")).put("token", session.getString("token"));
        });
        b.on("getNewToken", call -> renew(b, call));
        b.on("relogin", call -> renew(b, call));
    }

    private static JSONObject member(Backend b, String number) throws Exception {
        JSONObject member = b.find("members", "mobile_no", number);
        if (member == null) {
            throw new Backend.Refused("This number is not registered with any group on Konnect.");
        }
        return member;
    }

    /** A new passcode for the pending number, sent as the SMS the real backend would send. */
    private static String sms(JSONObject pending) throws Exception {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        pending.put("code", code);
        System.out.println("SMS to " + pending.getString("num") + ": Your Konnect passcode is " + code);
        return code;
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A new token for the session whose token, user, number and device auth the details repeat. */
    private static JSONObject renew(Backend b, Call call) throws Exception {
        JSONObject details = new JSONObject(decrypt(call.get("details")));
        JSONObject session = b.find("sessions", "token", call.get("token"));
        JSONObject member = b.find("members", "user_id", details.optString("userId"));
        if (session == null || member == null
                || !session.getString("user_id").equals(details.optString("userId"))
                || !session.getString("auth").equals(details.optString("deviceAuth"))
                || !member.getString("mobile_no").equals(details.optString("mobileNo"))
                || (call.params.containsKey("auth") && !call.get("auth").equals(session.getString("auth")))) {
            return new JSONObject().put("error", "true").put("message", "Invalid details").put("token", "");
        }
        session.put("token", token());
        return new JSONObject().put("error", "false").put("message", "Success").put("token", session.getString("token"));
    }

    /** The app's MCrypt in reverse: hex, AES/CBC with the shared key and IV, space padding. */
    private static String decrypt(String hex) throws Exception {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("konnect.key.2016".getBytes(), "AES"),
                new IvParameterSpec("konnect.iv.2016!".getBytes()));
        return new String(cipher.doFinal(data), "UTF-8").trim();
    }
}
