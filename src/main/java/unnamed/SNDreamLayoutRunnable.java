/*
 * Records the bottom view's height, then resizes that view to full width and to the header height
 * plus the top padding, and pads its top by the same amount.
 */
package unnamed;

import android.widget.LinearLayout;

import com.solviro.reader.activity.bookdetail.SNDreamBookDetailFragment;

public class SNDreamLayoutRunnable implements Runnable {

	final SNDreamBookDetailFragment fragment;
	
	public SNDreamLayoutRunnable(SNDreamBookDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// This reads the height before the new params are applied, so it records the old size.
		SNDreamBookDetailFragment.setBottomHeight(fragment, SNDreamBookDetailFragment.getBottomView(fragment).getHeight());
		// The float header height is cast to int before the padding is added: a header of 300 with
		// padding 24 gives 324 pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)SNDreamBookDetailFragment.getHeaderHeight(fragment)+SNDreamBookDetailFragment.getTopPadding(fragment));
		SNDreamBookDetailFragment.getBottomView(fragment).setLayoutParams(params);
		SNDreamBookDetailFragment.getBottomView(fragment).setPadding(0, SNDreamBookDetailFragment.getTopPadding(fragment), 0, 0);
	}
}
