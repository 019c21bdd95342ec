/*
 * Comment input bar with a text field, an emoticon toggle button, a send button and an emoticon
 * panel that takes the place of the soft keyboard. The constructors inflate the layout, start the
 * send button disabled and hook touch and text listeners. They also put a global layout listener
 * on the Activity's decor view; that listener is removed on detach and re-added on attach. init
 * must then be called once to load emoticon groups into the panel and attach the panel's listener.
 * Switching between keyboard and panel pins a bound content view's height and schedules a delayed
 * runnable. The panel's height comes from the measured keyboard height, which ConfigService stores
 * for later use.
 */
package com.solviro.reader.widget.emoticon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmoticonInputMenuTouchListener;
import unnamed.EmoticonInputMenuTextWatcher;
import unnamed.EmoticonInputMenuLayoutListener;
import unnamed.EmoticonInputMenuListener;
import unnamed.HideEmoticonKeyboardRunnable;
import unnamed.ShowEmoticonKeyboardRunnable;
import unnamed.ExpandPagerWeightRunnable;

/**
 * The package-level listener and runnable classes are constructed with this instance and read its
 * private state through the static accessors below.
 */
public class EmoticonInputMenu extends LinearLayout implements View.OnClickListener{
	
	private Context context;
	private Activity activity;
	private LayoutInflater inflater;
	private View boundContentView;
	
	private EditText editText; // 评论内容输入框
	private ImageView emoticonButton; // 表情按钮
	private Button sendButton; // 发送按钮
	private ImageView headImage; //自定义头像
	
	private EmoticonMenu emoticonMenu; // 表情菜单
	private LinearLayout inputMenuLayout; //输入菜单
	
	private boolean inited; // 是否已初始化
	private int minInputLimit = 1; //最少回复字符限制
	private int maxInputLimit = 2000; //最大回复字符限制
	private OnInputMenuListener inputMenuListener;

	/*
	 * 供外部监听器类访问内部状态
	 */
	public static int getMinInputLimit(EmoticonInputMenu menu) {
		return menu.minInputLimit;
	}

	public static View getBoundContentView(EmoticonInputMenu menu) {
		return menu.boundContentView;
	}

	public static InputMethodManager getInputMethodManager(EmoticonInputMenu menu) {
		return menu.inputMethodManager;
	}

	public static Button getSendButton(EmoticonInputMenu menu) {
		return menu.sendButton;
	}

	public static EditText getEditText2(EmoticonInputMenu menu) {
		return menu.editText;
	}

	public static EmoticonMenu getEmoticonMenu2(EmoticonInputMenu menu) {
		return menu.emoticonMenu;
	}

	public static void resetBoundContent(EmoticonInputMenu menu) {
		menu.resetBoundContentLayout();
	}

	public static int getMaxInputLimit(EmoticonInputMenu menu) {
		return menu.maxInputLimit;
	}

	public static void hideEmoticonMenu(EmoticonInputMenu menu) {
		menu.hideEmoticonMenu();
	}

	public static void triggerContentLayoutUpdate(EmoticonInputMenu menu) {
		menu.scheduleContentLayoutUpdate();
	}

	public EmoticonInputMenu(Context context) {
		super(context);
		initViews(context);
	}
	
