/*
 * Top toolbar of the reader, whose back, follow, review, text-to-speech and more buttons all route
 * through one click handler to an IReadTopViewListener. It also holds presentation state: the
 * follow icon image, a review count badge, and a tint applied to every icon. The TTS icon gets
 * disabledColor instead of the tint whenever ttsEnabled is false. setTintColor and setTTSEnabled
 * share tintColor and ttsEnabled, so the TTS icon stays correct whichever runs last.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;

public class ReadTopView extends LinearLayout implements View.OnClickListener {

	public ReadTopView(Context context) {
		super(context);
	}

	public ReadTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Listeners go on the button containers, while the icon fields below point at separate
		// image views inside them. The exception is backIcon, which is the back button itself.
		findViewById(R.id.read_top_btn_back).setOnClickListener(this);
		findViewById(R.id.read_top_btn_follow).setOnClickListener(this);
		findViewById(R.id.read_top_btn_review).setOnClickListener(this);
		findViewById(R.id.read_top_btn_tts).setOnClickListener(this);
		findViewById(R.id.read_top_btn_more).setOnClickListener(this);

		followButton = findViewById(R.id.read_top_btn_follow);
		reviewNumText = (TextView) findViewById(R.id.read_top_img_review_num);
		backIcon = (ImageView) findViewById(R.id.read_top_btn_back);
		followIcon = (ImageView) findViewById(R.id.read_top_img_follow);
		reviewIcon = (ImageView) findViewById(R.id.read_top_img_review);
		ttsIcon = (ImageView) findViewById(R.id.read_top_img_tts);
		moreIcon  = (ImageView) findViewById(R.id.read_top_img_more);
	}

	/**
	 * Every recognised id calls listener without a null check, so setListener must come before
	 * user interaction.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.read_top_btn_back: {
				listener.clickBack();
				break;
			}
			case R.id.read_top_btn_follow: {
				listener.clickFollow();
				break;
			}
			case R.id.read_top_btn_review: {
				listener.clickReview();
				break;
			}
			case R.id.read_top_btn_more: {
				listener.clickMore();
				break;
			}
			case R.id.read_top_btn_tts: {
				listener.clickTTS();
				break;
			}
			default:
				break;
		}
	}

	public void setListener(IReadTopViewListener listener) {
		this.listener = listener;
	}

	private IReadTopViewListener listener;
	private View followButton;
	private TextView reviewNumText;
	private ImageView backIcon, followIcon, reviewIcon, ttsIcon , moreIcon;
	private TextView bookNameText;

	public void setBookName(String name) {
		if (bookNameText != null) {
			bookNameText.setText(name);
		}
	}

	/**
	 * Only swaps the drawable; a color filter set earlier by setTintColor stays on the view.
	 */
	public void setBookFollowed() {
		if (followIcon != null) {
			followIcon.setImageResource(R.drawable.read_top_followed);
		}
	}

	public void setBookUnFollowed() {
		if (followIcon != null) {
			followIcon.setImageResource(R.drawable.read_top_follow);
		}
	}

	/**
	 * Stores the flag so setTintColor keeps honouring it, and recolors the TTS icon at once with
	 * the current tintColor or with disabledColor.
	 */
	public void setTTSEnabled(boolean enabled) {
		this.ttsEnabled = enabled;
		if (ttsIcon != null) {
			if (ttsEnabled) {
				ttsIcon.setColorFilter(tintColor);
			} else {
				ttsIcon.setColorFilter(disabledColor);
			}
		}
	}

	/**
	 * followButton is used without a null check, so onFinishInflate must have run first.
	 */
	public void hideBookFollowBtn() {
		followButton.setVisibility(GONE);
	}

	public void setTintColor(int tintColor) {
		this.tintColor = tintColor;
		if (backIcon != null) {
			backIcon.setColorFilter(tintColor);
		}

		if (followIcon != null) {
			followIcon.setColorFilter(tintColor);
		}

		if (reviewIcon != null) {
			reviewIcon.setColorFilter(tintColor);
		}

		if (moreIcon != null) {
			moreIcon.setColorFilter(tintColor);
		}

		if (ttsIcon != null) {
			if (ttsEnabled) {
				ttsIcon.setColorFilter(tintColor);
			} else {
				ttsIcon.setColorFilter(disabledColor);
			}
		}
	}

	/**
	 * Zero hides the badge. When integer division by 100 is positive (100 and up), the badge shows
	 * an ellipsis at 12sp, so 150/100 = 1 gives "···". Smaller values print the number at 10sp, so
	 * 42/100 = 0 shows "42".
	 */
	public void setReviewNum(int reviewNum) {
		if (reviewNum == 0) {
			reviewNumText.setVisibility(INVISIBLE);
		} else {
			reviewNumText.setVisibility(VISIBLE);
			if (reviewNum / 100 > 0) {
				reviewNumText.setText("···");
				reviewNumText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			} else {
				reviewNumText.setText(reviewNum + "");
				reviewNumText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			}
		}
	}

	/**
	 * These defaults apply until setTintColor is called. disabledColor is only ever applied to the
	 * TTS icon.
	 */
	private int tintColor = 0xFF0066AA;
	private int disabledColor = 0x88666666;
	private boolean ttsEnabled = true;

	public interface IReadTopViewListener {

		void clickBack();

		void clickFollow();

		void clickTTS();

		void clickReview();

		void clickMore();

	}
}
