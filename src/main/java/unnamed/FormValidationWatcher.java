/*
 * Re-runs the review form's validation after every text change, so the activity's validateForm
 * sees the edited text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.solviro.reader.activity.review.EditReviewActivity;

public class FormValidationWatcher implements TextWatcher {
    final EditReviewActivity activity;

    public FormValidationWatcher(EditReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only the after-change hook acts, since the text is committed by then; the other two
        // hooks stay empty.
        activity.validateForm();
    }
}
