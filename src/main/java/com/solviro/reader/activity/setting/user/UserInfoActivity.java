/*
 * Shows the user's name, id and avatar, and lets the user change the avatar or nickname or open
 * the password and phone screens. An avatar comes from the gallery (request code 0) or from the
 * camera (REQUEST_CODE_CAMERA, after a permission check under request code 1). Either way the
 * picture goes to resizeImage, whose square crop is written to header.jpg, and a successful crop
 * triggers upLoadHeader to post that same file. Nickname edits arrive through ok from
 * UserNameDialog and are posted with message code 6, and avatar uploads with code 32.
 * handleMessage takes both replies, dismisses the shared progressDialog and stores the new value
 * in ConfigService.
 */
package com.solviro.reader.activity.setting.user;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.activity.userinfo.PasswordActivity;
import com.solviro.reader.activity.userinfo.PhotoDialog;
import com.solviro.reader.activity.userinfo.ReBindPhoneActivity;
import com.solviro.reader.activity.userinfo.UserNameDialog;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.FileStorage;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.PermissionUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.cropper.CropImage;
import com.solviro.reader.widget.cropper.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoActivity extends BaseFragmentActivity implements View.OnClickListener,
        PhotoDialog.IPhotoDialogListener, UserNameDialog.IUserNameDialogListener {
    private View headerLayout, nameLayout, passwordLayout, phoneLayout, updatePhoneLayout;
    private UserNameDialog userNameDialog;
    private PhotoDialog photoDialog;
    private TextView nameText;
    private TextView idText;
    private ImageView headerImage;
    /**
     * Name sent by ok; it is written to ConfigService only when the server reply for code 6
     * reports success.
     */
    private String pendingName;
    /**
     * Target file for the camera. It is kept across recreation by onSaveInstanceState, so the
     * REQUEST_CODE_CAMERA result can still find the picture.
     */
    private Uri photoUri;
    private String cameraPermission = Manifest.permission.CAMERA;
    private String writeStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private String readStoragePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Full set requested when camera and storage are both missing; storagePermissions is the
     * subset used when only storage is lacking.
     */
    private String[] allPermissions = {cameraPermission, writeStoragePermission, readStoragePermission};
    private String[] storagePermissions = {writeStoragePermission, readStoragePermission};
    /**
     * Request codes for startActivityForResult; gallery picks use the literal 0 and permission
     * requests the literal 1 instead.
     */
    public static final int REQUEST_CODE_BIND_PHONE = 5;
    public static final int REQUEST_CODE_CHANG_NAME = 6;
    public static final int REQUEST_CODE_CAMERA = 7;
    /**
     * Shared by avatar upload and rename; each request replaces it, and handleMessage dismisses
     * whichever one is current.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        // Restores the camera target so that a result delivered after recreation crops the right
        // file.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.activity_user_info);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "个人信息");
        headerLayout = findViewById(R.id.layout_user_info_header);
        headerLayout.setOnClickListener(this);
        nameLayout = findViewById(R.id.layout_user_info_name);
        nameLayout.setOnClickListener(this);
        passwordLayout = findViewById(R.id.layout_user_info_password);
        passwordLayout.setOnClickListener(this);
        updatePhoneLayout = findViewById(R.id.layout_user_update_phone);
        updatePhoneLayout.setOnClickListener(this);

        phoneLayout = findViewById(R.id.layout_user_info_phone);
        phoneLayout.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.textView_user_info_name);
        idText = (TextView) findViewById(R.id.textView_user_info_id);
        headerImage = (ImageView) findViewById(R.id.imageView_user_info_header);
        photoDialog = new PhotoDialog();
        photoDialog.setListener(this);

        // Row visibility is set here and changed again only after a successful bind-phone result;
        // onResume refreshes the text and avatar but not these rows.
        updateLoginState();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads name, id and avatar each time the screen returns, so changes made on other
        // screens show up.
        showReadModeView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate.
        outState.putParcelable("photoUri", photoUri);
    }

    /**
     * Refreshes the display after a successful rename. Unlike showReadModeView, it reads the id
     * from ConfigService and has no signed-out placeholder. IMG_SERVER_DOMAIN is prepended before
     * "@!us" is removed, so the marker is stripped from the whole URL rather than only from the
     * stored path.
     */
    private void hideReadModeView() {
        String userName = ConfigService.getStringValue("userName");
        nameText.setText(userName);
        int userId = ConfigService.getIntValue("userId");
        idText.setText(String.valueOf(userId));
        String temp = ConfigService.getStringValue("userIcon");
        if (StringUtil.strNotNull(temp)) {
            temp = Constants.IMG_SERVER_DOMAIN + temp;
        }
        if (StringUtil.strNotNull(temp)) {
            temp = temp.replace("@!us", "");
        }
        if (StringUtil.strNotNull(temp)) {
            ImageLoader.getInstance().displayImage(temp, headerImage, ImageLoaderOptUtils.getHeaderOpt());
        } else {
            headerImage.setImageResource(R.drawable.head_pic);
        }
    }

    /**
     * Shows the signed-out text and an empty id only when the stored name is empty and the
     * application id is 0. A name stored with id 0 still shows "0". Here "@!us" is removed from
     * the stored path before the domain is prepended, and an empty path falls back to the bundled
     * head_pic.
     */
    private void showReadModeView() {
        int userId = ReaderApplication.getInstance().getMyUserId();
        String userName = ConfigService.getStringValue("userName");
        if (StringUtil.strIsNull(userName) && userId == 0) {
            nameText.setText("尚未登录");
            idText.setText("");
        } else {
            nameText.setText(userName);
            idText.setText(String.valueOf(userId));
        }
        String temp = ConfigService.getStringValue("userIcon");
        if (StringUtil.strNotNull(temp)) {
            temp = temp.replace("@!us", "");
        }
        if (StringUtil.strNotNull(temp)) {
            temp = Constants.IMG_SERVER_DOMAIN + temp;
        }
        if (StringUtil.strNotNull(temp)) {
            ImageLoader.getInstance().displayImage(temp, headerImage, ImageLoaderOptUtils.getHeaderOpt());
        } else {
            headerImage.setImageResource(R.drawable.head_pic);
        }
    }

    /**
     * 登录后根据登录类型设置显示不显示
     * 登陆类型为手机登录或已绑定手机号的，显示修改密码和修改手机号，否则显示绑定手机号
     */
    private void updateLoginState() {
        // Signed out: all three account rows are hidden.
        if (!ReaderApplication.getInstance().userIsLogin()) {
            phoneLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            updatePhoneLayout.setVisibility(View.GONE);

        } else {
            EnumThirdpartType type = ReaderApplication.getInstance().getFromType();
            boolean hasBindMobile = ReaderApplication.getInstance().isBindedMobile();
            // A bound mobile and a mobile login count the same. For example, a third-party login
            // with a bound phone shows the password and change-phone rows, and one without a bound
            // phone shows only the bind-phone row.
            if (hasBindMobile || type == EnumThirdpartType.MOBILE) {
                passwordLayout.setVisibility(View.VISIBLE);
                updatePhoneLayout.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.GONE);
            } else {
                passwordLayout.setVisibility(View.GONE);
                updatePhoneLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes results by request code; after the switch, every result is also passed to super.
        switch (requestCode) {
            case 0:
                // Gallery pick: resultCode is not checked, only that data exists, and the picked
                // URI goes straight to cropping.
                if (data != null) {
                    resizeImage(data.getData());
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // Read before resultCode is checked, but used only on the error branch.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    // The cropper has already written header.jpg, so the upload reads that file.
                    upLoadHeader();
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Toast.makeText(this, "图片裁剪失败: " + result.getError(), Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_CODE_BIND_PHONE:
                if (resultCode == Activity.RESULT_OK) {
                    // Binding a phone changes which account rows should be visible.
                    updateLoginState();
                }
                break;
            case REQUEST_CODE_CAMERA: // 调用系统相机返回
                // Any result other than cancel counts as a capture. The image is read from
                // photoUri, the file handed to the camera through EXTRA_OUTPUT, not from data.
                if (resultCode != Activity.RESULT_CANCELED) {
                    if (ReaderApplication.isSdcardExisting()) {
                        resizeImage(photoUri);
                    } else {
                        showToast("未找到存储卡，无法存储照片！");
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the cropper with a fixed 1:1 ratio, single-touch handling, guidelines and output
     * quality 80. It writes to header.jpg, and its result returns under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void resizeImage(Uri uri) {
        CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(false)
        .setAspectRatio(1, 1).setOutputUri(getHeaderUri()).setOutputCompressQuality(80).start(this);
    }

    public void upLoadHeader() {
        // The dialog is indeterminate and cancelable; handleMessage dismisses it when the reply
        // arrives.
        progressDialog = ProgressDialog.show(UserInfoActivity.this, getString(R.string.dialog_title),
                getString(R.string.uploading_header_waiting), true, true);
        Map<String, Object> params = new HashMap<>();
        Uri uri = getHeaderUri();
        // The file goes as a Uri under "iconfile" and is sent with POST_FILE. Message code 32
        // routes the reply to the avatar branch of handleMessage.
        params.put("iconfile", uri);
        syncThread = new StringSyncThread(handler, "/accounts/modifyIcon", 32,
                params);
        syncThread.execute(EnumMethodType.POST_FILE);
    }

    private Uri getHeaderUri() {
        Uri uri = Uri.fromFile(getHeaderFile());
        return uri;
    }

    /**
     * The same path serves as crop output and upload source, so both steps must resolve it
     * identically.
     */
    private File getHeaderFile() {
        File headerFile = new File(ReaderApplication.getInstance().getBaseFile(), "header.jpg");
        return headerFile;
    }

    private void checkPermissionsAndCapture() {
        // Requests only what is missing, under request code 1: all three permissions when camera
        // and storage are both lacking, the camera alone, or the storage pair. For example, with
        // the camera granted but storage denied, only storagePermissions is requested. Capture
        // starts at once only when nothing is missing.
        if (PermissionUtils.lacksPermissions(allPermissions)) {
            if (PermissionUtils.lacksPermission(cameraPermission) && PermissionUtils.lacksPermissions(storagePermissions)) {
                PermissionUtils.requestPermissions(this, 1, allPermissions);
            } else if (PermissionUtils.lacksPermission(cameraPermission)) {
                PermissionUtils.requestPermissions(this, 1, cameraPermission);
            } else {
                PermissionUtils.requestPermissions(this, 1, storagePermissions);
            }
        } else {
            launchCamera();
        }
    }

    private void launchCamera() {
        // A new file is created for each capture.
        File photo = new FileStorage().createIconFile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 注意这里是 >= Android 7.0(API 24)
            photoUri = FileProvider.getUriForFile(this, getResources().getString(R.string.file_provider), photo);
        } else {
            photoUri = Uri.fromFile(photo);
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // photoUri must be set before launching, because the REQUEST_CODE_CAMERA result reads it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // If everything is granted, capture starts. Otherwise the message names what is
                // still missing, checked in the same order as the request, with a generic text if
                // no check matches.
                if (PermissionUtils.isAllPermissionsGranted(grantResults)) {
                    launchCamera();
                } else {
                    String desc = "请开启必要的权限";
                    if (PermissionUtils.lacksPermission(cameraPermission) && PermissionUtils.lacksPermission(writeStoragePermission)
                            && PermissionUtils.lacksPermission(readStoragePermission)) {
                        desc = "请开启“拍照录像”、“读取、修改SD卡内容（存储空间）”权限";
                    } else if (PermissionUtils.lacksPermission(cameraPermission)) {
                        desc = "请开启“拍照录像”权限";
                    } else if (PermissionUtils.lacksPermissions(storagePermissions)) {
                        desc = "请开启“读取、修改SD卡内容（存储空间）”权限";
                    }
                    showPermissionDialog(desc);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    @Override
    public boolean handleMessage(Message inputMessage) {
        // Every reply is parsed as a JSON string. message and code are read first, and the
        // progress dialog is dismissed for both request types.
        String data = (String) inputMessage.obj;
        JSONObject jsonData = JsonUtil.getJSONObject(data);
        String msg = JsonUtil.getString(jsonData, "message");
        String errorCode = JsonUtil.getString(jsonData, "code");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        switch (inputMessage.what) {
            case 32:
                // On success the message field carries the new icon path. The "@!us" marker is
                // removed, the path is saved as userIcon, and the image is shown with
                // IMG_SERVER_DOMAIN prepended.
                if (JsonUtil.getBoolean(jsonData, "result")) {
                    if (StringUtil.strNotNull(msg)) {
                        msg = msg.replace("@!us", "");
                    }
                    ConfigService.saveValue("userIcon", msg);
                    String imageUrl = Constants.IMG_SERVER_DOMAIN + msg;
                    ImageLoader.getInstance().displayImage(imageUrl, headerImage, ImageLoaderOptUtils.getHeaderOpt());
                    showToast("设置头像成功");
                } else {
                    // Error code "ac-62" signs the user out and opens login; the break skips the
                    // generic error toast.
                    if ("ac-62".equals(errorCode)) {
                        showToast(R.string.login_before_upload_header);
                        forceLogOutAndToLoginKeepBookMark();
                        break;
                    }
                    showToast("设置头像出错:" + msg);
                }
                break;
            case 6:
                if (JsonUtil.getBoolean(jsonData, "result")) {
                    // The name is stored only after the server accepts it. The dialog closes only
                    // on success, so the user can retry after a failure.
                    ConfigService.saveValue("userName", pendingName);
                    hideReadModeView();
                    if (userNameDialog != null) {
                        userNameDialog.dismiss();
                        userNameDialog = null;
                    }
                } else {
                    if ("ac-62".equals(errorCode)) {
                        showToast(R.string.login_before_change_name);
                        forceLogOutAndToLoginKeepBookMark();
                        break;
                    }
                    // A fallback text is used when the server sends no message.
                    if (StringUtil.strIsNull(msg)) {
                        msg = "修改昵称失败";
                    }
                    showToast(msg);
                }
                break;
        }
        // Reports every message as handled, including unknown codes.
        return true;
    }

    @Override
    public void onClick(View view) {
        // The avatar and name rows send a signed-out user to login. The password, bind-phone and
        // change-phone rows instead show a toast, log out locally and refresh the display.
        int i = view.getId();
        if (i == R.id.layout_user_info_header) {
            if (ReaderApplication.getInstance().userIsLogin()) {
                photoDialog.show(getSupportFragmentManager(), "photo");
            } else {
                forceLogOutAndToLoginKeepBookMark();
            }
        } else if (i == R.id.layout_user_info_name) {
            if (ReaderApplication.getInstance().userIsLogin()) {
                // A new dialog each time, prefilled with the stored name; its ok and cancel come
                // back through this activity's listener methods.
                userNameDialog = new UserNameDialog();
                userNameDialog.setListener(this);
                String username = ConfigService.getStringValue("userName");
                userNameDialog.setUsername(username);
                userNameDialog.show(this.getSupportFragmentManager(), "modify");
            } else {
                forceLogOutAndToLoginKeepBookMark();
            }

        } else if (i == R.id.layout_user_info_password) {
            if (ReaderApplication.getInstance().userIsLogin()) {
                startActivity(new Intent(UserInfoActivity.this, PasswordActivity.class));
            } else {
                showToast(R.string.login_before_change_password);
                ReaderApplication.getInstance().logout(true);
                showReadModeView();
            }
        } else if (i == R.id.layout_user_info_phone) {
            if (ReaderApplication.getInstance().userIsLogin()) {
                startActivityForResult(new Intent(this, BindPhoneActivity.class), REQUEST_CODE_BIND_PHONE);
            } else {
                showToast(R.string.login_before_bind_phone);
                ReaderApplication.getInstance().logout(true);
                showReadModeView();
            }
        } else if (i == R.id.layout_user_update_phone) {
            if (ReaderApplication.getInstance().userIsLogin()) {
                startActivity(new Intent(UserInfoActivity.this, ReBindPhoneActivity.class));
            } else {
                showToast(R.string.login_before_update_phone);
                ReaderApplication.getInstance().logout(true);
                showReadModeView();
            }
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Overload that takes a string resource id.
     */
    protected void showToast(int msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void click(int id) {
        // The chooser is closed before either source is launched. Choice 0 opens a gallery picker
        // whose result returns under request code 0, and choice 1 checks the SD card and
        // permissions before capturing.
        if (photoDialog != null) {
            photoDialog.dismiss();
        }
        switch (id) {
            case 0:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, 0);
                break;
            case 1:
                if (ReaderApplication.isSdcardExisting()) {
                    // 拍照前先检查相机与存储权限
                    checkPermissionsAndCapture();
                } else {
                    showToast("请插入sd卡");
                }
                break;
        }
    }

    /**
     * 显示权限对话框
     */
    private void showPermissionDialog(String desc) {
        // Cancel only closes the dialog; the other button opens this app's system settings page so
        // permissions can be granted by hand.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_friendly);
        builder.setMessage(desc);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToAppSettings(UserInfoActivity.this);
            }
        });
        builder.show();
    }

    public static void goToAppSettings(UserInfoActivity userInfoActivity) {
        userInfoActivity.openAppDetailSettings();

    }

    private void openAppDetailSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public void ok(String name) {
        // Without a network nothing is sent and the name dialog stays open.
        if (ReaderApplication.getInstance().isNetworkConnected()) {
            // Remembered so handleMessage can save it when code 6 succeeds.
            pendingName = name;
            Map<String, Object> params = new HashMap<>();
            params.put("name", name);
            syncThread = new StringSyncThread(handler, "/accounts/modifyName", 6,
                    params);
            syncThread.execute(EnumMethodType.POST);
            progressDialog = ProgressDialog.show(UserInfoActivity.this, getString(R.string.dialog_title),
                    getString(R.string.vote_waiting), true, true);
        } else {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void cancel() {
        // Clearing the reference keeps handleMessage from dismissing a dialog that is already
        // closed.
        if (userNameDialog != null) {
            userNameDialog.dismiss();
        }
        userNameDialog = null;
    }

}
