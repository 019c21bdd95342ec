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
        // Any other checked id matches no case and changes nothing.
        switch (checkedId) {
        case R.id.radioButton_login_login:
        	// 登录
        	SNDreamLoginFragment.getCodeLayout(fragment).setVisibility(View.INVISIBLE);
        	SNDreamLoginFragment.getForgetPasswordView(fragment).setVisibility(View.VISIBLE);
        	SNDreamLoginFragment.getAccountEdit(fragment).setHint(SNDreamLoginFragment.getEmailLabel(fragment));
        	// Restores the email and password saved when the user last switched to register mode.
        	SNDreamLoginFragment.getAccountEdit(fragment).setText(SNDreamLoginFragment.getSavedEmail(fragment));
        	SNDreamLoginFragment.getPasswordEdit(fragment).setText(SNDreamLoginFragment.getSavedText(fragment));
        	SNDreamLoginFragment.getAccountEdit(fragment).setInputType(
					InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        	// Mode 0 is login here; the register branch sets 1.
        	SNDreamLoginFragment.setLoginMode(fragment, 0);
        	break; 
        case R.id.radioButton_login_register: 
        	// 注册
        	SNDreamLoginFragment.getCodeLayout(fragment).setVisibility(View.VISIBLE);
        	SNDreamLoginFragment.getForgetPasswordView(fragment).setVisibility(View.INVISIBLE);
        	SNDreamLoginFragment.getAccountEdit(fragment).setHint(SNDreamLoginFragment.getPhoneLabel(fragment));
        	// 保存邮箱密码
        	SNDreamLoginFragment.setSavedText(fragment, SNDreamLoginFragment.getPasswordEdit(fragment).getText().toString());
        	// The save on this line and the one above must run before the fields are cleared, or
        	// switching back to login restores empty text.
        	SNDreamLoginFragment.setSavedEmail(fragment, SNDreamLoginFragment.getAccountEdit(fragment).getText().toString());
        	// 清空文本框
        	SNDreamLoginFragment.getAccountEdit(fragment).setText(null);
        	// The phone number typed in register mode is not saved and is lost on the next switch.
        	SNDreamLoginFragment.getPasswordEdit(fragment).setText(null);
        	SNDreamLoginFragment.getAccountEdit(fragment).setInputType(InputType.TYPE_CLASS_PHONE);
        	SNDreamLoginFragment.setLoginMode(fragment, 1);
            break; 
        }
    }
}
