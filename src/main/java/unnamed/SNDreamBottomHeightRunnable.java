/*
 * Copies the bottom view's current height into the fragment's bottom height; if run before that
 * view is laid out, it stores 0.
 */
package unnamed;

import com.solviro.reader.activity.bookdetail.SNDreamBookDetailFragment;

public class SNDreamBottomHeightRunnable implements Runnable {

	final SNDreamBookDetailFragment fragment;
	
	public SNDreamBottomHeightRunnable(SNDreamBookDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		SNDreamBookDetailFragment.setBottomHeight(fragment, SNDreamBookDetailFragment.getBottomView(fragment).getHeight());
	}
	
}
