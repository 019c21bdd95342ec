/*
 * Drives sign-in, registration and password reset end to end against the backend, which setUp
 * resets before each test. Screens are built with Robolectric, and waiting for the server is done
 * by settling. That means up to 20 rounds until a screen finishes, or settleUntilToast until the
 * expected toast shows. Results are checked in the app (finish, result code, ReaderApplication's
 * user and login flags, the saved cookie). They are also checked on the server, where userInfoName
 * asks /userinfo with the saved session and compares the user id. Third-party sign-ins share
 * thirdPartLogin, WeChat goes through ServerRunner.weChatReturns, and SMS codes, mails and captcha
 * codes are read back from the backend.
 */
package com.solviro.reader.activity.setting.user;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.service.ShelfCheckService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerRunner.class)
public class LoginJobsTest {

    /**
     * Set in setUp; used for intents, string lookups and the application-level started-activity
     * record.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        ServerRunner.backend().reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** The mine tab's header opens the login screen; account and password sign in and the header shows the user. */
    @Test
    public void logsInWithAccountAndPassword() {
        // Registers a real ShelfCheckService binder for its component, so HomeActivity's
        // bindService call gets a working service in the test.
        ShelfCheckService checkService = Robolectric.buildService(ShelfCheckService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShelfCheckService.class),
                checkService.onBind(new Intent(app, ShelfCheckService.class)));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        settle(0);
        // The mine tab is found by its fragment tag, and its header view is kept so its text can
        // be checked after the login.
        android.support.v4.app.Fragment mine = home.get().getSupportFragmentManager().findFragmentByTag("mineFragment");
        TextView header = (TextView) mine.getView().findViewById(R.id.mine_user_name);
        mine.getView().findViewById(R.id.mine_header).performClick();
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // Home is paused while the login screen is in front and resumed afterwards, as when the
        // user comes back to it.
        home.pause();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, toLogin).setup().get();
        ((TextView) login.findViewById(R.id.email)).setText("reader@example.com");
        ((TextView) login.findViewById(R.id.password)).setText("reader123");
        login.findViewById(R.id.login_button).performClick();
        // Settles up to 20 rounds and stops as soon as the login screen finishes; the next
        // assertion catches a login that never completed.
        for (int i = 0; i < 20 && !login.isFinishing(); i++) settle(0);

        assertTrue(login.isFinishing());
        // Result code 1 is what the login screen reports on a successful sign-in, here and in
        // every other success case below.
        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals(1, ReaderApplication.getInstance().getMyUserId());
        // The saved cookie holds a sid session value from the server's answer.
        assertTrue(ConfigService.getStringValue("cookie").startsWith("sid="));
        home.resume();
        settle(0);
        assertEquals("书友小林", header.getText().toString());
        // the login broadcast made the mine tab fetch the account
        assertEquals("500", ((TextView) mine.getView().findViewById(R.id.textView_mine_money1)).getText().toString());
        // the saved session cookie is the server's session of that user
        assertEquals("书友小林", userInfoName());
    }

    /** Login errors: each empty or malformed field gets its message and nothing is sent; a wrong password gets the server's. */
    @Test
    public void rejectsEmptyFieldsAndWrongPassword() {
        ActivityController<UserLoginActivity> controller = Robolectric.buildActivity(UserLoginActivity.class,
                new Intent(app, UserLoginActivity.class)).setup();
        settle(0);
        // a rotation keeps one login form and one row of third-party buttons
        UserLoginActivity login = controller.recreate().get();
        settle(0);
        assertEquals(2, login.getSupportFragmentManager().getFragments().size());
        TextView email = (TextView) login.findViewById(R.id.email);
        TextView password = (TextView) login.findViewById(R.id.password);
        // The next three checks fail locally and show their toast at once, with no settle: an
        // empty account, then one that is neither an email nor a phone number, then a phone number
        // with an empty password.
        email.setText("");
        login.findViewById(R.id.login_button).performClick();
        assertEquals(app.getString(R.string.please_input_email_or_phone), ShadowToast.getTextOfLatestToast());
        email.setText("reader");
        login.findViewById(R.id.login_button).performClick();
        assertEquals(app.getString(R.string.please_input_email_or_phone_error), ShadowToast.getTextOfLatestToast());
        email.setText("13800138000");
        password.setText("");
        login.findViewById(R.id.login_button).performClick();
        assertEquals(app.getString(R.string.please_input_password), ShadowToast.getTextOfLatestToast());

        // A well-formed account with a wrong password does go to the server, so the test waits for
        // the server's error toast.
        password.setText("wrong-pass");
        login.findViewById(R.id.login_button).performClick();
        settleUntilToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(ReaderApplication.getInstance().userIsLogin());
        // the account typed is kept for the next visit
        assertEquals("13800138000", ConfigService.getStringValue("email"));
    }

    /** Weibo and Baidu sign in through their SDKs on to /third/part/login; visitor login makes a visitor. */
    @Test
    public void logsInThroughWeiboBaiduAndAsVisitor() {
        // Each call starts a fresh login screen and returns the new user's name with trailing
        // digits removed, so a name such as "user42" comes back as "user".
        assertEquals("微博用户", thirdPartLogin(R.id.tvWeibo));
        // Logs out between sign-ins so each button is tried from a signed-out state.
        ReaderApplication.getInstance().logout();
        assertEquals("百度用户", thirdPartLogin(R.id.tvBd));
        assertFalse(ReaderApplication.getInstance().isVisitor());
        ReaderApplication.getInstance().logout();
        assertEquals("游客", thirdPartLogin(R.id.tvVT));
        assertTrue(ReaderApplication.getInstance().isVisitor());
    }

    /** QQ through the QQ SDK, on the sites that use it. */
    @Test
    public void logsInThroughQqSdk() {
        EnumSiteType site = Constants.SITE_TYPE;
        // SITE_TYPE is a static shared by all tests, so it is restored in finally even when the
        // assertion fails; with HEI_YAN the QQ button takes the SDK path.
        Constants.SITE_TYPE = EnumSiteType.HEI_YAN;
        try {
            assertEquals("QQ用户", thirdPartLogin(R.id.tvQq));
        } finally {
            Constants.SITE_TYPE = site;
        }
    }

    /** WeChat: WeChat hands the sign-in back to WXEntryActivity; a cancel signs nobody in, a code signs in. */
    @Test
    public void logsInThroughWeChatCallback() throws Exception {
        UserLoginActivity login = startLogin();
        SendAuth.Resp cancelled = new SendAuth.Resp();
        // A cancelled WeChat response: the callback screen finishes at once, no toast appears, and
        // the login screen stays open with nobody signed in.
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(ServerRunner.weChatReturns(cancelled, "WXEntryActivity").isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(ReaderApplication.getInstance().userIsLogin());

        SendAuth.Resp signedIn = new SendAuth.Resp();
        // A response carrying a code is handed to the callback screen, and the loop waits for the
        // login screen to finish on the resulting sign-in.
        signedIn.code = "wx-code-1";
        ServerRunner.weChatReturns(signedIn, "WXEntryActivity");
        for (int i = 0; i < 20 && !login.isFinishing(); i++) settle(0);
        assertTrue(login.isFinishing());
        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals("微信用户", userInfoName().replaceAll("\\d+$", ""));
    }

    /** Web login: QQ on this site opens the stand-in's login page; its verify link signs in, once. */
    @Test
    public void logsInThroughWebQqPage() {
        UserLoginActivity login = startLogin();
        login.findViewById(R.id.tvQq).performClick();
        // The QQ button starts WebLoginActivity for a result; its intent is kept so the result can
        // be handed back with receiveResult later.
        Intent toWeb = shadowOf(login).getNextStartedActivityForResult().intent;
        WebLoginActivity web = Robolectric.buildActivity(WebLoginActivity.class, toWeb).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.web_view);
        assertEquals(Constants.SERVER + "/web2/qq/login?fromAndroid=true", shadowOf(webView).getLastLoadedUrl());
        // the page's form, sent as the browser would; it answers with the verify link
        String page = HttpUtils.doGet(Constants.SERVER + "/web2/qq/authorize?qq=12345&state=");
        Matcher m = Pattern.compile("href=\"(/third/part/verfiy[^\"]*)\"").matcher(page);
        assertTrue(page, m.find());
        // The href is HTML-escaped, so &amp; is turned back into & before the link is used.
        String link = Constants.SERVER + m.group(1).replace("&amp;", "&");
        // The WebViewClient intercepts the verify link, finishes the web screen and sets result
        // code 1000.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertTrue(web.isFinishing());
        assertEquals(1000, shadowOf(web).getResultCode());

        // Hands the web screen's result to the login screen by hand, as the framework would when
        // the web screen returns.
        shadowOf(login).receiveResult(toWeb, 1000, shadowOf(web).getResultIntent());
        for (int i = 0; i < 20 && !login.isFinishing(); i++) settle(0);
        assertTrue(login.isFinishing());
        assertTrue(userInfoName().startsWith("QQ用户"));

        // a link is spent once used
        ReaderApplication.getInstance().logout();
        UserLoginActivity again = startLogin();
        again.findViewById(R.id.tvQq).performClick();
        Intent toWebAgain = shadowOf(again).getNextStartedActivityForResult().intent;
        // Replays the same result intent, carrying the already used link, into a new login screen;
        // the server refuses it and nobody is signed in.
        shadowOf(again).receiveResult(toWebAgain, 1000, shadowOf(web).getResultIntent());
        settleUntilToast("授权已失效，请重新登录");
        assertFalse(again.isFinishing());
        assertFalse(ReaderApplication.getInstance().userIsLogin());
    }

    /** The login screen's register link; an SMS code with its countdown, then the new account is logged in. */
    @Test
    public void registersByPhone() {
        UserLoginActivity login = startLogin();
        login.findViewById(R.id.register_phone).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterPhoneActivity register = Robolectric.buildActivity(RegisterPhoneActivity.class, toRegister).setup().get();
        TextView getCode = (TextView) register.findViewById(R.id.register_get_code);
        View submit = register.findViewById(R.id.register_btn);
        // Submit stays disabled until a code has been requested.
        assertFalse(submit.isEnabled());
        ((TextView) register.findViewById(R.id.register_phone)).setText("13912345678");
        getCode.performClick();
        settleUntilToast("验证码已发送，请注意查收");
        assertTrue(submit.isEnabled());
        // After the code is sent the button stops taking clicks and counts down. 5000 ms in, its
        // text is in the fifties, and 56000 ms later, 61 s in all, it shows its label again and is
        // clickable.
        assertFalse(getCode.isClickable());
        settle(5000);
        assertTrue(getCode.getText().toString().matches("还有5\\d秒"));
        settle(56000);
        assertEquals(app.getString(R.string.register_get_code), getCode.getText().toString());
        assertTrue(getCode.isClickable());

        ((TextView) register.findViewById(R.id.register_verify)).setText(ServerRunner.backend().smsCode("13912345678"));
        ((TextView) register.findViewById(R.id.register_pass)).setText("phone123");
        submit.performClick();
        for (int i = 0; i < 20 && !register.isFinishing(); i++) settle(0);
        assertTrue(register.isFinishing());
        assertTrue(ReaderApplication.getInstance().userIsLogin());
        assertTrue(userInfoName().startsWith("书友"));
        // the login screen closes behind it
        shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), null);
        assertTrue(login.isFinishing());
        // the number and password now sign in
        ReaderApplication.getInstance().logout();
        // The new number and password sign in from a fresh login screen.
        assertTrue(signIn("13912345678", "phone123").isFinishing());
    }

    /** Registration errors: a bad number, registering before a code, a wrong code, a number already registered. */
    @Test
    public void registerRejectsBadInput() {
        RegisterPhoneActivity register = Robolectric.buildActivity(RegisterPhoneActivity.class,
                new Intent(app, RegisterPhoneActivity.class)).setup().get();
        TextView phone = (TextView) register.findViewById(R.id.register_phone);
        // Seven digits fail the local phone check, and the submit that follows is refused because
        // no code was requested.
        phone.setText("1391234");
        register.findViewById(R.id.register_get_code).performClick();
        assertEquals(app.getString(R.string.please_write_right_phone_num), ShadowToast.getTextOfLatestToast());
        register.findViewById(R.id.register_btn).performClick();
        assertEquals(app.getString(R.string.please_get_code_first), ShadowToast.getTextOfLatestToast());
        // This number already belongs to an account, so the server refuses to send a code.
        phone.setText("13800138000");
        register.findViewById(R.id.register_get_code).performClick();
        settleUntilToast("该手机号已注册");

        phone.setText("13912345678");
        register.findViewById(R.id.register_get_code).performClick();
        settleUntilToast("验证码已发送，请注意查收");
        ((TextView) register.findViewById(R.id.register_verify)).setText("000000".equals(
                ServerRunner.backend().smsCode("13912345678")) ? "111111" : "000000");
        ((TextView) register.findViewById(R.id.register_pass)).setText("phone123");
        register.findViewById(R.id.register_btn).performClick();
        settleUntilToast("验证码错误");
        assertFalse(register.isFinishing());
        assertFalse(ReaderApplication.getInstance().userIsLogin());
    }

    /** Forgot password by mail (the captcha drawn for the screen) and by phone (an SMS code); the new password signs in. */
    @Test
    public void resetsForgottenPasswordByMailAndPhone() {
        UserLoginActivity login = startLogin();
        login.findViewById(R.id.text_password_forget).performClick();
        Intent toForget = shadowOf(app).getNextStartedActivity();
        PasswordForgetActivity forget = Robolectric.buildActivity(PasswordForgetActivity.class, toForget).setup().get();
        ((TextView) forget.findViewById(R.id.edit_email)).setText("reader@example.com");
        ((TextView) forget.findViewById(R.id.edit_verify)).setText(newCaptcha(forget));
        forget.findViewById(R.id.btn_send).performClick();
        settleUntilToast("邮件已发送,请尽快登录您的邮箱完成密码重置。");
        assertEquals(View.VISIBLE, forget.findViewById(R.id.layout_success).getVisibility());
        // The reset mail stored by the backend carries a reset link with a token.
        assertTrue(ServerRunner.backend().mail("reader@example.com").contains("/accounts/reset?token="));

        // A fresh screen from the same intent for the phone channel, since the first one now shows
        // its success layout.
        forget = Robolectric.buildActivity(PasswordForgetActivity.class, toForget).setup().get();
        forget.findViewById(R.id.radio_btn_verify_phone).performClick();
        assertEquals(View.VISIBLE, forget.findViewById(R.id.layout_forget_pass_phone).getVisibility());
        ((TextView) forget.findViewById(R.id.ver_text_phone)).setText("13800138000");
        forget.findViewById(R.id.ver_text_get_code).performClick();
        // One settle for the code request, then 3000 ms: the countdown text is still in the
        // fifties.
        settle(0);
        settle(3000);
        assertTrue(((TextView) forget.findViewById(R.id.ver_text_get_code)).getText().toString().matches("还有5\\d秒"));
        ((TextView) forget.findViewById(R.id.ver_text_code)).setText(ServerRunner.backend().smsCode("13800138000"));
        ((TextView) forget.findViewById(R.id.ver_text_pass)).setText("reset456");
        forget.findViewById(R.id.ver_btn_send).performClick();
        settleUntilToast("密码已修改成功，请重新登录");
        assertTrue(forget.isFinishing());
        // The phone reset changed the password of the account that also signs in by mail, so the
        // new password works with the mail address.
        assertTrue(signIn("reader@example.com", "reset456").isFinishing());
    }

    /** Password reset errors: the checks of each channel and the server's answers to a wrong captcha, a wrong code, unknown accounts. */
    @Test
    public void forgotPasswordRejectsBadInput() {
        PasswordForgetActivity forget = Robolectric.buildActivity(PasswordForgetActivity.class,
                new Intent(app, PasswordForgetActivity.class)).setup().get();
        TextView email = (TextView) forget.findViewById(R.id.edit_email);
        TextView verify = (TextView) forget.findViewById(R.id.edit_verify);
        // "reader" is not an email address, so the error is local; the one-character captcha after
        // it also fails locally.
        email.setText("reader");
        forget.findViewById(R.id.btn_send).performClick();
        assertEquals(app.getString(R.string.please_input_email_error), ShadowToast.getTextOfLatestToast());
        email.setText("nobody@example.com");
        verify.setText("1");
        forget.findViewById(R.id.btn_send).performClick();
        assertEquals(app.getString(R.string.please_input_verify_error), ShadowToast.getTextOfLatestToast());
        // With a valid captcha the request reaches the server, which answers that the mail address
        // is not registered.
        verify.setText(newCaptcha(forget));
        forget.findViewById(R.id.btn_send).performClick();
        settleUntilToast("该邮箱未注册");
        // a captcha is good for one try; the screen draws a new one and clears the field
        assertEquals("", verify.getText().toString());
        email.setText("reader@example.com");
        // The right account with a wrong captcha gets the server's captcha error.
        verify.setText("abcd");
        forget.findViewById(R.id.btn_send).performClick();
        settleUntilToast("图片验证码错误");

        forget.findViewById(R.id.radio_btn_verify_phone).performClick();
        TextView phone = (TextView) forget.findViewById(R.id.ver_text_phone);
        TextView code = (TextView) forget.findViewById(R.id.ver_text_code);
        // Sending the phone form with no code typed is refused locally.
        forget.findViewById(R.id.ver_btn_send).performClick();
        assertEquals(app.getString(R.string.please_input_code), ShadowToast.getTextOfLatestToast());
        phone.setText("13912345678");
        // An unregistered number gets the server's refusal when a code is requested.
        forget.findViewById(R.id.ver_text_get_code).performClick();
        settleUntilToast("该手机号未注册");
        phone.setText("13800138000");
        forget.findViewById(R.id.ver_text_get_code).performClick();
        settle(0);
        // The same trick as in registration: a code that is surely not the one sent.
        code.setText("000000".equals(ServerRunner.backend().smsCode("13800138000")) ? "111111" : "000000");
        ((TextView) forget.findViewById(R.id.ver_text_pass)).setText("reset456");
        forget.findViewById(R.id.ver_btn_send).performClick();
        settleUntilToast("验证码错误");
        // A wrong code clears the code field and keeps the screen open.
        assertEquals("", code.getText().toString());
        assertFalse(forget.isFinishing());
    }

    /** Taps the captcha image for a new one (drawn for this moment's time) and reads its code. */
    private static String newCaptcha(PasswordForgetActivity forget) {
        // every test's clock starts at the same time: drop images an earlier test loaded for it
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        // The time string is taken before the click; the backend keys the code it draws by the
        // time the image request carries, so the two must match.
        String t = String.valueOf(System.currentTimeMillis());
        forget.findViewById(R.id.img_verify).performClick();
        String code = null;
        // Polls up to 40 settle rounds until the backend has a code for that time, and returns
        // null if none appears.
        for (int i = 0; i < 40 && code == null; i++) {
            settle(0);
            code = ServerRunner.backend().captchaCode(t);
        }
        return code;
    }

    /**
     * Opens a fresh login screen, types the account and password, and waits up to 20 settles for
     * it to finish; callers assert isFinishing on the returned screen.
     */
    private UserLoginActivity signIn(String account, String password) {
        UserLoginActivity login = startLogin();
        ((TextView) login.findViewById(R.id.email)).setText(account);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        for (int i = 0; i < 20 && !login.isFinishing(); i++) settle(0);
        return login;
    }

    /**
     * Builds a login screen with a plain intent and settles once so its start-up work has run.
     */
    private UserLoginActivity startLogin() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
                new Intent(app, UserLoginActivity.class)).setup().get();
        settle(0);
        return login;
    }

    /** Signs in with one of the third-party buttons; gives the new user's name without its number. */
    private String thirdPartLogin(int button) {
        UserLoginActivity login = startLogin();
        login.findViewById(button).performClick();
        for (int i = 0; i < 20 && !login.isFinishing(); i++) settle(0);
        assertTrue(login.isFinishing());
        // Each third-party path must end like the password login: the screen finishes with result
        // code 1 and a user is signed in.
        assertEquals(1, shadowOf(login).getResultCode());
        assertTrue(ReaderApplication.getInstance().userIsLogin());
        return userInfoName().replaceAll("\\d+$", "");
    }

    /** The name the server holds for the session the app saved. */
    private static String userInfoName() {
        // Asks /userinfo through HttpUtils with the session the app saved; the userId check ties
        // the server's answer to the app's own user id.
        JSONObject info = JsonUtil.getJSONObject(HttpUtils.doGet(Constants.ANDROID_REQUEST_URL + "/userinfo"));
        assertEquals(ReaderApplication.getInstance().getMyUserId(), JsonUtil.getInt(info, "userId"));
        return JsonUtil.getString(info, "name");
    }

    private static void settleUntilToast(String text) {
        // Settles up to 20 rounds, stopping once the latest toast equals the text; if it never
        // shows, the assertion reports the last toast seen.
        for (int i = 0; i < 20 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) settle(0);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
