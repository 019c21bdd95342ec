/*
 * Fills one row of the sign-in screen's selected-books list from a ShelfListBean: the shelf name
 * and intro, three cover images and a horizontal strip of tags. convert runs on every bind, so the
 * cover loads and the tag adapter are redone each time a row is reused.
 */
package com.solviro.reader.activity.home.sign;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SignSelectedBooksAdapter extends BaseQuickAdapter<ShelfListBean, BaseViewHolder> {
    public SignSelectedBooksAdapter() {
        // The row layout must contain tv_book_name, tv_des, img_book1 to img_book3 and rv_sorts,
        // which convert looks up.
        super(R.layout.item_sign_selected_book);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShelfListBean bean) {

        baseViewHolder.setText(R.id.tv_book_name, bean.getShelfName())
                .setText(R.id.tv_des, bean.getIntro());

        ImageView img1 = baseViewHolder.getView(R.id.img_book1);
        ImageView img2 = baseViewHolder.getView(R.id.img_book2);
        ImageView img3 = baseViewHolder.getView(R.id.img_book3);

        List<ShelfListBean.ListBeanX> list = bean.getList();
        // Each cover URL is built by putting a fixed host in front of the entry's image path. The
        // first entry is read before any size check, so an empty list throws here.
        String coverUrl1 = "https://img-cdn.example" + list.get(0).getImageUrl();

        // All three slots are filled in every case. With one book, all three show it. With two,
        // slots 2 and 3 both show the second. With three or more, only the first three are used
        // and the rest are ignored.
        if (list.size() == 1) {
            ImageLoader.getInstance().displayImage(coverUrl1, img1, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(coverUrl1, img2, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(coverUrl1, img3, ImageLoaderOptUtils.getBookCoverOpt());
        } else if (list.size() == 2) {
            String coverUrl2 = "https://img-cdn.example" + list.get(1).getImageUrl();

            ImageLoader.getInstance().displayImage(coverUrl1, img1, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(coverUrl2, img2, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(coverUrl2, img3, ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            String coverUrl2 = "https://img-cdn.example" + list.get(1).getImageUrl();
            String coverUrl3 = "https://img-cdn.example" + list.get(2).getImageUrl();
            ImageLoader.getInstance().displayImage(coverUrl1, img1, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(coverUrl2, img2, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(coverUrl3, img3, ImageLoaderOptUtils.getBookCoverOpt());
        }

        RecyclerView rvSorts = baseViewHolder.getView(R.id.rv_sorts);
        List<String> allTags = bean.getAllTags();
        // A new horizontal layout manager and tag adapter are created on every bind, replacing
        // whatever the recycled row held.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSorts.setLayoutManager(linearLayoutManager);
        SignBookSortsAdapter signBookSortsAdapter = new SignBookSortsAdapter(mContext, allTags);
        rvSorts.setAdapter(signBookSortsAdapter);
    }
}
