/*
 * Estimates the soft keyboard height on each global layout of the login screen and stores it in
 * ConfigService under "config_soft_input_height". The hidden height is the root view's height
 * minus the visible frame's bottom. On API 20 and up, the fragment's navigation bar height is also
 * subtracted.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.solviro.reader.activity.setting.user.SolviRoLoginFragment;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.LogUtil;

/**
 * 获取键盘弹起时的高度
 */
public class LoginKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SolviRoLoginFragment fragment;
    final View rootView;

    public LoginKeyboardLayoutListener(SolviRoLoginFragment fragment, View view) {
        super();
        this.fragment = fragment;
        this.rootView = view;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        this.rootView.getWindowVisibleDisplayFrame(r);
        // For example, a root height of 1920 and a visible bottom of 1100 give 820, which passes
        // the 100-pixel test. Minus a 96-pixel bar, 724 is saved.
        int softInputHeight = this.rootView.getRootView().getHeight() - r.bottom;
        // 判断键盘是否弹起
        if (softInputHeight > 100) {
            // API 20 起还要减去导航栏高度
            if (Build.VERSION.SDK_INT >= 20) {
                // The 100-pixel test runs before this subtraction, so the value saved can be
                // smaller than 100.
                softInputHeight -= SolviRoLoginFragment.navigationBarHeightOf(this.fragment);
            }
            System.out.println("--->键盘弹起, 高度=" + softInputHeight);
            if (softInputHeight < 0) {
                LogUtil.logw("", "警告：键盘高度获取结果为 " + softInputHeight);
            }
            // Zero or negative results are only logged, so this listener leaves any stored value
            // as it was.
            if (softInputHeight > 0) {// 键盘弹起，保留高度
                ConfigService.saveValue("config_soft_input_height", softInputHeight);
            }
        }
    }
}
