/*
 * Inflates the card list page layout into its container without attaching it; it keeps no state
 * and loads no data.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;

public class CardValidFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_card_content_view, container, false);
    }
}
