/*
 * Wrapper that only holds a reference to a web activity.
 */
package unnamed;

import com.solviro.reader.activity.setting.WebActivity;

public class WebActivityHolder {

    final WebActivity activity;

    public WebActivityHolder(WebActivity activity) {
        this.activity = activity;
    }
}
