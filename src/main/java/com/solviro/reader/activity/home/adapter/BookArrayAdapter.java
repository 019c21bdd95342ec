/*
 * ArrayAdapter for Book rows that picks one of four row layouts from the layoutType given at
 * construction: an ad image, a two-column entry, a line with a sort label, or a grid cell.
 * getItemViewType turns the layout type into a row type. getView inflates the matching layout once
 * per recycled view and caches its child views in a CacheHolder tag. It then fills the fields that
 * row type uses and finally sets the cover image when the row has one.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookArrayAdapter extends ArrayAdapter<Book> {

  /**
   * Child views of one row, looked up once when the row is inflated. Any view the chosen layout
   * does not contain stays null.
   */
  public static class CacheHolder {
    public ImageView imageView;
    public TextView bookName;
    public TextView introduce;
    public TextView bookAuthor;
    public TextView updateTime;
    public ImageView status;
    public ImageView limitFree;
    public TextView bookSort;
  }

  /**
   * Layout_N values are what callers pass as layoutType, while Layout_item_N values are the row
   * types that getItemViewType returns.
   */
  public static final int Layout_0 = 0;
  public static final int Layout_1 = 1;
  public static final int Layout_2 = 2;
  public static final int Layout_3 = 3;
  public static final int Layout_item_0 = 0;
  public static final int Layout_item_1 = 1;
  public static final int Layout_item_2 = 2;
  public static final int Layout_item_3 = 3;

  private LayoutInflater inflater;
  private int layoutType;

  private int adImgLayout = R.layout.layout_ad_img;
  private int twoColumnLayout = R.layout.layout_two_column_item;
  private int withSortLayout = R.layout.layout_with_sort_item;
  private int gridLayout = R.layout.layout_grid_item;

  public BookArrayAdapter(Context context, int textViewResourceId,
      List<Book> objects, int layoutType) {
    super(context, textViewResourceId, objects);
    this.layoutType = layoutType;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public int getViewTypeCount() {
    // Matches the four row types, 0 to 3, that getItemViewType can return. ListView keeps a
    // separate recycle pool for each type.
    return 4;
  }

  @Override
  public int getItemViewType(int position) {
    int type = 1;
    switch (this.layoutType) {
    case Layout_0:
      type = Layout_item_0;
      break;
    case Layout_2:
      // Layout_2 gives the first row the two-column layout and every later row the sort layout.
      // For example, position 0 is type 1 and position 1 is type 2.
      type = (position == 0) ? Layout_item_1 : Layout_item_2;
      break;
    case Layout_3:
      type = Layout_item_3;
      break;
    // Layout_1 and any unknown value keep the default type 1, the two-column layout.
    case Layout_1:
    default:
      break;
    }
    return type;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    CacheHolder holder;
    View view = convertView;
    Book book = getItem(position);
    // A recycled view always has the same row type, so it reuses its tagged holder without being
    // inflated again.
    if (convertView == null) {
      switch (this.getItemViewType(position)) {
      case Layout_item_0:
        view = inflater.inflate(adImgLayout, null);
        break;
      case Layout_item_1:
        view = inflater.inflate(twoColumnLayout, null);
        break;
      case Layout_item_2:
        view = inflater.inflate(withSortLayout, null);
        break;
      case Layout_item_3:
        view = inflater.inflate(gridLayout, null);
        break;
      default:
        break;
      }
      holder = new CacheHolder();
      holder.imageView = (ImageView) view.findViewById(R.id.book_img);
      holder.status = (ImageView) view.findViewById(R.id.title_icon_status);
      holder.limitFree = (ImageView) view.findViewById(R.id.limit_free);
      holder.bookName = (TextView) view.findViewById(R.id.book_name);
      holder.bookAuthor = (TextView) view.findViewById(R.id.author);
      holder.bookSort = (TextView) view.findViewById(R.id.sort);
      holder.updateTime = (TextView) view.findViewById(R.id.update_time);
      holder.introduce = (TextView) view.findViewById(R.id.introduce);
      view.setTag(holder);

    } else {
      holder = (CacheHolder) view.getTag();
    }

    // set item data
    switch (this.getItemViewType(position)) {
    case Layout_item_0: {
      // The ad layout's root is cast directly to ImageView, so that layout's root must be an
      // ImageView.
      ImageView imageView = (ImageView) view;
      ImageLoader.getInstance().displayImage(book.imageUrl, imageView,
          ImageLoaderOptUtils.getBookCoverOpt());
    }
      break;
    case Layout_item_1:
      holder.bookName.setText(book.bookName);
      holder.introduce.setText(book.content);
      holder.bookAuthor.setText("作者：" + book.authorName);
      holder.updateTime.setText(book.updateTime);
      holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
      break;
    case Layout_item_2:
      // A name containing a full-width colon is split at the first colon only. For a name A：B：C,
      // the text becomes A :《B：C》.
      if(StringUtil.strNotNull(book.bookName) && book.bookName.contains("："))
      {
        String[] str = book.bookName.split("\\：",2);
        holder.bookName.setText(String.format("%s :《%s》",str[0],str[1]));
      }
      else {
        holder.bookName.setText(book.bookName);
      }

      // bookSort is checked because the sort layout may not contain a sort view.
      if (holder.bookSort != null) {
        holder.bookSort.setText(book.sort);
      }
      break;
    case Layout_item_3:
      holder.bookName.setText(book.bookName);
      holder.bookAuthor.setText(book.authorName);
      holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
      break;
    default:
      break;
    }

    // Runs for any row type whose layout has a book_img view. The small icon URL is loaded when
    // the application allows images, and otherwise the default cover is shown.
    if (holder.imageView != null) {
      if (ReaderApplication.getInstance().showImage())
        ImageLoader.getInstance().displayImage(book.iconUrlSmall,
            holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
      else
        holder.imageView.setImageResource(R.drawable.default_cover);
    }
    return view;
  }
}
