/*
 * Binds the reading screen's bottom toolbar. After inflation it wires nine child buttons to one
 * click handler, caches the icons and labels it later recolors, and starts with the vote panel
 * hidden. Clicks other than the vote button go to an IReadFooterViewListener, while the vote
 * button toggles the vote panel locally through READ_VOTE_VIEW_SELETED. setTintColor,
 * setPreChapterEnabled and setNextChapterEnabled share tintColor and the two enabled flags, so
 * whichever runs last still leaves each chapter button in the color that matches its enabled
 * state. All view references are filled in onFinishInflate, so setters that use them without a
 * null check need inflation to have finished.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;

public class ReadFooterView extends RelativeLayout implements View.OnClickListener {

	public ReadFooterView(Context context) {
		super(context);
	}

	public ReadFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReadFooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		findViewById(R.id.footer_chapter_list).setOnClickListener(this);
		findViewById(R.id.footer_font_config).setOnClickListener(this);
		findViewById(R.id.footer_vote).setOnClickListener(this);
		findViewById(R.id.footer_donate).setOnClickListener(this);
		findViewById(R.id.footer_read_model).setOnClickListener(this);
		findViewById(R.id.footer_diamond).setOnClickListener(this);
		findViewById(R.id.footer_recommend).setOnClickListener(this);
		findViewById(R.id.footer_pre_chapter).setOnClickListener(this);
		findViewById(R.id.footer_next_chapter).setOnClickListener(this);

		dayModelButton = findViewById(R.id.footer_read_model);
		voteContainer = findViewById(R.id.vote_container);
		pointerView = findViewById(R.id.read_footer_pointer);
		voteButton = findViewById(R.id.footer_vote);

		upDownLayout = findViewById(R.id.layout_up_down);

		// The toggle flips the flag from false to true and shows the panel, then the next lines
		// force it back to hidden with the flag false. The panel therefore always starts closed,
		// whatever the flag held before.
		switchVoteViewSelectedStatus();

		voteContainer.setVisibility(INVISIBLE);
		pointerView.setVisibility(INVISIBLE);

		voteButton.setSelected(false);
		READ_VOTE_VIEW_SELETED = false;
		// Registering the footer itself as a click target makes taps on its background arrive in
		// onClick. Their id matches no case there, so they are absorbed without any action.
		this.setOnClickListener(this);

		firstIcon = (ImageView) this.findViewById(R.id.img_btn_1);
		secondIcon = (ImageView) this.findViewById(R.id.img_btn_2);
		thirdIcon = (ImageView) this.findViewById(R.id.img_btn_3);
		fourthIcon = (ImageView) this.findViewById(R.id.img_btn_4);
		monthlyText = (TextView) this.findViewById(R.id.textView_footer_monthly);
		supportText = (TextView) this.findViewById(R.id.textView_footer_support);

		firstText = (TextView) this.findViewById(R.id.text_btn_1);
		secondText = (TextView) this.findViewById(R.id.text_btn_2);
		thirdText = (TextView) this.findViewById(R.id.text_btn_3);
		fourthText = (TextView) this.findViewById(R.id.text_btn_4);

		preChapterText = (TextView) this.findViewById(R.id.footer_pre_chapter);
		nextChapterText = (TextView) this.findViewById(R.id.footer_next_chapter);
		chapterNameText = (TextView) this.findViewById(R.id.footer_chapter_name);
	}

	/**
	 * Dispatches by view id. Every branch except the vote button calls listener, so setListener
	 * must run before the first tap on those buttons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.footer_chapter_list: {
				listener.clickChapterList();
				break;
			}
			case R.id.footer_font_config: {
				listener.clickFont();
				break;
			}
			// Handled inside the view: it toggles the vote panel rather than notifying the
			// listener.
			case R.id.footer_vote: {
				switchVoteViewSelectedStatus();
				break;
			}
			case R.id.footer_donate: {
				listener.clickDonate();
				break;
			}
			case R.id.footer_read_model: {
				listener.changeDayModel();
				break;
			}
			case R.id.footer_pre_chapter: {
				listener.clickPreChapter();
				break;
			}
			case R.id.footer_next_chapter: {
				listener.clickNextChapter();
				break;
			}
			case R.id.footer_recommend: {
				listener.clickRecommend();
				break;
			}
			case R.id.footer_diamond: {
				listener.clickDiamond();
				break;
			}
		}
	}
	
	public void setListener(IReadFooterViewListener listener) {
		this.listener = listener;
	}

	/**
	 * The selected state is the inverse of day: passing false marks the mode button selected, and
	 * passing true clears it.
	 */
	public void setDayModel(boolean day) {
		this.dayModelButton.setSelected(!day);
	}

	/**
	 * Flips READ_VOTE_VIEW_SELETED and applies it to the container, the pointer and the button's
	 * selected state together. Starting from false, one call shows both views and selects the
	 * button, and a second call hides them again.
	 */
	public void switchVoteViewSelectedStatus() {
		READ_VOTE_VIEW_SELETED = !READ_VOTE_VIEW_SELETED;

		voteContainer.setVisibility(READ_VOTE_VIEW_SELETED ? VISIBLE : INVISIBLE);
		pointerView.setVisibility(READ_VOTE_VIEW_SELETED == true ? VISIBLE : INVISIBLE);
		voteButton.setSelected(READ_VOTE_VIEW_SELETED);
	}

	/**
	 * Sets the flag directly instead of toggling, and updates the container and the button.
	 * pointerView keeps whatever visibility it already had.
	 */
	public void setVoteViewSelectedStatus(boolean show) {
		READ_VOTE_VIEW_SELETED = show;
		voteContainer.setVisibility(READ_VOTE_VIEW_SELETED ? VISIBLE : INVISIBLE);
		voteButton.setSelected(READ_VOTE_VIEW_SELETED);
	}

	/**
	 * Calls made before inflation, while voteContainer is still null, are skipped.
	 */
	public void setVoteBg(int resid) {
		if (voteContainer != null) {
			voteContainer.setBackgroundResource(resid);
		}
	}

	public void setVoteBgTintColor(int tintColor) {
	}

	/**
	 * Recolors the two vote labels, skipping either one whose lookup returned null.
	 */
	public void setVoteTextColor(int color) {
		if (monthlyText != null)
			monthlyText.setTextColor(color);
		if (supportText != null)
			supportText.setTextColor(color);
	}

	public void setChapterName(String chapName) {
		if (chapterNameText != null) {
			chapterNameText.setText(chapName);
		}
	}

	/**
	 * Stores the flag so that a later setTintColor keeps the right color. When enabled it uses the
	 * current tintColor, so calling this before setTintColor applies the default tint.
	 */
	public void setPreChapterEnabled(boolean enabled) {
		this.isPreChapterEnabled = enabled;
		if (preChapterText != null) {
			preChapterText.setEnabled(enabled);
			if (enabled == false) {
				preChapterText.setTextColor(disabledColor);
			} else {
				preChapterText.setTextColor(tintColor);
			}
		}
	}

	public void setNextChapterEnabled(boolean enabled) {
		this.isNextChapterEnabled = enabled;
		if (nextChapterText != null) {
			nextChapterText.setEnabled(enabled);
			if (enabled == false) {
				nextChapterText.setTextColor(disabledColor);
			} else {
				nextChapterText.setTextColor(tintColor);
			}
		}
	}

	/**
	 * Stores the tint for later enable toggles, then applies it as a color filter to the four
	 * icons and as the text color of their labels and the chapter name. Each chapter button gets
	 * the tint only if its stored enabled flag is true, and disabledColor otherwise.
	 */
	public void setTintColor(int tintColor) {
		this.tintColor = tintColor;
		if (firstIcon != null) {
			firstIcon.setColorFilter(tintColor);
		}
		if (secondIcon != null) {
			secondIcon.setColorFilter(tintColor);
		}
		if (thirdIcon != null) {
			thirdIcon.setColorFilter(tintColor);
		}
		if (fourthIcon != null) {
			fourthIcon.setColorFilter(tintColor);
		}

		if (firstText != null) {
			firstText.setTextColor(tintColor);
		}
		if (secondText != null) {
			secondText.setTextColor(tintColor);
		}
		if (thirdText != null) {
			thirdText.setTextColor(tintColor);
		}
		if (fourthText != null) {
			fourthText.setTextColor(tintColor);
		}

		if (preChapterText != null) {
			if (isPreChapterEnabled) {
				preChapterText.setTextColor(tintColor);
			} else {
				preChapterText.setTextColor(disabledColor);
			}
		}
		if (nextChapterText != null) {
			if (isNextChapterEnabled) {
				nextChapterText.setTextColor(tintColor);
			} else {
				nextChapterText.setTextColor(disabledColor);
			}
		}
		if (chapterNameText != null) {
			chapterNameText.setTextColor(tintColor);
		}
	}

	/**
	 * Records whether the vote panel is open, and both vote methods read and write it. Writing the
	 * field directly does not update any view.
	 */
	public boolean READ_VOTE_VIEW_SELETED = false;
	/**
	 * Defaults to true, so until a setter says otherwise the chapter buttons are tinted as
	 * enabled.
	 */
	public boolean isPreChapterEnabled = true;
	public boolean isNextChapterEnabled = true;

	private IReadFooterViewListener listener;
	private View dayModelButton, voteContainer, pointerView, voteButton, upDownLayout;

	private ImageView firstIcon;
	private ImageView secondIcon;
	private ImageView thirdIcon;
	private ImageView fourthIcon;
	private TextView monthlyText;
	private TextView supportText;

	private TextView firstText;
	private TextView secondText;
	private TextView thirdText;
	private TextView fourthText;

	private TextView preChapterText;
	private TextView nextChapterText;
	private TextView chapterNameText;
	private int tintColor = 0xff000000;
	private int disabledColor = 0x88EEEEEE;

	/**
	 * Callbacks for every footer button except the vote button, which the view handles itself.
	 */
	public interface IReadFooterViewListener {

		void clickChapterList();

		void clickFont();

		void clickDonate();

		void changeDayModel();

		void clickPreChapter();

		void clickNextChapter();

		void clickRecommend();

		void clickDiamond();

	}
}
