package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.emoticon.EmoticonInputMenu;

/**
 * Keeps the input menu's send button enabled only for text that is not blank and whose length lies
 * within the menu's limits. Every branch first checks that the send button exists, so the menu can
 * work without one.
 */
public class EmoticonInputMenuTextWatcher implements TextWatcher {

    final EmoticonInputMenu menu;

    public EmoticonInputMenuTextWatcher(EmoticonInputMenu menu) {
        this.menu = menu;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Blank input, meaning text that fails StringUtil.strNotNull after trimming, disables the
        // button and skips the length check.
        if (!StringUtil.strNotNull(editable.toString().trim())) {
            if (EmoticonInputMenu.getSendButton(menu) != null)
                EmoticonInputMenu.getSendButton(menu).setEnabled(false);
            return;
        }
        // The limits are inclusive and compare the untrimmed length; with a minimum of 2, "a" is
        // rejected and "ab" is accepted.
        if (editable.length() < EmoticonInputMenu.getMinInputLimit(menu) || editable.length() > EmoticonInputMenu.getMaxInputLimit(menu)) {
            if (EmoticonInputMenu.getSendButton(menu) != null)
                EmoticonInputMenu.getSendButton(menu).setEnabled(false);
        } else {
            if (EmoticonInputMenu.getSendButton(menu) != null)
                EmoticonInputMenu.getSendButton(menu).setEnabled(true);
        }
    }
}
