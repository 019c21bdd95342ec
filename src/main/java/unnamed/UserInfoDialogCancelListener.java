/*
 * Cancel-button listener for the user-info screen's prompt dialog; its click handler adds no
 * behaviour beyond what the dialog itself does.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.setting.user.UserInfoActivity;

/**
 * 用户信息界面。 提示对话框, 用户点击了取消
 */
public class UserInfoDialogCancelListener implements DialogInterface.OnClickListener{

	/** 传入参数 */
	final UserInfoActivity activity;


	public UserInfoDialogCancelListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
