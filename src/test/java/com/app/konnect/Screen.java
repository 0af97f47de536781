package com.app.konnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The device as a person uses it: the screens started, in order, with the one on top taking the
 * taps and typing; what it shows (texts, dialogs, a PNG); time passing, for the app and for its
 * background threads and services.
 */
public final class Screen {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /**
     * Starts the activity of the intent on top (clearing the task, or down to the same screen, as its flags ask); one started
     * with no history gives way.
     */
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            boolean clearTop = false;
            for (ActivityController<? extends Activity> c : stack) clearTop |= c.get().getClass() == cls;
            if (!stack.isEmpty()) {
                if (current().isFinishing() || (current().getIntent().getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0) {
                    stack.pop().pause().stop().destroy();
                } else if (((LifecycleOwner) current()).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) { // not yet stopped (see below)
                    stack.peek().pause().stop();
                }
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) stack.pop().destroy();
            } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && clearTop) {
                while (!stack.isEmpty() && stack.peek().get().getClass() != cls) stack.pop().destroy();
                if (!stack.isEmpty()) stack.pop().destroy();
            }
            ActivityController<? extends Activity> next = Robolectric.buildActivity(cls, intent).create();
            if (next.get().isFinishing()) {
                // finished in its onCreate: destroyed at once, neither started nor laid out, as a phone
                // does; the screen below comes back unless it gave way to a screen started meanwhile
                next.destroy();
                if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) stack.peek().restart().resume();
                return current();
            }
            stack.push(next.start().postCreate(null).resume().visible());
            // its first frame, which lays it out
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            return current();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        return stack.peek().get();
    }

    /**
     * Lets time pass in 100 ms steps, real and the app's: the screens started come on top, the
     * services started run, and a screen that finishes gives way to the one below it.
     */
    public Activity walk(double seconds) {
        for (int step = 0; step < seconds * 10; step++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runStartedServices();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    start(next);
                }
            }
            while (stack.size() > 1 && current().isFinishing()) {
                stack.pop().pause().stop().destroy();
                while (stack.size() > 1 && current().isFinishing()) stack.pop().destroy();
                stack.peek().restart().resume();
            }
        }
        return current();
    }

    private static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<?> cls = Class.forName(intent.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(cls)) {
                    Robolectric.buildIntentService(cls.asSubclass(IntentService.class), intent).create().handleIntent();
                } else {
                    Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets time pass until the screen on top is of this class (at most 20 s). */
    public <T extends Activity> T until(Class<T> screen) {
        for (int i = 0; i < 200 && !screen.isInstance(current()); i++) walk(0.1);
        if (!screen.isInstance(current())) throw new AssertionError("not reached " + screen.getSimpleName() + ": on " + current().getClass().getSimpleName() + " " + texts(current()));
        return screen.cast(current());
    }

    /** Lets time pass until the text is shown (at most 20 s). */
    public void until(String text) {
        for (int i = 0; i < 200 && find(text) == null; i++) walk(0.1);
        if (find(text) == null) throw new AssertionError("not shown: " + text + " on " + texts(current()));
    }

    /** The back key: to the topmost dialog shown, else to the screen. */
    public void back() {
        List<Dialog> shown = dialogs(current());
        if (shown.isEmpty()) current().onBackPressed();
        else shown.get(shown.size() - 1).onBackPressed();
        walk(0.2);
    }

    /** Taps the view showing this text (a shown dialog's first), or the nearest one of its item that takes taps; lets the tap take effect. */
    public void click(String text) {
        View view = find(text);
        if (view == null) throw new AssertionError("nothing to click with text " + text + " on " + texts(current()));
        for (View item = view; item != null; item = item.getParent() instanceof View ? (View) item.getParent() : null) {
            View tap = tappable(item);
            if (tap != null) {
                tap.performClick();
                walk(0.2);
                return;
            }
            if (item.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) item.getParent();
                int position = list.getPositionForView(item);
                list.performItemClick(item, position, list.getItemIdAtPosition(position));
                walk(0.2);
                return;
            }
        }
        throw new AssertionError(text + " takes no taps");
    }

    private static View tappable(View v) {
        if (v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = tappable(((ViewGroup) v).getChildAt(i));
            if (hit != null) return hit;
        }
        return null;
    }

    /** Types into the field with this hint or text ("": the first empty field) and leaves the focus there. */
    public EditText type(String field, String value) {
        View view = find(field);
        if (!(view instanceof EditText)) throw new AssertionError("no field " + field + " on " + texts(current()));
        EditText edit = (EditText) view;
        edit.requestFocus();
        shadowOf(current()).setCurrentFocus(edit);
        edit.setText(value);
        return edit;
    }

    /** The keyboard's done key on the field with the focus. */
    public void done() {
        ((TextView) current().getCurrentFocus()).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** The shown view with this text, hint or description ("": the first empty field). */
    public View find(String text) {
        List<Dialog> dialogs = dialogs(current());
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View hit = find(dialogs.get(i).getWindow().getDecorView(), text);
            if (hit != null) return hit;
        }
        return find(current().getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && (text.isEmpty() ? v instanceof EditText && ((TextView) v).length() == 0
                : text.contentEquals(((TextView) v).getText()) || text.contentEquals(String.valueOf(((TextView) v).getHint())))) {
            return v;
        }
        if (!text.isEmpty() && text.contentEquals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** What the screen shows: its texts (images by their description), then each dialog shown. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        for (Dialog d : dialogs(activity)) {
            out.add("-- dialog --");
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    /** The dialogs the screen shows, the latest last. */
    public static List<Dialog> dialogs(Activity activity) {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context owner = d.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            if (d.isShowing() && owner == activity) out.add(d);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String kind = tv.getClass().getSimpleName().replace("AppCompat", "").replace("Material", "");
            if (tv.getText().length() > 0) out.add(kind + ": " + tv.getText());
            else if (tv.getHint() != null) out.add(kind + ": [" + tv.getHint() + "]");
        } else if (v instanceof ImageView && v.getContentDescription() != null && v.hasOnClickListeners()) {
            out.add("Image: " + v.getContentDescription());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** A PNG of the screen with any dialog on top (texts drawn in NATIVE graphics mode). */
    public static File save(Activity activity, String path) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        decor.draw(canvas);
        for (Dialog d : dialogs(activity)) {
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            View dv = d.getWindow().getDecorView();
            int save = canvas.save();
            canvas.translate((bmp.getWidth() - dv.getWidth()) / 2f, (bmp.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restoreToCount(save);
        }
        File f = new File(path).getAbsoluteFile();
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
