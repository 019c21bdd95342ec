/*
 * Shares one book to WeChat chat, WeChat moments, Sina Weibo, QQ friends and Qzone. Each
 * constructor stores the activity and either a Book or a JSON book, then calls initShareUtils.
 * That method builds the platform helpers and copies the id, cover URL, name, author and
 * introduction into fields. The WeChat paths first load the cover through ImageLoader and hand it
 * to image listeners that receive this instance. Weibo shows a share dialog when a stored token is
 * valid and otherwise starts authorization. QQ hands the book straight to TencentUtil. The static
 * getters expose private fields to those separate listener classes.
 */
package com.solviro.reader.application.thirdpart.iml;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.IShareBookListener;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.AccessTokenKeeper;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.TencentUtil;
import com.solviro.reader.util.WeiXinUtil;
import com.solviro.reader.util.WeiboUtil;
import com.solviro.reader.view.SinaWeiboShareBookDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

import unnamed.ShareBookFriendZoneImageListener;
import unnamed.ShareBookTencentListener;
import unnamed.ShareBookUserImageListener;
import unnamed.WeiboShareRequestListener;

/**
 * 分享小说
 */
public class ShareBookListener implements IShareBookListener{
    private String logTag=ShareBookListener.class.getSimpleName();
    private WeiXinUtil weiXinUtil;
    private WeiboAuth weiboAuth;
    private IUiListener qqShareListener;
    private TencentUtil tencentUtil;
    private RequestListener requestListener;
    private Book book;
    private JSONObject jsonBook;
    private Activity activity;
    /**
     * bookId through introduce are filled only in initShareUtils; they keep their defaults, 0 or
     * null, when neither book nor jsonBook is set.
     */
    private int bookId;
    private String iconUrl;
    private String bookName;
    private String authorName;
    private String introduce;
    private Oauth2AccessToken accessToken;
    private SinaWeiboShareBookDialog sinaWeiboShareDialog;


    private String shareQqLabel="分享到QQ";
    private String shareWeixinLabel="分享到微信";
    private String shareWeiboLabel="分享到新浪微博";
    /**
     * Only the third constructor sets chapterId, so it is 0 otherwise. It goes to the QQ calls and
     * is the second argument of MyWeiboAuthListener, where 0 selects the redirect-URL branch.
     */
    private int chapterId;
    private DisplayImageOptions displayImageOptions;

    /**
     * These static accessors let the image, QQ and Weibo listeners reach the private fields.
     */
    public static Activity getActivity(ShareBookListener listener) {
        return listener.activity;
    }

    public static Book getBook(ShareBookListener listener) {
        return listener.book;
    }

    public static int getBookId(ShareBookListener listener) {
        return listener.bookId;
    }

    public static int getChapterId(ShareBookListener listener) {
        return listener.chapterId;
    }

    public static JSONObject getJsonBook(ShareBookListener listener) {
        return listener.jsonBook;
    }

    public static String getLogTag(ShareBookListener listener) {
        return listener.logTag;
    }

    public static String getShareQqLabel(ShareBookListener listener) {
        return listener.shareQqLabel;
    }

    public static String getShareWeiboLabel(ShareBookListener listener) {
        return listener.shareWeiboLabel;
    }

    public static SinaWeiboShareBookDialog getSinaWeiboShareDialog(ShareBookListener listener) {
        return listener.sinaWeiboShareDialog;
    }

    public static WeiXinUtil getWeiXinUtil(ShareBookListener listener) {
        return listener.weiXinUtil;
    }

    public ShareBookListener(Activity activity, Book book){
        LogUtil.logd(logTag,"分享初始化 ShareBookListener(Activity activity, Book book)");
        // The Weibo request listener is created per instance and later attached to the share
        // dialog.
        this.requestListener= new WeiboShareRequestListener(this);
        this.book=book;
        this.activity=activity;
        // book or jsonBook must be assigned before this call, because initShareUtils reads them to
        // fill the share fields.
        initShareUtils(activity);
    }
    public ShareBookListener(Activity activity,JSONObject jsonBook){
        LogUtil.logd(logTag,"分享初始化 ShareBookListener(Activity activity,JSONObject jsonBook)");
        this.requestListener= new WeiboShareRequestListener(this);
        this.jsonBook=jsonBook;
        this.activity=activity;
        initShareUtils(activity );
    }
    public ShareBookListener(Activity activity,JSONObject jsonBook,int chapterId){
        LogUtil.logd(logTag,"分享初始化 ShareBookListener(Activity activity,JSONObject jsonBook,int chapterId)");
        this.requestListener= new WeiboShareRequestListener(this);
        this.jsonBook=jsonBook;
        this.activity=activity;
        this.chapterId=chapterId;
        initShareUtils(activity );
    }

