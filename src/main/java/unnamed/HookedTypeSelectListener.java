/*
 * Applies a choice from the type menu. The tapped type's name goes into the label, the menu is
 * closed, and the type button icon is set to match. Existing books are then cleared and books are
 * requested for that type.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.Hooked.HookedFragment;

public class HookedTypeSelectListener implements AdapterView.OnItemClickListener {

    final HookedFragment fragment;

    public HookedTypeSelectListener(HookedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HookedFragment.getTypeNameText(fragment).setText(HookedFragment.getTypeAdapter(fragment).types.get(position));
        HookedFragment.toggleTypeMenu(fragment, false);
        // typeMenuOpen is read after toggleTypeMenu(false), so the icon reflects the state after
        // closing.
        int resid = fragment.typeMenuOpen ? R.drawable.hooked_book_cancle : R.drawable.hooked_book_type;
        HookedFragment.getTypeButton(fragment).setImageResource(resid);

        // When the adapter is null there are no shown books to clear, and only the request is
        // made.
        if (HookedFragment.getAdapter(fragment) != null) {
            HookedFragment.getBooks(fragment).clear();
            HookedFragment.getAdapter(fragment).notifyDataSetChanged();
        }

        // Types are sent 1-based: tapping position 0 requests type 1, and position 2 requests type
        // 3.
        HookedFragment.requestBooks(fragment, position + 1, 1224);
    }
}
