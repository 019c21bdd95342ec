/*
 * Binds each review of a CommentBean page into one row of item_user_comment. BaseQuickAdapter
 * calls convert once per shown row with that row's ItemsBean.
 */
package com.solviro.reader.activity.homepage.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.homepage.CommentBean;

import java.util.List;

/**
 * Each row shows the book, the review title and text, and when it was written.
 */
public class CommentAdapter extends BaseQuickAdapter<CommentBean.ItemsBean, BaseViewHolder> {

    public CommentAdapter(@Nullable List<CommentBean.ItemsBean> data) {
        super(R.layout.item_user_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean.ItemsBean item) {
        // The book name is wrapped in 《 》 title marks; a null name still concatenates, so the row
        // would show "《null》".
        helper.setText(R.id.tv_book_name, "《" + item.getBookName() + "》");
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time, item.getUpdateTimeStr());
    }
}
