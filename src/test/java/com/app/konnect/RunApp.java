package com.app.konnect;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Iterator;

import server.Backend;

/**
 * Starts the program: mvn -B -ntp test -Dtest=RunApp [-Dsteps="click:LOGIN;type:Enter your mobile number=9876500001;..."]
 * [-Dseconds=3]. Starts the backend replacement, launches the package's launcher activity on a
 * fresh install, lets it run, then takes the steps one by one (click:TEXT, type:HINT=TEXT with
 * "" for the first empty field, done for the keyboard's done key, back, wait:SECONDS; {sms} is
 * the passcode the backend last sent), printing each screen reached and saving its screenshot
 * under target/screens. Not matched by Surefire's default includes, so a plain mvn test skips it.
 */
@RunWith(KonnectTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        Backend backend = Backend.start(0);
        // frames come as the clock moves, as a phone's do: Home's endless slider animations don't hold it still
        ShadowChoreographer.setPaused(true);
        try {
            Context app = RuntimeEnvironment.getApplication();
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
            Screen screen = new Screen();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            System.out.println("start: " + launch.getComponent().getClassName());
            screen.start(launch);
            show(screen.walk(Integer.getInteger("seconds", 3)), 0);
            String[] steps = System.getProperty("steps", "").split(";");
            for (int i = 0; i < steps.length; i++) {
                String step = steps[i].trim().replace("{sms}", passcode(backend));
                if (step.isEmpty()) continue;
                System.out.println("step: " + step);
                if (step.startsWith("click:")) {
                    screen.click(step.substring(6));
                } else if (step.startsWith("type:")) {
                    String[] field = step.substring(5).split("=", 2);
                    screen.type(field[0], field[1]);
                } else if (step.equals("done")) {
                    screen.done();
                } else if (step.equals("back")) {
                    screen.back();
                } else if (!step.startsWith("wait:")) {
                    throw new IllegalArgumentException("unknown step " + step);
                }
                show(screen.walk(step.startsWith("wait:") ? Double.parseDouble(step.substring(5)) : 2), i + 1);
            }
        } finally {
            backend.stop();
        }
    }

    private static void show(android.app.Activity activity, int step) throws Exception {
        System.out.println("screen of " + activity.getClass().getName() + ":");
        for (String text : Screen.texts(activity)) System.out.println("  " + text);
        System.out.println("screenshot: " + Screen.save(activity, String.format("target/screens/%02d-%s.png", step, activity.getClass().getSimpleName())));
    }

    /** The passcode of the number last registered ("" before any). */
    private static String passcode(Backend backend) throws Exception {
        String code = "";
        JSONObject pending = backend.state.optJSONObject("pending");
        for (Iterator<String> numbers = pending == null ? null : pending.keys(); numbers != null && numbers.hasNext(); ) {
            code = pending.getJSONObject(numbers.next()).optString("code", code);
        }
        return code;
    }
}
