/*
 * Routes a click on a view inside a BaseListAdapter item to an internal click listener. The stored
 * view, position and value are captured at construction. On click, the listener receives the
 * stored view, the view actually clicked, and the captured position and value.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.mine.chat.BaseListAdapter;

public class InternalClickWrapper
implements View.OnClickListener {
    final BaseListAdapter adapter;
    final BaseListAdapter.onInternalClickListener listener;
    final View view;
    final Object value;
    final Integer position;

    public InternalClickWrapper(BaseListAdapter baseListAdapter, BaseListAdapter.onInternalClickListener onInternalClickListener, View view, Integer position, Object value) {
        this.adapter = baseListAdapter;
        this.listener = onInternalClickListener;
        this.view = view;
        this.position = position;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        this.listener.OnClickListener(this.view, view, this.position, this.value);
    }
}
