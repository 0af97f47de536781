/*
 * Exercises the group chat screen against the fake backend held by the SignedIn rule. FragmentChat
 * is hosted in a bare BaseAppCompatActivity; the test waits for the messages to load, sends
 * messages, and checks both the local database and the backend's state. Preferences choose the
 * group and the isBuyPayment value, and one test switches user and clears the local copy so that
 * the messages must be fetched again. Another test follows text shared from another app through
 * the group picker into XmppLoginActivity until it reaches the backend.
 */
package com.app.konnect.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.KonnectTestRunner;
import com.app.konnect.R;
import com.app.konnect.SignedIn;
import com.app.konnect.Wait;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.model.GroupModel;
import com.app.konnect.model.TestimonialModel;
import com.app.konnect.xmpp.HandleSharedStuff;
import com.app.konnect.xmpp.XmppLoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(KonnectTestRunner.class)
public class ChatTest {

    @Rule
    public SignedIn signedIn = new SignedIn();
    /**
     * The app's default preferences. Each edit uses commit() so the values are written before the
     * fragment or activity that follows is created.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void noTooltipNoAdmin() {
        // Runs before each test, so every chat opens with is_admin "false" and TOOLTIP_CHAT
        // "true".
        prefs.edit().putString("TOOLTIP_CHAT", "true").putString("is_admin", "false").commit();
    }

    /** The Chat tab of the group, hosted as MainActivity hosts it, once it has shown that many messages. */
    private View openChat(String groupId, String isBuyPayment, int messages) {
        // These must be written before the fragment is created below, because each call builds a
        // fresh fragment after this edit.
        prefs.edit().putString("group_id", groupId).putString("isBuyPayment", isBuyPayment).commit();
        BaseAppCompatActivity host = Robolectric.buildActivity(BaseAppCompatActivity.class).setup().get();
        FragmentChat chat = new FragmentChat();
        // commitNow attaches the fragment synchronously, so getView() is not null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
        ListView list = chat.getView().findViewById(R.id.listViewComments);
        TextView status = chat.getView().findViewById(R.id.progressBar);
        // With zero messages the wait ends on the status text, for example openChat("2", "10", 0).
        // Otherwise it waits until the adapter exists and holds exactly that many rows.
        Wait.until("the group's messages", () -> messages == 0 ? status.getText().toString().equals("No Messages found.")
                : list.getAdapter() != null && list.getAdapter().getCount() == messages);
        return chat.getView();
    }

    private String row(View chat, int position, int field) {
        ListView list = chat.findViewById(R.id.listViewComments);
        // Builds the row fresh from the adapter, with no view to recycle, and reads one TextView
        // by id.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(field)).getText().toString();
    }

    private void send(View chat, String text) {
        ((EditText) chat.findViewById(R.id.editComments)).setText(text);
        chat.findViewById(R.id.butSend).performClick();
    }

    @Test
    public void membersReadAndWriteTheGroupChat() throws Exception {
        View chat = openChat("1", "0", 1);
        assertEquals("Sunita Shah", row(chat, 0, R.id.textViewNameLeft));
        assertEquals("Welcome to the samaj chat", row(chat, 0, R.id.textViewCommentLeft));

        // Spaces only are refused with a toast before anything is sent.
        send(chat, "   ");
        assertEquals("Enter text to send", ShadowToast.getTextOfLatestToast());
        send(chat, "Hello everyone");
        ListView list = chat.findViewById(R.id.listViewComments);
        // Two rows: the one message already loaded plus the one just sent.
        Wait.until("the sent message", () -> list.getAdapter().getCount() == 2);
        assertEquals("Hello everyone", row(chat, 1, R.id.textViewComment));
        // The backend's chats array grows from one entry to two.
        assertEquals(2, signedIn.backend.state.getJSONArray("chats").length());
        ArrayList<TestimonialModel> kept = new MyDBHandler(RuntimeEnvironment.getApplication(), null, null, 3).getGroupChat("1", "0");
        // The locally kept comment is stored in encrypted form, so decryptString must turn it back
        // into the sent text.
        assertEquals("Hello everyone", BaseAppCompatActivity.decryptString(kept.get(0).getComments()));

        // the other member, on a phone that has no copy yet, gets both from getChat
        new MyDBHandler(RuntimeEnvironment.getApplication(), null, null, 3).deleteChat("1");
        // The local rows for group "1" are removed and the "1_chat" preference is reset to "0"
        // before switching identity with as("2", "1"), so the second screen starts from an empty
        // local copy.
        prefs.edit().putString("1_chat", "0").commit();
        signedIn.as("2", "1");
        View theirs = openChat("1", "0", 2);
        // For the other member the sent message is the second row and is drawn with the left-side
        // views.
        assertEquals("Ramesh Patel", row(theirs, 1, R.id.textViewNameLeft));
        assertEquals("Hello everyone", row(theirs, 1, R.id.textViewCommentLeft));
    }

    @Test
    public void onlyAdminsPostWhereTheGroupSaysSo() {
        // Group "2" with isBuyPayment "10" and no messages; the send must be refused with the
        // only_admin_post toast and no dialog.
        View chat = openChat("2", "10", 0);
        send(chat, "Hello alumni");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.only_admin_post), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sharedTextGoesIntoTheChosenGroupsChat() throws Exception {
        ArrayList<GroupModel> groups = new ArrayList<>();
        // Seeds two visible groups in the local database, which the share picker is expected to
        // list.
        for (String[] g : new String[][]{{"1", "Patel Samaj Ahmedabad"}, {"3", "Craft Fair 2026"}}) {
            GroupModel group = new GroupModel();
            group.setGroup_id(g[0]);
            group.setGroup_name(g[1]);
            group.setIsVisible("1");
            groups.add(group);
        }
        new MyDBHandler(RuntimeEnvironment.getApplication(), null, null, 3).updateInsertGroup(groups);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Fair opens at 10");
        HandleSharedStuff picker = Robolectric.buildActivity(HandleSharedStuff.class, share).setup().get();
        ListView list = picker.findViewById(R.id.group_list);
        assertEquals(2, list.getAdapter().getCount());
        // Picks the second group, id "3".
        shadowOf(list).performItemClick(1);

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(XmppLoginActivity.class.getName(), next.getComponent().getClassName());
        // Building XmppLoginActivity from the picker's intent is what sends the shared text; the
        // wait below ends once the backend holds two chats.
        Robolectric.buildActivity(XmppLoginActivity.class, next).setup();
        Wait.until("the shared message", () -> signedIn.backend.state.optJSONArray("chats").length() == 2);
        // Index 1 is the new entry, after the one chat the backend already had.
        JSONObject shared = signedIn.backend.state.getJSONArray("chats").getJSONObject(1);
        assertEquals("3", shared.getString("group_id"));
        assertEquals("Fair opens at 10", shared.getString("comments"));
    }
}
