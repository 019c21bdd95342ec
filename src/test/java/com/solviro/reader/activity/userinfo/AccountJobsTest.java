/*
 * Checks password change and phone binding against the test backend that ServerRunner provides,
 * driving PasswordActivity, BindPhoneActivity and the login screen through Robolectric. Input
 * checks made on the screen are read from the toast right after a click, while checks made by the
 * server are awaited with settleUntilToast. Outcomes are confirmed on the server through userInfo
 * and by signing in again with signIn, which opens a fresh login screen each time. The backend is
 * reset before each test.
 */
package com.solviro.reader.activity.userinfo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.setting.user.UserInfoActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerRunner.class)
public class AccountJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Every test starts from a reset backend; those needing a session log in themselves, while
        // bindsPhone starts as a visitor.
        ServerRunner.backend().reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** The new password is stored by the server, the session goes on, and the old password no longer signs in. */
    @Test
    public void changesPassword() {
        ServerRunner.logIn();
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class,
                new Intent(app, PasswordActivity.class)).setup().get();
        ((TextView) password.findViewById(R.id.password)).setText("reader123");
        ((TextView) password.findViewById(R.id.password_new)).setText("newpass9");
        ((TextView) password.findViewById(R.id.password_repeat)).setText("newpass9");
        password.findViewById(R.id.button).performClick();
        settleUntilToast("密码修改成功");
        assertTrue(password.isFinishing());
        // the reply's new session cookie was kept
        assertEquals(1, JsonUtil.getInt(userInfo(), "userId"));

        // Logging out first lets signIn try both passwords from scratch: the old one must fail and
        // the new one must pass.
        ReaderApplication.getInstance().logout();
        assertFalse(signIn("reader@example.com", "reader123"));
        assertTrue(signIn("reader@example.com", "newpass9"));
    }

    /** Password change errors: empty fields and a mismatch are caught on the screen; a wrong old password and a short one by the server. */
    @Test
    public void passwordChangeRejectsBadInput() {
        ServerRunner.logIn();
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class,
                new Intent(app, PasswordActivity.class)).setup().get();
        TextView old = (TextView) password.findViewById(R.id.password);
        TextView fresh = (TextView) password.findViewById(R.id.password_new);
        TextView repeat = (TextView) password.findViewById(R.id.password_repeat);
        View button = password.findViewById(R.id.button);
        // Each click with one more field filled finds the next gap, in the order old, new, repeat,
        // then a mismatch; these toasts appear with no settle because no request is sent.
        button.performClick();
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        old.setText("reader123");
        button.performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        fresh.setText("newpass9");
        button.performClick();
        assertEquals("请输入确认密码", ShadowToast.getTextOfLatestToast());
        repeat.setText("newpass8");
        button.performClick();
        assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast());

        // With the new fields matching, the server refuses a wrong old password and then a
        // five-letter new one; the screen must stay open and the original password must still sign
        // in.
        repeat.setText("newpass9");
        old.setText("reader999");
        button.performClick();
        settleUntilToast("原密码错误");
        old.setText("reader123");
        fresh.setText("short");
        repeat.setText("short");
        button.performClick();
        settleUntilToast("新密码至少6位");
        assertFalse(password.isFinishing());
        assertTrue(signIn("reader@example.com", "reader123"));
    }

    /** A visitor binds a phone from the profile; the rows switch to change password and phone, and the number signs in. */
    @Test
    public void bindsPhone() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
                new Intent(app, UserLoginActivity.class)).setup().get();
        // tvVT signs in as a visitor, and the loop waits at most 20 settle rounds for the login
        // screen to close.
        login.findViewById(R.id.tvVT).performClick();
        for (int i = 0; i < 20 && !login.isFinishing(); i++) settle(0);
        assertTrue(ReaderApplication.getInstance().isVisitor());
        int visitorId = ReaderApplication.getInstance().getMyUserId();

        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(app, UserInfoActivity.class)).setup().get();
        // A visitor sees the bind-phone row and not the password row.
        assertEquals(View.VISIBLE, info.findViewById(R.id.layout_user_info_phone).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.layout_user_info_password).getVisibility());
        info.findViewById(R.id.layout_user_info_phone).performClick();
        ShadowActivity.IntentForResult toBind = shadowOf(info).getNextStartedActivityForResult();
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, toBind.intent).setup().get();
        TextView getCode = (TextView) bind.findViewById(R.id.register_get_code);
        View submit = bind.findViewById(R.id.register_btn);
        // Submit stays disabled until a code has been requested for the number.
        assertFalse(submit.isEnabled());
        ((TextView) bind.findViewById(R.id.register_phone)).setText("13600136000");
        getCode.performClick();
        settle(0);
        assertTrue(submit.isEnabled());
        // Even five seconds after the request, the countdown still reads from 50 to 59 seconds.
        settle(5000);
        assertTrue(getCode.getText().toString().matches("还有5\\d秒"));
        ((TextView) bind.findViewById(R.id.register_verify)).setText(ServerRunner.backend().smsCode("13600136000"));
        ((TextView) bind.findViewById(R.id.register_pass)).setText("bind1234");
        submit.performClick();
        settleUntilToast(app.getString(R.string.bind_phone_success));
        assertTrue(bind.isFinishing());
        // Binding ends visitor status, and the server now reports a mobile for the account.
        assertFalse(ReaderApplication.getInstance().isVisitor());
        assertTrue(JsonUtil.getBoolean(userInfo(), "mobile"));

        // Returning RESULT_OK with no data makes the profile redraw its rows for a phone account.
        shadowOf(info).receiveResult(toBind.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, info.findViewById(R.id.layout_user_info_phone).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.layout_user_info_password).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.layout_user_update_phone).getVisibility());
        ReaderApplication.getInstance().logout();
        // Signing in with the new number lands on the visitor's own id, so binding turned the
        // visitor account into a phone account and did not create another.
        assertTrue(signIn("13600136000", "bind1234"));
        assertEquals(visitorId, ReaderApplication.getInstance().getMyUserId());
    }

    /** Phone binding errors: a bad number, binding before a code, a number another account holds, a wrong code, and no session. */
    @Test
    public void bindPhoneRejectsBadInput() throws Exception {
        ServerRunner.logIn();
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent(app, BindPhoneActivity.class)).setup().get();
        TextView phone = (TextView) bind.findViewById(R.id.register_phone);
        View getCode = bind.findViewById(R.id.register_get_code);
        View submit = bind.findViewById(R.id.register_btn);
        // "12345" is refused as a phone number on the screen, and submitting before a code is
        // refused too, both with no server call.
        phone.setText("12345");
        getCode.performClick();
        assertEquals(app.getString(R.string.please_write_right_phone_num), ShadowToast.getTextOfLatestToast());
        submit.performClick();
        assertEquals(app.getString(R.string.please_get_code_first), ShadowToast.getTextOfLatestToast());
        // This number is held by another account, so the server refuses to send a code to it.
        phone.setText("13800138000");
        getCode.performClick();
        settleUntilToast("该手机号已注册");

        phone.setText("13600136000");
        getCode.performClick();
        settle(0);
        ((TextView) bind.findViewById(R.id.register_verify)).setText(
                "000000".equals(ServerRunner.backend().smsCode("13600136000")) ? "111111" : "000000");
        ((TextView) bind.findViewById(R.id.register_pass)).setText("bind1234");
        // The verify field gets whichever of two six-digit strings differs from the real code, so
        // the code is wrong in every case; the server refuses it and the screen stays open.
        submit.performClick();
        settleUntilToast("验证码错误");
        assertFalse(bind.isFinishing());

        // the session ended on the server
        ServerRunner.backend().reset();
        // After the reset the same submit finds no session, so the toast asks the user to log in
        // and the app ends up logged out.
        submit.performClick();
        settleUntilToast(app.getString(R.string.login_before_bind_phone));
        assertFalse(ReaderApplication.getInstance().userIsLogin());
    }

    /**
     * Reads the current user's record from the server through the app's HTTP helper, using
     * whatever session the app holds.
     */
    private static JSONObject userInfo() {
        return JsonUtil.getJSONObject(HttpUtils.doGet(Constants.ANDROID_REQUEST_URL + "/userinfo"));
    }

    /** Signs in through the login screen; tells whether it closed signed in. */
    private boolean signIn(String account, String password) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
                new Intent(app, UserLoginActivity.class)).setup().get();
        ((TextView) login.findViewById(R.id.email)).setText(account);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        // Clearing toasts first keeps an error toast from an earlier attempt from ending the wait
        // at once.
        ShadowToast.reset();
        login.findViewById(R.id.login_button).performClick();
        // Waits at most 20 rounds for the screen to close or for the wrong-credentials toast; a
        // closed screen counts as a successful sign-in.
        for (int i = 0; i < 20 && !login.isFinishing() && !"账号或密码错误".equals(ShadowToast.getTextOfLatestToast()); i++) settle(0);
        return login.isFinishing();
    }

    /**
     * Waits at most 20 settle rounds for the toast text, then asserts it, so a missing toast fails
     * with the text actually shown.
     */
    private static void settleUntilToast(String text) {
        for (int i = 0; i < 20 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) settle(0);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
