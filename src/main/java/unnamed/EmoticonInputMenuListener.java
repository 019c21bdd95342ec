/*
 * Forwards emoticon panel clicks to the input menu. An emoticon is converted from its description
 * into emotion text using the menu's context; a delete click is passed straight through.
 */
package unnamed;

import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.widget.emoticon.EmoticonInputMenu;
import com.solviro.reader.widget.emoticon.EmoticonMenuBase;

public class EmoticonInputMenuListener implements EmoticonMenuBase.EmoticonMenuListener {

    final EmoticonInputMenu menu;

    public EmoticonInputMenuListener(EmoticonInputMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onExpressionClicked(EnumEmoticon emoticon) {
        menu.onEmoticonInputEvent(EnumEmoticon.textToEmotion(emoticon.getDesc(), menu.getContext()));
    }

    @Override
    public void onDeleteImageClicked() {
        menu.onEmoticonDeleteEvent();
    }
}
