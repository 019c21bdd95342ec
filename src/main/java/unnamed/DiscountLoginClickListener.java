/*
 * Opens the bought-discount screen for a logged-in user. Otherwise it shows a login prompt toast
 * and calls logOutAndToLogin on the activity with 52014.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.lottery.discount.BoughtDiscountActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;

public class DiscountLoginClickListener implements View.OnClickListener {
    final DiscountActivity activity;

    public DiscountLoginClickListener(DiscountActivity discountActivity) {
        this.activity = discountActivity;
    }

    @Override
    public void onClick(View v) {
        // Login state is checked on every tap, so a login completed meanwhile takes effect without
        // rebuilding the listener.
        if (this.activity.isLogin()) {
            this.activity.startActivity(new Intent(this.activity, BoughtDiscountActivity.class));
            return;
        }
        Toast.makeText(this.activity.getApplicationContext(), R.string.login_please, Toast.LENGTH_SHORT).show();
        DiscountActivity.logOutAndToLogin(this.activity, 52014);
    }
}
