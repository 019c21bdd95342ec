/*
 * Feeds a settings-style list from SampleItem rows, each drawn with one of three layouts chosen by
 * its EnumSampleItemType: a title with a SwitchButton, a title with a second text, or an icon with
 * both texts. getItemViewType returns the enum's value and getViewTypeCount returns the number of
 * enum constants, so the list only hands getView a recycled view of the same type. Items are added
 * through ArrayAdapter's own methods. Switch changes go to a SampleItemCheckListener built with
 * this adapter and the row position.
 */
package com.solviro.reader.activity.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.widget.switchbutton.SwitchButton;

import unnamed.SampleItemCheckListener;

public class SampleAdapter extends ArrayAdapter<SampleAdapter.SampleItem> {

    public enum EnumSampleItemType {

        /**
         * The values 0, 1 and 2 double as ListView view types, so they must stay distinct and
         * below values().length.
         */
        CHECKED(0), NORMAL(1), ICON(2);

        private int value = 0;

        EnumSampleItemType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


    public static class SampleItem {

        public String title;
        public boolean checked;
        public String name;

        public EnumSampleItemType type;
        /**
         * Only the ICON layout reads iconRes; constructors without it store -1.
         */
        private int iconRes;

        /**
         * Icon rows start unchecked with a null name; every constructor ends in the five-argument
         * one.
         */
        public SampleItem(String title, int iconRes, EnumSampleItemType type) {
            this(title, false, null, type, iconRes);
        }

        public SampleItem(String tittle, boolean isChecked, EnumSampleItemType type) {
            this(tittle, isChecked, null, type, -1);
        }

        public SampleItem(String tittle, boolean isChecked, String name, EnumSampleItemType type) {
            this(tittle, isChecked, name, type, -1);
        }

        public SampleItem(String title, boolean isChecked, String name, EnumSampleItemType type, int iconRes) {
            this.title = title;
            this.checked = isChecked;
            this.name = name;
            this.type = type;
            this.iconRes = iconRes;
        }
    }


    public SampleAdapter(Context context) {
        // Resource 0 is never inflated, because getView is overridden and inflates its own
        // layouts.
        super(context, 0);
    }


    @Override
    public int getViewTypeCount() {
        return EnumSampleItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        SampleItem item = getItem(position);
        return item.type.getValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SampleItem item = getItem(position);
        switch (item.type) {
            case CHECKED:
                // A null convertView is inflated and a non-null one is reused as is, which works
                // only because recycled views come from the same view type.
                if (convertView == null) {
                    convertView = LayoutInflater
                            .from(getContext())
                            .inflate(R.layout.config_item_checked, null);
                }
                ((TextView) convertView.findViewById(R.id.text_view))
                        .setText(getItem(position).title);
                SwitchButton switchButton = (SwitchButton) convertView.findViewById(R.id.toggle_button);
                // The state is set while a recycled view may still carry the previous position's
                // listener; the new listener for this position is attached only afterwards.
                switchButton.setCheckedImmediatelyNoEvent(getItem(position).checked);
                switchButton.setOnCheckedChangeListener(new SampleItemCheckListener(this, position));

                break;
            case NORMAL:
                if (convertView == null) {
                    convertView = LayoutInflater
                            .from(getContext())
                            .inflate(R.layout.config_item_normal, null);
                }
                ((TextView) convertView.findViewById(R.id.text_view))
                        .setText(getItem(position).title);
                ((TextView) convertView.findViewById(R.id.text_view_1))
                        .setText(getItem(position).name);
                break;
            case ICON:
                if (convertView == null) {
                    convertView = LayoutInflater
                            .from(getContext())
                            .inflate(R.layout.config_item_icon, null);
                }
                ((ImageView) convertView
                        .findViewById(R.id.img_icon))
                        .setImageResource(getItem(position).iconRes);
                ((TextView) convertView.findViewById(R.id.text_view))
                        .setText(getItem(position).title);
                ((TextView) convertView.findViewById(R.id.text_view_1))
                        .setText(getItem(position).name);
                break;

        }
        // The switch covers every enum constant, so convertView has been set by the time it is
        // returned.
        return convertView;
    }

}
