/*
 * Only stores an FAQActivity reference and has no methods of its own.
 */
package unnamed;

import com.solviro.reader.activity.setting.FAQActivity;

public class FaqActivityHolder {

    final FAQActivity activity;

    public FaqActivityHolder(FAQActivity activity) {
        this.activity = activity;
    }
}
