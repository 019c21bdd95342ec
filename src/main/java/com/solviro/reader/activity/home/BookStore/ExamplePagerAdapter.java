/*
 * Pager adapter that shows each string of a title list as a centred, black, 24-unit TextView page
 * and also returns it as the page title. Each page is the view itself, so isViewFromObject
 * compares identities and destroyItem just removes the view from the container.
 */
package com.solviro.reader.activity.home.BookStore;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class ExamplePagerAdapter extends PagerAdapter {

    private List<String> titles;

    public ExamplePagerAdapter(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView view = new TextView(container.getContext());
        view.setText(titles.get(position));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setTextSize(24);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Finds the page's position from its displayed text. A title still in the list keeps its
        // index, or the first match when titles repeat. A title no longer in the list returns
        // POSITION_NONE, so the pager drops that page after notifyDataSetChanged.
        String title = ((TextView) object).getText().toString();
        int indexOf = titles.indexOf(title);
        if (indexOf >= 0) {
            return indexOf;
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
