/*
 * Hosts DetailListFragment under a toolbar whose title comes from the "type" and "bookName" intent
 * extras.
 */
package com.solviro.reader.activity.setting.detail;

import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.dic.EnumConsumeType;

public class DetailCheckActivity extends BaseFragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setStatusBar(true);
        setContentView(R.layout.activity_detail_check);
        View container = findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        // Fallback title, used when the type extra matches no EnumConsumeType.
        String title = "记录";

        EnumConsumeType type = EnumConsumeType.getEnumConsumeType(getIntent().getStringExtra("type"));
        if (type != null)
        {
            // Chapter records belong to one book, so the book name from the intent becomes the
            // title; every other type uses its description.
            if (type == EnumConsumeType.CHAPTER)
            {
                title = getIntent().getStringExtra("bookName");
            }
            else
            {
                title = type.getDesc();
            }
        }
        setToolBarHeight(container, toolbar, title);

        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // first creation avoids a second copy.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, new DetailListFragment()).commitAllowingStateLoss();
        }
    }
}
