/*
 * Feeds a ListView on the book detail screen from a flat list of JSON rows, where boolean flags on
 * each row pick one of eight layouts: section header, book, comment, bundle, recommended books,
 * active-user recommendations, a "more" line and a fans ranking. getView inflates the layout and
 * builds a typed view holder the first time a row view is made. When a row view is reused, getView
 * takes the holder back from the view tag and binds the new row into it. The two recommendation
 * rows gather their entries from every flagged row in items into recomList and friendList;
 * friendList is shown four at a time through getRecomSubList, with recomOffset exposed statically
 * for the page-switch listener. Clicks inside the nested bundle and recommendation RecyclerViews
 * come back through the two callback interfaces this class implements and are passed on to
 * listeners set from outside.
 */
package com.solviro.reader.activity.bookdetail;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumFromType;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BookDetailGridLayoutManager;
import unnamed.BookDetailPageClickListener;
import unnamed.BookRecomGridLayoutManager;

/**
 * Acts as the click receiver for every nested recycler adapter it creates, so one pair of outside
 * listeners serves all bundle and recommendation rows.
 */
public class BookDetailAdapter extends BaseAdapter implements BookBaleRecyclerAdapter.OnRecyclerItemClickListener,BookRecomRecyclerAdapter.RecomItemClickListener
{
	public static String              TAG             = "BookDetailAdapter";
	private Context                   context;
	private List<JSONObject>          items;
	private LayoutInflater            inflater;
	private BaleItemClickListener     itemClickListener;
	private RecomBookItemClickListener recomClickListener;
    /**
     * Rebuilt by getRecomAllList when a recommend row view is first inflated; bindRecomRecommend
     * hands this whole list to the inner adapter.
     */
    List<JSONObject>                  recomList       = new ArrayList<>();       //推荐书籍列表
    /**
     * Rebuilt by getFriendAllList; paged four entries at a time by getRecomSubList.
     */
    public List<JSONObject>           friendList      = new ArrayList<>();  //活跃用户推荐列表
    /**
     * Start of the current friendList page; it starts at 0 and this class changes it only through
     * setRecomOffset.
     */
    private int recomOffset=0;
    /**
     * Compared with each comment's authorId to decide whether the author badge shows; set by the
     * constructor or setAuthorId.
     */
    private int authorId;

    // 供外部的切换监听器访问推荐偏移量和分页列表
    public static int getRecomOffset(BookDetailAdapter adapter)
    {
        return adapter.recomOffset;
    }

    /**
     * Returns the stored value so the caller can assign it and use it in one expression.
     */
    public static int setRecomOffset(BookDetailAdapter adapter, int recomOffset)
    {
        adapter.recomOffset = recomOffset;
        return recomOffset;
    }

    /**
     * Gives outside code the private paging over friendList.
     */
    public static List recomSubListOf(BookDetailAdapter adapter, int index)
    {
        return adapter.getRecomSubList(index);
    }

    public void setAuthorId(int authorId)
    {
        this.authorId = authorId;
    }

    /**
     * items is kept by reference, so changes to the caller's list appear once the adapter is
     * notified.
     */
    public BookDetailAdapter(Context context, List<JSONObject> items, int authorId)
    {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.authorId=authorId;
    }

	/**
	 * Relays a click from a book in a bundle strip; the click is dropped when no
	 * BaleItemClickListener is set.
	 */
	@Override
	public void onItemClick(View view, int postion) {
		if(itemClickListener!=null){
			itemClickListener.OnRecyclerItemClick(view,postion);
		}
	}
	@Override
	public void RecomItemClick(JSONObject recomJson) {
		if(this.recomClickListener!=null){
			recomClickListener.onRecomBookItemClick(recomJson);
		}
	}
	public void setOnRecyclerItemListener(BaleItemClickListener listener ){
		this.itemClickListener=listener;
	}
	public void setRecomBookClickListener(RecomBookItemClickListener clickListener ){
		this.recomClickListener=clickListener;
	}
	/**
	 * The ListView keeps one recycle pool per type, so this count must cover every value
	 * getItemViewType returns, 0 to 7.
	 */
	@Override
    public int getViewTypeCount()
    {
        return 8;
    }

