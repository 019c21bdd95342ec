/*
 * Builds a vertical panel with a button row on top (emoticon button, a flexible gap, send button)
 * and an emoticon menu below it that starts hidden. The host passes in its own EditText through
 * init, which attaches a text watcher and sends the menu's picks and delete presses into that
 * text; until init runs, the emoticon button does nothing. Tapping the emoticon button swaps
 * between the keyboard and the menu: it posts keyboard show or hide work and sizes the menu to the
 * saved keyboard height. The send button hands the current text to the registered listener. When
 * built from an Activity, a global layout listener sits on the window's decor view only while this
 * view is attached.
 */
package com.solviro.reader.widget.emoticon;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solviro.reader.R;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.DensityUtil;

import java.util.List;

import unnamed.DanmakuEmoticonMenuLayoutListener;
import unnamed.DanmakuEmoticonMenuListener;
import unnamed.DanmakuEmoticonMenuTextWatcher;
import unnamed.HideDanmakuKeyboardRunnable;
import unnamed.ShowDanmakuKeyboardRunnable;

/**
 * 弹幕输入菜单: the emoticon button and send button for the host's danmaku edit text, with the
 * emoticon menu below them in place of the keyboard.
 */
public class EmoticonInputMenuForDanmaku extends LinearLayout implements View.OnClickListener {

    /**
     * Set only when the constructor's context is itself an Activity; otherwise decorView and
     * layoutListener stay null and no layout listener is ever registered.
     */
    private Activity activity;
    /**
     * View asked to lay itself out again after each menu toggle; while null, nothing outside this
     * panel is relaid.
     */
    private View boundContentView;
    private View decorView;
    private DanmakuEmoticonMenuLayoutListener layoutListener;
    private EditText editText; // 弹幕输入框,由宿主提供
    private ImageView emoticonButton; // 表情按钮
    private Button sendButton; // 发送按钮
    private EmoticonMenu emoticonMenu; // 表情菜单
    private InputMethodManager inputMethodManager;

    /**
     * Guards init, so a second call neither attaches a second text watcher nor adds the groups'
     * tabs to the menu again.
     */
    private boolean inited;
    /**
     * Read by outside classes through the static getters; nothing in this class changes either
     * limit from 1 and 2000.
     */
    private int minInputLimit = 1;
    private int maxInputLimit = 2000;
    private OnInputMenuListener inputMenuListener;

    /*
     * 供外部监听器类访问内部状态
     */
    public static InputMethodManager getInputMethodManager(EmoticonInputMenuForDanmaku menu) {
        return menu.inputMethodManager;
    }

    public static EditText getEditText(EmoticonInputMenuForDanmaku menu) {
        return menu.editText;
    }

    public static Button getSendButton(EmoticonInputMenuForDanmaku menu) {
        return menu.sendButton;
    }

    public static ImageView getEmoticonButton(EmoticonInputMenuForDanmaku menu) {
        return menu.emoticonButton;
    }

    public static int getMinInputLimit(EmoticonInputMenuForDanmaku menu) {
        return menu.minInputLimit;
    }

    public static int getMaxInputLimit(EmoticonInputMenuForDanmaku menu) {
        return menu.maxInputLimit;
    }

    /**
     * Only changes the layout params and does not request a layout, so the new height shows at the
     * next layout pass; toggleEmoticonMenu sets the menu visible right afterwards, which triggers
     * that pass.
     */
    public static void applyMenuHeight(EmoticonInputMenuForDanmaku menu, int height) {
        menu.emoticonMenu.getLayoutParams().height = height;
    }

    public EmoticonInputMenuForDanmaku(Context context) {
        super(context);
        initViews(context);
    }

    public EmoticonInputMenuForDanmaku(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Any other context, such as a wrapper around an Activity, leaves activity null.
        if (context instanceof Activity) activity = (Activity) context;
        setOrientation(VERTICAL);

        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dip2px(context, 8);
        buttonRow.setPadding(padding, padding, padding, padding);
        emoticonButton = new ImageView(context);
        emoticonButton.setImageResource(R.drawable.emoticon_btn_normal);
        int buttonSize = DensityUtil.dip2px(context, 32);
        buttonRow.addView(emoticonButton, new LayoutParams(buttonSize, buttonSize));
        View space = new View(context);
        // Zero width with weight 1 takes all the free width in the row, which pushes the send
        // button to the right end.
        buttonRow.addView(space, new LayoutParams(0, 1, 1));
        sendButton = new Button(context);
        sendButton.setText("发送");
        buttonRow.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(buttonRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        emoticonMenu = new EmoticonMenu(context);
        emoticonMenu.setVisibility(View.GONE);
        // The 240 dp height here is only a starting value; toggleEmoticonMenu replaces it before
        // the menu is first shown.
        addView(emoticonMenu, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 240)));

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        emoticonButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Enabled by the text watcher once the text is within the limits.
        sendButton.setEnabled(false);

