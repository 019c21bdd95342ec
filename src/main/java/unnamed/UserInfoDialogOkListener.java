/*
 * Confirm-button listener for the user-info screen's prompt dialog: the button index is ignored,
 * and a click sends the user to the app's system settings through the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.setting.user.UserInfoActivity;

/**
 * 用户信息界面。 提示对话窗口，用户点击了确定
 */
public class UserInfoDialogOkListener implements DialogInterface.OnClickListener{

	/** 传入参数 */
	final UserInfoActivity activity;


	public UserInfoDialogOkListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 转到应用程序设置界面
		UserInfoActivity.goToAppSettings(activity);
	}
}
