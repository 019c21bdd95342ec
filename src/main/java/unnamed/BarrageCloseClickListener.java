/*
 * Closes the barrage detail screen on click, hiding the input menu's keyboard before finish so the
 * keyboard does not stay up after the activity goes away.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.barrage.BarrageDetailActivity;

public class BarrageCloseClickListener implements View.OnClickListener{

	final BarrageDetailActivity activity;
	public BarrageCloseClickListener(BarrageDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		BarrageDetailActivity.getInputMenu(activity).hideKeyboard();
		this.activity.finish();
	}

}
