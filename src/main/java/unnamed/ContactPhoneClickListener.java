/*
 * Click listener that reads the phone number from its ContactActivity each time it is clicked, so
 * it always uses the current value.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solviro.reader.activity.setting.ContactActivity;

/**
 * Opens the dialer with the contact phone number filled in.
 */
public class ContactPhoneClickListener implements View.OnClickListener {
    final ContactActivity activity;

    public ContactPhoneClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ContactActivity.getPhone(activity)));
        activity.startActivity(intent);
    }
}
