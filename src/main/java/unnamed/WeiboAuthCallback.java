/*
 * Handles the Weibo response to an authorization request. A failure shows a short toast on the
 * listener's activity. A successful response is parsed into an OAuth2 access token, which is saved
 * with AccessTokenKeeper.
 */
package unnamed;

import android.widget.Toast;

import com.solviro.reader.application.thirdpart.iml.MyWeiboAuthListener;
import com.solviro.reader.util.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * 微博授权回调
 */

public class WeiboAuthCallback implements RequestListener {
    final MyWeiboAuthListener authListener;

    public WeiboAuthCallback(MyWeiboAuthListener mylistener) {
        this.authListener = mylistener;
    }

    @Override
    public void onWeiboException(WeiboException arg0) {
        Toast.makeText(MyWeiboAuthListener.getActivity(authListener), "微博授权失败", Toast
                .LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(String response) {
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(response);
        // A token that fails to parse, or whose session is not valid, is dropped without any
        // toast.
        if (token != null && token.isSessionValid()) {
            // 保存 Token
            AccessTokenKeeper.writeAccessToken(MyWeiboAuthListener.getActivity(authListener)
                    .getApplicationContext(), token);
        }
    }
}
