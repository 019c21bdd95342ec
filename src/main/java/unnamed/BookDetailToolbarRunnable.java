/*
 * Reads the toolbar background view's current height into the fragment's scroll threshold and
 * prints it; if run before that view is laid out, getHeight() gives 0.
 */
package unnamed;

import com.solviro.reader.activity.bookdetail.BookDetailFragment;

public class BookDetailToolbarRunnable implements Runnable {

	final BookDetailFragment fragment;
	
	public BookDetailToolbarRunnable(BookDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		BookDetailFragment.setScrollThreshold(this.fragment, BookDetailFragment.getToolbarBgView(this.fragment).getHeight());
		System.out.println("--->toolbar_height=" + BookDetailFragment.getScrollThreshold(this.fragment));
	}

}