	public EmoticonInputMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * 初始化组建,不能分开的,必须使用的
	 */
	private void initViews(Context viewRealContext) {
		this.context = viewRealContext;
		// activity is set here only when the view's context is an Activity. Without one, the
		// keyboard height falls back to a fixed value and no decor-view listener is registered.
		if(viewRealContext instanceof Activity) activity = (Activity) viewRealContext;
		inflater = LayoutInflater.from(viewRealContext);
		// Passing this as the root attaches the inflated children directly to this LinearLayout,
		// so the findViewById calls below find them.
		inflater.inflate(R.layout.layout_paragraph_comment_input_emoticon, this);
		headImage = (ImageView) findViewById(R.id.img_head);
		editText = (EditText) findViewById(R.id.editText_comment); 
		emoticonButton = (ImageView) findViewById(R.id.button_emoticon);
		sendButton = (Button) findViewById(R.id.button_send);
		emoticonMenu = (EmoticonMenu) findViewById(R.id.emoticon_menu);
		inputMenuLayout = (LinearLayout) findViewById(R.id.input_menu);
		
		inputMethodManager = (InputMethodManager) viewRealContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		emoticonButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		sendButton.setEnabled(false);
		
		if (editText != null) {
			editText.setOnTouchListener(new EmoticonInputMenuTouchListener(this));
			editText.addTextChangedListener(new EmoticonInputMenuTextWatcher(this));
		}
		
		if (emoticonMenu != null) {
			emoticonMenu.setVisibility(View.GONE);
		}
		
		//注册软键盘布局监听
		registerSoftInputListener();
	}
	
	
	/**
	 * 在Activity的DecorView上注册全局布局监听
	 */
	private void registerSoftInputListener(){
		if (activity != null) {
			final View decorView = activity.getWindow().getDecorView();
			if(decorView != null) {
				softInputDecorView = decorView;
				// The decor-view listener is registered only from the constructor, so an Activity
				// passed later to init is not used for it.
				softInputLayoutListener = new EmoticonInputMenuLayoutListener(this,decorView);
				decorView.getViewTreeObserver().addOnGlobalLayoutListener(softInputLayoutListener);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (softInputDecorView != null && softInputLayoutListener != null) {
			// Removing before adding keeps the listener from being registered twice, since the
			// constructor already added it before the first attach.
			softInputDecorView.getViewTreeObserver().removeGlobalOnLayoutListener(softInputLayoutListener);
			softInputDecorView.getViewTreeObserver().addOnGlobalLayoutListener(softInputLayoutListener);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (softInputDecorView != null && softInputLayoutListener != null) {
			// Removed before super so the decor view, which outlives this view, keeps no reference
			// to it.
			softInputDecorView.getViewTreeObserver().removeGlobalOnLayoutListener(softInputLayoutListener);
		}
		super.onDetachedFromWindow();
	}
	
	/*
	 * 使用默认参数初始化
	 */
	public void init(){
		this.init(null,null);
	}
	
	/**
	 * 使用默认表情分组初始化
	 */
	public void init(final Activity activity){
		this.init(activity, null);
	}
	
	/**
	 * 使用指定的表情分组初始化
	 * @param emoticonGroups
	 */
	public void init(final List<EmoticonGroup> emoticonGroups){
		this.init(null, emoticonGroups);	
	}

	/**
	 * @param activity
	 * @param emoticonGroups 为null时使用默认表情分组
	 */
	public void init(final Activity activity,final List<EmoticonGroup> emoticonGroups){
		//避免对view已经初始
		if (!inited) {
			if (activity != null) {
				this.activity = activity;
			}
			
			List<EmoticonGroup> emoticonGroup = new ArrayList<EmoticonGroup>();
			if (null != emoticonGroups) {
				// The caller's list is passed on as is; when it is null, a new list with one
				// default group is used instead.
				emoticonGroup = emoticonGroups;
			} else {
				emoticonGroup.add(new EmoticonGroup(R.drawable.smile, EnumEmoticon.getEmotionGroup_0()));
			}

			if (null != emoticonMenu) {
				emoticonMenu.init(emoticonGroup);
			}
			setListener();
			inited = true;
		}
	}
	
	public interface OnInputMenuListener{
		/**
		 * 点击发送按钮的回调
		 * @param text
		 */
		void clickSendButton(String text);
	}
	
	/**
	 * 设置监听器
	 */
	protected void setListener() {
		if (emoticonMenu != null) {
			emoticonMenu.setOnEmoticonMenuListener(new EmoticonInputMenuListener(this));
		}
	}	

	public void onEmoticonInputEvent(CharSequence text){
		// Appends at the end of the text regardless of cursor position.
		editText.append(text);
	}

	public void onEmoticonDeleteEvent(){
		if(!TextUtils.isEmpty(editText.getText())){
			// A key-down event for the delete key, which the EditText handles like a backspace at
			// the cursor; it is skipped when the text is empty.
			KeyEvent event = new KeyEvent(0, 0, 0,
					KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
					KeyEvent.KEYCODE_ENDCALL);
			editText.dispatchKeyEvent(event);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_send: {
				// Hands over the full current text; nothing happens when no listener is set.
				if(inputMenuListener != null) inputMenuListener.clickSendButton(editText.getText().toString());
				break;
			}
			case R.id.button_emoticon: {
				toggleEmoticonMenu();
				break;
			}
		}
	}
	
	
	public void performSend(){
		// Goes through performClick so a programmatic send takes the same path as a tap, and only
		// when the send button is enabled.
		if(sendButton !=null && sendButton.isEnabled()){
			sendButton.performClick();
		}
	}
	
	
	/**
	 * 隐藏表情布局
	 */
	private void hideEmoticonMenu() {
		if (emoticonMenu != null && emoticonButton != null) {
			emoticonMenu.setVisibility(View.GONE);
			emoticonButton.setImageResource(R.drawable.emoticon_btn_normal);
		}
	}

	/**
	 * 显示表情布局
	 */
	public void showEmoticonMenu(boolean needCorrectHide) {
		if (emoticonMenu != null && emoticonButton != null) {
			if (needCorrectHide) {
				hideKeyboard();
			}
			// The height is set before the panel becomes visible, so its first layout already uses
			// the keyboard-sized height.
			applyEmoticonMenuHeight();
			emoticonMenu.setVisibility(View.VISIBLE);
			emoticonButton.setImageResource(R.drawable.emoticon_btn_pressed);
		}
	}
	
	private void toggleEmoticonMenu() {
		if (emoticonMenu != null) {
			//如果已经显示
			if (emoticonMenu.getVisibility() == View.VISIBLE) {
				//隐藏表情键盘，显示键盘
				resetBoundContentLayout();
				
				hideEmoticonMenu();
				showKeyboard();
				
				scheduleContentLayoutUpdate();
			}else{
				if (isSoftInputVisible()) {//隐藏键盘，显示表情键盘
					resetBoundContentLayout();
					
					hideKeyboard();
					showEmoticonMenu(true);

					scheduleContentLayoutUpdate();
				}else {
					showEmoticonMenu(true);
				}
			}
		}
	}
	
	public void hideKeyboard(long delay){
		if(editText != null){
			// postDelayed queues the runnable on this view's message queue, so even a 0 delay runs
			// it after the current call returns.
			postDelayed(new HideEmoticonKeyboardRunnable(this), delay);
		}
	}
	
	public void hideKeyboard(){
		hideKeyboard(0);
	}
	
	public void showKeyboard(long delay){
		if(editText != null){
			// Focus is taken at once so the input method has a focused field when the delayed
			// runnable runs.
			editText.requestFocus();
			postDelayed(new ShowEmoticonKeyboardRunnable(this), delay);
		}
	}
	
	public void showKeyboard(){
		showKeyboard(0);
	}
	
	private InputMethodManager inputMethodManager;
	private View softInputDecorView;
	private EmoticonInputMenuLayoutListener softInputLayoutListener;
	
	/**
	 * 计算当前软键盘高度，大于50时保存
	 * @return 软键盘高度
	 */
	private int computeSoftInputHeight(){
		// Keyboard height is the root view height minus the bottom of the visible frame; for
		// example 1920 minus 1100 gives 820 px, which is stored, while 1920 minus 1920 gives 0.
		int screenHeight = 0;
		int softInputHeight = 0;
		if(activity == null){
			// Without an Activity a fixed 100 dp in pixels is returned and nothing is stored.
			softInputHeight = DensityUtil.dip2px(context, 100f);
		}else{
			Rect rect = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
			softInputHeight = screenHeight - rect.bottom;

			if (softInputHeight > 50) {
				ConfigService.saveValue("config_soft_input_height", softInputHeight);
			}
		}
		return softInputHeight;
	}
	
	public int getSavedSoftInputHeight(){
		// Returns 0 when no height has been stored yet.
		return ConfigService.getIntValue("config_soft_input_height", 0);
	}
	
	/**
	 * 判断软件盘是否已经打开
	 * @return
	 */
	private boolean isSoftInputVisible(){
		// Any positive gap counts as visible, so the 50 px threshold used elsewhere does not apply
		// here.
		return computeSoftInputHeight() > 0;
	}
	
	public void bindToContent(View contentView) {
		boundContentView = contentView;
	}

	private void resetBoundContentLayout() {
		if (boundContentView != null) {
			// The bound view must have LinearLayout.LayoutParams, or this cast throws
			// ClassCastException.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) boundContentView
					.getLayoutParams();
			// Fixes the height at its current pixel size and drops the weight, so the view stops
			// stretching; the change applies on the next layout pass.
			params.height = boundContentView.getHeight();
			params.weight = 0.0f;
		}
	}

	/**
	 * 100毫秒后，触发重新布局界面
	 */
	private void scheduleContentLayoutUpdate() {
		// Runs only when both the text field and a bound content view exist, 100 ms later on this
		// view's queue.
		if ((editText != null) && (boundContentView != null)) {
			postDelayed(new ExpandPagerWeightRunnable(this), 100);
		}
	}
	
	/**
	 * 设置表情菜单高度
	 */
	private void applyEmoticonMenuHeight(){
		if (emoticonMenu != null) {
			//高度不大于50时采用上次保存的高度，仍不足则使用默认高度
			int h = this.computeSoftInputHeight();
			// Fallback chain: a measured height over 50 px wins; otherwise the stored height, for
			// example 820; otherwise 240 dp converted to pixels.
			if (h <= 50) {
				h = getSavedSoftInputHeight();
			}
			if (h <= 50) {
				h = DensityUtil.dip2px(getContext(), 240f);
			}
			System.out.println("-->设置表情键盘高度="+h);
			// Writes the height into the panel's existing layout params and asks its pager view to
			// lay out again.
			emoticonMenu.getLayoutParams().height = h;
			emoticonMenu.getPagerView().requestLayout();
		}
	}

	/**
	 * 拦截返回(RETURN)按键事件
	 * @return
	 */
	public boolean interceptBackPress() {
		boolean isInterceptBackKey = false;
		// isShown is true only when the panel and all its ancestors are visible. A true return
		// means the panel was hidden, so the caller should consume the back press.
		if (emoticonMenu != null && emoticonMenu.isShown()) {
			hideEmoticonMenu();
			isInterceptBackKey = true;
		} 
		return isInterceptBackKey;
	}
	
	
	/*
	 * 一些属性设置的API
	 */
	public void setHint(CharSequence text){
		if(editText != null) editText.setHint(text);
	}
	
	public void setHint(int resId){
		if(editText != null) editText.setHint(getContext().getString(resId));
	}
	
	public void setText(String string){
		if(editText != null) editText.setText(string);
	}
	
	public void setText(int resId){
		if(editText != null) editText.setText(getResources().getString(resId));
	}
	
	public void clearText(){
		// Setting null leaves the field empty.
		if(editText != null) editText.setText(null);
	}
	
	public String getEditTextString(){
		return editText != null ? editText.getText().toString() : "";
	}
	
	public CharSequence getEditTextCharSeq(){
		// Returns the field's Editable itself, so later edits show through it; without a field it
		// returns an empty string.
		return editText != null ? editText.getText() : "";
	}
	
	public void requestFocusEditText(){
		if(editText != null) editText.requestFocus();
		// Hides the panel even when there is no text field.
		hideEmoticonMenu();
	}
	
	public ImageView getImageView_emoticon(){
		return emoticonButton;
	}
	
	public ImageView getEmoticonButton() {
		return emoticonButton;
	}

	public ImageView getHeaderView(){
		return headImage;
	}
	
	public EditText getEditText(){
		return editText;
	}
	
	public boolean isInited() {
		return inited;
	}

	public EmoticonMenu getEmoticonMenu() {
		return emoticonMenu;
	}
	
	public void setOnInputMenuListener(OnInputMenuListener inputMenuListener) {
		this.inputMenuListener = inputMenuListener;
	}
	
	public void setMaxInputLimit(int maxLimit) {
		// Stored without any range check and read by the external listeners through
		// getMaxInputLimit.
		this.maxInputLimit = maxLimit;
	}

	public void setMinInputLimit(int minLimit) {
		this.minInputLimit = minLimit;
	}
	
}
