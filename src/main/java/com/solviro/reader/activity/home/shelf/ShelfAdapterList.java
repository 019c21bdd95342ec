/*
 * Adapts a list of Book objects to shelf rows, one book per row. getView inflates a row or reuses
 * a recycled one, keeping its child views in a ViewCache stored as the view's tag, and setView
 * fills those views from the book. The grid subclass reuses setViewCache, setView and resourceId
 * to bind each of its cells. getPosition finds books by id instead of by object equality.
 */
package com.solviro.reader.activity.home.shelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShelfAdapterList extends ArrayAdapter<Book> {

    /**
     * Protected so the grid subclass can inflate the same layout for its rows.
     */
    protected int resourceId;

    private Context context;

    public ShelfAdapterList(Context context, int resource, List<Book> objects) {
        super(context, resource, objects);
        resourceId = resource;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Book book = getItem(position);
        BaseHomeAdapter.ViewCache viewCache;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    resourceId, null);
            viewCache = setViewCache(convertView);
        } else {
            // A recycled view already carries the ViewCache set as its tag in setViewCache.
            viewCache = (BaseHomeAdapter.ViewCache) convertView.getTag();
        }
        setView(viewCache, book);

        return convertView;
    }

    protected void setView(BaseHomeAdapter.ViewCache viewCache, Book book) {
        // When images are turned off the default cover is set explicitly, so a recycled view never
        // keeps an earlier book's cover.
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(
                    book.getIconUrlSmall(),
                    viewCache.imageView, ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            viewCache.imageView.setImageResource(R.drawable.default_cover);
        }
        viewCache.bookName.setText(book.getBookName());
        // Fields that only some layouts contain are null-checked. imageView, bookName,
        // titleIconStatus, notifyNum and delText are used without checks, so every layout passed
        // in must contain those views.
        if (viewCache.titleIconArrow != null) {
            viewCache.titleIconArrow.setVisibility(View.GONE);
        }

        // Any nonzero finished value shows the status icon.
        viewCache.titleIconStatus.setVisibility(book.getFinished() != 0 ? View.VISIBLE
                : View.GONE);

        if (viewCache.rankCountBg != null) {
            viewCache.rankCountBg.setVisibility(View.INVISIBLE);
        }

        if (viewCache.introduce != null) {
            viewCache.introduce.setText(book.getIntroduce());
        }

        if (viewCache.bookAuthor != null) {
            viewCache.bookAuthor.setText(book.getAuthorName());
        }

        if (viewCache.updateTime != null) {
            viewCache.updateTime.setText(book.getShowTime());
            viewCache.updateTime.setVisibility(View.VISIBLE);
        }

        int notifyNum = book.getNotifyNum();
        // A count of zero or less hides the badge, but its text is still set, for example to "0".
        viewCache.notifyNum.setVisibility(notifyNum > 0 ? View.VISIBLE : View.INVISIBLE);
        viewCache.notifyNum.setText("" + notifyNum);

        if (viewCache.progressText != null) {
            viewCache.progressText.setText("");
        }

        // status -1 marks a book selected for deletion, 0 is normal
        boolean delShow = book.getBookStatus() == -1 ? true : false;
        // Writes back into the book: any status other than -1, such as 2, is reset to 0.
        book.setBookStatus(delShow ? -1
                : 0);
        viewCache.delText.setVisibility(delShow ? View.VISIBLE : View.INVISIBLE);

    }

    protected BaseHomeAdapter.ViewCache setViewCache(View convertView) {
        BaseHomeAdapter.ViewCache viewCache = new BaseHomeAdapter.ViewCache();
        viewCache.imageView = (ImageView) convertView
                .findViewById(R.id.book_img);
        viewCache.bookName = (TextView) convertView
                .findViewById(R.id.book_name);

        viewCache.introduce = (TextView) convertView
                .findViewById(R.id.introduce);

        viewCache.bookAuthor = (TextView) convertView
                .findViewById(R.id.author);

        viewCache.updateTime = (TextView) convertView.findViewById(R.id.update_time);

        viewCache.titleIconArrow = (ImageView) convertView
                .findViewById(R.id.title_icon_arrow);
        viewCache.titleIconStatus = (ImageView) convertView
                .findViewById(R.id.title_icon_status);
        viewCache.rankCountBg = (TextView) convertView
                .findViewById(R.id.rank_count_bg);
        viewCache.notifyNum = (TextView) convertView.findViewById(R.id.notify_num);
        viewCache.delText = (ImageView) convertView.findViewById(R.id.del_text);
        viewCache.progressText = (TextView) convertView.findViewById(R.id.progress_number);
        convertView.setTag(viewCache);
        return viewCache;
    }

    @Override
    public void add(Book object) {
        super.add(object);
    }

    @Override
    public void insert(Book object, int index) {
        super.insert(object, index);
    }

    @Override
    public int getPosition(Book item) {
        // A linear scan returns the first book with the same id, so a different Book instance with
        // a matching id is still found; for example, with ids 5, 9, 9, looking up id 9 gives 1 and
        // id 4 gives -1.
        int targetItemId = item.getBookId();
        int position = -1;
        for (int i = 0, cnt = super.getCount(); i < cnt; i++) {
            if (getItem(i).getBookId() == targetItemId) {
                position = i;
                break;
            }
        }

        return position;
    }

    @Override
    public Book getItem(int position) {
        Book book = super.getItem(position);
        return book;
    }

}
