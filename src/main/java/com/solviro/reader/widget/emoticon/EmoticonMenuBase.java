/*
 * Base layout for emoticon menus. It holds a single listener that receives a picked emoticon or a
 * press of the delete key. Setting a listener replaces the previous one.
 */
package com.solviro.reader.widget.emoticon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solviro.reader.dic.EnumEmoticon;

/**
 * 表情菜单基类: reports picked emoticons and the delete key to its listener.
 */
public abstract class EmoticonMenuBase extends LinearLayout {

    /**
     * Null until set; protected so subclasses such as EmoticonMenu can pass it on to their child
     * views.
     */
    protected EmoticonMenuListener listener;

    public EmoticonMenuBase(Context context) {
        super(context);
    }

    public EmoticonMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonMenuBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnEmoticonMenuListener(EmoticonMenuListener listener) {
        this.listener = listener;
    }

    public interface EmoticonMenuListener {
        /**
         * 表情被点击
         */
        void onExpressionClicked(EnumEmoticon emoticon);

        /**
         * 删除键被点击
         */
        void onDeleteImageClicked();
    }
}
