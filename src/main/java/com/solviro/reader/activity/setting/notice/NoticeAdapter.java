/*
 * Binds a list of NoticeBean lines to rows of the item_notice layout, putting each bean's content
 * into its tv_content view.
 */
package com.solviro.reader.activity.setting.notice;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;

import java.util.List;

/**
 * Each row shows one line of help text.
 */
public class NoticeAdapter extends BaseQuickAdapter<NoticeBean, BaseViewHolder> {

    /**
     * The row layout is fixed here, and the data list may be null, as its annotation allows.
     */
    NoticeAdapter(@Nullable List<NoticeBean> data) {
        super(R.layout.item_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeBean item) {
        helper.setText(R.id.tv_content, item.getContent());
    }
}
