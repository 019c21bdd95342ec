/*
 * Checks the discover tab's sign-in label through logout, login, sign-in and logout again, using
 * HomeJobsTest's startHome and clickTab after a backend reset. The second test starts two home
 * screens that both show the unsigned label, and checks that the backend accepts only the first
 * sign-in of the day.
 */
package com.solviro.reader.activity.home.discover;

import android.app.Application;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.solviro.reader.ServerRunner.settle;
import static com.solviro.reader.activity.home.HomeJobsTest.clickTab;
import static com.solviro.reader.activity.home.HomeJobsTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discover tab: daily sign-in. */
@RunWith(ServerRunner.class)
public class DiscoverJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ServerRunner.backend().reset();
    }

    @Test
    public void signsInAndFollowsLoginAndLogout() {
        HomeActivity home = startHome(0);
        clickTab(home, 2);
        TextView sign = (TextView) home.findViewById(R.id.textView_discover_sign_in);
        assertEquals("签到", sign.getText().toString());
        // Logged out, a tap leads to the login screen.
        sign.performClick();
        // While logged out, the tap only starts UserLoginActivity, which is read from the recorded
        // started activities.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ServerRunner.logIn();
        settle(200);
        // Logging in alone keeps the unsigned label; only the tap signs in.
        assertEquals("签到", sign.getText().toString());
        sign.performClick();
        settle(200);
        assertTrue(sign.getText().toString(), sign.getText().toString().startsWith("已签到（连续"));
        assertEquals("签到成功，积分+10", ShadowToast.getTextOfLatestToast());
        sign.performClick();
        assertEquals("今天已签到", ShadowToast.getTextOfLatestToast());

        // Logging out puts the label back to the unsigned text.
        ReaderApplication.getInstance().logout();
        settle(0);
        assertEquals("签到", sign.getText().toString());
        // Logging in again brings back today's state from the server.
        ServerRunner.logIn();
        settle(200);
        assertTrue(sign.getText().toString().startsWith("已签到"));
    }

    @Test
    public void aSecondSignInTheSameDayIsRefused() {
        ServerRunner.logIn();
        HomeActivity first = startHome(0);
        clickTab(first, 2);
        // A second HomeActivity is started while the first still lives; both load the unsigned
        // state before either signs in.
        HomeActivity second = startHome(0);
        clickTab(second, 2);
        // Both screens think today is not signed yet; the server takes the first only.
        first.findViewById(R.id.textView_discover_sign_in).performClick();
        settle(200);
        TextView sign = (TextView) second.findViewById(R.id.textView_discover_sign_in);
        assertEquals("签到", sign.getText().toString());
        sign.performClick();
        settle(200);
        // The refusal comes from the server's answer, yet the second screen still switches its
        // label to the signed state.
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        assertTrue(sign.getText().toString().startsWith("已签到"));
    }
}
