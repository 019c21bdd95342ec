/*
 * Applies a brightness to one activity's window only, and can store it in the config.
 */
package com.solviro.reader.application;

import android.app.Activity;
import android.view.WindowManager;

import com.solviro.reader.model.service.ConfigService;

/**
 * 阅读窗口的屏幕亮度
 */
public class ScreenBrightnessManager {

    /**
     * @param brightness 0-255；小于0时跟随系统亮度
     * @param save       是否保存到config_read_brightness
     */
    public static void setBrightness(Activity activity, float brightness, boolean save) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (brightness < 0) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // Values under 5 are raised to 5 so the window never goes fully dark: 0 gives 5/255 ≈
            // 0.02, 255 gives 1.0.
            lp.screenBrightness = Math.max(brightness, 5) / 255f;
        }
        activity.getWindow().setAttributes(lp);
        // The raw value is saved, not the raised one, truncated to int: 2.7 saves 2 while the
        // window uses 5.
        if (save && brightness >= 0) {
            ConfigService.saveValue("config_read_brightness", (int) brightness);
        }
    }
}
