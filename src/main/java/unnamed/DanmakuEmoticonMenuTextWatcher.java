package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.emoticon.EmoticonInputMenuForDanmaku;

/**
 * Enables the danmaku send button only when the text is not blank and its length falls within the
 * menu's minimum and maximum limits.
 */
public class DanmakuEmoticonMenuTextWatcher implements TextWatcher {

    final EmoticonInputMenuForDanmaku danmakuMenu;

    public DanmakuEmoticonMenuTextWatcher(EmoticonInputMenuForDanmaku danmakuMenu) {
        this.danmakuMenu = danmakuMenu;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Text that fails StringUtil.strNotNull after trimming, such as whitespace only, disables
        // sending before any length check.
        if(!StringUtil.strNotNull(editable.toString().trim())){
            EmoticonInputMenuForDanmaku.getSendButton(danmakuMenu).setEnabled(false);
            return;
        }
        // Both bounds are inclusive and use the untrimmed length; with limits 1 and 20, "  hi "
        // (length 5) enables the button and 21 characters disable it.
        if (editable.length() < EmoticonInputMenuForDanmaku.getMinInputLimit(danmakuMenu)
                || editable.length() > EmoticonInputMenuForDanmaku.getMaxInputLimit(danmakuMenu)) {
            EmoticonInputMenuForDanmaku.getSendButton(danmakuMenu).setEnabled(false);
        } else {
            EmoticonInputMenuForDanmaku.getSendButton(danmakuMenu).setEnabled(true);
        }
    }
}
