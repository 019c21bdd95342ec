/*
 * Handles the search button by rerunning the detail-list query with search(true), the same call
 * the date pickers make after accepting a date.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.DetailListFragment;

/**
 * 搜索按钮的点击监听器
 */
public class DetailListSearchClickListener implements View.OnClickListener {
    final/* synthetic */ DetailListFragment fragment;

        public DetailListSearchClickListener(DetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.search(true);
    }
}
