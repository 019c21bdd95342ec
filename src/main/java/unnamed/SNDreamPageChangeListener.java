/*
 * Keeps the page indicator dots in step with the ViewPager: on each page selection every dot is
 * disabled and only the dot at the selected position is enabled; scroll and scroll-state events
 * are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.solviro.reader.activity.bookdetail.SNDreamBookDetailFragment;

public class SNDreamPageChangeListener implements ViewPager.OnPageChangeListener {

	final SNDreamBookDetailFragment fragment;
	public SNDreamPageChangeListener(SNDreamBookDetailFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		for(int i=0; i<SNDreamBookDetailFragment.getDotViews(this.fragment).size(); i++){ 
			ImageView view = (ImageView)SNDreamBookDetailFragment.getDotViews(this.fragment).get(i);   
			view.setEnabled(false); 
		}
		// Assumes the dot list holds an entry for every page position the pager can select.
		ImageView view2 = (ImageView)SNDreamBookDetailFragment.getDotViews(this.fragment).get(position);
		view2.setEnabled(true);
	}
    
}