        // The listener is registered here at construction and again on every attach;
        // onAttachedToWindow removes it first so that only one registration exists.
        if (activity != null) {
            decorView = activity.getWindow().getDecorView();
            layoutListener = new DanmakuEmoticonMenuLayoutListener(this, decorView);
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without the removal, the first attach would add the listener a second time on top of the
        // registration made in initViews.
        if (decorView != null && layoutListener != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (decorView != null && layoutListener != null) {
            // Removed on detach so the decor view stops calling into this panel once the panel has
            // left the window.
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * @param editText 宿主的弹幕输入框
     * @param emoticonGroups 表情分组
     */
    public void init(EditText editText, List<EmoticonGroup> emoticonGroups) {
        // Only the first call has any effect; later calls with a different EditText or different
        // groups are ignored.
        if (!inited) {
            this.editText = editText;
            editText.addTextChangedListener(new DanmakuEmoticonMenuTextWatcher(this));
            emoticonMenu.init(emoticonGroups);
            emoticonMenu.setOnEmoticonMenuListener(new DanmakuEmoticonMenuListener(this));
            inited = true;
        }
    }

    public interface OnInputMenuListener {
        /**
         * 点击发送按钮的回调
         */
        void clickSendButton(String text);
    }

    public void setOnInputMenuListener(OnInputMenuListener inputMenuListener) {
        this.inputMenuListener = inputMenuListener;
    }

    public void bindToContent(View contentView) {
        boundContentView = contentView;
    }

    /**
     * Appends at the end of the text, not at the cursor. Needs init to have run first, since
     * editText is null before that.
     */
    public void onEmoticonInputEvent(CharSequence text) {
        editText.append(text);
    }

    /**
     * Deletes by sending the edit text a single key-down DEL event, so the edit text handles it as
     * a backspace. When the text is already empty, no event is sent.
     */
    public void onEmoticonDeleteEvent() {
        if (!TextUtils.isEmpty(editText.getText())) {
            KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
            editText.dispatchKeyEvent(event);
        }
    }

    /**
     * Returns the stored keyboard height in pixels, or 0 when none has been stored. This class
     * only reads the value and never writes it.
     */
    public int getSavedSoftInputHeight() {
        return ConfigService.getIntValue("config_soft_input_height", 0);
    }

    @Override
    public void onClick(View v) {
        // Passes the whole text as a String. Nothing here clears the edit text after sending.
        if (v == sendButton) {
            if (inputMenuListener != null && editText != null) {
                inputMenuListener.clickSendButton(editText.getText().toString());
            }
        } else if (v == emoticonButton) {
            toggleEmoticonMenu();
        }
    }

    private void toggleEmoticonMenu() {
        // Before init there is no edit text to focus or type into, so the toggle is a no-op.
        if (editText == null) {
            return;
        }
        // Closing path: hide the menu, then focus the edit text, so the keyboard requested in the
        // posted runnable has a target.
        if (emoticonMenu.getVisibility() == View.VISIBLE) {
            emoticonMenu.setVisibility(View.GONE);
            editText.requestFocus();
            post(new ShowDanmakuKeyboardRunnable(this));
        } else {
            // Both keyboard actions are posted, so they run after the current click has been
            // handled and the visibility change has been made.
            post(new HideDanmakuKeyboardRunnable(this));
            // The menu takes the keyboard's place: the saved keyboard height, else 240 dp.
            int height = getSavedSoftInputHeight();
            // The saved height is used as pixels. For example, a saved 830 gives the menu 830 px.
            // A saved 0, or anything up to 50, falls back to 240 dp.
            applyMenuHeight(this, height > 50 ? height : DensityUtil.dip2px(getContext(), 240));
            emoticonMenu.setVisibility(View.VISIBLE);
        }
        // Relays the bound content view so it can resize around the shown or hidden menu.
        if (boundContentView != null) {
            boundContentView.requestLayout();
        }
    }
}
