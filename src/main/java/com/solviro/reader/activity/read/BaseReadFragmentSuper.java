/*
 * Loads the launching intent and the stored reader preferences, then applies them to the ReadView
 * and the host window: brightness, font size, theme colours, line spacing, screen timeout, page
 * effect, volume-key paging, full screen, orientation and text-to-speech. onAttach must run before
 * onCreateView, because it sets the activity field, the font-size bounds and currentBook, which
 * view creation reads. setSize later works out the text area width and height from the screen
 * size, the margins and the danmaku flags, and publishes page offsets through Constants. The
 * remaining helpers switch system UI visibility, window brightness and the drawer's loading and
 * error views for subclasses.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.model.ModelManager;
import com.solviro.reader.R;
import com.solviro.reader.activity.chapterlist.MyExpandableListAdapter;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.ReadService;
import com.solviro.reader.page.Page;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.ReadView;
import com.solviro.reader.widget.ChapterDrawerLayout;
import com.solviro.reader.widget.ReadFontView;
import com.solviro.reader.widget.ReadPageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseReadFragmentSuper extends BaseFragment {

	public ReadView readView;

	protected ImageView imageView_closeDanmaku;
	public View layout_sendDanmaku;
	protected TextView textView_sendDanmaku;
	public boolean isDanmakuStarted = false;
	/**
	 * setSize reads this flag: when true, the reading height becomes readViewRatio of the screen
	 * height instead of the full height minus margins.
	 */
	public boolean isDanmakuOpened = false;// 是否显示弹幕
	/**
	 * When true, setSize narrows the text width to leave room for the paragraph comment column and
	 * makes that column visible.
	 */
	public boolean isDanmakuEnabled = false;// 弹幕功能随按钮打开

	public int preChapterId;
	public int nextChapterId;
	// 当前章节ID
	public int currChapterId;
	public String bookName;
	public int bookId;

	protected static final int WHAT_CHAPTER_CONTENT = 1;
	protected static final int WHAT_CHAPTER_CONTENT_PRE = 2;
	protected static final int WHAT_CHAPTER_CONTENT_MORE = 3;
	protected static final int WHAT_CHAPTER_LIST = 80;
	protected static final int WHAT_REVIEW_COUNT = 81;
	protected static final int WHAT_BARRAGE_ALL = 55;
	protected static final int WHAT_BARRAGE = 56;
	protected static final int WHAT_BARRAGE_COUNT = 57;
	protected static final int WHAT_SYSTEM_TIME = 4;
	// 发送章节评论
	protected static final int WHAT_BARRAGE_SEND_CHAPTER = 60;
	protected static final int WHAT_BARRAGE_CHAPTER_END = 61;
	protected static final int WHAT_CHAPTER_CONTENT_SHORT_BOOK = 65;
	protected static final int WHAT_LOAD_BARRAGE_COUNT = 70;
	// 没有章节
	protected static final int NO_NEXT_CHAPTER_ID = -1;
	protected static final int NO_PRE_CHAPTER_ID = -1;
	/**
	 * applyReadTheme maps a stored config_read_model of 1 to day mode and any other non-zero value
	 * to night mode.
	 */
	protected static final int DAY_MODEL_DAY = 1;
	protected static final int DAY_MODEL_NIGHT = 2;
	// 亮度范围
	protected static final int MIN_LIGHT = 5;
	/**
	 * This value is used when no brightness has been saved, or when the saved value is -1.
	 */
	protected static final int DEF_LIGHT = 100;

	protected ReadFontView.EnumReadTheme theme;
	protected ReadFontView.EnumReadVerticalSpacing vSpacing;
	protected ReadFontView.EnumReadScreenTimeOut timeOut;
	protected ReadFontView.EnumReadEffect effect;
	protected int bgColor;
	protected int fontColor;

	/**
	 * onAttach fills these from dimension resources, and the default is the integer midpoint of
	 * the bounds. For example, a minimum of 30 px and a maximum of 51 px give (30 + 51) / 2 = 40.
	 */
	protected int minFontSize, maxFontSize, defaultFontSize;
	protected int fontSize;
	protected byte[] content;
	protected View loadingView_drawer;
	protected TextView textView_drawer_bookName;
	protected ExpandableListView expandableListView;
	public BaseFragmentActivity activity;
	public ChapterDrawerLayout drawerLayout;
	public Book currentBook;
	public MyExpandableListAdapter epListAdapter;
	protected int screenHeight = 0;
	protected int screenWidth = 0;
	/**
	 * getCurrentPosition maps the ReadView page index to a text position through this list. The
	 * list is synchronized so that other threads can add pages to it.
	 */
	protected List<Page> pageList = Collections.synchronizedList(new ArrayList<Page>());
	protected View chapterListErrorView;
	protected View drawerContainer;
	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;
	protected boolean loading;
	protected int width;
	protected int height;
	protected double readViewRatio = 0.571;// 弹幕打开后阅读区域所占比例

	protected boolean isAutoRead = false;
	protected boolean isTTSOpened = false;
	protected ModelManager mModelManager;
	protected RelativeLayout layout_danmakuContainer;
	public SpeechSynthesizer mSpeechSynthesizer;
	public boolean isTTSPaused;
	public boolean isChapterSelectedByDrawer = false;

	public boolean isAutoRead() {
		return isAutoRead;
	}

	public boolean isTTSOpened() {
		return isTTSOpened;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseFragmentActivity, otherwise this cast throws ClassCastException.
		// Later methods call getResources and getIntent on this field.
		this.activity = (BaseFragmentActivity) activity;
		setHasOptionsMenu(true);
		// The flag is saved before the event is sent, so the "read" statistic is reported only the
		// first time. The second event is sent only if config_ss was already true at that moment.
		if (!ConfigService.getBooleanValue("config_sr")) {
			ConfigService.saveValue("config_sr", true);
			StatService.onEvent(getActivity(), "read", "阅读", 1);
			if (ConfigService.getBooleanValue("config_ss")) {
				ConfigService.saveValue("config_srs", true);
				StatService.onEvent(getActivity(), "read_sign", "阅读注册", 1);
			}
		}
		maxFontSize = getActivity().getResources().getDimensionPixelSize(R.dimen.read_max_font_size);
		minFontSize = getActivity().getResources().getDimensionPixelSize(R.dimen.read_min_font_size);
		defaultFontSize = (minFontSize + maxFontSize) / 2;
		// If the intent has no "chapterId" extra, reading starts from chapter id 0.
		currChapterId = activity.getIntent().getIntExtra("chapterId", 0);
		currentBook = (Book) getActivity().getIntent().getSerializableExtra("book");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_read, container, false);
		readView = (ReadView) rootView.findViewById(R.id.read_view);
		// If the intent has no "bookId" extra, bookId is 0, and getChapterListUrl then builds
		// "/book/0/chapter".
		bookId = activity.getIntent().getIntExtra("bookId", 0);
		bookName = activity.getIntent().getStringExtra("bookName");
		// The name is resolved in this order: first the intent extra, then the stored Book for
		// bookId, then the name of the Book passed in the intent.
		if (StringUtil.strIsNull(bookName)) {
			Book book = BookService.getBook(bookId);
			if (book != null) {
				bookName = book.getBookName();
			}
			if (StringUtil.strIsNull(bookName) && currentBook != null) {
				bookName = currentBook.getBookName();
			}
		}
		drawerContainer = rootView.findViewById(R.id.layout_drawer_left);
		textView_drawer_bookName = (TextView) rootView.findViewById(R.id.textView_book_name);
		loadingView_drawer = rootView.findViewById(R.id.loading_view_drawer);
		layout_danmakuContainer = (RelativeLayout) rootView.findViewById(R.id.layout_danmaku_container);
		imageView_closeDanmaku = (ImageView) rootView.findViewById(R.id.imageView_danmaku_close);
		layout_sendDanmaku = rootView.findViewById(R.id.layout_send_danmaku);
		textView_sendDanmaku = (TextView) rootView.findViewById(R.id.textView_send_danmaku);
		// The view lookups above must finish first, because applyReadTheme colours
		// layout_danmakuContainer and imageView_closeDanmaku. applyReadTheme must also run before
		// initTTS, which reads the theme field to get the menu tint.
		applyBrightness();
		applyFontSize();
		applyReadTheme();
		applyVerticalSpacing();
		applyScreenTimeOut();
		applyReadEffect();
		applyVolumeTurnPage();
		applyFullScreen();
		applyHorizScreen();
		initTTS();
		enterBottomMenuLowProfile();

		return rootView;
	}

	/**
	 * 应用横竖屏设置
	 */
	private void applyHorizScreen() {
		// The default is portrait when the preference has never been saved.
		boolean isHoriz = ConfigService.getBooleanValue("config_read_horizscreen", false);
		readView.setHorizScreen(isHoriz);
		setHorizScreen(isHoriz);
	}

	private void initTTS() {
		// 初始化配置
		int ttsSpeed = ConfigService.getIntValue("config_tts_speed", 5);
		// 播放速度
		readView.setTTSSpeed(ttsSpeed);
		// 在线语音
		List<EnumTTSVoice> onlineVoice = EnumTTSVoice.getOnlineVoice();
		readView.initOnlineTTSVoice(onlineVoice);
		// 初始化语音
		int voiceIndex = ConfigService.getIntValue("config_tts_voice", EnumTTSVoice.VOICE_0.getId());
		EnumTTSVoice selectedVoice = EnumTTSVoice.getEnum(voiceIndex);
		readView.setTTSVoice(selectedVoice);
		// 设置选中和未选中的颜色
		readView.setTTSSelectedColor(ContextCompat.getColor(getContext(), theme.getMenuTintColor()));
		// The unselected colour is a fixed grey that does not depend on the theme.
		readView.setTTSUnSelectedColor(Color.parseColor("#666666"));
	}

	private void applyFullScreen() {
		// The default is full screen. setSize also reads the same key to decide whether to
		// subtract the status bar height.
		boolean isFullscreen = ConfigService.getBooleanValue("config_read_fullscreen", true);
		readView.setFullScreen(isFullscreen);
		setFullScreen(isFullscreen);
	}

	private void applyVolumeTurnPage() {
		boolean isTurnPage = ConfigService.getBooleanValue("config_read_volume_turn_page", true);
		readView.setVolumeTurnPage(isTurnPage);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 设置翻页方式，主要保存到本地
	 */
	private void applyReadEffect() {
		// The value -1 means "never stored". In that case 0 is saved, so the read on the next line
		// returns 0 and getEnum receives the first effect.
		if (ConfigService.getIntValue("config_read_EFFECT", -1) < 0) {
			ConfigService.saveValue("config_read_EFFECT", 0);
		}
		effect = ReadFontView.EnumReadEffect.getEnum(ConfigService.getIntValue("config_read_EFFECT"));
		readView.setEffect(effect);
	}

	/**
	 * 设置在读取页面的屏幕超时时间
	 */
	private void applyScreenTimeOut() {
		// The same first-run default applies as for the page effect: a missing value is stored as
		// 0 before the enum lookup.
		if (ConfigService.getIntValue("config_read_TIMEOUT", -1) < 0) {
			ConfigService.saveValue("config_read_TIMEOUT", 0);
		}
		timeOut = ReadFontView.EnumReadScreenTimeOut.getEnum(ConfigService.getIntValue("config_read_TIMEOUT"));
		readView.setScreenTimeOut(timeOut);
		// Only TIMEOUT3 adds the keep-screen-on flag. The isAdded check avoids calling getActivity
		// while the fragment is detached.
		switch (timeOut) {
		case TIMEOUT3:
			// 设置屏幕常亮
			if (isAdded()) {
				System.out.println("--->设置屏幕常亮");
				getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置屏幕亮度
	 */
	private void applyBrightness() {
		readView.setSystem(isSystemLight());
		int brightness = ConfigService.getIntValue("config_read_brightness", DEF_LIGHT);
		readView.setBrightness(brightness);
	}

	/**
	 * 设置字体大小
	 */
	private void applyFontSize() {

		// A stored 0 counts as unset. In that case the midpoint computed in onAttach is used and
		// saved.
		fontSize = ConfigService.getIntValue("config_read_font_size");
		if (fontSize == 0) {
			fontSize = defaultFontSize;
			ConfigService.saveValue("config_read_font_size", fontSize);
		}
		readView.setFontSize(fontSize);
	}

	/**
	 * 白天和夜间模式切换和字体颜色背景色设置
	 */
	private void applyReadTheme() {
		int idx = ConfigService.getIntValue("config_read_model");
		// A stored 0 counts as first run. It saves day mode together with THEME1, so the theme
		// lookup below returns THEME1.
		if (idx == 0) {
			ConfigService.saveValue("config_read_model", 1);
			ConfigService.saveValue("config_read_theme", ReadFontView.EnumReadTheme.THEME1.getId());
			idx = 1;
		}
		int mode = idx == 1 ? DAY_MODEL_DAY : DAY_MODEL_NIGHT;
		int themeIdx = ConfigService.getIntValue("config_read_theme");
		theme = ReadFontView.EnumReadTheme.getEnum(themeIdx);
		if (mode == DAY_MODEL_DAY) {
			// The chosen theme id is written back, so an id that getEnum mapped to a different
			// theme is replaced by that theme's own id.
			ConfigService.saveValue("config_read_theme", theme.getId());
			fontColor = ContextCompat.getColor(getContext(), theme.getFontColor());
			bgColor = ContextCompat.getColor(getContext(), theme.getFontBgColor());
			layout_danmakuContainer.setBackgroundColor(ContextCompat.getColor(getContext(), theme
					.getDanmakuBgColor()));
			imageView_closeDanmaku.setColorFilter(ContextCompat.getColor(getContext(), theme.getMenuTintColor()));
		} else {
			fontColor = ContextCompat.getColor(getContext(), R.color.read_font_night_color);
			bgColor = ContextCompat.getColor(getContext(), R.color.read_font_night_bg_color);
			layout_danmakuContainer.setBackgroundColor(ContextCompat.getColor(getContext(),
					R.color.read_font_night_danmaku_bg_color));
			// This still uses the day theme's tint, because theme is switched to THEME_NIGHT only
			// after this block.
			imageView_closeDanmaku.setColorFilter(ContextCompat.getColor(getContext(), theme.getMenuTintColor()));
		}
		// The night theme is set after the colours are computed. In night mode, fontColor and
		// bgColor come from the night colour resources, and ReadView receives THEME_NIGHT.
		if (mode == DAY_MODEL_NIGHT) {
			theme = ReadFontView.EnumReadTheme.THEME_NIGHT;
		}
		readView.setReadTheme(theme);
		readView.changeReadMode(mode);
	}

	/**
	 * 竖直行间距
	 */
	private void applyVerticalSpacing() {
		int vSpacingOrdinal = ConfigService.getIntValue("config_read_vertical_spacing", -1);
		// With nothing stored, 2 is saved and then read back, so the spacing lookup receives 2.
		if (vSpacingOrdinal < 0) {
			ConfigService.saveValue("config_read_vertical_spacing", 2);
			vSpacingOrdinal = ConfigService.getIntValue("config_read_vertical_spacing");
		}
		vSpacing = ReadFontView.EnumReadVerticalSpacing.getEnum(vSpacingOrdinal);
		readView.setReadVerticalSpacing(vSpacing);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected void dismiss(PopupWindow popupWindow) {
		// This accepts a null window or one that is not showing, and does nothing in either case.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	protected boolean isSystemLight() {
		return ConfigService.getBooleanValue("config_read_follow_system_light", true);
	}

	protected void changeLight(int brightness) {
		// This always saves the value, so changing the brightness from inside the reader also
		// updates config_read_brightness.
		setBrightness(brightness, true);
	}

	/**
	 * 阅读界面内部的屏幕亮度调节
	 * 
	 * @param brightness
	 */
	protected void setBrightness(int brightness, boolean save) {

		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		// Values below MIN_LIGHT are raised to it, and then the value is scaled into the window
		// range 0–1. For example, 3 becomes 5 and gives 5 / 255 ≈ 0.0196, while 255 gives 1.0. The
		// value saved below is the unclamped input.
		float temp = brightness < MIN_LIGHT ? MIN_LIGHT : brightness;
		lp.screenBrightness = Float.valueOf(temp / 255f);
		getActivity().getWindow().setAttributes(lp);
		if (save) {
			// 保存屏幕亮度
			ConfigService.saveValue("config_read_brightness", brightness);
		}
	}

	protected String getChapterListUrl() {
		// For example, bookId 12 gives "/book/12/chapter".
		return "/book/" + bookId + "/chapter";
	}

	public String getBookName() {
		return bookName;
	}

	/**
	 * 阅读区域
	 */
	public void setSize() {
		// The pager has two child page views, and both are laid out identically. The header of
		// each one is found by its tag.
		View header1 = readView.getReadViewPager().getChildView_0().findViewWithTag("read_top_info");
		View header2 = readView.getReadViewPager().getChildView_1().findViewWithTag("read_top_info");
		int leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.read_left_margin);
		int rightMargin = activity.getResources().getDimensionPixelSize(R.dimen.read_right_margin);
		int rightMarginOpenDanmaku = activity.getResources()
				.getDimensionPixelSize(R.dimen.read_right_margin_open_danmaku);
		int top = activity.getResources().getDimensionPixelSize(R.dimen.read_view_top_margin);
		int bottom = activity.getResources().getDimensionPixelSize(R.dimen.read_view_bottom_margin);
		int ParagraphCommentWidth = activity.getResources().getDimensionPixelSize(
				R.dimen.read_paragraph_comment_width);
		ReadPageView firstView = (ReadPageView) readView.getReadViewPager().getChildView_0();
		ReadPageView secondView = (ReadPageView) readView.getReadViewPager().getChildView_1();
		View layout_paragragh_comment1 = firstView.getLayoutParagraphComment();
		View layout_paragragh_comment2 = secondView.getLayoutParagraphComment();
		int topInfoHeight = activity.getResources().getDimensionPixelSize(R.dimen.read_top_info_height);
		// These locals hide the fields of the same name. Each call still updates those fields
		// through the getters.
		int screenHeight = getScreenHeight();
		int screenWidth = getScreenWidth();
		if (!isDanmakuEnabled) {
			// For example, a screen width of 1080 with left and right margins of 40 gives 1080 −
			// 40 − 40 = 1000 px. With danmaku enabled, the danmaku right margin and the comment
			// column width are subtracted instead.
			this.width = screenWidth - leftMargin - rightMargin;
			if (layout_paragragh_comment1 != null)
				layout_paragragh_comment1.setVisibility(View.GONE);
			if (layout_paragragh_comment2 != null)
				layout_paragragh_comment2.setVisibility(View.GONE);
			LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) firstView.getPageView()
					.getLayoutParams();
			// The same LayoutParams object is given to both page views, so they always share these
			// margins. The headers below share one object in the same way.
			lp.setMargins(leftMargin, top, rightMargin, bottom);
			firstView.getPageView().setLayoutParams(lp);
			secondView.getPageView().setLayoutParams(lp);
			LinearLayout.LayoutParams headLp = (android.widget.LinearLayout.LayoutParams) header1.getLayoutParams();
			headLp.setMargins(leftMargin, 0, rightMargin, 0);
			header1.setLayoutParams(headLp);
			header2.setLayoutParams(headLp);
		} else {
			// 留出空间给弹幕
			this.width = screenWidth - leftMargin - rightMarginOpenDanmaku - ParagraphCommentWidth;
			if (layout_paragragh_comment1 != null)
				layout_paragragh_comment1.setVisibility(View.VISIBLE);
			if (layout_paragragh_comment2 != null)
				layout_paragragh_comment2.setVisibility(View.VISIBLE);

			// Page view margins leave room for the danmaku in this branch.
			LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) firstView.getPageView()
					.getLayoutParams();
			lp.setMargins(leftMargin, top, rightMarginOpenDanmaku, bottom);
			firstView.getPageView().setLayoutParams(lp);
			secondView.getPageView().setLayoutParams(lp);

			LinearLayout.LayoutParams headLp = (android.widget.LinearLayout.LayoutParams) header1.getLayoutParams();
			headLp.setMargins(leftMargin, 0, rightMarginOpenDanmaku, 0);
			header1.setLayoutParams(headLp);
			header2.setLayoutParams(headLp);

		}

		if (!isDanmakuOpened) {
			// The top margin resource is subtracted twice here: once through top and once by the
			// direct lookup. For example, a height of 1920 with top 30, top info 50 and bottom 30
			// gives 1920 − 30 − 50 − 30 − 30 = 1780.
			this.height = screenHeight - top - topInfoHeight - activity.getResources().getDimensionPixelSize(R.dimen.read_view_top_margin) - bottom;
		} else {
			// With the default ratio, 1920 × 0.571 = 1096.32, which truncates to 1096 px.
			this.height = (int) (screenHeight * readViewRatio);
		}
		if (!ConfigService.getBooleanValue("config_read_fullscreen", true)) {
			// Outside full screen the status bar takes space, so its height is removed from the
			// text area.
			height = height - ReaderApplication.getInstance().getStatusBarHeight();
		}
		Constants.offx = activity.getResources().getDimensionPixelSize(R.dimen.read_left_margin);
		// The vertical offset is the top info height plus twice the top margin. For example, 50 +
		// 2 × 30 = 110.
		Constants.offy = activity.getResources().getDimensionPixelSize(R.dimen.read_top_info_height)+activity.getResources().getDimensionPixelSize(R.dimen.read_view_top_margin) * 2;
	}

	@SuppressWarnings("deprecation")
	protected int getScreenHeight() {
		// While attached, the height is measured again on every call and saved. After detaching,
		// the last saved height is returned; that value is 0 if none was ever saved.
		if (isAdded()) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenHeight = dm.heightPixels;
			// avoid to be null
			ConfigService.saveValue("config_screen_height", screenHeight);
		} else {
			screenHeight = ConfigService.getIntValue("config_screen_height");
		}
		return screenHeight;
	}

	protected int getScreenWidth() {
		// The width is measured only while the cached value is below 100, which includes the
		// initial 0. Once a larger width is cached, it is returned without measuring again.
		if (screenWidth < 100) {
			if (isAdded()) {
				DisplayMetrics dm = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
				screenWidth = dm.widthPixels;
				// avoid to be null
				ConfigService.saveValue("config_screen_width", screenWidth);
			} else {
				screenWidth = ConfigService.getIntValue("config_screen_width");
			}
		}
		return screenWidth;
	}

	/**
	 * 获取当前阅读位置
	 * 
	 * @return
	 */
	public int getCurrentPosition() {
		// This returns 0 before the view is created or when no page list exists.
		if (readView == null || pageList == null) {
			return 0;
		}
		int currentIndex = readView.getCurrentIndex();
		int position = ReadService.getPositionByIndex(pageList, currentIndex);
		return position;
	}

	protected void saveCurrentPosition() {
		// 记录当前位置position
		int position = getCurrentPosition();
		// The position is stored on the activity's intent, so any later read of that intent's
		// "position" extra sees it.
		getActivity().getIntent().putExtra("position", position);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 重新获得焦点以后设置屏幕亮度
		int brightness = ConfigService.getIntValue("config_read_brightness");
		// -1 counts as unset and is replaced by DEF_LIGHT. The window brightness is changed only
		// when the reader does not follow the system brightness.
		if (brightness == -1) {
			ConfigService.saveValue("config_read_brightness", DEF_LIGHT);
			brightness = DEF_LIGHT;
		}
		if (!isSystemLight()) {
			changeLight(brightness);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	protected void showLoadingViewDrawer() {
		if (loadingView_drawer != null)
			loadingView_drawer.setVisibility(View.VISIBLE);
	}

	protected void hideLoadingViewDrawer() {
		if (loadingView_drawer != null)
			loadingView_drawer.setVisibility(View.GONE);
	}

	protected void showChapterListErrorView() {
		if (chapterListErrorView != null) {
			chapterListErrorView.setVisibility(View.VISIBLE);
		}
	}

	protected void hideChapterListErrorView() {
		if (chapterListErrorView != null) {
			chapterListErrorView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置横竖屏
	 * 
	 * @param b
	 */
	protected void setHorizScreen(boolean b) {
		if (b) {
			// This locks the activity's orientation rather than only allowing it. Each call also
			// passes the flag on to ReadView.
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横向屏幕
		} else {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 纵向屏幕
		}
		readView.setHorizScreen(b);
	}

	/**
	 * 设置全屏
	 * 
	 * @param b
	 */
	protected void setFullScreen(boolean b) {
		// This sets or clears FLAG_FULLSCREEN with bit operations on the current attributes, so
		// other window flags are kept. Both branches clear FLAG_LAYOUT_NO_LIMITS.
		if (b) {
			readView.showActionbarTopPadding();
			WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
			attrs.flags |= android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getActivity().getWindow().setAttributes(attrs);
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			readView.hideActionbarTopPadding();
			WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
			attrs.flags &= ~android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getActivity().getWindow().setAttributes(attrs);
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * 隐藏底部菜单
	 */
	protected void hideBottomMenu() {
		// 高版本的系统才支持这个方法
		if (Build.VERSION.SDK_INT >= 19) {
			getActivity().getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide
																	// navigation
																	// bar
							| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
							| View.SYSTEM_UI_FLAG_IMMERSIVE);
		} else {
			getActivity().getWindow().getDecorView().setSystemUiVisibility(8);
		}
	}

	/**
	 * 显示底部菜单
	 */
	protected void showBottomMenu() {
		if (Build.VERSION.SDK_INT >= 19) {
			View decorView = getActivity().getWindow().getDecorView();
			// The layout flags are kept while the bars reappear, so the content keeps its
			// full-screen layout instead of shifting.
			int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(option);
		} else {
			getActivity().getWindow().getDecorView().setSystemUiVisibility(0);
		}
	}

	/**
	 * 进入低调模式，弱化状态栏和导航栏
	 */
	protected void enterBottomMenuLowProfile() {
		// setSystemUiVisibility replaces every current flag, so this removes any flags previously
		// set by hideBottomMenu or showBottomMenu.
		getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}

	/**
	 * 退出低调模式
	 */
	protected void exitBottomMenuLowProfile() {
		// SYSTEM_UI_FLAG_VISIBLE is zero, so this clears all system UI flags.
		getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	}
}
