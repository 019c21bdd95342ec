/*
 * One tab of the emoticon panel: the tab's icon resource and its emoticons.
 */
package com.solviro.reader.model.domain;

import com.solviro.reader.dic.EnumEmoticon;

import java.util.List;

/**
 * 表情分组: 标签图标和分组内的表情
 */
public class EmoticonGroup {

    private int icon;
    private List<EnumEmoticon> emoticonList;
    /**
     * Stays NORMAL unless setType is called after construction.
     */
    private EnumEmoticon.EmoticonType type = EnumEmoticon.EmoticonType.NORMAL;

    public EmoticonGroup(int icon, List<EnumEmoticon> emoticonList) {
        this.icon = icon;
        // The list is kept by reference, not copied.
        this.emoticonList = emoticonList;
    }

    public int getIcon() {
        return icon;
    }

    public List<EnumEmoticon> getEmoticonList() {
        return emoticonList;
    }

    public EnumEmoticon.EmoticonType getType() {
        return type;
    }

    public void setType(EnumEmoticon.EmoticonType type) {
        this.type = type;
    }
}
