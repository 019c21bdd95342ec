/*
 * Drives a paged RecyclerView of bundle offers: a header at position 0, one row per JSON item, and
 * a footer whose text shows the loading state. getItemViewType picks the row kind, and
 * onCreateViewHolder inflates the matching layout or wraps an externally supplied web header view.
 * onBindViewHolder maps the adapter position back to an items index by subtracting one for the
 * header, then fills the row. Rows with at most one book use a single-cover layout, while the
 * others embed a GridViewAdapterDiscount grid. Clicks go to listener objects constructed with this
 * adapter, and the four callback fields are set through setters and read back through static
 * getters.
 */
package com.solviro.reader.activity.lottery.discount;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.RecyclerDiscountBookClickListener;
import unnamed.RecyclerDiscountBuyIntClickListener;
import unnamed.RecyclerDiscountBuyStrClickListener;
import unnamed.RecyclerDiscountCouponButtonClickListener;
import unnamed.RecyclerDiscountCouponClickListener;
import unnamed.RecyclerDiscountDetailClickListener;
import unnamed.RecyclerDiscountGridItemClickListener;

/**
 * 组合套餐的分页列表adapter
 */
public class RecyclerViewAdapterDiscount extends RecyclerView.Adapter {
    /**
     * View type ids returned by getItemViewType. The header is checked first, then the footer,
     * then the item rows.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_SINGLE = 3;
    /**
     * Footer states accepted by setFooterState; each one maps to a fixed footer text.
     */
    public static final int STATE_LOADING = 5;
    public static final int STATE_LOADED = 6;
    public static final int STATE_ERROR = 7;
    private View headerView;
    /**
     * The constructor stores the caller's list reference. getItemCount reads its size on each
     * call, so rows added to that list appear after a notify.
     */
    List<JSONObject> items;
    Activity activity;
    private boolean hasHeader;
    private boolean hasFooter;
    /**
     * Starts with the loading text, which matches STATE_LOADING, until setFooterState changes it.
     */
    private String footerText = "加载中...";
    private boolean useWebHeader = false;
    private OnBookClickListener bookClickListener;
    private OnBuyClickListener buyClickListener;
    private OnClickDetailListener detailClickListener;
    private OnClickCouponListener couponClickListener;

    /**
     * Static accessors that give code outside the class the private listener fields. Each returns
     * null until its matching setter has been called.
     */
    public static OnBookClickListener getBookClickListener(RecyclerViewAdapterDiscount adapter) {
        return adapter.bookClickListener;
    }

    public static OnBuyClickListener getBuyClickListener(RecyclerViewAdapterDiscount adapter) {
        return adapter.buyClickListener;
    }

    public static OnClickCouponListener getCouponClickListener(RecyclerViewAdapterDiscount adapter) {
        return adapter.couponClickListener;
    }

    public static OnClickDetailListener getDetailClickListener(RecyclerViewAdapterDiscount adapter) {
        return adapter.detailClickListener;
    }

    /**
     * Header and footer are both enabled here and no other code in the class changes them, so
     * getItemCount is always at least 2.
     */
    public RecyclerViewAdapterDiscount(Activity activity, List<JSONObject> items, boolean useWebHeader) {
        this.items = items;
        this.activity = activity;
        this.hasHeader = true;
        this.hasFooter = true;
        this.useWebHeader = useWebHeader;
    }

    public interface OnBookClickListener {
        public void onBookClick(int bookId);
    }

    public void setOnBookClickListener(OnBookClickListener listener) {
        this.bookClickListener = listener;
    }

    public interface OnBuyClickListener {
        public void onClickBuy(String name, String price, boolean bought, int baleId, int balePriceId, int effectiveDate);
    }

    public void setOnBuyClickListener(OnBuyClickListener listener) {
        this.buyClickListener = listener;
    }

    public interface OnClickDetailListener {
        public void onDetailClick();
    }

    public void setOnClickDetailListener(OnClickDetailListener listener) {
        this.detailClickListener = listener;
    }

    public interface OnClickCouponListener {
        public void onCouponClick();
    }

    public void setOnClickCouponListener(OnClickCouponListener listener) {
        this.couponClickListener = listener;
    }

