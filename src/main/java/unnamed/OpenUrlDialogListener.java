/*
 * Dialog click handler that opens the stored url in whatever app handles ACTION_VIEW for it.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.solviro.reader.activity.read.ReadFragment;

public class OpenUrlDialogListener implements DialogInterface.OnClickListener {

    ReadFragment fragment;
    String url;

    public OpenUrlDialogListener(ReadFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Only the positive button acts; negative and neutral clicks fall through and do
            // nothing.
            case DialogInterface.BUTTON_POSITIVE:
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                fragment.startActivity(intent);
                break;
        }
    }
}
