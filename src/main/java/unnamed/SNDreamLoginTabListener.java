/*
 * Switches the login fragment between login and register mode when the radio group changes. Login
 * mode hides the code row, shows the forgot-password link, restores the saved account and
 * password, and sets mode 0. Register mode does the reverse: it stores the typed account and
 * password, clears both fields for phone entry, and sets mode 1.
 */
package unnamed;

import android.text.InputType;
import android.view.View;
import android.widget.RadioGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.SNDreamLoginFragment;

/** 登陆界面。 登陆和注册模式切换 */
public class SNDreamLoginTabListener implements RadioGroup.OnCheckedChangeListener{ 
	//这里重写了接口，当radio选项改变时
	
	/** 传入参数 */
	final SNDreamLoginFragment fragment;

	public SNDreamLoginTabListener(SNDreamLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id, including -1 when the group is cleared, matches no case and
        // changes nothing.
        switch (checkedId) {
        case R.id.radioButton_login_login:
        	// 登录
        	SNDreamLoginFragment.accessCodeLayout(fragment).setVisibility(View.INVISIBLE);
        	SNDreamLoginFragment.accessForgetPasswordView(fragment).setVisibility(View.VISIBLE);
        	SNDreamLoginFragment.accessAccountEdit(fragment).setHint(SNDreamLoginFragment.accessEmailLabel(fragment));
        	// The values restored here are the ones the register branch stored, so switching to
        	// register and back brings the typed account and password back.
        	SNDreamLoginFragment.accessAccountEdit(fragment).setText(SNDreamLoginFragment.accessSavedEmail(fragment));
        	SNDreamLoginFragment.accessPasswordEdit(fragment).setText(SNDreamLoginFragment.accessSavedText(fragment));
        	SNDreamLoginFragment.accessAccountEdit(fragment).setInputType(
					InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        	SNDreamLoginFragment.accessSetLoginMode(fragment, 0);
        	break; 
        case R.id.radioButton_login_register: 
        	// 注册
        	SNDreamLoginFragment.accessCodeLayout(fragment).setVisibility(View.VISIBLE);
        	SNDreamLoginFragment.accessForgetPasswordView(fragment).setVisibility(View.INVISIBLE);
        	SNDreamLoginFragment.accessAccountEdit(fragment).setHint(SNDreamLoginFragment.accessPhoneLabel(fragment));
        	// 保存邮箱密码
        	SNDreamLoginFragment.accessSetSavedText(fragment, SNDreamLoginFragment.accessPasswordEdit(fragment).getText().toString());
        	SNDreamLoginFragment.accessSetSavedEmail(fragment, SNDreamLoginFragment.accessAccountEdit(fragment).getText().toString());
        	// 清空文本框
        	SNDreamLoginFragment.accessAccountEdit(fragment).setText(null);
        	SNDreamLoginFragment.accessPasswordEdit(fragment).setText(null);
        	// The account field becomes a phone input here; the login branch switches it back to
        	// the email-address variation.
        	SNDreamLoginFragment.accessAccountEdit(fragment).setInputType(InputType.TYPE_CLASS_PHONE);
        	SNDreamLoginFragment.accessSetLoginMode(fragment, 1);
            break; 
        }
    }
}
