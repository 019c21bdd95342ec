package com.solviro.reader.application.thirdpart;

/**
 * 分享小说接口
 */
public interface IShareBookListener {

    /**微信分享到用户*/
    void shareToWeiXinUser();

    /**微信分享到朋友圈*/
    void shareToWeiXinFriendZone();

    /**分享到新浪微博*/
    void shareToSinaWeiBo();

    /**分享到腾讯qq空间*/
    void shareToQqZone();

    /**分享到腾讯qq好友*/
    void shareToQqFriend();
}
