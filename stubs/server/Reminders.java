/*
 * Birthday and anniversary reminders of the backend replacement, from the stored members'
 * birth_date and anniversary_date (yyyy-MM-dd) across the groups the member shares with them
 * (getRemindersUser: today's; getUpcomingReminder: the next 30 days'; updateDates: the member's
 * own dates), and the sunrise and sunset of a place and day that the Panchang asks
 * api.sunrise-sunset.org for (path /json: lat, lng and date in the query, times in UTC as
 * "h:mm:ss AM"), by the standard sunrise equation.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.MonthDay;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Reminders {

    private static final int UPCOMING_DAYS = 30;

    static void register(Backend b) {
        b.on("getRemindersUser", call -> {
            LocalDate today = LocalDate.now();
            return new JSONObject().put("BirthArray", rows(b, call.member(), "birth_date", today, 0))
                    .put("AnniArray", rows(b, call.member(), "anniversary_date", today, 0));
        });
        b.on("getUpcomingReminder", call -> {
            LocalDate today = LocalDate.now();
            return new JSONObject().put("BirthArray", rows(b, call.member(), "birth_date", today, UPCOMING_DAYS))
                    .put("anniArray", rows(b, call.member(), "anniversary_date", today, UPCOMING_DAYS));
        });
        b.on("updateDates", call -> {
            JSONObject member = call.member();
            member.put("birth_date", call.get("bday")).put("anniversary_date", call.get("anni"));
            return Backend.envelope("false", "Dates updated.", new JSONObject());
        });
        b.on("/json", call -> {
            LocalDate date = LocalDate.parse(call.get("date"));
            double[] times = sunriseSunset(Double.parseDouble(call.get("lat")), Double.parseDouble(call.get("lng")), date);
            return new JSONObject().put("error", "false").put("status", "OK")
                    .put("results", new JSONObject().put("sunrise", utc(times[0])).put("sunset", utc(times[1])));
        });
    }

    /**
     * The other members of the member's groups whose date in the field falls today (days 0) or in
     * the days after today (days > 0), with the names of the groups they share.
     */
    private static JSONArray rows(Backend b, JSONObject self, String field, LocalDate today, int days) throws Exception {
        Map<String, List<String>> shared = new LinkedHashMap<>();
        for (JSONObject group : Groups.groupsOf(b, self)) {
            JSONArray ids = group.getJSONArray("members");
            for (int i = 0; i < ids.length(); i++) {
                shared.computeIfAbsent(ids.getString(i), id -> new ArrayList<>()).add(group.getString("name"));
            }
        }
        shared.remove(self.getString("user_id"));
        JSONArray out = new JSONArray();
        for (Map.Entry<String, List<String>> entry : shared.entrySet()) {
            JSONObject member = b.find("members", "user_id", entry.getKey());
            LocalDate date = parse(member.optString(field));
            if (date == null || Arrays.asList(member.optString("privacy").split(",")).contains(field)) continue;
            boolean wanted = false;
            for (int d = days == 0 ? 0 : 1; d <= days; d++) {
                wanted |= MonthDay.from(date).equals(MonthDay.from(today.plusDays(d)));
            }
            if (!wanted) continue;
            out.put(new JSONObject().put("u_id", entry.getKey()).put("photo", member.optString("photo"))
                    .put("name", member.getString("name")).put("GroupName", String.join(",", entry.getValue()))
                    .put("number", member.optString("mobile_no"))
                    .put("date", date.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))));
        }
        return out;
    }

    private static LocalDate parse(String date) {
        try {
            return LocalDate.parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    /** Sunrise and sunset of the day at the place, as Julian dates (sunrise equation, J2000 epoch). */
    static double[] sunriseSunset(double lat, double lng, LocalDate date) {
        double n = date.toEpochDay() - 10957 + 0.0008;
        double meanSolarTime = n - lng / 360;
        double m = (357.5291 + 0.98560028 * meanSolarTime) % 360;
        double center = 1.9148 * sin(m) + 0.0200 * sin(2 * m) + 0.0003 * sin(3 * m);
        double lambda = (m + center + 180 + 102.9372) % 360;
        double transit = 2451545.0 + meanSolarTime + 0.0053 * sin(m) - 0.0069 * sin(2 * lambda);
        double declination = Math.asin(sin(lambda) * sin(23.4397));
        double cosHourAngle = (sin(-0.833) - sin(lat) * Math.sin(declination)) / (Math.cos(Math.toRadians(lat)) * Math.cos(declination));
        double hourAngle = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHourAngle))));
        return new double[]{transit - hourAngle / 360, transit + hourAngle / 360};
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    /** A Julian date as the UTC time of day, "h:mm:ss AM". */
    private static String utc(double julian) {
        long seconds = Math.round((julian - 2440587.5) * 86400);
        return LocalDateTime.ofEpochSecond(seconds, 0, ZoneOffset.UTC)
                .format(DateTimeFormatter.ofPattern("h:mm:ss a", Locale.US));
    }
}
