/*
 * Global-layout listener that estimates the soft keyboard height as the root view's height minus
 * the bottom of the visible window frame. On newer API levels it also subtracts the navigation bar
 * height, and it saves positive results to config.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.solviro.reader.activity.setting.user.SNDreamLoginFragment;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.LogUtil;

/**
 * 登陆界面。自动获取键盘高度
 */
public class SNDreamKeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener{

	final SNDreamLoginFragment fragment;
	/** 外层的布局 */
	final View rootView;
	
	public SNDreamKeyboardHeightListener(SNDreamLoginFragment fragment,
			View rootView) {
		this.fragment = fragment;
		this.rootView = rootView;
	}

	@Override
	public void onGlobalLayout() {
		//判断窗口可见区域大小
		Rect r = new Rect(); 
		rootView.getWindowVisibleDisplayFrame(r);
		//获取屏幕的高度
		int screenHeight = rootView.getRootView().getHeight();
		//获取键盘高度
		int keyboardHeight = screenHeight - r.bottom;
		// A gap of 100 px or less counts as no keyboard: a screen of 1920 with a visible bottom of
		// 1860 gives 60 and is ignored.
		if (keyboardHeight > 100) {
			// 部分手机有虚拟键盘
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
				keyboardHeight = keyboardHeight - SNDreamLoginFragment.accessNavigationBarHeight(fragment);
			}
			// r.bottom的值，代表的是布局的底部在整个屏幕中的位置
			System.out.println("--->键盘弹起, 高度="+keyboardHeight);
			if(keyboardHeight < 0){
				LogUtil.logw("", "警告：键盘高度获取结果为 "+keyboardHeight);
			}
			// A zero or negative value left after subtracting the navigation bar is not saved.
			if(keyboardHeight > 0){
				// 保存高度
				ConfigService.saveValue("config_soft_input_height",
						keyboardHeight);
			}
		}
	}

}
