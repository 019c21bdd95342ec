/*
 * Backs a RecyclerView bookshelf whose adapter positions fall into three bands: recommended books
 * first, then shelf books, then at most one footer row. getItemViewType, getItem, getItemCount,
 * onItemMove and onItemDismiss all convert between an adapter position and a list index by adding
 * or subtracting the recommended count. Each change to the two lists is followed by a notify call
 * so the RecyclerView stays in step with the data. A long press on a shelf book notifies a
 * listener and starts a drag. onItemMove then reorders the shelf, derives a new sort key and saves
 * it on a background thread.
 */
package com.solviro.reader.activity.home.shelf;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.LogUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.NineOldShelfAnimatorListener;
import unnamed.NineOldShelfCoverAnimatorListener;
import unnamed.ShelfAnimatorListener;
import unnamed.ShelfCoverAnimatorListener;
import unnamed.UpdateBookPositionTask;

/**
 * The adapter itself is the click and long-click listener for every book row, and it takes
 * ItemTouchHelper move and dismiss callbacks through ItemTouchHelperAdapter.
 */
public class ShelfBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
        , View.OnLongClickListener, ItemTouchHelperAdapter{

    private Context context;
    private boolean editMode;
    private boolean gridView = true;
    /**
     * Created lazily by getExecutor, so an adapter that never reorders books never starts a
     * thread.
     */
    private ExecutorService executor = null;
    /**
     * Held by clear, clearNoNotify, addBook and addAllBook while they change the lists; the other
     * methods touch the lists without it.
     */
    private final Object lock = new Object();
    private OnBookClickListener bookClickListener = null;
    private onBookLongClickListener bookLongClickListener = null;
    /**
     * Shelf books in display order; the book at index i is shown at adapter position i plus the
     * recommended count.
     */
    List<Book> shelfBooks = new ArrayList<>();
    List<Book> recommendBooks = new ArrayList<>();
    /**
     * Holds zero or one placeholder View; only its size is read, as the footer row count in
     * getItemCount.
     */
    private List<View> footerViews = new ArrayList<View>();
    private OnStartDragListener startDragListener;
    /**
     * Static, so the flags are shared by every adapter instance; the drag highlight animations run
     * only while both are true.
     */
    private static boolean animateSelect = true;
    private static boolean animateClear = true;

    public static boolean setAnimateSelect(boolean isAnimate) {
        animateSelect = isAnimate;
        return animateSelect;
    }
    public static boolean setAnimateClear(boolean isAnimate) {
        animateClear = isAnimate;
        return animateClear;
    }
    public ShelfBookAdapter(
                            Context context) {
        this.context = context;
    }

    public boolean isGridView() {
        return gridView;
    }

    public void setIsGridView(boolean isGridView) {
        this.gridView = isGridView;
        notifyDataSetChanged();
    }

    /**
     * A single-thread executor runs queued position writes one at a time, in the order they were
     * submitted.
     */
    private ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Leaving edit mode unchecks every shelf book, so the next edit session starts with nothing
     * selected; no notify call is made here.
     */
    public void setIsEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            for (int i = 0; i < shelfBooks.size(); i++) {
                shelfBooks.get(i).setChecked(false);
            }
        }
    }

    public boolean hasRecommmdBook(){
        return recommendBooks!=null&&recommendBooks.size()>0;
    }

    public int getRecommmdBookSize(){
        return recommendBooks==null?0:recommendBooks.size();
    }

    /**
     * Hands the write to the background executor, so a drag does not block the UI thread while the
     * new position is saved.
     */
    public void savePosition(int bookId, long positionInShelf) {
        getExecutor().execute(new UpdateBookPositionTask(this, bookId, positionInShelf));
    }

    public List<Book> getSelectedBooks() {
        List<Book> result = new ArrayList<Book>();
        for (int i = 0; i < shelfBooks.size(); i++) {
            Book book = shelfBooks.get(i);
            if (book.isChecked()) {
                result.add(book);
            }
        }
        return result;
    }

    /**
     * Ids come back in shelf order; recommended books can't be selected because only shelfBooks is
     * scanned.
     */
    public List<Integer> getSelectedBookIds() {
        List<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < shelfBooks.size(); i++) {
            Book book = shelfBooks.get(i);
            if (book.isChecked()) {
                result.add(book.getBookId());
            }
        }
        return result;
    }


    public void setOnStartDragListener(OnStartDragListener listener){
        this.startDragListener = listener;
    }


    /**
     * Type 1 is a recommended book, 3 a shelf book and 2 the footer. With 2 recommended and 3
     * shelf books, positions 0–1 are type 1, positions 2–4 are type 3 and position 5 is type 2.
     */
    @Override
    public int getItemViewType(int position) {
        int itemViewType=0;
        if(recommendBooks!=null&&position<recommendBooks.size()){
            return itemViewType=1;
        }else if(recommendBooks!=null&&shelfBooks!=null&&position<recommendBooks.size()+shelfBooks.size()){
            return itemViewType=3;
        }else{
            return itemViewType=2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Recommended rows get a click listener but no long-click listener, so they can never
        // start a drag.
        if(viewType==1){
            View view = null;
            if(gridView){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_book_header_item_grid,parent, false);
            }else{
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_book_header_item_list,parent, false);
            }
            view.setOnClickListener(this);
            // A list row gets a white background and a grid cell a transparent one. The choice is
            // made once, when the view is inflated.
            if (!gridView) {
                view.setBackgroundResource(R.color.white);
            } else {
                view.setBackgroundResource(R.color.transparent);
            }
            BookViewHolder bookViewHolder = new BookViewHolder(view);
            holder = bookViewHolder;
        }else if(viewType==3){
            View view = null;
            if(gridView){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_book_header_item_grid,parent, false);
            }else{
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_book_header_item_list,parent, false);
            }
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            System.out.println("--->view原始宽度="+view.getWidth());
            if (!gridView) {
                view.setBackgroundResource(R.color.white);
            } else {
                view.setBackgroundResource(R.color.transparent);
            }
            BookViewHolder bookViewHolder = new BookViewHolder(view);
            holder = bookViewHolder;
        }else if(viewType==2){
            View view = null;
            // The footer uses its own layout, and onBindViewHolder binds no data to it.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.infinite_footer_view,parent, false);
            FooterViewHolder footerViewHolder = new FooterViewHolder(view);
            holder = footerViewHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof FooterViewHolder){
            LogUtil.logd("ShelfBookAdapter", "绑定FooterViewHolder");
        }else if(holder instanceof BookViewHolder){
            LogUtil.logd("ShelfBookAdapter", "绑定BookViewHolder");
            Book book = getItem(position);
            BookViewHolder bookViewHolder = (BookViewHolder) holder;
            setView(bookViewHolder, book);
            // The bound Book is stored as the row's tag; onClick and onLongClick read it back to
            // tell their listeners which book was touched.
            bookViewHolder.itemView.setTag(book);
        }
    }

    public void addFooter() {
        // Adding is skipped when a footer already exists, so there is never more than one footer
        // row.
        if (footerViews.size() == 0) {
            footerViews.add(new View(context));
            notifyDataSetChanged();
        }
    }

    public void removeFooter() {
        if (footerViews.size() == 1) {
            // The position is taken before clearing because getItemCount drops by one once
            // footerViews is empty. With 4 books and a footer, position 4 is removed.
            int footerPos = getItemCount() - 1;
            footerViews.clear();
            notifyItemRemoved(footerPos);
        }
    }

    /**
     * Positions below the recommended count read recommendBooks; the rest are shifted down. With 2
     * recommended books, position 5 returns shelfBooks.get(3).
     */
    public Book getItem(int position) {
        LogUtil.logd("ShelfBookAdapter", "getItem="+position);
        return position<recommendBooks.size()?recommendBooks.get(position):shelfBooks.get(position-recommendBooks.size());
    }

    public void clear() {
        synchronized (lock) {
            if (shelfBooks.size() > 0) {
                shelfBooks.clear();
                notifyDataSetChanged();
            }
        }
    }

    public void clearNoNotify() {
        synchronized (lock) {
            if (shelfBooks.size() > 0) {
                shelfBooks.clear();
            }
        }
    }

    /**
     * Replaces the whole recommended list; a null argument leaves it unchanged.
     */
    public boolean resetHeaderBook(List<Book> newBookList) {
        if(recommendBooks!=null&&newBookList!=null){
            recommendBooks.clear();
            recommendBooks.addAll(newBookList);
            notifyDataSetChanged();
            return true;
        }
        return true;
    }

    public boolean addBook(Book book) {
        synchronized (lock) {
            if (book == null) {
                return false;
            }

            boolean isHas = false;
            //如果在推荐栏中存在，则删除推荐栏
            if (recommendBooks != null) {
                // Any recommended copy of the book is removed. The i-- steps back after each
                // removal so the next element, which has moved into slot i, is still checked.
                for (int i = 0; i < recommendBooks.size(); i++) {
                    Book book1 = recommendBooks.get(i);
                    if (book1 != null && book1.getBookId() == book.getBookId()) {
                        recommendBooks.remove(i);
                        i--;
                        notifyDataSetChanged();
                    }
                }
            }
            // The new book always goes to the front of the shelf. That is adapter position
            // getRecommmdBookSize(), measured after any recommended copy has been removed.
            if (shelfBooks.size() == 0) {
                shelfBooks.add(book);
                notifyItemInserted(getRecommmdBookSize());
            } else {
                for (int i = 0; i < shelfBooks.size(); i++) {
                    // A book whose id is already on the shelf is not added again; the list is only
                    // redrawn.
                    if (shelfBooks.get(i) != null && shelfBooks.get(i).getBookId() == book.getBookId()) {
                        notifyDataSetChanged();
                        isHas = true;
                        break;
                    }
                }
                if (!isHas) {
                    shelfBooks.add(0, book);
                    notifyItemInserted(getRecommmdBookSize());
                }
            }
            return true;
        }
    }

    /**
     * Returns 0 when the id is in neither list. That is the same value as a match at the first
     * position, so callers can't tell the two apart.
     */
    public int getPositionInList(int bookId) {
        if(recommendBooks!=null){
            for (int i=0;i<recommendBooks.size();i++){
                if(bookId==recommendBooks.get(i).getBookId()){
                    return i;
                }
            }
        }
        for (int i = 0; i < shelfBooks.size(); i++) {
            if (bookId == shelfBooks.get(i).getBookId()) {
                return i+getRecommmdBookSize();
            }
        }
        return 0;
    }

    /**
     * Only shelfBooks is searched, and only the first book with a matching id is removed.
     */
    public boolean removeBook(int bookId) {
        int deletePos = -1;
        for (int i = 0; i < shelfBooks.size(); i++) {
            if (shelfBooks.get(i).getBookId() == bookId) {
                deletePos = i;
                break;
            }
        }
        if (deletePos != -1) {
            shelfBooks.remove(deletePos);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public boolean addAllBook(List<Book> newBookList) {
        synchronized (lock) {
            // addAll returns false for an empty list, so no redraw happens and false is returned.
            if (shelfBooks.addAll(newBookList)) {
                notifyDataSetChanged();
                return true;
            }
            return false;
        }

    }

    /**
     * 添加数据，如果已经存在推荐栏或者书架，不添加
     */
    public void addRecommendBook(Book book){
        // The book must be non-null because its id is read directly. It is added only when neither
        // the recommended list nor the shelf already holds that id.
        boolean isExist = false;
        if(recommendBooks!=null){
            for (int i=0;i<recommendBooks.size();i++){
                Book recommdBook = recommendBooks.get(i);
                if(recommdBook!=null&&recommdBook.getBookId()==book.getBookId()){
                    isExist = true;
                    break;
                }
            }
        }
        if(shelfBooks!=null){
            for (int i=0;i<shelfBooks.size();i++){
                Book shelfBook = shelfBooks.get(i);
                if(shelfBook!=null&&shelfBook.getBookId()==book.getBookId()){
                    isExist = true;
                    break;
                }
            }
        }
        if(!isExist){
            recommendBooks.add(book);
            notifyDataSetChanged();
        }
    }


    /**
     * Fills one row from a Book. The cover, status icons, notify badge, delete icon and edit-mode
     * checkmark are shown or hidden from the book's fields and the adapter's current mode.
     */
    protected void setView(BookViewHolder bookViewHolder, Book book) {
        if (ReaderApplication.getInstance().showImage()) {
            // RGB_565 decodes the cover at 2 bytes per pixel instead of 4 for ARGB_8888. When
            // showImage() is false, the default cover is shown without loading anything.
            Picasso.with(context).load(book.getIconUrlSmall()).config(Bitmap.Config.RGB_565).into(bookViewHolder.imageView);
        } else {
            bookViewHolder.imageView.setImageResource(R.drawable.default_cover);
        }
        if (book.getFinished() == 0) {
            bookViewHolder.titleIconStatus.setVisibility(View.GONE);
        } else {
            bookViewHolder.titleIconStatus.setVisibility(View.VISIBLE);
        }

        if(bookViewHolder.bookName!=null){
            bookViewHolder.bookName.setText(book.getBookName());
        }
        if(book.isShowRecommend()){
            bookViewHolder.titleIconRecommend.setVisibility(View.VISIBLE);
        }else{
            bookViewHolder.titleIconRecommend.setVisibility(View.GONE);
        }
        // Introduction, author and update time are filled only in list mode; fields missing from
        // the inflated layout are skipped by the null checks.
        if (!gridView) {
            if(bookViewHolder.introduce!=null){
                bookViewHolder.introduce.setText(book.getIntroduce());
            }
            if(bookViewHolder.bookAuthor!=null){
                bookViewHolder.bookAuthor.setText(book.getAuthorName());
            }
            if(bookViewHolder.updateTime!=null){
                bookViewHolder.updateTime.setText(book.getShowTime());
                bookViewHolder.updateTime.setVisibility(View.VISIBLE);
            }
        }

        int notiryNum = book.getNotifyNum();
        // INVISIBLE rather than GONE keeps the badge's space in the layout when the count is zero
        // or negative.
        if (notiryNum > 0) {
            bookViewHolder.notifyNum.setVisibility(View.VISIBLE);
        } else {
            bookViewHolder.notifyNum.setVisibility(View.INVISIBLE);
        }
        bookViewHolder.notifyNum.setText(String.valueOf(notiryNum));
        // A status of -1 shows the delete icon; every other status is rewritten to 0 on the Book
        // itself.
        boolean isEnter = (book.getBookStatus() ==-1)?true:false;
        book.setBookStatus(isEnter?-1:0);
        bookViewHolder.delText.setVisibility(isEnter?View.VISIBLE:View.INVISIBLE);

        // The checkmark shows only in edit mode, and only for a checked book; outside edit mode it
        // is always hidden.
        if (editMode) {
            boolean isChecked = book.isChecked();
            bookViewHolder.selected.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        } else {
            bookViewHolder.selected.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The footer is counted only when at least one book exists. With empty lists the count is 0
     * even after addFooter.
     */
    @Override
    public int getItemCount() {
        int size = 0;
        if(recommendBooks!=null){
            size+=recommendBooks.size();
        }
        if(shelfBooks!=null){
            size += shelfBooks.size();
        }
        if(size>0&&footerViews!=null){
            size+=footerViews.size();
        }
        return size;
    }

    @Override
    public void onClick(View v) {
        if (bookClickListener != null) {
            bookClickListener.onBookClick(v, (Book) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The event is consumed and a drag is started only when a long-click listener is set;
        // otherwise false lets the system handle the press.
        if(bookLongClickListener!=null){
            bookLongClickListener.onBookLongClick(v, (Book) v.getTag());
            if (startDragListener != null) {
                startDragListener.onStartDrag(v);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if(fromPosition<0||toPosition<0){
            return;
        }
        //不同时在推荐栏不能拖动，忽略
        if(recommendBooks!=null&&(toPosition<recommendBooks.size()||fromPosition<recommendBooks.size())){
            return;
        }
        // Turns adapter positions into shelf indices. With 2 recommended books, a move from 4 to 2
        // becomes a move from 2 to 0.
        if(recommendBooks!=null){
            fromPosition-=recommendBooks.size();
            toPosition-=recommendBooks.size();
        }
        Book book = shelfBooks.get(fromPosition);
        shelfBooks.remove(book);
        shelfBooks.add(toPosition,book);
        long positionInShelf = 0;
        // Sort keys fall from the top of the shelf down. A book moved to the top gets the current
        // time. A book moved to the end gets its upper neighbour's key minus 100, so 500 gives
        // 400. Anywhere else it gets the integer mean of its two neighbours, so 1000 and 801 give
        // 900.
        if(toPosition==0){
            //如果排到第一个时间取当前系统时间
            positionInShelf = Calendar.getInstance().getTimeInMillis();
        }else if(toPosition==shelfBooks.size()-1){
            //如果排到最后，取列表中倒数第二个元素时间戳-100
            Book lastPosBook = shelfBooks.get(toPosition-1);
            positionInShelf = lastPosBook.getPositionInShelf()-100;
        }else{//取toPosition -1  和 toPostion+1 中间值
            Book lastPosBook = shelfBooks.get(toPosition-1);
            Book currentPosBook = shelfBooks.get(toPosition+1);
            positionInShelf = (lastPosBook.getPositionInShelf()+currentPosBook.getPositionInShelf())/2;
        }
        // The new key is set on the in-memory book and also queued for saving, so the list and the
        // stored order stay in step.
        Book currentBook = shelfBooks.get(toPosition);
        currentBook.setPositionInShelf(positionInShelf);
        savePosition(currentBook.getBookId(),positionInShelf);
        // Shifts the indices back to adapter positions before notifying, because the RecyclerView
        // works in adapter positions.
        if(recommendBooks!=null){
            fromPosition+=recommendBooks.size();
            toPosition+=recommendBooks.size();
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        // Turns the adapter position into a shelf index; a position inside the recommended band
        // gives a negative index.
        shelfBooks.remove(position - getRecommmdBookSize());
        notifyItemRemoved(position);
    }

    /**
     * findViewById returns null for ids missing from the inflated layout. setView checks bookName,
     * introduce, bookAuthor and updateTime for null before use; it uses the other views without a
     * check.
     */
    public static class BookViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public TextView bookName;
        public TextView introduce;
        public TextView bookAuthor;
        public TextView updateTime;
        public ImageView imageView;
        public ImageView selected;
        public ImageView titleIconStatus;
        public ImageView titleIconRecommend;
        public ImageView limitFree;
        public ImageView delText;
        public TextView notifyNum;

        public BookViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.book_img);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
            introduce = (TextView) itemView.findViewById(R.id.introduce);
            bookAuthor = (TextView) itemView.findViewById(R.id.author);
            updateTime = (TextView) itemView.findViewById(R.id.update_time);
            titleIconStatus = (ImageView) itemView.findViewById(R.id.title_icon_status);
            titleIconRecommend = (ImageView) itemView.findViewById(R.id.recommend_icon);
            notifyNum = (TextView) itemView.findViewById(R.id.notify_num);
            delText = (ImageView) itemView.findViewById(R.id.del_text);
            limitFree = (ImageView)itemView.findViewById(R.id.limit_free);
            selected = (ImageView) itemView.findViewById(R.id.imageView_book_shelf_selected);
        }

        @Override
        public void onItemSelected() {
            // On API 11 and above, alpha is set directly to 0.9 and only the scale is animated,
            // from 1.0 to 1.05 over 150 ms. Below 11, the nineoldandroids animators also fade
            // alpha over the same 150 ms. In both cases the listener is attached to the scaleX
            // animator only.
            if(animateSelect && animateClear) {
                if (Build.VERSION.SDK_INT >= 11) { // 版本号为 11 以上
                    itemView.setAlpha(0.9f);
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(itemView, "scaleX", 1.0f, 1.05f);
                    ObjectAnimator scaley = ObjectAnimator.ofFloat(itemView, "scaleY", 1.0f, 1.05f);
                    scaleX.setDuration(150);
                    scaley.setDuration(150);
                    scaleX.addListener(new ShelfAnimatorListener(this));
                    scaleX.start();
                    scaley.start();
                } else { // 版本号为 11 以下
                    com.nineoldandroids.animation.ObjectAnimator scaleX =
                            com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "scaleX", 1.0f, 1.05f);
                    com.nineoldandroids.animation.ObjectAnimator scaley =
                            com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "scaleY", 1.0f, 1.05f);
                    com.nineoldandroids.animation.ObjectAnimator alpha =
                            com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "alpha", 1.0f, 0.9f);
                    scaleX.setDuration(150);
                    scaley.setDuration(150);
                    alpha.setDuration(150);
                    scaleX.addListener(new NineOldShelfAnimatorListener(this));
                    scaleX.start();
                    scaley.start();
                    alpha.start();
                }
            }
        }

        @Override
        public void onItemClear() {
            // Reverses onItemSelected: scale goes back from 1.05 to 1.0 and alpha returns to 1.0,
            // with the same API 11 split and the same 150 ms duration.
            if(animateSelect && animateClear) {
                if (Build.VERSION.SDK_INT >= 11) {
                    itemView.setAlpha(1.0f);
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(itemView, "scaleX", 1.05f, 1.0f);
                    ObjectAnimator scaley = ObjectAnimator.ofFloat(itemView, "scaleY", 1.05f, 1.0f);
                    scaleX.setDuration(150);
                    scaley.setDuration(150);
                    scaleX.addListener(new ShelfCoverAnimatorListener(this));
                    scaleX.start();
                    scaley.start();
                } else {
                    com.nineoldandroids.animation.ObjectAnimator scaleX =
                            com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "scaleX", 1.05f, 1.0f);
                    com.nineoldandroids.animation.ObjectAnimator scaley =
                            com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "scaleY", 1.05f, 1.0f);
                    com.nineoldandroids.animation.ObjectAnimator alpha =
                            com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "alpha", 0.9f, 1.00f);
                    scaleX.setDuration(150);
                    scaley.setDuration(150);
                    alpha.setDuration(150);
                    scaleX.addListener(new NineOldShelfCoverAnimatorListener(this));
                    scaleX.start();
                    scaley.start();
                    alpha.start();
                }
            }
        }
    }

    /**
     * Wraps the footer view; footerTextView is never assigned in this constructor.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder{

        public TextView footerTextView;

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ItemTouchHelperViewHolder {

        /**
         * Called when an item is first registered as being moved or swiped.
         * Implementations should update the item view to indicate it's active state.
         */
        public void onItemSelected();


        /**
         * Called when the move or swipe has completed, and the active item
         * state should be cleared.
         */
        public void onItemClear();
    }

    /**
     * 打开书籍事件
     *
     */
    public interface OnBookClickListener {
        public abstract void onBookClick(View v, Book book);
    }

    /**
     * 长按书籍事件
     */
    public interface onBookLongClickListener{
        public abstract void onBookLongClick(View v, Book book);
    }

    public interface OnStartDragListener {
        /**
         * Called when a view is requesting a start of a drag.
         *
         * @param viewHolder The view to drag.
         */
        public void onStartDrag(View viewHolder);
    }

    public void setOnBookClickListener(OnBookClickListener onBookClickListener) {
        this.bookClickListener = onBookClickListener;
    }

    public void setOnBookLongClickListener(onBookLongClickListener onBookLongClickListener) {
        this.bookLongClickListener = onBookLongClickListener;
    }
}
