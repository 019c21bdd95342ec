/*
 * Reacts to a genre being picked from the type menu. It shows the genre name, closes the menu,
 * empties the current book list and requests books for the chosen genre.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.Hooked.HookedReadActivity;

public class HookedReadItemClickListener implements AdapterView.OnItemClickListener {

    final HookedReadActivity activity;

    public HookedReadItemClickListener(HookedReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The label is read by position from the same list the adapter displays, so it matches the
        // tapped cell.
        HookedReadActivity.getTypeNameText(activity).setText(HookedReadActivity.getTypeAdapter(activity).genres.get(position));
        HookedReadActivity.toggleTypeMenu(activity,false);
        // Runs after the menu is closed, so the icon reflects the updated typeMenuOpen flag.
        HookedReadActivity.getTypeButton(activity).setImageResource(activity.typeMenuOpen? R.drawable.hooked_book_cancle : R.drawable.hooked_book_type);
        // Books are cleared and the list redrawn only when an adapter exists; otherwise there is
        // nothing on screen to refresh.
        if (HookedReadActivity.getAdapter(activity) != null) {
            HookedReadActivity.getBooks(activity).clear();
            HookedReadActivity.getAdapter(activity).notifyDataSetChanged();
        }
        // Genre types start at 1 while positions start at 0.
        HookedReadActivity.loadBooks(activity, position + 1);
    }

}
