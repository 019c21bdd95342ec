/*
 * Copies the header view's current height, widened to float, into the fragment's header height; if
 * run before the header is laid out, it stores 0.
 */
package unnamed;

import com.solviro.reader.activity.bookdetail.SNDreamBookDetailFragment;

public class SNDreamHeaderHeightRunnable implements Runnable{

	final SNDreamBookDetailFragment fragment;
	
	public SNDreamHeaderHeightRunnable(SNDreamBookDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		SNDreamBookDetailFragment.setHeaderHeight(fragment, (float)SNDreamBookDetailFragment.getHeaderView(this.fragment).getHeight());
	}

}
