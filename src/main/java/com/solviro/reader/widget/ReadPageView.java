/*
 * Wraps one page of the reader. After inflation it looks up the page view and header labels by
 * tag, and the error panel, retry buttons and loading logo by id, then exposes them through
 * getters. showError, hideErrorView, showLogoText and hideLogoText only change visibility and text
 * on those cached views. The two retry buttons are reported to an IReadPageViewListener, and all
 * these methods assume onFinishInflate has completed.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.StringUtil;

public class ReadPageView extends RelativeLayout implements View.OnClickListener {

	public ReadPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReadPageView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// These three are found by tag string rather than by id, so the layout must carry matching
		// tags or the fields stay null.
		pageView = (PageView) findViewWithTag("page_view");
		nameText = (TextView) findViewWithTag("name_tag");
		numberText = (TextView) findViewWithTag("number_tag");

		errorPagerView = this.findViewById(R.id.error_pager_view);
		chapterText = (TextView) this.findViewById(R.id.chapter_view);
		chapterInfoText = (TextView) this.findViewById(R.id.chapter_info);
		errorText = (TextView) this.findViewById(R.id.error_view);
		errorButton = (Button) this.findViewById(R.id.error_button);

		errorButton.setOnClickListener(this);

		secondErrorButton = (Button) this.findViewById(R.id.error_button_2);
		secondErrorButton.setOnClickListener(this);

		logoText = (TextView) findViewById(R.id.logo_text);
		logoText.setVisibility(VISIBLE);//设置初始可见

		// The loading layout and the logo start visible together, and showLogoText and
		// hideLogoText always change both at once.
		loadingLayout = findViewById(R.id.layout_loading);
		loadingLayout.setVisibility(VISIBLE);

		paragraphCommentLayout = (RelativeLayout) findViewWithTag("layout_read_paragraph_comment");
	}

	private PageView pageView;
	private TextView nameText;
	private TextView numberText;
	private TextView logoText;
	private View loadingLayout;
	private RelativeLayout paragraphCommentLayout;

	public TextView getNameText() {
		return nameText;
	}

	public RelativeLayout getLayoutParagraphComment() {
		return paragraphCommentLayout;
	}

	public TextView getNumText() {
		return numberText;
	}

	public PageView getPageView() {
		return pageView;
	}

	public TextView getLogoText() {

		return logoText;
	}

	//显示logo文字 
	public void showLogoText() {
		loadingLayout.setVisibility(VISIBLE);
		logoText.setVisibility(VISIBLE);
	}

	public void hideLogoText() {
		loadingLayout.setVisibility(INVISIBLE);
		logoText.setVisibility(INVISIBLE);
	}

	public void hideErrorView() {
		errorPagerView.setVisibility(INVISIBLE);
	}

	/**
	 * Shows the error panel and sets each part's visibility from its flag, using GONE for hidden
	 * parts so they take no space. Button and message text is replaced only when
	 * StringUtil.strNotNull accepts the new string, otherwise the previous text stays. chapterInfo
	 * is parsed as HTML, and its view is hidden when the string is rejected.
	 */
	public void showError(String chapterInfo, boolean showError, String errorStr, boolean showBtn, String btnStr, boolean showSecondBtn, String btnStr2, boolean split) {
		errorPagerView.setVisibility(VISIBLE);
		errorText.setVisibility(showError ? VISIBLE : GONE);
		errorButton.setVisibility(showBtn ? VISIBLE : GONE);
		secondErrorButton.setVisibility(showSecondBtn ? VISIBLE : GONE);

		if (StringUtil.strNotNull(btnStr)) {
			errorButton.setText(btnStr);
		}

		if (StringUtil.strNotNull(chapterInfo)) {
			chapterInfoText.setText(Html.fromHtml(chapterInfo));
			chapterInfoText.setVisibility(VISIBLE);
		} else {
			chapterInfoText.setVisibility(GONE);
		}

		if (StringUtil.strNotNull(btnStr2)) {
			secondErrorButton.setText(btnStr2);
		}

		if (StringUtil.strNotNull(errorStr)) {
			errorText.setText(errorStr);
		}
	}

	public void setIReadPageViewListener(IReadPageViewListener l) {
		this.listener = l;
	}

	public interface IReadPageViewListener {

		void clickRetry();

		void clickRetry2();

	}

	public TextView getChapterText() {
		return chapterText;
	}

	private IReadPageViewListener listener;
	private View errorPagerView;
	private TextView chapterText;
	private TextView errorText;
	private TextView chapterInfoText;
	private Button errorButton;
	private Button secondErrorButton;

	/**
	 * Matches the clicked view by identity instead of by id. The listener must be set before
	 * either retry button can be tapped.
	 */
	@Override
	public void onClick(View v) {
		if (v == errorButton) {
			listener.clickRetry();
		} else if (v == secondErrorButton) {
			listener.clickRetry2();
		}
	}
}
