/*
 * Home list tab that reuses the base list fragment, points it at "/xianmian/template" and picks
 * its shelf layouts according to the site type.
 */
package com.solviro.reader.activity.home.free;

import android.os.Bundle;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.activity.home.views.ViewAdapterCreator;
import com.solviro.reader.util.Constants;

import java.util.ArrayList;

/**
 * 限时免费
 */
public class LimitFreeFragment extends BaseHomeListFragmentNew {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUrl("/xianmian/template");
    }

    @Override
    public void initShelfType() {
        shelfTypeList = new ArrayList<>();
        // The four listed site types each get a single Layout_7 shelf; any other site type leaves
        // the list empty.
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
            case ZHANG_WEN:
            case RUO_CHU:
            case RUO_XIA:
                shelfTypeList.add(ViewAdapterCreator.EnumShelfLayoutType.Layout_7);
                break;
        }
    }
}
