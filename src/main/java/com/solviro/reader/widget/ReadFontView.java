/*
 * Builds a two-page reading-settings panel. After inflation it puts two separately inflated page
 * layouts into a ViewPager with two dot indicators, wires every control's click and the brightness
 * SeekBar to itself, and forwards each user action as one call on the IReadFontViewListener given
 * to setListener. The owner pushes current settings back in through setBrightness, setSystem, the
 * Selected setters and the Checked setters; these change only widget state and never call the
 * listener. Widget fields are assigned only in onFinishInflate, so those setters must run after
 * inflation: setSystem and setBrightness log when called earlier, while several others dereference
 * their widgets directly and would throw. The nested enums pair ids with resource ids or numbers
 * for theme, line spacing, page effect and screen timeout, each with a getEnum lookup that falls
 * back to a default for unknown ids.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.FontViewPagerAdapter;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.DotIndicatorPageListener;

/**
 * Implements both listener interfaces itself, so a single onClick switch dispatches every control
 * by view id and a single onProgressChanged handles the brightness bar.
 */
public class ReadFontView extends LinearLayout implements SeekBar.OnSeekBarChangeListener,View.OnClickListener{
	/** "ReadFontView" */
	private final String tag = "ReadFontView";
	
	//页面变量
	private IReadFontViewListener listener;
	/**
	 * Held only for the owner through its getter and setter; nothing else in this view reads or
	 * changes it.
	 */
	private int readPosition;
	
	//页面组件1
	private SeekBar brightnessSeekBar;
	private CheckBox systemBrightnessCheck;
	private ImageView theme0View;
	private ImageView theme1View;
	private ImageView theme2View;
	private ImageView theme3View;
	private ImageView theme4View;
	private ImageView spacing0View;
	private ImageView spacing1View;
	private ImageView spacing2View;
	private ImageView spacing3View;
	private TextView fontSizeView;
	
	//页面组件2
	private TextView time0View;
	private TextView time1View;
	private TextView time2View;
	private TextView time3View;
	private TextView effect0View;
	private TextView effect1View;
	private TextView effect2View;
	private TextView effect3View;
	private TextView autoReadView;
	private CheckBox volumeCheck;
	private CheckBox fullScreenCheck;
	private CheckBox horizScreenCheck;
	/**
	 * Icons beside the first and last timeout options; they trade the read_setting_timeout1 and
	 * read_setting_timeout2 drawables whenever TIMEOUT0 or TIMEOUT3 is chosen, by click or by
	 * setScreenTimeOutSelected.
	 */
	private ImageView timeIcon0;
	private ImageView timeIcon3;
	
	
	private ViewPager viewPager;
	/**
	 * Page order here is ViewPager order: index 0 is the brightness, theme and spacing page, index
	 * 1 the timeout, effect and toggle page.
	 */
	private List<View> pageViews = new ArrayList<View>();
	private ViewGroup brightnessPage;
	private ViewGroup fontPage;
	/**
	 * One dot per page, two in all, created in onFinishInflate and handed out by getIndicatorDots.
	 */
	private List<ImageView>indicatorDots = new ArrayList<ImageView>();
	private LinearLayout fontIndicatorContainer;
	
	/**
	 * Code-only constructor: onFinishInflate is not called for a view built this way, so every
	 * widget field stays null unless the view comes from XML inflation.
	 */
	public ReadFontView(Context context) {
		super(context);
	}

	public ReadFontView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// viewPager and the dot container are children from this view's own XML, whereas the two
		// pages below are inflated separately and reached only through their own findViewById.
		viewPager = (ViewPager)findViewById(R.id.viewPager_font);
		fontIndicatorContainer = (LinearLayout)findViewById(R.id.layout_font_indicator_container);
		// Builds exactly two dots to match the two pages added below; margins are 3dp left and
		// right and 2px top and bottom.
		for (int i = 0; i < 2; i++) {
			ImageView view = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(DensityUtil.dip2px(getContext(), 3), 2, DensityUtil.dip2px(getContext(), 3), 2);
			view.setLayoutParams(params);
			// The list is empty only on the first pass, so the first dot starts enabled and the
			// second disabled, marking page 0 as current in the selector_dot_font states.
			view.setEnabled(indicatorDots.size() == 0 ? true : false);
			view.setImageResource(R.drawable.selector_dot_font);
			indicatorDots.add(view);
			fontIndicatorContainer.addView(view);
		}
		
