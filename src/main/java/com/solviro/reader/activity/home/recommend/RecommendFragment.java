/*
 * Sets up the shared home list fragment for the recommend page. It reports itself as the recommend
 * list, sets the "/recommend/template" path once it is created, and picks the shelf layout from
 * the build's site type.
 */
package com.solviro.reader.activity.home.recommend;

import android.content.Context;
import android.os.Bundle;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.activity.home.views.ViewAdapterCreator;
import com.solviro.reader.util.Constants;

import java.util.ArrayList;

public class RecommendFragment extends BaseHomeListFragmentNew {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean isRecommend() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUrl("/recommend/template");
    }

    @Override
    public void initShelfType() {
        // A new list is built on each call, replacing any earlier choice instead of adding to it.
        shelfTypeList = new ArrayList<ViewAdapterCreator.EnumShelfLayoutType>();
        // RUO_XIA, ZHANG_WEN and RUO_CHU use Layout_5, and HEI_YAN uses Layout_6; any other site
        // type leaves the list empty.
        switch (Constants.SITE_TYPE) {
            case RUO_XIA:
            case ZHANG_WEN:
            case RUO_CHU:
                shelfTypeList.add(ViewAdapterCreator.EnumShelfLayoutType.Layout_5);
                break;
            case HEI_YAN:
                shelfTypeList.add(ViewAdapterCreator.EnumShelfLayoutType.Layout_6);
                break;
        }
    }
}