  private void initShareUtils(Activity activity){
      tencentUtil=new TencentUtil(activity);
      weiXinUtil =new WeiXinUtil(activity );
      weiXinUtil.regToWx();

      // initShareUtils runs only from the constructors, so this creates the WeiboAuth once per
      // instance.
      if(weiboAuth==null){
          weiboAuth = new WeiboAuth(this.activity, WeiboUtil.getAppKey(), WeiboUtil.getRedirectUrl(),
                  "");
      }

      qqShareListener =new ShareBookTencentListener(this );

      // A Book takes precedence over JSON. JSON values are read by the keys bookId, iconUrlSmall,
      // name, authorName and introduce.
      if(book!=null){
          bookId=book.getBookId();
          iconUrl=book.getIconUrlSmall();
          bookName =book.getBookName();
          authorName=book.getAuthorName( );
          introduce=book.getIntroduce();
      }else if(jsonBook!=null){
          bookId= JsonUtil.getInt(jsonBook,"bookId");
          iconUrl= JsonUtil.getString(jsonBook, "iconUrlSmall");
          bookName =JsonUtil.getString(jsonBook,"name");
          authorName=JsonUtil.getString(jsonBook, "authorName");
          introduce=JsonUtil.getString(jsonBook, "introduce");
      }
  }
    @Override
    public void shareToWeiXinUser(){
        // loadImage works asynchronously. The listener gets this instance, so it can read the book
        // data through the static getters when the cover arrives.
        ImageLoader.getInstance().loadImage(iconUrl, buildDisplayOptions(), new ShareBookUserImageListener(this));
    }
    @Override
    public void shareToWeiXinFriendZone() {
        ImageLoader.getInstance().loadImage(iconUrl, buildDisplayOptions(), new ShareBookFriendZoneImageListener(this));
    }
    @Override
    public void shareToSinaWeiBo(){
        // The dialog is built and filled once and then reused, so later calls show the content
        // captured on the first call.
        if(sinaWeiboShareDialog==null){
            sinaWeiboShareDialog=new SinaWeiboShareBookDialog();
            sinaWeiboShareDialog.setRequestListener(requestListener);
            //设置内容
            sinaWeiboShareDialog.setData(bookId, bookName, authorName, introduce, iconUrl);
        }
        // The token is reread from storage on every call, so a token saved after an authorization
        // is picked up the next time.
        accessToken = AccessTokenKeeper.readAccessToken(activity.getApplicationContext());
        if (accessToken!=null && accessToken.isSessionValid()) {
            sinaWeiboShareDialog.setOauth2AccessToken(accessToken);
            // 在弹窗中添加文字和图片并发送到微博
            FragmentActivity fragmentActivity=(FragmentActivity)activity;
            sinaWeiboShareDialog.show(fragmentActivity.getSupportFragmentManager(), "shareBook");
        } else {
            // Without a valid token no dialog is shown on this call; the authorization result goes
            // to MyWeiboAuthListener.
            weiboAuth.authorize(new MyWeiboAuthListener(activity,chapterId ), 0);
        }
    }
    @Override
    public void shareToQqZone() {
        // When both book and jsonBook are null, neither QQ method does anything.
        if(book!=null){
            tencentUtil.shareToQqZone(activity,book,qqShareListener,chapterId);
        }else if(jsonBook!=null){
            tencentUtil.shareToQqZone(activity,jsonBook,qqShareListener,chapterId);
        }
    }
    @Override
    public void shareToQqFriend() {
        if(book!=null){
            tencentUtil.shareToQqFrind(activity,book,qqShareListener,chapterId);
        }else if(jsonBook!=null){
            tencentUtil.shareToQqFriend(activity,jsonBook,qqShareListener,chapterId);
        }
    }
    /**
     * Built lazily and cached on the instance. The default cover serves as the stub, for an empty
     * URI and on failure, and images are cached in memory and on disc as RGB_565.
     */
    private DisplayImageOptions buildDisplayOptions(){
        if(displayImageOptions==null){
            displayImageOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.default_cover)
                    .showImageForEmptyUri(R.drawable.default_cover).imageScaleType(ImageScaleType.NONE)
                    .showImageOnFail(R.drawable.default_cover)
                    .displayer(new SimpleBitmapDisplayer()).cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                    .build();
        }
        return displayImageOptions;
    }
}
