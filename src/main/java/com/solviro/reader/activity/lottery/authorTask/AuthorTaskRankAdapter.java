/*
 * Shows one rank list of books with their counts and reports a row tap by book id. setTicketType
 * picks the unit, and setHeadList stores entries that setNewData puts in front of the rows.
 * convert numbers each row from its adapter position.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.AuthorTaskRankResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One rank list. The head entries are shown first, then the rows, numbered from 1 in that order.
 */
public class AuthorTaskRankAdapter extends BaseQuickAdapter<AuthorTaskRankResult.RankListBean, BaseViewHolder> {

    public interface OnRankItemClickListener {
        void onItemClick(int bookId);
    }

    /**
     * Any value other than 2, including the unset default 0, is labelled as recommend tickets.
     */
    private int ticketType;
    /**
     * Starts empty. It must not be null when setNewData runs, since setNewData copies it into the
     * new list.
     */
    private List<AuthorTaskRankResult.RankListBean> headList = new ArrayList<>();
    private OnRankItemClickListener onRankItemClickListener;

    public AuthorTaskRankAdapter(List<AuthorTaskRankResult.RankListBean> data) {
        super(R.layout.item_author_task_rank, data);
    }

    /**
     * 1 counts recommend tickets, 2 counts diamonds.
     */
    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
    }

    /**
     * Takes effect with the next setNewData, which puts these entries before the rows.
     */
    public void setHeadList(List<AuthorTaskRankResult.RankListBean> headList) {
        this.headList = headList;
    }

    @Override
    public void setNewData(List<AuthorTaskRankResult.RankListBean> data) {
        // A fresh list is built on each call, so neither headList nor data is changed. With 3 head
        // entries and 2 rows the adapter holds 5 items, ranked 1 to 5, and null data leaves only
        // the head entries.
        List<AuthorTaskRankResult.RankListBean> all = new ArrayList<>(headList);
        if (data != null) {
            all.addAll(data);
        }
        super.setNewData(all);
    }

    public void setOnRankItemClickListener(OnRankItemClickListener onRankItemClickListener) {
        this.onRankItemClickListener = onRankItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AuthorTaskRankResult.RankListBean item) {
        // The rank comes from the adapter position, so it stays right only while no header view is
        // added to this adapter.
        helper.setText(R.id.tv_rank_num, String.valueOf(helper.getAdapterPosition() + 1));
        helper.setText(R.id.tv_book_name, item.getBookName());
        helper.setText(R.id.tv_author, item.getAuthorName());
        helper.setText(R.id.tv_number, item.getCount() + (ticketType == 2 ? "钻石" : "推荐票"));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRankItemClickListener != null) {
                    onRankItemClickListener.onItemClick(item.getBookId());
                }
            }
        });
    }
}
