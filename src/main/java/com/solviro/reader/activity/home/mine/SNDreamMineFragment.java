/*
 * Drives the account page: it shows the stored user name and avatar, three balance counters, and
 * entries to the money, history, FAQ and settings screens. Changing the avatar runs as a chain:
 * the photo dialog's click starts the album (request 0) or the camera (request 1),
 * onActivityResult passes the picture to resizeImage, and the crop result triggers upLoadHeader.
 * The rename, password and phone-binding callbacks each send a request through the shared handler
 * with their own what code. handleMessage closes the single progress dialog and dispatches each
 * reply by that code. onResume redraws the name and icon from ConfigService and reloads the
 * balances each time the page is shown.
 */
package com.solviro.reader.activity.home.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.setting.ConfigActivity;
import com.solviro.reader.activity.setting.FAQActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.userinfo.PhotoDialog;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.ResultUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;
import com.solviro.reader.widget.cropper.CropImage;
import com.solviro.reader.widget.cropper.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SNDreamMineFragment extends BaseFragment implements View.OnClickListener,
        BindPhoneDialog.OnBindPhoneOkClickListener, ChangePassWordDialog.OnChangePasswordOkClickListener,
        RenameDialog.OnRenameOkClickListenr, PhotoDialog.IPhotoDialogListener {

    /**
     * Message what codes used to route server replies in handleMessage; the avatar upload uses the
     * literal 324 instead of a constant, and REQUEST_CODE_BIND_PHONE is an activity request code
     * rather than a what code.
     */
    public static final int WHAT_CODE_CHANG_NAME = 6;
    public static final int WHAT_CODE_CHANG_PASSWORD = 7;
    public static final int REQUEST_CODE_BIND_PHONE = 5;
    public static final int WHAT_CODE_BIND_PHONE = 8;

    public static final int WHAT_CODE_MONEY_INFO = 9;

    /**
     * The rename dialog is created on each click and nulled after a successful reply; on success
     * the password dialog is likewise dismissed and nulled, while the bind-phone dialog is only
     * dismissed.
     */
    private BindPhoneDialog bindPhoneDialog;
    private ChangePassWordDialog changePasswordDialog;
    private RenameDialog renameDialog;

    private TextView userNameText;
    private ImageView headIcon;
    private View renameView;

    private View historyView;
    private View questionsView;
    private View settingsView;
    private View moneyView;

    private TextView zuanshiNumText;
    private TextView yanbiNumText;
    private TextView tuijianNumText;

    /**
     * One progress dialog is shared by all requests, so starting a new request replaces the
     * reference and handleMessage dismisses only the latest one.
     */
    private ProgressDialog progressDialog;

    private PhotoDialog photoDialog;
    private StringSyncThread bindPhoneThread;
    /**
     * Keeps the name sent by clickRenameOk until its reply arrives, because the success reply is
     * not read for the name and this value is what gets saved.
     */
    private String newName;

    private StringSyncThread productListThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The photo dialog and its listener are set up before any view exists, so a head icon
        // click can always show it.
        photoDialog = new PhotoDialog();
        photoDialog.setListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root of fragment_mine to be a LinearLayout; a different root type
        // would throw here.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_mine, container, false);

        headIcon = (ImageView) view.findViewById(R.id.mine_head_icon);
        headIcon.setOnClickListener(this);
        userNameText = (TextView) view.findViewById(R.id.mine_user_name);
        userNameText.setOnClickListener(this);
        moneyView = view.findViewById(R.id.mine_money);
        moneyView.setOnClickListener(this);
        historyView = view.findViewById(R.id.mine_history);
        historyView.setOnClickListener(this);
        questionsView = view.findViewById(R.id.mine_questions);
        questionsView.setOnClickListener(this);
        settingsView = view.findViewById(R.id.mine_settings);
        settingsView.setOnClickListener(this);

        zuanshiNumText = (TextView) view.findViewById(R.id.textView_mine_zuanshi_num);
        yanbiNumText = (TextView) view.findViewById(R.id.textView_mine_yanbi_num);
        tuijianNumText = (TextView) view.findViewById(R.id.textView_mine_tuijian_num);

        // findViewById returns null when the layout has no rename entry, so the listener is
        // attached only if it is present.
        renameView = view.findViewById(R.id.sn_mine_rename);
        if (renameView != null) {
            renameView.setOnClickListener(this);
        }

        showUserNameAndIcon();
        // On KitKat and later the top bar gets top padding equal to the status bar height, pushing
        // its content below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout topBar = (RelativeLayout) view.findViewById(R.id.mine_top);
            if (topBar != null) {
                topBar.setPadding(0, ReaderApplication.getInstance().getStatusBarHeight(), 0, 0);
            }
        }
        return view;
    }

    /**
     * Unlike refreshUserInfo, this always loads an image: the domain is prefixed before the "@!us"
     * marker is stripped, so an empty stored icon still produces a request for the bare domain.
     */
    private void showUserNameAndIcon() {
        String userName1 = ConfigService.getStringValue("userName");
        userNameText.setText(userName1);
        String userIcon1 = ConfigService.getStringValue("userIcon");
        String userIcon = Constants.IMG_SERVER_DOMAIN + userIcon1;
        if (StringUtil.strNotNull(userIcon)) {
            userIcon = userIcon.replace("@!us", "");
        }

        ImageLoader.getInstance().displayImage(userIcon, headIcon, ImageLoaderOptUtils.getHeaderOpt());
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive after detachment are ignored; a logged-out user gets a re-login toast
        // and is forced to the login screen without running any action.
        if (!isAdded()) {
            return;
        }
        if (!isLogin()) {
            showToast("请重新登录");
            forceLogOutAndToLoginKeepBookMark();
            return;
        }

        switch (v.getId()) {
            case R.id.sn_mine_rename:
                String currentUserName = ConfigService.getStringValue("userName");
                renameDialog = new RenameDialog(getActivity(), R.style.setting_dialog);
                renameDialog.setOnRenameOkClickListenr(this);
                // The dialog is shown before setUserName is called, so the current name is filled
                // in after show().
                renameDialog.show();
                renameDialog.setUserName(currentUserName);
                break;
            case R.id.mine_head_icon:// 更换头像
                photoDialog.show(getActivity().getSupportFragmentManager(), "photo");
                break;
            case R.id.mine_money:
                startActivity(new Intent(getActivity(), MoneyActivity.class));
                break;
            case R.id.mine_history:
                startActivity(new Intent(getActivity(), BookHistoryActivity.class));
                break;
            case R.id.mine_questions:
                startActivity(new Intent(getActivity(), FAQActivity.class));
                break;
            case R.id.mine_settings:
                startActivity(new Intent(getActivity(), ConfigActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for the avatar flow arrive here: album (0) and camera (1) both go to cropping,
        // and the crop result starts the upload.
        switch (requestCode) {
            case REQUEST_CODE_BIND_PHONE:
                if (resultCode == Activity.RESULT_OK && !isVisitorLogin()) {
                    //绑定成功
                    break;
                }
                break;
            // Only a non-null data intent is checked here, not the result code; its content Uri is
            // fed to the cropper.
            case 0: // 处理相册数据
                if (data != null) {
                    Uri uri = data.getData();
                    resizeImage(uri);
                }

                break;
            case 1: { // 处理相机数据
                if (resultCode == Activity.RESULT_CANCELED) {
                    break;
                }

                // The camera was told to write to the header file through EXTRA_OUTPUT, so the
                // picture is read back from getHeaderUri rather than from the result intent.
                boolean sdCardExist = ReaderApplication.isSdcardExisting();
                if (sdCardExist) {
                    Uri uri = getHeaderUri();
                    resizeImage(uri);
                } else {
                    showToast("未找到存储卡，无法存储照片！", Toast.LENGTH_LONG);
                }
            }
            break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // The crop result is read first, so its error can be shown when the result code is
                // the cropper's error code; other non-OK codes are ignored.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    upLoadHeader();
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Toast.makeText(getActivity(), "图片裁剪失败: " + result.getError(), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
        // super is called for every request code, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void resizeImage(Uri uri) {
        // Crops to a 1:1 square with single-touch editing and writes JPEG quality 80 into the same
        // header file; start(this) sends the result back to this fragment's onActivityResult under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(false)
                .setAspectRatio(1, 1)
                .setOutputUri(getHeaderUri())
                .setOutputCompressQuality(80)
                .start(this);
    }

    public void upLoadHeader() {
        // The progress dialog appears only while attached, but the upload is sent either way; the
        // reply comes back as what 324.
        if (isAdded()) {
            progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.uploading_header_waiting), true,
                    true);
        }
        Map<String, Object> params = new HashMap<>();
        // The file itself is passed as the iconfile parameter and sent with POST_FILE, so upload
        // depends on the crop having written header.jpg.
        params.put("iconfile", getHeaderUri());
        syncThread = new StringSyncThread(handler, "/accounts/modifyIcon", 324, params);
        syncThread.execute(EnumMethodType.POST_FILE);
    }

    @Override
    public void clickRenameOk(String userName) {
        // With no network the request is skipped and a toast shown, only if still attached;
        // newName is set only when a request is actually sent.
        if (ReaderApplication.getInstance().isNetworkConnected()) {
            newName = userName;
            Map<String, Object> params = new HashMap<>();
            params.put("name", userName);
            syncThread = new StringSyncThread(handler, "/accounts/modifyName", WHAT_CODE_CHANG_NAME, params);
            syncThread.execute(EnumMethodType.POST);
            progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.vote_waiting), true, true);
        } else {
            if (isAdded()) {
                Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void clickChangePasswordOk(String oldPwd, String newPwd, String rpsPwd) {
        // Checks run in order and stop at the first failure: no network, empty old, empty new,
        // empty confirmation, then mismatch; for example "abc" and "abd" pass the empty checks but
        // fail the equality test.
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            toast(getString(R.string.network_fail));
            return;
        } else if (StringUtil.strIsNull(oldPwd)) {
            toast("请输入旧密码");
            return;
        } else if (StringUtil.strIsNull(newPwd)) {
            toast("请输入新密码");
            return;
        } else if (StringUtil.strIsNull(rpsPwd)) {
            toast("请输入确认密码");
            return;
        } else if (!newPwd.equals(rpsPwd)) {
            toast("两次新密码输入不一致");
            return;
        }


        // A fresh helper and key are set up for every call, and all three password fields are
        // encrypted with that one helper.
        RSACodeHelper rsaCodeHelper = new RSACodeHelper();
        rsaCodeHelper.initKey();
        Map<String, Object> params = new HashMap<>();
        params.put("password", rsaCodeHelper.encrypt(oldPwd));
        params.put("password_new", rsaCodeHelper.encrypt(newPwd));
        params.put("password_repeat", rsaCodeHelper.encrypt(rpsPwd));

        // Unlike the other requests this one goes through LoginSyncThread, while its reply still
        // uses WHAT_CODE_CHANG_PASSWORD.
        syncThread = new LoginSyncThread(handler, "/accounts/modifyPassword/encode", WHAT_CODE_CHANG_PASSWORD, params);
        syncThread.execute(EnumMethodType.POST);
        if (isAdded()) {
            progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.loading_wait), true,
                    true);
        }
    }

    /**
     * Skips the toast when the fragment is detached, because getActivity() would then be unusable.
     */
    private void toast(String text) {
        if (isAdded()) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void clickBindPhoneOk(String phone, String pwd, String code) {
        // The number must pass telCheck and be exactly 11 characters, so a 10-digit number is
        // rejected even if telCheck accepts it.
        if (!Validation.telCheck(phone) || phone.length() != 11) {
            toast(getString(R.string.validate_phone_failed));
            return;
        } else if (!Validation.pwdCheck(pwd)) {
            toast(getString(R.string.validate_pwd_failed));
            return;
        } else if (StringUtil.strIsNull(code)) {
            toast(getString(R.string.please_input_code));
            return;
        }
        Map<String, Object> param = new HashMap<>();
        RSACodeHelper rsaCodeHelper = new RSACodeHelper();
        rsaCodeHelper.initKey();
        // Mobile and password are RSA-encrypted while the verification code is sent as entered.
        param.put("mobile", rsaCodeHelper.encrypt(phone));
        param.put("password", rsaCodeHelper.encrypt(pwd));
        param.put("code", code);

        // This request keeps its own thread field instead of syncThread, so it does not overwrite
        // another request's thread reference.
        bindPhoneThread = new StringSyncThread(handler, "/mobile/bind", WHAT_CODE_BIND_PHONE, param);
        bindPhoneThread.execute(EnumMethodType.POST);
        progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), "发送请求中，请稍后。");
        if (bindPhoneDialog != null) {
            bindPhoneDialog.setFetchPhoneCodeBtnEnable();
        }
    }

    /**
     * The header file in the app's base directory is the single hand-off point: the camera writes
     * it, the cropper overwrites it, and upLoadHeader sends it.
     */
    private Uri getHeaderUri() {
        return Uri.fromFile(getHeaderFile());
    }

    private File getHeaderFile() {
        return new File(ReaderApplication.getInstance().getBaseFile(), "header.jpg");
    }

    @Override
    public void click(int action) {
        if (photoDialog != null) {
            photoDialog.dismiss();
        }
        switch (action) {
            case 0:
                Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                albumIntent.addCategory(Intent.CATEGORY_OPENABLE);
                albumIntent.setType("image/*");
                startActivityForResult(albumIntent, 0);
                break;
            case 1:
                boolean sdCardExist = ReaderApplication.isSdcardExisting();
                if (sdCardExist) {
                    // 利用系统自带的相机应用:拍照
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera saves straight into the header file, which request 1 later reads
                    // back.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, getHeaderUri());
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    startActivityForResult(intent, 1);
                } else {
                    if (isAdded()) {
                        Toast.makeText(getActivity(), "请插入sd卡", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every reply is expected to be a JSON string in msg.obj; its "message" field serves as
        // the default toast text.
        final JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
        String message = JsonUtil.getString(jsonObject, "message");
        // The progress dialog is dismissed before dispatch, so it closes whether the request
        // succeeded or not.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        switch (msg.what) {
            case WHAT_CODE_CHANG_NAME: {
                // On success the saved name is the one remembered in newName, and the header is
                // redrawn from ConfigService.
                if (JsonUtil.getBoolean(jsonObject, "result")) {
                    message = "昵称修改成功";
                    ConfigService.saveValue("userName", newName);
                    showUserNameAndIcon();
                    if (renameDialog != null) {
                        renameDialog.dismiss();
                        renameDialog = null;
                    }
                } else {
                    // A failure reply with an empty message falls back to a local failure text.
                    if (StringUtil.strIsNull(message)) {
                        message = "修改昵称失败";
                    }
                }
                toast(message);
            }
            break;
            case WHAT_CODE_CHANG_PASSWORD: {
                if (JsonUtil.getBoolean(jsonObject, "result")) {
                    message = "密码修改成功";
                    if (changePasswordDialog != null) {
                        changePasswordDialog.dismiss();
                        changePasswordDialog = null;
                    }
                } else {
                    if (StringUtil.strIsNull(message)) {
                        message = "修改密码失败";
                    }
                }
                toast(message);
            }
            break;
            case WHAT_CODE_BIND_PHONE: {// 绑定手机
                if (JsonUtil.getBoolean(jsonObject, "result")) {
                    message = "手机绑定成功成功";
                    onBindPhoneSuccess(jsonObject);
                    if (bindPhoneDialog != null) {
                        bindPhoneDialog.dismiss();
                    }
                } else {
                    if (StringUtil.strIsNull(message)) {
                        message = "绑定手机失败";
                    }
                }
                toast(message);
            }
            break;
            case WHAT_CODE_MONEY_INFO: {
                // This case checks ResultUtil.isSuccess rather than the "result" flag. The
                // counters map monthly to zuanshi, money to yanbi and support to tuijian, so a
                // reply with money 12, support 3, monthly 0 shows 0, 12 and 3.
                if (ResultUtil.isSuccess(jsonObject)) {
                    int money = JsonUtil.getInt(jsonObject, "money");
                    int support = JsonUtil.getInt(jsonObject, "support");
                    int monthly = JsonUtil.getInt(jsonObject, "monthly");
                    zuanshiNumText.setText(String.valueOf(monthly));
                    yanbiNumText.setText(String.valueOf(money));
                    tuijianNumText.setText(String.valueOf(support));
                }
            }
            break;
            case 324:{
                // On success the "message" field carries the new icon path: the "@!us" marker is
                // stripped, the path is saved, and the image is loaded with the domain prefixed.
                if (JsonUtil.getBoolean(jsonObject, "result")) {
                    if (StringUtil.strNotNull(message)) {
                        message = message.replace("@!us", "");
                    }
                    ConfigService.saveValue("userIcon", message);
                    String userIcon = Constants.IMG_SERVER_DOMAIN + message;
                    ImageLoader.getInstance().displayImage(userIcon, headIcon, ImageLoaderOptUtils.getHeaderOpt());
                    showToast("设置头像成功", Toast.LENGTH_LONG);
                } else {
                    showToast("设置头像出错:" + message,Toast.LENGTH_LONG);
                }
            }break;
            default:
                break;
        }
        // Always reports the message as handled, including unknown what codes.
        return true;
    }

    /**
     * Clears the visitor state both in persistent config and in the application instance, so later
     * checks in either place see a bound account.
     */
    private void onBindPhoneSuccess(final JSONObject jsonObject) {
        if (isAdded()) {
            toast(getString(R.string.bind_phone_success));
        }
        ConfigService.saveValue("visiterLogin", false);
        ReaderApplication.getInstance().setVisitor(false);

    }

    private void refreshUserInfo() {
        int myUserId = ReaderApplication.getInstance().getMyUserId();
        String userName = ConfigService.getStringValue("userName");
        // Logout is forced only when the name is empty and the user id is 0; an empty name with a
        // non-zero id such as 42 still shows an empty name.
        if (StringUtil.strIsNull(userName) && myUserId == 0) {
            forceLogOutAndToLoginKeepBookMark();
        } else {
            userNameText.setText(userName);
            String userIcon = ConfigService.getStringValue("userIcon");
            if (StringUtil.strNotNull(userIcon)) {
                userIcon = userIcon.replace("@!us", "");
            }
            if (StringUtil.strNotNull(userIcon)) {
                userIcon = Constants.IMG_SERVER_DOMAIN + userIcon;
                ImageLoader.getInstance().displayImage(userIcon, headIcon, ImageLoaderOptUtils.getHeaderOpt());
            } else {
                headIcon.setImageResource(R.drawable.head_pic);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes made in other screens appear when returning here.
        refreshUserInfo();
        loadMoneyInfo();
    }

    private void loadMoneyInfo() {
        // Sent without parameters using the default execute; the reply is routed to
        // WHAT_CODE_MONEY_INFO and fills the three counters.
        productListThread = new StringSyncThread(handler, "/ios/product/list", WHAT_CODE_MONEY_INFO);
        productListThread.execute();
    }

}
