/*
 * Drives the profile screen of a logged-in reader through Robolectric against the test backend
 * that ServerRunner provides, checking both what the screen shows and what the server then
 * reports. Each test logs in, opens the screen with startUserInfo, clicks rows, fills dialogs or
 * follow-on activities, and hands activity results back by hand. Background work is advanced with
 * settle, and settleUntilToast waits until an expected toast appears. The backend is reset before
 * each test.
 */
package com.solviro.reader.activity.setting.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.userinfo.PasswordActivity;
import com.solviro.reader.activity.userinfo.ReBindPhoneActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one begins right after a backend reset; the tests log in
        // themselves where they need a session.
        ServerRunner.backend().reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds and sets up the profile activity, then settles once so the work it starts on creation
     * can run before the test reads its views.
     */
    private UserInfoActivity startUserInfo() {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(app, UserInfoActivity.class)).setup().get();
        settle(0);
        return info;
    }

    /** Avatar: a picture from the gallery, cropped square and uploaded; the profile and the server show it. */
    @Test
    public void setsAvatarFromPicture() throws Exception {
        ServerRunner.logIn();
        UserInfoActivity info = startUserInfo();
        // Clicking the header opens the dialog tagged "photo", and its txt1 entry must start a
        // content pick for a result.
        info.findViewById(R.id.layout_user_info_header).performClick();
        settle(0);
        DialogFragment photo = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("photo");
        photo.getDialog().findViewById(R.id.txt1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        File picture = new File(app.getCacheDir(), "picture.png");
        // The source is 300 by 200, not square, so the equal width and height checked at the end
        // show that the crop step took effect.
        Bitmap source = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.rgb(40, 120, 200));
        FileOutputStream out = new FileOutputStream(picture);
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Hands the saved file back as the picker's answer, after which the profile must start the
        // cropper for a result.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult toCrop = shadowOf(info).getNextStartedActivityForResult();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop.intent).setup().get();
        settle(0);
        // The confirming control is reached by position: the content root's first child, its
        // second child, then that child's second child; the finishing check right after shows this
        // click accepted the crop.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) buttons.getChildAt(1)).getChildAt(1).performClick();
        assertTrue(crop.isFinishing());
        // Robolectric does not pass results between activities by itself, so the crop's result
        // code and intent are handed to the profile by hand.
        shadowOf(info).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        settleUntilToast("设置头像成功");

        // The stored icon path must carry the upload prefix, and the server's icon field must
        // begin with the same path, possibly followed by more text.
        String icon = ConfigService.getStringValue("userIcon");
        assertTrue(icon, icon.startsWith("/upload/icon/1-"));
        JSONObject user = JsonUtil.getJSONObject(HttpUtils.doGet(Constants.ANDROID_REQUEST_URL + "/userinfo"));
        assertTrue(JsonUtil.getString(user, "icon").startsWith(icon));
        // Fetching the file from the server shows the upload was stored, and equal sides show the
        // cropped square was sent rather than the 300 by 200 source.
        InputStream in = new URL(Constants.SERVER + icon).openStream();
        Bitmap uploaded = BitmapFactory.decodeStream(in);
        in.close();
        assertNotNull(uploaded);
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
    }

    /** Nickname: the dialog sends the new name; the profile and the server show it; an empty or taken name is refused. */
    @Test
    public void changesNickname() {
        ServerRunner.logIn();
        UserInfoActivity info = startUserInfo();
        TextView name = (TextView) info.findViewById(R.id.textView_user_info_name);
        // The logged-in user starts with this name, and the dialog's field is filled with it.
        assertEquals("书友小林", name.getText().toString());
        info.findViewById(R.id.layout_user_info_name).performClick();
        settle(0);
        DialogFragment dialog = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("modify");
        TextView edit = (TextView) dialog.getDialog().findViewById(R.id.edit_text);
        assertEquals("书友小林", edit.getText().toString());
        // An empty name is refused on the screen, so its toast is read at once with no settle; the
        // taken name is refused by the server, so that check waits for the toast and the dialog
        // stays open for another try.
        edit.setText("");
        dialog.getDialog().findViewById(R.id.btn2).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        edit.setText("青衫客");
        dialog.getDialog().findViewById(R.id.btn2).performClick();
        settleUntilToast("该昵称已被使用");
        assertTrue(dialog.isAdded());

        edit.setText("夜读人");
        dialog.getDialog().findViewById(R.id.btn2).performClick();
        // A successful rename closes the dialog; the loop waits at most 20 settle rounds for that
        // before the label and the server are checked.
        for (int i = 0; i < 20 && dialog.isAdded(); i++) settle(0);
        assertFalse(dialog.isAdded());
        assertEquals("夜读人", name.getText().toString());
        JSONObject user = JsonUtil.getJSONObject(HttpUtils.doGet(Constants.ANDROID_REQUEST_URL + "/userinfo"));
        assertEquals("夜读人", JsonUtil.getString(user, "name"));
    }

    /** Rows: a phone account gets change password and change phone; the new phone is bound on the server. */
    @Test
    public void rebindsPhone() {
        ServerRunner.logIn();
        UserInfoActivity info = startUserInfo();
        // For a phone account the password and update-phone rows show and the bind-phone row is
        // hidden.
        assertEquals(View.VISIBLE, info.findViewById(R.id.layout_user_info_password).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.layout_user_info_phone).getVisibility());
        info.findViewById(R.id.layout_user_info_password).performClick();
        // The password row uses a plain start, so the intent is read from the application's shadow
        // rather than as a result.
        assertEquals(PasswordActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        info.findViewById(R.id.layout_user_update_phone).performClick();
        Intent toRebind = shadowOf(app).getNextStartedActivity();
        ReBindPhoneActivity rebind = Robolectric.buildActivity(ReBindPhoneActivity.class, toRebind).setup().get();
        TextView phone = (TextView) rebind.findViewById(R.id.register_phone);
        TextView getCode = (TextView) rebind.findViewById(R.id.register_get_code);
        // Submitting before any code is requested is refused on the screen.
        rebind.findViewById(R.id.register_btn).performClick();
        assertEquals(app.getString(R.string.please_get_code_first), ShadowToast.getTextOfLatestToast());
        phone.setText("13700137000");
        getCode.performClick();
        settle(0);
        // After two seconds the countdown must read from 50 to 59 seconds, which the regex matches
        // as a 5 followed by one digit.
        settle(2000);
        assertTrue(getCode.getText().toString().matches("还有5\\d秒"));
        ((TextView) rebind.findViewById(R.id.register_verify)).setText(ServerRunner.backend().smsCode("13700137000"));
        ((TextView) rebind.findViewById(R.id.register_pass)).setText("reader123");
        // The verify field holds the code the backend recorded as sent to this number.
        rebind.findViewById(R.id.register_btn).performClick();
        settleUntilToast(app.getString(R.string.bind_phone_success));
        assertTrue(rebind.isFinishing());
        // the account now signs in with the new number
        ReaderApplication.getInstance().logout();
        // Signing in with the new number and password must end on user id 1, the same account that
        // logged in at the start.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
                new Intent(app, UserLoginActivity.class)).setup().get();
        ((TextView) login.findViewById(R.id.email)).setText("13700137000");
        ((TextView) login.findViewById(R.id.password)).setText("reader123");
        login.findViewById(R.id.login_button).performClick();
        for (int i = 0; i < 20 && !login.isFinishing(); i++) settle(0);
        assertEquals(1, ReaderApplication.getInstance().getMyUserId());
    }

    /** Log out: when the server has ended the session, a rename logs out and opens the login screen; the rows then log out too. */
    @Test
    public void endedSessionLogsOut() throws Exception {
        ServerRunner.logIn();
        UserInfoActivity info = startUserInfo();
        // Resetting the backend after logIn ends the session the app still holds, so the next
        // server call finds no login.
        ServerRunner.backend().reset();
        info.findViewById(R.id.layout_user_info_name).performClick();
        settle(0);
        DialogFragment dialog = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("modify");
        ((TextView) dialog.getDialog().findViewById(R.id.edit_text)).setText("夜读人");
        dialog.getDialog().findViewById(R.id.btn2).performClick();
        // The failed rename must log out fully: login state off, the stored cookie emptied, and
        // the login screen started.
        settleUntilToast(app.getString(R.string.login_before_change_name));
        assertFalse(ReaderApplication.getInstance().userIsLogin());
        assertEquals("", ConfigService.getStringValue("cookie"));
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Once logged out, the password row is refused on the screen with its own toast, and the
        // name label shows the not-logged-in text.
        info.findViewById(R.id.layout_user_info_password).performClick();
        assertEquals(app.getString(R.string.login_before_change_password), ShadowToast.getTextOfLatestToast());
        assertEquals("尚未登录", ((TextView) info.findViewById(R.id.textView_user_info_name)).getText().toString());
    }

    /**
     * Waits at most 20 settle rounds for the latest toast to have this text; the bound keeps a
     * test from hanging, and the final assert reports the toast actually shown.
     */
    private static void settleUntilToast(String text) {
        for (int i = 0; i < 20 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) settle(0);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
