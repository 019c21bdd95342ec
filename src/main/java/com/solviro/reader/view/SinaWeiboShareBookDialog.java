/*
 * Builds a dialog fragment in code with the book cover, an editable share text and a send button.
 * setData must run before the view is created, because onCreateView reads the book fields once to
 * fill the text. The token and the request listener are read only when send is tapped. Sending
 * takes whatever the user left in the text box and posts it asynchronously with the stored token.
 */
package com.solviro.reader.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;

/**
 * 分享到新浪微博: the book's share text, editable, with its cover; sending posts the text as a
 * status with the user's token, and the reply goes to the request listener.
 */
public class SinaWeiboShareBookDialog extends DialogFragment implements View.OnClickListener {

    private static final String SHARE_URL = "https://api.weibo.com/2/statuses/share.json";

    private RequestListener requestListener;
    private Oauth2AccessToken accessToken;
    private int bookId;
    private String bookName;
    private String authorName;
    private String introduce;
    private String iconUrl;
    private EditText contentEdit;

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public void setOauth2AccessToken(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void setData(int bookId, String bookName, String authorName, String introduce, String iconUrl) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.authorName = authorName;
        this.introduce = introduce;
        this.iconUrl = iconUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("分享到新浪微博");
        int padding = DensityUtil.dip2px(getActivity(), 12);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        ImageView cover = new ImageView(getActivity());
        // With no cover URL the image view stays empty but still takes its 60 by 80 dp space.
        if (StringUtil.strNotNull(iconUrl)) {
            ImageLoader.getInstance().displayImage(iconUrl, cover, ImageLoaderOptUtils.getBookCoverOpt());
        }
        root.addView(cover, new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 60),
                DensityUtil.dip2px(getActivity(), 80)));

        contentEdit = new EditText(getActivity());
        // Filled once, so later setData calls do not change text already shown.
        contentEdit.setText(getShareText());
        root.addView(contentEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(this);
        root.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * Builds the default status: the book title in 《》, the author in full-width brackets when
     * present, the introduction when present, then a space and the book link. For example, bookId
     * 12 with an author but an empty introduction gives 我正在读《name》（作者：author） followed by a space
     * and the domain with /book/12.
     */
    private String getShareText() {
        StringBuilder text = new StringBuilder("我正在读《" + bookName + "》");
        if (StringUtil.strNotNull(authorName)) {
            text.append("（作者：").append(authorName).append("）");
        }
        if (StringUtil.strNotNull(introduce)) {
            text.append(introduce);
        }
        text.append(" ").append(Constants.WEB_SERVER_DOMAIN).append("/book/").append(bookId);
        return text.toString();
    }

    @Override
    public void onClick(View v) {
        // Without a token the tap does nothing and the dialog stays open.
        if (accessToken == null) {
            return;
        }
        WeiboParameters params = new WeiboParameters();
        params.put("access_token", accessToken.getToken());
        // Posts the text as edited, not a fresh getShareText result.
        params.put("status", contentEdit.getText().toString());
        // Returns at once; the server's reply reaches the caller only through requestListener.
        AsyncWeiboRunner.requestAsync(SHARE_URL, params, "POST", requestListener);
    }
}
