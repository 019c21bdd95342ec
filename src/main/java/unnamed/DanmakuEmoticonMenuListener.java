/*
 * Passes clicks from the emoticon panel to the danmaku menu. An emoticon's description text is
 * turned into emotion text with the menu's context before it is inserted; a delete click is
 * forwarded unchanged.
 */
package unnamed;

import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.widget.emoticon.EmoticonInputMenuForDanmaku;
import com.solviro.reader.widget.emoticon.EmoticonMenuBase;

public class DanmakuEmoticonMenuListener implements EmoticonMenuBase.EmoticonMenuListener {

    final EmoticonInputMenuForDanmaku danmakuMenu;

    public DanmakuEmoticonMenuListener(EmoticonInputMenuForDanmaku danmakuMenu) {
        this.danmakuMenu = danmakuMenu;
    }

    @Override
    public void onExpressionClicked(EnumEmoticon emoticon) {
        danmakuMenu.onEmoticonInputEvent(EnumEmoticon.textToEmotion(emoticon.getDesc(), danmakuMenu.getContext()));
    }

    @Override
    public void onDeleteImageClicked() {
        danmakuMenu.onEmoticonDeleteEvent();
    }
}
