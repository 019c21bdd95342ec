/*
 * Binds a list of books, given as JSON objects, to RecyclerView rows that each show a cover image
 * and a name. Relative cover paths get a fixed host prefix. Covers load through ImageLoader only
 * when the application's showImage() allows it; otherwise a default cover is shown. A row gets a
 * click handler only if a listener was set before that row was bound.
 */
package com.solviro.reader.activity.bookdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

import unnamed.BookBaleItemClickListener;

public class BookBaleRecyclerAdapter extends RecyclerView.Adapter<BookBaleRecyclerAdapter.ViewHolder> {

    private OnRecyclerItemClickListener itemClickListener;

    /**
     * The list is held by reference, not copied. getItemCount reads its size on each call.
     */
    private List<JSONObject> bookList;
    private LayoutInflater inflater;

    /**
     * Static access to the private listener; it returns null until setOnRecyclerItemClickListener
     * has been called.
     */
    public static OnRecyclerItemClickListener getItemClickListener(BookBaleRecyclerAdapter adapter) {
        return adapter.itemClickListener;
    }

	public BookBaleRecyclerAdapter(Context context, List<JSONObject> bookList) {
        this.inflater = LayoutInflater.from(context);
		this.bookList = bookList;
	}

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_book_detail_bale_item , null);
        ViewHolder holder  = new ViewHolder(view);
        // The holder's views are looked up once here, so onBindViewHolder only fills them.
        holder.coverImage = (ImageView)view.findViewById(R.id.bale_book_img);
        holder.nameText = (TextView)view.findViewById(R.id.bale_book_name);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        JSONObject bookInfo = this.bookList.get(position);
        String coverUrl = JsonUtil.getString(bookInfo, "cover");
        String name = JsonUtil.getString(bookInfo, "name");

        if(StringUtil.strNotNull(coverUrl) && coverUrl.startsWith("http")){

        }else{
            coverUrl = "http://b.images.example" + coverUrl;
        }

        if (ReaderApplication.getInstance().showImage()){
            ImageLoader.getInstance().displayImage(coverUrl, holder.coverImage, ImageLoaderOptUtils.getBookCoverOpt());
        }else {
            holder.coverImage.setImageResource(R.drawable.default_cover);
        }
        holder.nameText.setText(name);

        // The click handler receives this adapter, the holder and the bound position.
        if(itemClickListener != null){
            holder.itemView.setOnClickListener(new BookBaleItemClickListener(this , holder , position));
        }
    }

    /**
     * Only rows bound after this call get a click handler; rows already on screen keep their state
     * until they are rebound.
     */
    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener l){
        itemClickListener = l;
    }

	@Override
	public int getItemCount() {
		return this.bookList.size();
	}

    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView coverImage;
        TextView nameText;

        public ViewHolder(View v){
            super(v);
        }

    }

    public interface OnRecyclerItemClickListener{
        public void onItemClick(View view , int position);
    }
}
