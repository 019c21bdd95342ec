/*
 * Configures the home recommend list per site: isRecommend always answers true, and onCreate
 * passes one shared template path to setUrl for HEI_YAN, RUO_XIA and RUO_CHU, while ZHANG_WEN
 * never calls setUrl.
 */
package com.solviro.reader.activity.home.recommend;

import android.os.Bundle;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.util.Constants;

/**
 * 新的推荐Fragment
 */

public class NewRecommendFragment extends BaseHomeListFragmentNew {

    @Override
    public boolean isRecommend() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
            case RUO_XIA:
            case RUO_CHU:
                setUrl("/recommend2/template");
                break;
            case ZHANG_WEN:
                break;
        }
    }
}