		// Inflated with a null parent, so the page root's layout_ attributes are not turned into
		// layout params at this point.
		brightnessPage = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.read_pop_font_view_1, null);
		
		fontPage = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.read_pop_font_view_2, null);
		
		
		pageViews.add(brightnessPage);
		pageViews.add(fontPage);
		
		FontViewPagerAdapter adapter = new FontViewPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
		// The page listener receives this view, from which it can reach the dot list through the
		// static getIndicatorDots.
		viewPager.addOnPageChangeListener(new DotIndicatorPageListener(this));
		
		brightnessSeekBar = (SeekBar) brightnessPage
				.findViewById(R.id.seekBar_brightness);
		// Brightness changes arrive in onProgressChanged below.
		brightnessSeekBar.setOnSeekBarChangeListener(this);

		// As the onClick switch maps them, button1 decreases the font size and button2 increases
		// it.
		brightnessPage.findViewById(R.id.button1).setOnClickListener(this);
		brightnessPage.findViewById(R.id.button2).setOnClickListener(this);
		theme0View=(ImageView)brightnessPage.findViewById(R.id.read_theme0);
		theme0View.setOnClickListener(this);
		theme1View=(ImageView)brightnessPage.findViewById(R.id.read_theme1);
		theme1View.setOnClickListener(this);
		theme2View=(ImageView)brightnessPage.findViewById(R.id.read_theme2);
		theme2View.setOnClickListener(this);
		theme3View=(ImageView)brightnessPage.findViewById(R.id.read_theme3);
		theme3View.setOnClickListener(this);
		theme4View=(ImageView)brightnessPage.findViewById(R.id.read_theme4);
		theme4View.setOnClickListener(this);
		
		spacing0View=(ImageView)brightnessPage.findViewById(R.id.font_view_spacing_0);
		spacing0View.setOnClickListener(this);
		spacing1View=(ImageView)brightnessPage.findViewById(R.id.font_view_spacing_1);
		spacing1View.setOnClickListener(this);
		spacing2View=(ImageView)brightnessPage.findViewById(R.id.font_view_spacing_2);
		spacing2View.setOnClickListener(this);
		spacing3View=(ImageView)brightnessPage.findViewById(R.id.font_view_spacing_3);
		spacing3View.setOnClickListener(this);

		systemBrightnessCheck = (CheckBox) brightnessPage
				.findViewById(R.id.toggleButton_system_brightness);
		// A check box toggles itself before its click listener runs, so onClick reads the new
		// state rather than the old one.
		systemBrightnessCheck.setOnClickListener(this);

		// fontSizeView gets no click listener; it only shows the number passed to setFontSize.
		fontSizeView=(TextView)brightnessPage.findViewById(R.id.text_fontSize);
		
		time0View=(TextView)fontPage.findViewById(R.id.font_view_time_0);
		time0View.setOnClickListener(this);
		time1View=(TextView)fontPage.findViewById(R.id.font_view_time_1);
		time1View.setOnClickListener(this);
		time2View=(TextView)fontPage.findViewById(R.id.font_view_time_2);
		time2View.setOnClickListener(this);
		time3View=(TextView)fontPage.findViewById(R.id.font_view_time_3);
		time3View.setOnClickListener(this);
		
		timeIcon0 = (ImageView) fontPage.findViewById(R.id.img_view_time_0);
		timeIcon3 = (ImageView) fontPage.findViewById(R.id.img_view_time_3);
		
		effect0View=(TextView)fontPage.findViewById(R.id.font_view_effect_0);
		effect0View.setOnClickListener(this);
		effect1View=(TextView)fontPage.findViewById(R.id.font_view_effect_1);
		effect1View.setOnClickListener(this);
		effect2View=(TextView)fontPage.findViewById(R.id.font_view_effect_2);
		effect2View.setOnClickListener(this);
		effect3View=(TextView)fontPage.findViewById(R.id.font_view_effect_3);
		effect3View.setOnClickListener(this);
		
		autoReadView=(TextView)fontPage.findViewById(R.id.button_auto_read);
		autoReadView.setOnClickListener(this);

		volumeCheck = (CheckBox) fontPage.findViewById(R.id.text_view_volume);
		volumeCheck.setOnClickListener(this);
		fullScreenCheck = (CheckBox) fontPage.findViewById(R.id.text_view_fullscreen);
		fullScreenCheck.setOnClickListener(this);
		horizScreenCheck= (CheckBox) fontPage.findViewById(R.id.text_view_horizscreen);
		horizScreenCheck.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Without a listener every click is dropped, yet check boxes have already toggled
		// themselves, so their visible state can differ from the owner's setting until the owner
		// calls the matching setter.
		if (listener == null) {
			return;
		}
		
		// Dispatch is by view id only, so which page a control sits on does not matter here.
		switch (v.getId()) {
		case R.id.toggleButton_system_brightness:
			// Read after the self-toggle: tapping an unchecked box passes true.
			boolean checked = systemBrightnessCheck.isChecked();
			listener.clickSystem(checked);
			break;
		case R.id.button1:
			listener.clickFontSub();
			break;
		case R.id.button2:
			listener.clickFontAdd();
			break;
		case R.id.font_view_spacing_0:
			listener.switchSpacing(EnumReadVerticalSpacing.SPACING0);
			break;
		case R.id.font_view_spacing_1:
			listener.switchSpacing(EnumReadVerticalSpacing.SPACING1);
			break;
		case R.id.font_view_spacing_2:
			listener.switchSpacing(EnumReadVerticalSpacing.SPACING2);
			break;
		case R.id.font_view_spacing_3:
			listener.switchSpacing(EnumReadVerticalSpacing.SPACING3);
			break;
		case R.id.read_theme0:
			listener.switchTheme(EnumReadTheme.THEME0);
			break;
		case R.id.read_theme1:
			listener.switchTheme(EnumReadTheme.THEME1);
			break;
		case R.id.read_theme2:
			listener.switchTheme(EnumReadTheme.THEME2);
			break;
		case R.id.read_theme3:
			listener.switchTheme(EnumReadTheme.THEME3);
			break;
		case R.id.read_theme4:
			listener.switchTheme(EnumReadTheme.THEME4);
			break;
		case R.id.text_view_volume:
			boolean checked2 = volumeCheck.isChecked();
			listener.clickPageVolume(checked2);
			break;
		case R.id.text_view_horizscreen:
			boolean checked3 = horizScreenCheck.isChecked();
			listener.clickReadHorizScreen(checked3);
			break;
		case R.id.text_view_fullscreen:
			boolean checked4 = fullScreenCheck.isChecked();
			listener.clickReadFullScreen(checked4);
			break;
		case R.id.font_view_effect_0:
			listener.switchEffect(EnumReadEffect.EFFECT0);
			break;
		case R.id.font_view_effect_1:
			listener.switchEffect(EnumReadEffect.EFFECT1);
			break;
		case R.id.font_view_effect_2:
			listener.switchEffect(EnumReadEffect.EFFECT2);
			break;
		case R.id.font_view_effect_3:
			listener.switchEffect(EnumReadEffect.EFFECT3);
			break;
		// Besides notifying, the outer timeout options swap the two icons: TIMEOUT0 puts timeout1
		// on icon 0 and timeout2 on icon 3, and TIMEOUT3 reverses that; TIMEOUT1 and TIMEOUT2
		// leave the icons alone.
		case R.id.font_view_time_0:
			listener.switchScreenTimeOut(EnumReadScreenTimeOut.TIMEOUT0);
			timeIcon0.setImageResource(R.drawable.read_setting_timeout1);
			timeIcon3.setImageResource(R.drawable.read_setting_timeout2);
			break;
		case R.id.font_view_time_1:
			listener.switchScreenTimeOut(EnumReadScreenTimeOut.TIMEOUT1);
			break;
		case R.id.font_view_time_2:
			listener.switchScreenTimeOut(EnumReadScreenTimeOut.TIMEOUT2);
			break;
		case R.id.font_view_time_3:
			listener.switchScreenTimeOut(EnumReadScreenTimeOut.TIMEOUT3);
			timeIcon0.setImageResource(R.drawable.read_setting_timeout2);
			timeIcon3.setImageResource(R.drawable.read_setting_timeout1);
			break;
		case R.id.button_auto_read:
			listener.clickAutoRead();
			break;

		default:
			break;
		}

	}

	/**
	 * Logs instead of throwing when called before onFinishInflate has assigned the check box.
	 * setChecked does not fire the click listener, so nothing is sent back to the owner.
	 */
	public void setSystem(boolean checked) {
		if (systemBrightnessCheck != null) {
			systemBrightnessCheck.setChecked(checked);
		} else {
			LogUtil.logd(tag, "--->错误，tButton_systemBrightness==null");
		}
	}

	/**
	 * Unlike setSystem and setBrightness this has no null guard, so a call before inflation throws
	 * NullPointerException.
	 */
	public void setFontSize(int size) {
		fontSizeView.setText(String.valueOf(size));
	}

	public void setBrightness(int light) {
		if (brightnessSeekBar != null) {
			// Negative values are raised to 0; for example setBrightness(-5) moves the bar to 0.
			if (light < 0) {
				light = 0;
			}
			// Programmatic progress reaches onProgressChanged with fromUser false, so the listener
			// is not told about a value it supplied itself.
			brightnessSeekBar.setProgress(light);
		} else {
			LogUtil.logd(tag, "--->错误，seekBar==null");
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Negative progress is raised to 0 here as well, before anything is forwarded.
		if (progress < 0) {
			progress = 0;
		}
		// Only user drags are forwarded, and each progress step of a drag produces its own
		// changeLight call.
		if (fromUser) {
			if (listener != null) {
				listener.changeLight(progress);
			}
		}
	}

	/**
	 * Start and end of a drag need no handling; only individual progress values are reported.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public int getReadPosition() {
		return readPosition;
	}

	public void setReadPosition(int readPosition) {
		this.readPosition = readPosition;
	}

	/** 设置主题 Selected */
	public void setThemeSelected(EnumReadTheme theme) {
		// Null leaves the current selection untouched.
		if (theme == null) {
			return;
		}
		// First clears every selected view that does not match, then selects the match.
		// THEME_NIGHT has no view, so it reaches the default case and leaves all five deselected;
		// for example, with theme2View selected, setThemeSelected(THEME_NIGHT) clears it and
		// selects nothing.
		if (theme0View.isSelected()&&theme!=EnumReadTheme.THEME0) {
			theme0View.setSelected(false);
		}
		if (theme1View.isSelected()&&theme!=EnumReadTheme.THEME1) {
			theme1View.setSelected(false);
		}
		if (theme2View.isSelected()&&theme!=EnumReadTheme.THEME2) {
			theme2View.setSelected(false);
		}
		if (theme3View.isSelected()&&theme!=EnumReadTheme.THEME3) {
			theme3View.setSelected(false);
		}
		if (theme4View.isSelected()&&theme!=EnumReadTheme.THEME4) {
			theme4View.setSelected(false);
		}
		
		switch (theme) {
		case THEME0:
			theme0View.setSelected(true);
			break;
		case THEME1:
			theme1View.setSelected(true);
			break;
		case THEME2:
			theme2View.setSelected(true);
			break;
		case THEME3:
			theme3View.setSelected(true);
			break;
		case THEME4:
			theme4View.setSelected(true);
			break;

		default:
			break;
		}
	}
	
	/** 设置竖向间距 Selected */
	public void setSpacingSelected(EnumReadVerticalSpacing spacing) {
		if (spacing == null) {
			return;
		}
		// Same clear-then-select pattern as setThemeSelected; all four spacing constants have a
		// view, so exactly one ends up selected.
		if (spacing0View.isSelected()&&spacing!=EnumReadVerticalSpacing.SPACING0) {
			spacing0View.setSelected(false);
		}
		if (spacing1View.isSelected()&&spacing!=EnumReadVerticalSpacing.SPACING1) {
			spacing1View.setSelected(false);
		}
		if (spacing2View.isSelected()&&spacing!=EnumReadVerticalSpacing.SPACING2) {
			spacing2View.setSelected(false);
		}
		if (spacing3View.isSelected()&&spacing!=EnumReadVerticalSpacing.SPACING3) {
			spacing3View.setSelected(false);
		}
		
		switch (spacing) {
		case SPACING0:
			spacing0View.setSelected(true);
			break;
		case SPACING1:
			spacing1View.setSelected(true);
			break;
		case SPACING2:
			spacing2View.setSelected(true);
			break;
		case SPACING3:
			spacing3View.setSelected(true);
			break;
		default:
			break;
		}
	}
	
	/** 设置屏幕超时 Selected */
	public void setScreenTimeOutSelected(EnumReadScreenTimeOut timeOut) {
		if (timeOut == null) {
			return;
		}
		// Unlike the theme and spacing setters this is an else-if chain: it clears only the first
		// view, checked from 0 to 3, that is selected and does not match. For example, with
		// time0View selected and TIMEOUT2 requested, time0View is cleared and time2View selected.
		if (time0View.isSelected()&&timeOut!=EnumReadScreenTimeOut.TIMEOUT0) {
			time0View.setSelected(false);
		}
		else if (time1View.isSelected()&&timeOut!=EnumReadScreenTimeOut.TIMEOUT1) {
			time1View.setSelected(false);
		}
		else if (time2View.isSelected()&&timeOut!=EnumReadScreenTimeOut.TIMEOUT2) {
			time2View.setSelected(false);
		}
		else if (time3View.isSelected()&&timeOut!=EnumReadScreenTimeOut.TIMEOUT3) {
			time3View.setSelected(false);
		}
		
		// Selecting TIMEOUT0 or TIMEOUT3 swaps the two icons as a click does; the other options
		// leave them as they were.
		switch (timeOut) {
		case TIMEOUT0:
			time0View.setSelected(true);
			timeIcon0.setImageResource(R.drawable.read_setting_timeout1);
			timeIcon3.setImageResource(R.drawable.read_setting_timeout2);
			break;
		case TIMEOUT1:
			time1View.setSelected(true);
			break;
		case TIMEOUT2:
			time2View.setSelected(true);
			break;
		case TIMEOUT3:
			time3View.setSelected(true);
			timeIcon0.setImageResource(R.drawable.read_setting_timeout2);
			timeIcon3.setImageResource(R.drawable.read_setting_timeout1);
			break;
		default:
			break;
		}
	}
	
	/** 设置翻页效果 Selected */
	public void setEffectSelected(EnumReadEffect effect) {
		if (effect == null) {
			return;
		}
		// Same else-if clearing as setScreenTimeOutSelected, over the four effect views in order.
		if (effect0View.isSelected()&&effect!=EnumReadEffect.EFFECT0) {
			effect0View.setSelected(false);
		}
		else if (effect1View.isSelected()&&effect!=EnumReadEffect.EFFECT1) {
			effect1View.setSelected(false);
		}
		else if (effect2View.isSelected()&&effect!=EnumReadEffect.EFFECT2) {
			effect2View.setSelected(false);
		}
		else if (effect3View.isSelected()&&effect!=EnumReadEffect.EFFECT3) {
			effect3View.setSelected(false);
		}
		
		switch (effect) {
		case EFFECT0:
			effect0View.setSelected(true);
			break;
		case EFFECT1:
			effect1View.setSelected(true);
			break;
		case EFFECT2:
			effect2View.setSelected(true);
			break;
		case EFFECT3:
			effect3View.setSelected(true);
			break;
		default:
			break;
		}
	}
	
	/** 设置音量翻页 Checked */
	public void setVolumeTurnPage(boolean volumeTurnPage) {
		// setChecked does not fire onClick, so clickPageVolume is not called; there is no null
		// guard, so this needs the view to be inflated.
		volumeCheck.setChecked(volumeTurnPage);
	}
	
	/** 设置全屏 Checked */
	public void setFullScreen(boolean fullScreen) {
		fullScreenCheck.setChecked(fullScreen);
	}
	
	/** 设置横屏 Checked */
	public void setHorizScreen(boolean horizScreen) {
		horizScreenCheck.setChecked(horizScreen);
	}
	
	/** 设置回调 */
	public void setListener(IReadFontViewListener listener) {
		// Passing null stops forwarding, since onClick and onProgressChanged both check for it.
		this.listener = listener;
	}

	public void setTintColor(int color) {
	}
	
	/** 设置亮度SeekBar tint color，仅在 API 16 及以上生效 */
	public void setChildrenTintColor(int color) {
		if (brightnessSeekBar == null) {
			return;
		}
		// SeekBar.getThumb exists from API 16 on, hence the version check; SRC_ATOP paints the
		// color over the drawable's opaque pixels while keeping its shape.
		if (Build.VERSION.SDK_INT >= 16) {
			brightnessSeekBar.getThumb().setColorFilter(
					color, PorterDuff.Mode.SRC_ATOP);
			brightnessSeekBar.getProgressDrawable().setColorFilter(color,
					PorterDuff.Mode.SRC_ATOP);
		}
	}
	
	/** 设置父容器及其直接子容器中的TextView/ImageView颜色 */
	public void setViewGroupTintColor(ViewGroup parentView, int color) {
		if (parentView == null) {
			return;
		}
		// Walks only two levels. For example, parent > LinearLayout > TextView is tinted, but
		// parent > LinearLayout > FrameLayout > TextView is not.
		for (int i = 0; i < parentView.getChildCount(); i++) {
			View child = parentView.getChildAt(i);
			// Images get a color filter and text gets a text color, each replacing whatever filter
			// or color was set before.
			if (child instanceof ImageView) {
				ImageView imageView = (ImageView) child;
				imageView.setColorFilter(color);
			}
			if (child instanceof TextView) {
				TextView textView = (TextView) child;
				textView.setTextColor(color);
			}
			if (child != null && child instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) child;
				for (int j = 0; j < group.getChildCount(); j++) {
					View child2 = group.getChildAt(j);
					if (child2 instanceof ImageView) {
						ImageView imageView = (ImageView) child2;
						imageView.setColorFilter(color);
					}
					if (child2 instanceof TextView) {
						TextView textView = (TextView) child2;
						textView.setTextColor(color);
					}
				}
			}
		}
	}
	
	/**
	 * Returns the live internal list, so changes through it affect this view's dots; the raw List
	 * type means callers must cast elements to ImageView.
	 */
	public static List getIndicatorDots(ReadFontView v) {
		return v.indicatorDots;
	}
	
	/** 整个字体控件的回调接口*/
	public interface IReadFontViewListener {
		/** 点击系统按钮时 */
		void clickSystem(boolean checked);

		/** 点击添加字体时 */
		void clickFontAdd();

		/** 点击减小字体时 */
		void clickFontSub();

		/** 点击高度间隔时 */
		void switchSpacing(EnumReadVerticalSpacing enumReadVerticalSpacing);

		/** 点击主题时 */
		void switchTheme(EnumReadTheme enumReadTheme);

		/** 点击翻页音量时 */
		void clickPageVolume(boolean checked);

		/** 点击屏幕方向时 */
		void clickReadHorizScreen(boolean checked);

		/** 点击全屏时 */
		void clickReadFullScreen(boolean checked);

		/** 点击翻页效果时 */
		void switchEffect(EnumReadEffect enumReadEffect);

		/** 点击屏幕超时时 */
		void switchScreenTimeOut(EnumReadScreenTimeOut enumReadScreenTimeOut);

		/** 改变亮度时 */
		void changeLight(int light);

		/** 点击中间时 */
		void middleSingleTap();

		/** 点击自动阅读时 */
		void clickAutoRead();
		
		int getFontSize();

	}
	
	/** 主题设定 */
	public enum EnumReadTheme {
		/**
		 * Id -1 keeps the night theme apart from the numbered themes 0 to 4; it has no view in
		 * setThemeSelected, and its newImgBg is 0 where the others carry a resource id.
		 */
		THEME_NIGHT(-1,R.color.read_font_night_color,
				R.color.read_font_night_bg_color,
				R.color.read_font_night_toolbar_bg_color,
				R.color.read_font_night_toolbar_tint_color,
				R.drawable.shape_read_vote_bg_night,
				R.color.read_font_night_danmaku_bg_color,
				0),

		/**
		 * THEME0's last value is a color resource while THEME1 to THEME4 use drawables, so
		 * getNewImgBg returns a color id for THEME0 and a drawable id for the others.
		 */
		THEME0(0, 
				R.color.read_font0_color_new,
				R.color.read_font0_bg_color_new,
				R.color.read_font1_toolbar_bg_new,
				R.color.read_font1_toolbar_tint_new,
				R.color.read_font1_toolbar_bg_new,
				R.color.read_font1_toolbar_bg_new,
				R.color.read_font0_bg_color_new),
		
		THEME1(1,
				R.color.read_font1_color_new, 
				R.color.read_font1_bg_color_new,
				R.color.read_font1_toolbar_bg_new,
				R.color.read_font1_toolbar_tint_new,
				R.color.read_font1_toolbar_bg_new,
				R.color.read_font1_toolbar_bg_new,
				R.drawable.read_font1_bg),
		
		THEME2(2,
				R.color.read_font2_color_new, 
				R.color.read_font2_bg_color_new,
				R.color.read_font1_toolbar_bg_new,
				R.color.read_font1_toolbar_tint_new,
				R.color.read_font1_toolbar_bg_new,
				R.color.read_font1_toolbar_bg_new,
				R.drawable.read_font2_bg),
		
		THEME3(3,
				R.color.read_font3_color_new, 
				R.color.read_font3_bg_color_new,
				R.color.read_font1_toolbar_bg_new,
				R.color.read_font1_toolbar_tint_new,
				R.color.read_font1_toolbar_bg_new,
				R.color.read_font1_toolbar_bg_new,
				R.drawable.read_font3_bg),
		
		/**
		 * THEME4 pairs its own font color and drawable with THEME0's background color resource.
		 */
		THEME4(4,
				R.color.read_font4_color_new, 
				R.color.read_font0_bg_color_new,
				R.color.read_font1_toolbar_bg_new,
				R.color.read_font1_toolbar_tint_new,
				R.color.read_font1_toolbar_bg_new,
				R.color.read_font1_toolbar_bg_new,
				R.drawable.read_font4_bg);

		/**
		 * Apart from id, which is the getEnum lookup key, each field holds an Android color or
		 * drawable resource id, except THEME_NIGHT's newImgBg of 0.
		 */
		private int id, fontColor, fontBgColor, menuBgColor, menuTintColor,voteBgColor,danmakuBgColor,newImgBg;

		private EnumReadTheme(int id, int fontColor, int fontBgColor,
				int menuBgColor, int menuTintColor,int voteBgColor,
				int danmakuBgColor, int newImgBg) {
			this.id = id;
			this.fontColor = fontColor;
			this.fontBgColor = fontBgColor;
			this.menuBgColor = menuBgColor;
			this.menuTintColor = menuTintColor;
			this.voteBgColor = voteBgColor;
			this.danmakuBgColor = danmakuBgColor;
			this.newImgBg = newImgBg;
		}

		public int getId() {
			return id;
		}

		/**
		 * Rewrites the id on the shared constant for the whole process, changing what getEnum
		 * matches; for example, after THEME2.setId(7), getEnum(2) falls back to THEME1 and
		 * getEnum(7) returns THEME2.
		 */
		public void setId(int id) {
			this.id = id;
		}

		public int getFontColor() {
			return fontColor;
		}

		public int getFontBgColor() {
			return fontBgColor;
		}

		public int getNewImgBg() {
			return newImgBg;
		}

		public int getMenuBgColor() {
			return menuBgColor;
		}

		public int getMenuTintColor() {
			return menuTintColor;
		}

		public int getVoteBgColor() {
			return voteBgColor;
		}

		public int getDanmakuBgColor() {
			return danmakuBgColor;
		}
		
		/**
		 * Linear search over values(); an unknown id such as 9 gives THEME1, while -1 gives
		 * THEME_NIGHT.
		 */
		public static EnumReadTheme getEnum(int id) {
			for (EnumReadTheme e : EnumReadTheme.values()) {
				if (e.getId() == id) {
					return e;
				}
			}
			return THEME1;
		}
	};
	
	/** 行间距设定 */
	public enum EnumReadVerticalSpacing {
		/**
		 * Ids follow declaration order 0 to 3, and rate falls 10, 4, 2, 1 from SPACING0 to
		 * SPACING3.
		 */
		SPACING0(0, 10), SPACING1(1, 4), SPACING2(2, 2), SPACING3(3, 1)
		;

		private int id;
		private int rate;

		private EnumReadVerticalSpacing(int id, int rate) {
			this.id = id;
			this.rate = rate;
		}

		public int getId() {
			return id;
		}

		/**
		 * As with EnumReadTheme.setId, this changes the shared constant and so what getEnum
		 * matches.
		 */
		public void setId(int id) {
			this.id = id;
		}

		public int getRate() {
			return rate;
		}

		/**
		 * Unknown ids fall back to SPACING1; for example getEnum(5) returns SPACING1.
		 */
		public static EnumReadVerticalSpacing getEnum(int id) {
			for (EnumReadVerticalSpacing e : EnumReadVerticalSpacing.values()) {
				if (e.getId() == id) {
					return e;
				}
			}
			return SPACING1;
		}
	};

	
	/** 页面效果设定 */
	public enum EnumReadEffect {
		/**
		 * Id and ext are equal for every constant.
		 */
		EFFECT0(0, 0), EFFECT1(1, 1), EFFECT2(2, 2),EFFECT3(3, 3);

		private int id;
		private int ext;

		private EnumReadEffect(int id, int ext) {
			this.id = id;
			this.ext = ext;
		}

		public int getId() {
			return id;
		}

		/**
		 * Changes the shared constant for the whole process, so getEnum matches the new id
		 * afterwards.
		 */
		public void setId(int id) {
			this.id = id;
		}

		/**
		 * The int ext is widened to long on return.
		 */
		public long getExt() {
			return ext;
		}

		/**
		 * Unknown ids fall back to EFFECT0.
		 */
		public static EnumReadEffect getEnum(int id) {
			for (EnumReadEffect e : EnumReadEffect.values()) {
				if (e.getId() == id) {
					return e;
				}
			}
			return EFFECT0;
		}
	};

	/** 屏幕超时时间设定*/
	public enum EnumReadScreenTimeOut {
		/**
		 * Each time value is stored as given and only returned by getTime; nothing in this view
		 * reads it.
		 */
		TIMEOUT0(0, 0), TIMEOUT1(1, 5000), TIMEOUT2(2, 10000), TIMEOUT3(3, 1);

		private int id;
		private long time;

		private EnumReadScreenTimeOut(int id, long time) {
			this.id = id;
			this.time = time;
		}

		public int getId() {
			return id;
		}

		/**
		 * Changes the shared constant, so getEnum matches the new id from then on.
		 */
		public void setId(int id) {
			this.id = id;
		}

		public long getTime() {
			return time;
		}

		/**
		 * Unknown ids fall back to TIMEOUT0, which is also one of the two options that swap the
		 * timeout icons when selected.
		 */
		public static EnumReadScreenTimeOut getEnum(int id) {
			for (EnumReadScreenTimeOut e : EnumReadScreenTimeOut.values()) {
				if (e.getId() == id) {
					return e;
				}
			}
			return TIMEOUT0;
		}
	};
}