    @Override
    public int getCount()
    {
        // A null items list shows as an empty list.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public JSONObject getItem(int pos)
    {
        // Throws if pos is out of range; the ListView only asks for positions below getCount.
        return this.items.get(pos);
    }

    @Override
    public long getItemId(int pos)
    {
        // The position doubles as the id, so ids do not stay with a row when the data changes.
        return pos;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent)
    {
        View view = convertView;
        final JSONObject data = getItem(pos);
        ViewHolderHeader holderHeader = null;
        ViewHolderBook holderBook = null;
        ViewHolderBale holderBale=null;
        ViewHolderComment viewHolderComment = null;
        ViewHolderRecommend viewHolderRecommend = null;
        ViewHolderFans viewHolderFans = null;

        // Fresh view: inflate the layout for the row type, look up its child views once, bind the
        // data, and store the holder in the tag so reuse can skip findViewById.
        if (convertView == null)
        {
            switch (getItemViewType(pos))
            {
                case 0:
                    holderHeader = new ViewHolderHeader();
                    view = inflater.inflate(R.layout.home_shelf_book_item_header, parent, false);
                    holderHeader.title = (TextView) view.findViewById(R.id.list_item_schedule_header_textview);
                    holderHeader.title.setText(JsonUtil.getString(data, "name"));
                    view.setTag(holderHeader);
                    break;
                case 1:
                    holderBook = new ViewHolderBook();
                    view = inflater.inflate(R.layout.home_list_book_item, parent, false);
                    holderBook.imageView = (ImageView) view.findViewById(R.id.book_img);
                    holderBook.bookName = (TextView) view.findViewById(R.id.book_name);
                    holderBook.introduce = (TextView) view.findViewById(R.id.introduce);
                    holderBook.updateTime = (TextView) view.findViewById(R.id.update_time);
                    holderBook.author = (TextView) view.findViewById(R.id.author);
                    holderBook.percent = (TextView) view.findViewById(R.id.percent);
                    holderBook.sort = (TextView) view.findViewById(R.id.sort);
                    holderBook.finished = (TextView) view.findViewById(R.id.finished);
                    bindBook(holderBook, data);
                    view.setTag(holderBook);
                    break;
                case 2:
                    viewHolderComment = new ViewHolderComment();
                    view = inflater.inflate(R.layout.list_item_book_detail_comment, parent, false);
                    viewHolderComment.userIcon = (ImageView) view.findViewById(R.id.author_head);
                    viewHolderComment.userName = (TextView) view.findViewById(R.id.user_name);
                    viewHolderComment.mark = (TextView) view.findViewById(R.id.mark);
                    viewHolderComment.time = (TextView) view.findViewById(R.id.time);
                    viewHolderComment.summary = (TextView) view.findViewById(R.id.review_summary);
                    viewHolderComment.vipIcon = (ImageView) view.findViewById(R.id.vip_icon);
                    viewHolderComment.authorIcon = (ImageView) view.findViewById(R.id.author_icon);
                    viewHolderComment.site = (TextView) view.findViewById(R.id.site);
                    viewHolderComment.imageView_fans_level = (ImageView) view.findViewById(R.id.fans_level);
                    viewHolderComment.goodCount = (TextView) view.findViewById(R.id.goodCount);
                    viewHolderComment.goodImg = (ImageView) view.findViewById(R.id.goodImg);
                    viewHolderComment.reviewCount = (TextView) view.findViewById(R.id.reviewCount);
                    bindComment(viewHolderComment, data);
                    view.setTag(viewHolderComment);
                    break;
                case 3:
                	view = inflater.inflate(R.layout.list_item_book_detail_bale, parent, false);
                	holderBale=new ViewHolderBale();
		            holderBale.recyclerView  = (RecyclerView) view.findViewById(R.id.book_detail_recycleView);
                    holderBale.nameView=(TextView)view.findViewById(R.id.bale_name);
                    holderBale.priceView=(TextView)view.findViewById(R.id.bale_price);
                    holderBale.originalPriceView=(TextView)view.findViewById(R.id.bale_originalPrice);
                	bindBale(holderBale, data);
                    view.setTag(holderBale);
                	break;
                case 4:
                	view = inflater.inflate(R.layout.list_item_book_detail_recommend2, parent, false);
                	viewHolderRecommend=new ViewHolderRecommend();
		            viewHolderRecommend.recyclerView = (RecyclerView) view.findViewById(R.id.recommend_book_recyclerview);
                    viewHolderRecommend.changeButton =(TextView)view.findViewById(R.id.recommend_book_change);
                    // Rebuilds recomList from all items before binding; on reuse only the bind
                    // runs, so the list stays as it was collected when the view was first
                    // inflated.
                    getRecomAllList();
			        bindRecomRecommend(viewHolderRecommend);
                    view.setTag(viewHolderRecommend);
                	break;
                case 5:
                	view = inflater.inflate(R.layout.list_item_book_detail_recommend3, parent, false);
                	viewHolderRecommend=new ViewHolderRecommend();
		            viewHolderRecommend.recyclerView = (RecyclerView) view.findViewById(R.id.recommend_book_recyclerview);
                    viewHolderRecommend.changeButton =(TextView)view.findViewById(R.id.recommend_book_change);
                    // Same as the recommend row: friendList is gathered only when this view is
                    // first inflated.
                    getFriendAllList();
			        bindFriendRecommend(viewHolderRecommend);
                    view.setTag(viewHolderRecommend);
                	break;
                case 6: // 评论中间更多显示行
                    view=inflater.inflate(R.layout.list_item_book_detail_comm_more, parent, false);
                    holderHeader = new ViewHolderHeader();
                    holderHeader.title = (TextView) view.findViewById(R.id.moreText);
                    view.setTag(holderHeader);
                    break;
                case 7: // 粉丝值榜行
                    view=inflater.inflate(R.layout.list_item_book_detail_fans, parent, false);
                    viewHolderFans = new ViewHolderFans();
                    viewHolderFans.names = new ArrayList<>();
                    viewHolderFans.values = new ArrayList<>();
                    viewHolderFans.icons = new ArrayList<>();
                    viewHolderFans.parts = new ArrayList<>();
                    // Collects the three slots in rank order, so index i in names, values and
                    // icons refers to the same fan slot.
                    for (int i = 0; i < 3; i++) {
                        if (i == 0) {
                            viewHolderFans.names.add((TextView) view.findViewById(R.id.fans_name_1));
                            viewHolderFans.values.add((TextView) view.findViewById(R.id.fans_count_1));
                            viewHolderFans.icons.add((ImageView) view.findViewById(R.id.fans_level_1));
                        } else if (i == 1) {
                            viewHolderFans.names.add((TextView) view.findViewById(R.id.fans_name_2));
                            viewHolderFans.values.add((TextView) view.findViewById(R.id.fans_count_2));
                            viewHolderFans.icons.add((ImageView) view.findViewById(R.id.fans_level_2));
                        } else {
                            viewHolderFans.names.add((TextView) view.findViewById(R.id.fans_name_3));
                            viewHolderFans.values.add((TextView) view.findViewById(R.id.fans_count_3));
                            viewHolderFans.icons.add((ImageView) view.findViewById(R.id.fans_level_3));
                        }
                    }
                    // parts holds each slot's container; bindFans uses it to hide slots that have
                    // no fan.
                    viewHolderFans.parts.add((LinearLayout) view.findViewById(R.id.fans_layout1));
                    viewHolderFans.parts.add((LinearLayout) view.findViewById(R.id.fans_layout2));
                    viewHolderFans.parts.add((LinearLayout) view.findViewById(R.id.fans_layout3));
                    bindFans(viewHolderFans, data);
                    view.setTag(viewHolderFans);
                    break;
            }

        } else
        {
            switch (getItemViewType(pos))
            {
                case 0:
                    holderHeader = (ViewHolderHeader) view.getTag();
                    holderHeader.title.setText(JsonUtil.getString(data, "name"));
                    break;

                case 1:
                    holderBook = (ViewHolderBook) view.getTag();
                    bindBook(holderBook, data);
                    break;

                case 2:
                    viewHolderComment = (ViewHolderComment) view.getTag();
                    bindComment(viewHolderComment, data);
                    break;

                case 3:
                	holderBale=(ViewHolderBale) view.getTag();
                	bindBale(holderBale,data);
                	break;
                case 4:
                	viewHolderRecommend=(ViewHolderRecommend) view.getTag();
                	bindRecomRecommend(viewHolderRecommend);
                	break;
                case 5:
                	viewHolderRecommend=(ViewHolderRecommend) view.getTag();
                	bindFriendRecommend(viewHolderRecommend);
                	break;
                // The more line binds no row data, so reuse only fetches the holder.
                case 6:
                    holderHeader = (ViewHolderHeader) view.getTag();
                    break;
                case 7:
                    viewHolderFans=(ViewHolderFans)view.getTag();
                    bindFans(viewHolderFans,data);
                    break;
            }

        }
        return view;
    }

    /**
     * Fills up to three ranked slots from the row's fansList. With two fans the third slot is
     * hidden, and with one fan the second and third are hidden. Each slot that receives a fan is
     * set visible again, which restores slots that a reused view had hidden.
     */
    private void bindFans(ViewHolderFans holder, JSONObject data) {
        JSONArray fansList = JsonUtil.getJSONArray(data, "fansList");
        if (fansList.length() > 0) {
            // Example with length 2: part 2 is hidden, then the loop shows parts 0 and 1 and fills
            // them.
            if (fansList.length() == 2) {
                holder.parts.get(2).setVisibility(View.GONE);
            }
            if (fansList.length() == 1) {
                holder.parts.get(1).setVisibility(View.GONE);
                holder.parts.get(2).setVisibility(View.GONE);
            }

            for (int i = 0; i < fansList.length(); i++) {
                holder.parts.get(i).setVisibility(View.VISIBLE);
                JSONObject fan = JsonUtil.getJSONObject(fansList, i);
                if (fan != null) {
                    TextView name = holder.names.get(i);
                    TextView value = holder.values.get(i);
                    ImageView icon = holder.icons.get(i);
                    String userName = JsonUtil.getString(fan, "name");
                    String level = JsonUtil.getString(fan, "iconNewUrl");
                    int count = JsonUtil.getInt(fan, "fans");
                    if (StringUtil.strNotNull(userName)) {
                        name.setText(userName);
                    }
                    // For example, fans 120 shows as "120粉丝值".
                    String valueText = count + "粉丝值";
                    value.setText(valueText);
                    value.setVisibility(View.VISIBLE);
                    if (StringUtil.strIsNull(level)) {
                        icon.setVisibility(View.GONE);
                    } else {
                        icon.setVisibility(View.VISIBLE);
                        // Relative icon paths get the image host prepended; values already
                        // starting with http, which includes https, are used as they are.
                        if (!level.startsWith("http")) {
                            level = "http://img.reader.example" + level;
                        }
                        ImageLoader.getInstance().displayImage(level, icon);
                    }

                }
            }

        }




    }

    /**
     * 绑定活跃用户推荐视图
     */
    private void bindFriendRecommend(final ViewHolderRecommend viewHolderRecommend) {

        // Each bind creates a new layout manager and inner adapter; the adapter starts on the
        // first page, getRecomSubList(0), which holds up to four entries of friendList.
        BookDetailGridLayoutManager manager=new BookDetailGridLayoutManager(this,context,4);
        viewHolderRecommend.recyclerView.setLayoutManager(manager);
        BookRecomRecyclerAdapter  adapter=new BookRecomRecyclerAdapter(context,getRecomSubList(0));
        adapter.setRecomItemClickListener(this);
        viewHolderRecommend.recyclerView.setAdapter(adapter);
        viewHolderRecommend.changeButton.setVisibility(View.VISIBLE);
        // The listener is built from this adapter and the inner adapter just created, so it always
        // refers to the adapter currently attached to this row.
        viewHolderRecommend.changeButton.setOnClickListener(new BookDetailPageClickListener(this,adapter));
    }
    /**
     * 绑定推荐视图
     */
    private void bindRecomRecommend(final ViewHolderRecommend viewHolderRecommend) {
        BookRecomGridLayoutManager manager=new BookRecomGridLayoutManager(this,context,4);
        viewHolderRecommend.recyclerView.setLayoutManager(manager);
        // Shows the whole recomList at once, with no paging and no handler on the change button.
        BookRecomRecyclerAdapter  adapter=new BookRecomRecyclerAdapter(context,recomList);
        adapter.setRecomItemClickListener(this);
        viewHolderRecommend.recyclerView.setAdapter(adapter);
    }
	 private void bindBale(ViewHolderBale holder,JSONObject baleObject) {
     // Lays out the bundle's books as a horizontal strip.
     LinearLayoutManager manager= new LinearLayoutManager(context);
     manager.setOrientation(LinearLayoutManager.HORIZONTAL);
	holder.recyclerView.setLayoutManager(manager);
		 List<JSONObject> bookList=new ArrayList<>();
		 JSONArray bookJsonArray=JsonUtil.getJSONArray(baleObject,"bookList");
		 // A missing or empty bookList gives an empty strip instead of an exception.
		 if(bookJsonArray!=null&&bookJsonArray.length()!=0){
			 for(int i=0;i<bookJsonArray.length();i++){
				 bookList.add(JsonUtil.getJSONObject(bookJsonArray,i));
			 }
		 }
		 BookBaleRecyclerAdapter adapter=new BookBaleRecyclerAdapter(context,bookList);
		 adapter.setOnRecyclerItemClickListener(this);
		 holder.recyclerView.setAdapter(adapter);
		String name=JsonUtil.getString(baleObject,"name");
	    // The bundle price is read from the nested balePrice object, while originalPrice is read
	    // from the bundle object itself.
	    String price=JsonUtil.getString(JsonUtil.getJSONObject(baleObject,"balePrice"),"price");
        String originalPrice=JsonUtil.getString(baleObject,"originalPrice");
	    holder.nameView.setText(""+name);
	    holder.priceView.setText("￥"+price);
        holder.originalPriceView.setText("原价￥"+originalPrice);
        // setFlags replaces every paint flag, so anti-aliasing has to be switched back on after
        // it.
        holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder.originalPriceView.getPaint().setAntiAlias(true);// 抗锯齿
	}
	 /**
	  * Sets every view in the comment holder on each call, so a reused view keeps nothing from the
	  * previous comment.
	  */
	 private void bindComment(ViewHolderComment viewHolder, JSONObject data)
	{
		String userName = JsonUtil.getString(data, "author");
		String headUrl = JsonUtil.getString(data, "iconUrlSmall");
		String levelUrl = JsonUtil.getString(data, "fansNewIcon");
		String summary = JsonUtil.getString(data, "summary");
		long time = JsonUtil.getLong(data, "updateTime");
        int authorId1 = JsonUtil.getInt(data, "authorId");
        boolean isAuthor = (authorId1 == authorId);
        // EnumFromType maps the numeric site code to a label, which is shown after "来自 ".
        String site ="来自 "+ EnumFromType.getEnum(JsonUtil.getInt(data, "site")).getDesc();
		boolean vipUser = JsonUtil.getBoolean(data, "vipUser");
		boolean top = JsonUtil.getBoolean(data, "top");
		boolean best = JsonUtil.getBoolean(data,"best");
        boolean isMark = JsonUtil.getBoolean(data, "GoodCancel");
        int goodCount = JsonUtil.getInt(data, "good");
        int reviewCount = JsonUtil.getInt(data, "replyCount");

        viewHolder.userName.setText(userName);
        // VIP users get orange name text and a visible VIP icon. Other users get grey text, and
        // the icon is INVISIBLE so it keeps its space in the layout.
        if (vipUser)
        {
            viewHolder.userName.setTextColor(context.getResources().getColor(R.color.orange_main));
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
        } else
        {
            viewHolder.userName.setTextColor(context.getResources().getColor(R.color.grey_dark3));
            viewHolder.vipIcon.setVisibility(View.INVISIBLE);
        }
      // An avatar value that starts with http is used directly; anything else gets
      // Constants.IMG_SERVER_DOMAIN prepended.
      String url=StringUtil.strNotNull(headUrl)&&headUrl.startsWith("http") ? headUrl :Constants.IMG_SERVER_DOMAIN+headUrl;
        ImageLoader.getInstance().displayImage(url,viewHolder.userIcon,ImageLoaderOptUtils.getHeaderOpt());
        if(StringUtil.strIsNull(levelUrl)){ // 如果粉丝等级url为空
            viewHolder.imageView_fans_level.setVisibility(View.GONE);
        }else{
            viewHolder.imageView_fans_level.setVisibility(View.VISIBLE);
            if(!levelUrl.startsWith("http")){
                levelUrl="http://img.reader.example"+levelUrl;
            }
            ImageLoader.getInstance().displayImage(levelUrl,viewHolder.imageView_fans_level);
        }
        // The badge is INVISIBLE, not GONE, so the row layout does not shift between author and
        // non-author comments.
        viewHolder.authorIcon.setVisibility(isAuthor ? View.VISIBLE : View.INVISIBLE);

        // Builds the coloured tags as HTML. With top and best both set, both tags appear in that
        // order; with neither set the string is empty, which clears the tags left on a reused
        // view.
        String markStr = "";
        if (top) {
            markStr += "<font color='#29b930'>[置顶]</font>";
        }
        if (best) {
            markStr += "<font color='#ff900e'>[精华]</font>";
        }
        viewHolder.mark.setText(Html.fromHtml(markStr));

        // A comment without a summary shows the row's name field instead.
        if (StringUtil.strIsNull(summary)) {
            summary = JsonUtil.getString(data, "name");
        }
        viewHolder.summary.setText(summary);
        // updateTime is read as a millisecond timestamp, because that is what Date(long) takes,
        // and DateUtils turns it into display text.
        viewHolder.time.setText(DateUtils.convertToShowStr(new Date(time)));
        viewHolder.site.setText(site);
        // The GoodCancel flag picks the like2 drawable over the plain like drawable.
        viewHolder.goodImg.setBackgroundResource(isMark?R.drawable.hooked_footer_like2:R.drawable.hooked_footer_like);
        viewHolder.goodCount.setText(goodCount+"");
        viewHolder.reviewCount.setText(reviewCount+"");


	}

    private void bindBook(ViewHolderBook viewHolder, JSONObject data)
    {
        String imageUrl = JsonUtil.getString(data, "iconUrlSmall");
        // Only a non-empty relative path gets the host; an empty URL is passed to the loader
        // unchanged.
        if (StringUtil.strNotNull(imageUrl) && !imageUrl.startsWith("http"))
        {
            imageUrl = "http://img.reader.example" + imageUrl;
        }
        // When the app's showImage() is false, the default cover is set and no image load starts.
        if (ReaderApplication.getInstance().showImage())
        {
            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
        } else
        {
            viewHolder.imageView.setImageResource(R.drawable.default_cover);
        }
        viewHolder.bookName.setText(JsonUtil.getString(data, "name"));
        viewHolder.introduce.setText(JsonUtil.getString(data, "introduce"));
        viewHolder.author.setText(JsonUtil.getString(data, "author"));
        boolean finished = JsonUtil.getBoolean(data, "finished");
        viewHolder.finished.setText(finished ? "已完结" : "连载中");
        viewHolder.finished.setVisibility(View.VISIBLE);
        String sort = JsonUtil.getString(data, "sort");
        if (StringUtil.strNotNull(sort))
        {
            viewHolder.sort.setVisibility(View.VISIBLE);
            viewHolder.sort.setText(sort);
        } else
        {
            viewHolder.sort.setVisibility(View.GONE);
        }

        String time = JsonUtil.getString(data, "updateTimeStr");
        if (StringUtil.strNotNull(time))
        {
            // Keeps characters 5 to 15 of updateTimeStr, so the string must be at least 16
            // characters long or substring throws.
            viewHolder.updateTime.setText(time.substring(5, 16));
        } else
        {
            viewHolder.updateTime.setText("");
        }

        // Read-percentage text; the view is hidden when the value is empty.
        String percent = JsonUtil.getString(data, "precent2");
        if (StringUtil.strNotNull(percent))
        {
            viewHolder.percent.setVisibility(View.VISIBLE);
            viewHolder.percent.setText(percent + "读过");
        } else
        {
            viewHolder.percent.setVisibility(View.GONE);
        }
    }

	public static class ViewHolderHeader
	{
		public TextView title;
	}

	/**
	 * Non-static, so each instance belongs to an adapter instance; the four lists are
	 * index-aligned, with slot i at index i in each.
	 */
	public class ViewHolderFans {
		public List<TextView> names;
		public List<TextView> values;
		public List<ImageView> icons;
		public List<LinearLayout> parts;
	}
	public static class ViewHolderBook
	{
		public ImageView imageView;
		public TextView bookName;
		public TextView introduce;
		public TextView author;
		public TextView updateTime;
		public TextView percent;
		public TextView finished;
		public TextView sort;

	}
	/**
	 * The private fields are still reachable from the enclosing adapter, because Java allows
	 * access between classes nested in one top-level class.
	 */
	public static class ViewHolderBale
	{
		private RecyclerView recyclerView;
		private TextView  nameView;
		private TextView  priceView;
		private TextView originalPriceView;
	}
    public static class ViewHolderComment
    {
        public ImageView userIcon;
        public TextView  userName;
        public ImageView vipIcon;
        public TextView mark;
        public ImageView authorIcon;
        public TextView time;
        public TextView summary;
        public TextView reviewCount;
        public ImageView goodImg;
        public TextView goodCount;
        public ImageView imageView_fans_level; //粉丝等级图标
        public TextView site;
    }
	public class ViewHolderRecommend {
		private RecyclerView recyclerView;
		private TextView     changeButton;   //切换按钮
	}
	/**
	 * Implemented outside this class to receive bundle book clicks, with the view and the position
	 * inside the bundle strip.
	 */
	public interface BaleItemClickListener{
		void OnRecyclerItemClick(View view,int position);
	}
	public interface RecomBookItemClickListener{
		void onRecomBookItemClick(JSONObject recomJson);
	}
    /**
     * 获取推荐书籍的总列表
     */
    public void getRecomAllList() {
        recomList = new ArrayList<>();
        for (JSONObject item :items){
            boolean isRecom=JsonUtil.getBoolean(item, "recommend");
            if(isRecom){
                JSONArray array=JsonUtil.getJSONArray(item,"recomList");
                for (int i=0;i<array.length();i++){
                    recomList.add(JsonUtil.getJSONObject(array,i));
                }
            }
        }
    }

    /**
     * Does the same gathering for rows flagged friend into a new friendList, then logs the result.
     */
    public void getFriendAllList() {
        friendList = new ArrayList<>();
        for (JSONObject item :items){
            boolean isFriend=JsonUtil.getBoolean(item, "friend");
            if(isFriend){
                JSONArray array=JsonUtil.getJSONArray(item,"friendList");
                for (int i=0;i<array.length();i++){
                    friendList.add(JsonUtil.getJSONObject(array,i));
                }
            }
        }
        LogUtil.loge(TAG,friendList.toString());
    }

    /**
     * 取活跃用户推荐的书籍列表中从index开始的至多4本
     */
    private List<JSONObject> getRecomSubList(int index) {
        return index+4>friendList.size()-1 ? friendList.subList(index,friendList.size()) : friendList.subList(index,index+4);
    }

    @Override
    public int getItemViewType(int pos)
    {
        // The first flag that is set wins, checked in the order header, bale, recommend, friend,
        // more, fans, comment; a row with none of them is a book (1). For example, a row with both
        // friend and recommend set is type 4.
        JSONObject json = getItem(pos);
        boolean isHeader = JsonUtil.getBoolean(json, "header");
        boolean isBale = JsonUtil.getBoolean(json, "bale");
        boolean isFriend = JsonUtil.getBoolean(json, "friend");
        boolean isRecommend = JsonUtil.getBoolean(json, "recommend");
        boolean isMore = JsonUtil.getBoolean(json, "more");
        boolean isFans = JsonUtil.getBoolean(json, "fans");
        boolean isComment = JsonUtil.getBoolean(json, "comment");
        return isHeader ? 0 :  isBale? 3 : isRecommend ? 4 :isFriend ? 5 : isMore ? 6 : isFans ? 7 :isComment? 2: 1;
    }
}
