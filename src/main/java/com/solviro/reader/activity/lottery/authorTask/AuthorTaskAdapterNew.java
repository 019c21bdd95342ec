/*
 * Shows author task rows below one header view that holds two text previews, the recommend rank
 * and the diamond rank. The constructor inflates that header and wires each preview to
 * onHeadVpItemClick. The caller later fills the previews through setRecommendList and
 * setDiamondList, which format entries with headText. convert binds each task row and hands clicks
 * back to the same listener, either to open the book or to act on the task button.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.AuthorTaskResult;
import com.solviro.reader.mvp.entry.SupportItemBean;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Author task rows under a head that previews the recommend and diamond ranks. The rows use the
 * same layout and labels as AuthorTaskAdapter.
 */
public class AuthorTaskAdapterNew extends BaseQuickAdapter<AuthorTaskResult.DataBean.ItemsBean, BaseViewHolder> {

    /**
     * Implemented by AuthorTaskFragment. onHeadVpItemClick gets 0 for the diamond preview and 1
     * for the recommend preview, the tab order of AuthorTaskRankActivity.
     */
    public interface OnAuthorClickListener {
        void onHeadVpItemClick(int position);

        void onAuthorTaskItemClick(int bookId);

        /**
         * isTaskClick is true when the button read "前往完成" and false for "即将开始"; both cases are
         * reported, so the listener decides what each one does.
         */
        void onTaskExcuteClick(boolean isTaskClick, int taskId, int bookId);
    }

    private final OnAuthorClickListener listener;
    /**
     * One formatter per adapter, used for task start, task end and book update times; it renders
     * epoch milliseconds as month-day and hours:minutes in the device's default time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private final TextView recommendView;
    private final TextView diamondsView;

    public AuthorTaskAdapterNew(List<AuthorTaskResult.DataBean.ItemsBean> data, Context context, OnAuthorClickListener listener) {
        super(R.layout.activity_author_task_item, data);
        this.listener = listener;
        // Inflated with no parent and then handed to addHeaderView, so BaseQuickAdapter shows it
        // above the task rows as its own header item.
        View headView = LayoutInflater.from(context).inflate(R.layout.layout_author_task_head, null);
        recommendView = (TextView) headView.findViewById(R.id.tv_head_recommend);
        diamondsView = (TextView) headView.findViewById(R.id.tv_head_diamonds);
        recommendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthorTaskAdapterNew.this.listener.onHeadVpItemClick(1);
            }
        });
        diamondsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthorTaskAdapterNew.this.listener.onHeadVpItemClick(0);
            }
        });
        addHeaderView(headView);
    }

    /**
     * Rewrites only the recommend preview's text; each call replaces what the previous list
     * showed.
     */
    public void setRecommendList(List<SupportItemBean> list) {
        recommendView.setText(headText("推荐榜", list, "推荐票"));
    }

    public void setDiamondList(List<SupportItemBean> list) {
        diamondsView.setText(headText("钻石榜", list, "钻石"));
    }

    /**
     * The rank title, then one line per entry, for example "1. 书名  120推荐票".
     */
    private String headText(String title, List<SupportItemBean> list, String unit) {
        StringBuilder sb = new StringBuilder(title);
        // The loop condition lets a null list through, and it yields just the title line.
        // Numbering starts at 1 and follows list order, so two entries give "钻石榜\n1. A  50钻石\n2. B
        // 30钻石".
        for (int i = 0; list != null && i < list.size(); i++) {
            sb.append("\n").append(i + 1).append(". ").append(list.get(i).getBookName())
                    .append("  ").append(list.get(i).getCount()).append(unit);
        }
        return sb.toString();
    }

    @Override
    protected void convert(BaseViewHolder helper, final AuthorTaskResult.DataBean.ItemsBean item) {
        final AuthorTaskResult.DataBean.ItemsBean.BookBean book = item.getBook();
        helper.setText(R.id.task_book_name, book.getName());
        helper.setText(R.id.task_book_author, "作者：" + item.getUserVO().getName());
        helper.setText(R.id.task_book_content, book.getSummary());
        helper.setText(R.id.author_task_name, item.getContent());
        helper.setText(R.id.author_task_repeat, item.isRepeat() ? "可以重复参与" : "不可重复参与");
        // A missing extra counts as zero days, giving "[连续更新0天]".
        helper.setText(R.id.task_book_day, "[连续更新" + (book.getExtra() == null ? 0 : book.getExtra().getDays()) + "天]");
        // Start and end are epoch milliseconds, formatted with the shared formatter and joined as
        // "start 至 end".
        helper.setText(R.id.author_task_time, dateFormat.format(new Date(item.getStartTime())) + " 至 "
                + dateFormat.format(new Date(item.getEndTime())));
        helper.setText(R.id.task_book_time, "更新于" + dateFormat.format(new Date(book.getUpdateTime())));

        ImageView cover = helper.getView(R.id.task_book_cover);
        // The else branch sets the default cover explicitly, so a recycled row with no small icon
        // URL does not keep the previous book's image. The URL is trimmed before loading.
        if (StringUtil.strNotNull(book.getIconUrlSmall())) {
            ImageLoader.getInstance().displayImage(book.getIconUrlSmall().trim(), cover, ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            cover.setImageResource(R.drawable.default_cover);
        }

        // Same labels as AuthorTaskAdapter: status2 1 reads "即将开始", any other "前往完成", and
        // only "前往完成" opens the task.
        final boolean isTaskClick = item.getStatus2() != 1;
        TextView button = helper.getView(R.id.author_task_button);
        button.setText(isTaskClick ? "前往完成" : "即将开始");
        button.setTextColor(isTaskClick ? mContext.getResources().getColor(R.color.orange_main) : Color.WHITE);
        button.setBackgroundResource(isTaskClick ? R.drawable.shape_author_task_button_bg : R.drawable.shape_author_task_button_bg1);
        // The listeners are set again on every bind, so a recycled row reports the item it shows
        // now and not the one it showed before.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTaskExcuteClick(isTaskClick, item.getMissionId(), book.getId());
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere else on the row opens the book by its id, whatever the task
                // state.
                listener.onAuthorTaskItemClick(book.getId());
            }
        });
    }
}