    /**
     * Only used when useWebHeader is true. The view serves as the header holder's item view as it
     * is, so it has to be set before the header row is created.
     */
    public void setHeaderViewWeb(View headView) {
        this.headerView = headView;
    }

    /**
     * An unknown state leaves footerText unchanged but still triggers a full rebind.
     */
    public void setFooterState(int footerState) {
        switch (footerState) {
            case STATE_LOADING:
                this.footerText = "加载中...";
                break;
            case STATE_LOADED:
                this.footerText = "没有更多啦";
                break;
            case STATE_ERROR:
                this.footerText = "点击重试";
                break;
        }
        // The rebind re-runs bindFooterViewHolder, which is how the new text reaches the screen.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (viewType) {
            case TYPE_HEADER:
                if (useWebHeader) {
                    viewHolder = new WebHeaderViewHolder(headerView);
                } else {
                    view = LayoutInflater.from(activity).inflate(R.layout.list_item_discount_header, parent, false);
                    viewHolder = new HeaderViewHolder(view);
                }
                break;
            case TYPE_FOOTER:
                view = LayoutInflater.from(activity).inflate(R.layout.list_item_discount_footer, parent, false);
                viewHolder = new FooterViewHolder(view);
                break;
            case TYPE_SINGLE:
                view = LayoutInflater.from(activity).inflate(R.layout.list_item_discount_single, parent, false);
                viewHolder = new SingleViewHolder(view);
                break;
            // TYPE_NORMAL and any other value fall through to the multi-book row layout.
            default:
                view = LayoutInflater.from(activity).inflate(R.layout.list_item_discount, parent, false);
                viewHolder = new NormalViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows need no data index. Item rows shift by one, e.g. adapter position
        // 1 maps to items index 0.
        int positionInData = position;
        if (holder instanceof NormalViewHolder) {
            if (hasHeader) {
                positionInData = position - 1;
            }
            JSONObject item = items.get(positionInData);
            bindNormalViewHolder((NormalViewHolder) holder, item);
        }
        if (holder instanceof SingleViewHolder) {
            if (hasHeader) {
                positionInData = position - 1;
            }
            JSONObject item = items.get(positionInData);
            bindSingleViewHolder((SingleViewHolder) holder, item);
        }
        // Header listeners are reattached on every bind; the header carries no item data.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).detail.setOnClickListener(new RecyclerDiscountDetailClickListener(this));
            ((HeaderViewHolder) holder).coupon.setOnClickListener(new RecyclerDiscountCouponClickListener(this));
        }
        // The web header only gets a coupon click listener; its WebView is not touched here.
        if (holder instanceof WebHeaderViewHolder) {
            ((WebHeaderViewHolder) holder).couponImage.setOnClickListener(new RecyclerDiscountCouponButtonClickListener(this));
        }
        if (holder instanceof FooterViewHolder) {
            bindFooterViewHolder((FooterViewHolder) holder);
        }
    }

    @Override
    public int getItemCount() {
        // Header and footer each add one slot, e.g. 3 items give 5 positions, and an empty or null
        // list gives 2.
        int count = 0;
        if (hasHeader) {
            count += 1;
        }
        if (hasFooter) {
            count += 1;
        }
        if (items != null) {
            count += items.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer takes the slot after the last item. With a header and 3 items it is position
        // 4, and with a header and a null list it is position 1. Without a header it would be
        // items.size(), or 0.
        if (hasHeader && position == 0) {
            return TYPE_HEADER;
        } else if (hasFooter
                && (hasHeader ? (items != null ? position == (items.size() + 1) : position == 1) : (items != null ? position == items.size() : position == 0))) {
            return TYPE_FOOTER;
        } else {
            // 判断是否只有一本书
            if (items != null) {
                int pi = position;
                if (hasHeader && position > 0) {
                    pi = position - 1;
                }
                // pi undoes the header shift the same way onBindViewHolder does, so the type check
                // and the binding read the same item.
                JSONObject item = items.get(pi);
                if (item != null) {
                    JSONArray bookList = JsonUtil.getJSONArray(item, "bookList");
                    if (bookList != null) {
                        // A missing "bookList" keeps the multi-book layout. Only a present array
                        // of length 0 or 1 selects the single layout.
                        if (bookList.length() <= 1) {
                            return TYPE_SINGLE;
                        }
                    }
                }
            }
            return TYPE_NORMAL;
        }
    }

    private void bindFooterViewHolder(FooterViewHolder holder) {
        // footerText holds the latest state chosen through setFooterState.
        holder.text.setText(footerText);
    }

    private void bindNormalViewHolder(final NormalViewHolder holder, JSONObject item) {
        boolean bought = JsonUtil.getBoolean(item, "bought");
        JSONObject balePrice = JsonUtil.getJSONObject(item, "balePrice");
        final String name = JsonUtil.getString(item, "name");
        final String price = JsonUtil.getString(balePrice, "price");
        String originPrice = JsonUtil.getString(item, "originalPrice");
        String introduction = JsonUtil.getString(item, "description");
        // Read as a String here, while bindSingleViewHolder reads the same key as an int. Each
        // binder passes its form to a different buy listener class.
        final String validDate = JsonUtil.getString(balePrice, "effectiveDate");
        // The times go straight into Date, so they are taken as epoch milliseconds.
        long beginTime = JsonUtil.getLong(balePrice, "beginTime");
        long endTime = JsonUtil.getLong(balePrice, "endTime");
        String sBegin = DateUtils.getDateMM_dd(new Date(beginTime));
        String sEnd = DateUtils.getDateMM_dd(new Date(endTime));
        holder.title.setText(name);
        holder.time.setText(String.format("活动时间：%s至%s", sBegin, sEnd));
        holder.newPrice.setText(price);
        holder.oldPrice.setText(String.format("原价 ¥ %s", originPrice));
        // setFlags replaces every paint flag with strike-through alone, so anti-aliasing is
        // switched back on in the next line.
        holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.oldPrice.getPaint().setAntiAlias(true);
        holder.introduce.setText(introduction);

        // Bought bundles show the bought label and, further down, a disabled button. Others show
        // the buy-now label with the button enabled.
        if (bought) {
            holder.buyButton.setText("已购买");
        } else {
            holder.buyButton.setText("立即抢购");
        }

        JSONArray bookList = JsonUtil.getJSONArray(item, "bookList");
        // A null bookList yields an empty grid.
        List<JSONObject> books = new ArrayList<>();
        if (bookList != null) {
            for (int i = 0; i < bookList.length(); i++) {
                JSONObject book = JsonUtil.getJSONObject(bookList, i);
                books.add(book);
            }
        }
        // A fresh grid adapter is built on each bind, so a recycled row never shows the books of
        // its previous item. The grid's item-click listener is given this same adapter.
        final GridViewAdapterDiscount adapterBook = new GridViewAdapterDiscount(activity, books);
        holder.gridView.setAdapter(adapterBook);
        holder.gridView.setOnItemClickListener(new RecyclerDiscountGridItemClickListener(this,adapterBook));

        if (bought) {
            holder.buyButton.setEnabled(false);
        } else {
            holder.buyButton.setEnabled(true);
        }

        final boolean finalBought = bought;
        final JSONObject finalBalePrice = balePrice;

        final JSONObject finalItem = item;
        // The button listener receives the name, price, bought flag, item, balePrice object and
        // effectiveDate string, all taken at bind time.
        holder.buyButton.setOnClickListener(new RecyclerDiscountBuyStrClickListener(this,
                name, price, finalBought, finalItem, finalBalePrice, validDate));
    }

    /**
     * Holds the views of the multi-book row layout, looked up once when the holder is created.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;
        TextView newPrice;
        TextView oldPrice;
        TextView introduce;
        TextView buyButton;
        GridView gridView;

        public NormalViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.textView_discount_title);
            time = (TextView) itemView.findViewById(R.id.textView_discount_time);
            newPrice = (TextView) itemView.findViewById(R.id.textView_discount_price_new);
            oldPrice = (TextView) itemView.findViewById(R.id.textView_discount_price_old);
            introduce = (TextView) itemView.findViewById(R.id.textView_discount_introduce);
            buyButton = (TextView) itemView.findViewById(R.id.button_discount_buy);
            gridView = (GridView) itemView.findViewById(R.id.gridView_discount);
        }
    }

    /**
     * Holds the inflated header's cover, detail text and coupon image; onBindViewHolder attaches
     * click listeners to the last two.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView detail;
        ImageView coupon;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.imageView_discount_header);
            detail = (TextView) itemView.findViewById(R.id.textView_discount_header_detail);
            coupon = (ImageView) itemView.findViewById(R.id.imageView_discount_header_coupon);
        }
    }

    /**
     * Looks up its WebView and coupon image inside the supplied header view, so it expects that
     * view to contain both ids.
     */
    static class WebHeaderViewHolder extends RecyclerView.ViewHolder {
        WebView webView;
        ImageView couponImage;

        public WebHeaderViewHolder(View itemView) {
            super(itemView);
            webView = (WebView) itemView.findViewById(R.id.webView_discount);
            couponImage = (ImageView) itemView.findViewById(R.id.imageView_discount_header_coupon);
        }
    }

    /**
     * Footer holder with a single text view, filled from footerText on each bind.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public FooterViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text_view);
        }
    }

    private void bindSingleViewHolder(final SingleViewHolder holder, JSONObject item) {
        boolean bought = JsonUtil.getBoolean(item, "bought");
        JSONObject balePrice = JsonUtil.getJSONObject(item, "balePrice");
        final String name = JsonUtil.getString(item, "name");
        final String price = JsonUtil.getString(balePrice, "price");
        String originPrice = JsonUtil.getString(item, "originalPrice");
        final int validDate = JsonUtil.getInt(balePrice, "effectiveDate");
        long beginTime = JsonUtil.getLong(balePrice, "beginTime");
        long endTime = JsonUtil.getLong(balePrice, "endTime");
        String sBegin = DateUtils.getDateMM_dd(new Date(beginTime));
        String sEnd = DateUtils.getDateMM_dd(new Date(endTime));
        holder.title.setText(name);
        holder.time.setText(String.format("活动时间：%s至%s", sBegin, sEnd));
        holder.newPrice.setText(price);
        holder.oldPrice.setText(String.format("原价 ¥ %s", originPrice));
        holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.oldPrice.getPaint().setAntiAlias(true);
        // For example, an effectiveDate of 7 yields the time-limit label with 7 days. Values of
        // 30000 or more show the fixed 永久免费 label instead.
        String limitmit = "限时：" + validDate + "天";
        if (validDate >= 30000) {
            limitmit = "永久免费";
        }
        holder.limit.setText(limitmit);

        if (bought) {
            holder.buyButton.setText("已购买");
        } else {
            holder.buyButton.setText("立即抢购");
        }

        final JSONArray bookList = JsonUtil.getJSONArray(item, "bookList");
        // Only the first book is shown. Its cover displays the image and forwards clicks through a
        // listener built with that book.
        if (bookList != null) {
            JSONObject book = JsonUtil.getJSONObject(bookList, 0);
            holder.cover.setOnClickListener(new RecyclerDiscountBookClickListener(this,book));
            String cover = JsonUtil.getString(book, "cover");
            // Same relative-path rule as the grid adapters: covers that do not start with "http"
            // get the fixed image host prefix.
            if (cover != null && !cover.startsWith("http")) {
                cover = "http://b.img.example" + cover;
            }
            ImageLoader.getInstance().displayImage(cover, holder.cover);
        }

        if (bought) {
            holder.buyButton.setEnabled(false);
        } else {
            holder.buyButton.setEnabled(true);
        }

        final boolean finalBought = bought;
        final JSONObject finalBalePrice = balePrice;

        final JSONObject finalItem = item;
        holder.buyButton.setOnClickListener(new RecyclerDiscountBuyIntClickListener(this,name, price, finalBought, finalItem, finalBalePrice, validDate));
    }

    /**
     * Holds the views of the single-book row layout, including the one cover image used in place
     * of the grid.
     */
    public static class SingleViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;
        TextView newPrice;
        TextView oldPrice;
        TextView limit;
        TextView buyButton;
        ImageView cover;

        public SingleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.textView_discount_title);
            time = (TextView) itemView.findViewById(R.id.textView_discount_time);
            newPrice = (TextView) itemView.findViewById(R.id.textView_discount_price_new);
            oldPrice = (TextView) itemView.findViewById(R.id.textView_discount_price_old);
            limit = (TextView) itemView.findViewById(R.id.textView_discount_limit);
            buyButton = (TextView) itemView.findViewById(R.id.button_discount_buy);
            cover = (ImageView) itemView.findViewById(R.id.img_book_cover);
        }
    }
}
