/*
 * Drives the installed app from its launcher intent through the Screen helper, against a Backend
 * that is started before each test and stopped after it. The backend's state is both the app's
 * data and the test's window into it: the sign-in code is read straight from its pending entries.
 * Every tap waits first, with an until on the expected activity or text, because the backend's
 * answers reach the screens asynchronously.
 */
package com.app.konnect;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.app.konnect.admin.AdminActivity;
import com.app.konnect.advs.AdsActivity;
import com.app.konnect.home.MainActivity;
import com.app.konnect.htmlpage.HtmlListItemActivity;
import com.app.konnect.home.SearchMemberActivity;
import com.app.konnect.home.ViewMembersActivity;
import com.app.konnect.login.RegistrationActivity;
import com.app.konnect.login.SplashAboutActivity;
import com.app.konnect.login.VerifyPwdActivity;
import com.app.konnect.slider.CategoryActivity;
import com.whl.handytabbar.HandyTabBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import server.Backend;

/** The program from its launcher: signing in on a fresh install, the group list, home, and back to the group list. */
@RunWith(KonnectTestRunner.class)
public class StartTest {

    /**
     * Replaced in startBackend before each test, so no test sees another's sessions or pending
     * codes.
     */
    private Backend backend;
    private final Screen screen = new Screen();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        // A new Backend for every test; stopBackend stops it whatever the test's outcome.
        backend = Backend.start(0);
        // frames come as the clock moves, as a phone's do: Home's endless slider animations don't hold it still
        ShadowChoreographer.setPaused(true);
        // Written before any activity starts, so the app reads this fixed ANDROID_ID on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void freshInstallSignsInPicksAGroupAndOpensHomesTiles() throws Exception {
        // The package manager's launch intent opens whichever activity the manifest marks as
        // launcher, so the run begins where a user would.
        screen.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        screen.until(SplashAboutActivity.class);
        screen.click("LOGIN");
        screen.until(RegistrationActivity.class);
        screen.type(app.getString(R.string.enter_mobile_number), "9876500001");
        screen.click("NEXT");
        screen.click(app.getString(R.string.accept));
        screen.until(VerifyPwdActivity.class);
        // The code is looked up under the same number typed above; if the two differ,
        // getJSONObject throws instead of signing in.
        screen.type("", backend.state.getJSONObject("pending").getJSONObject("9876500001").getString("code"));
        screen.done();

        screen.until(UserGroupActivity.class);
        // The prompt appears after the group list, so clicking before it shows would miss it.
        screen.until("Not Now");
        screen.click("Not Now");
        screen.click("Patel Samaj Ahmedabad");
        screen.until(AdsActivity.class);
        screen.until(app.getString(R.string.skip));
        screen.click(app.getString(R.string.skip));
        MainActivity main = screen.until(MainActivity.class);
        // Three separate counts of 5: the main pager's pages, the tab bar's tabs (its child 0 is
        // the LinearLayout holding one view per tab), and the tiles pager below.
        assertEquals(5, ((ViewPager) main.findViewById(R.id.view_pager_main)).getAdapter().getCount());
        assertEquals(5, ((LinearLayout) ((HandyTabBar) main.findViewById(R.id.tab_bar_main)).getChildAt(0)).getChildCount());
        assertEquals(5, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        screen.click("Samaaj Ratna");
        screen.until(HtmlListItemActivity.class);
        screen.until("Shri Naranbhai Patel");
        screen.back();

        // The Members tile opens a screen with a skip button before the member list itself.
        screen.click(app.getString(R.string.members));
        screen.until(app.getString(R.string.skip));
        screen.click(app.getString(R.string.skip));
        screen.until(ViewMembersActivity.class);
        screen.back();
        screen.click(app.getString(R.string.search));
        screen.until(SearchMemberActivity.class);
        screen.back();
        screen.click(app.getString(R.string.title_business_category));
        screen.until(CategoryActivity.class);
        screen.until("Trading");
        screen.back();
        screen.click(app.getString(R.string.title_admin));
        screen.until(AdminActivity.class);
        screen.until(app.getString(R.string.add_admin));
        screen.back();
        // The first back closes the admin screen, the second leaves Home and lands on the group
        // list.
        screen.back();
        screen.until(UserGroupActivity.class);
    }
}
