/*
 * Click listener on the email-verification screen that opens the change-email screen with an
 * explicit intent, built from the application context and started from the activity itself.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.validemail.ChangeEmailActivity;
import com.solviro.reader.activity.validemail.ValidemailActivity;

/**
 * 验证邮箱界面。 更改邮箱按钮
 */
public class ValidemailToChangeEmailListener implements View.OnClickListener{
	
	/** 参数 */
	final ValidemailActivity activity;

	public ValidemailToChangeEmailListener(ValidemailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 跳转到更改邮箱界面
		activity.startActivity(new Intent(activity.getApplicationContext(),ChangeEmailActivity.class));
	}
}
