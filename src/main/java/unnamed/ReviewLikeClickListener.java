/*
 * Toggles the like on the review shown in the detail screen. For a logged-in user it flips the
 * checkbox, adjusts the count text by one and sends the change with 6 and the review id; otherwise
 * it shows a login prompt.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solviro.reader.activity.review.ReviewDetailActivity;
import com.solviro.reader.application.ReaderApplication;

public class ReviewLikeClickListener implements View.OnClickListener {
    final ReviewDetailActivity activity;
    final TextView likeCountView;
    final boolean liked;
    final CheckBox likeCheckBox;

    public ReviewLikeClickListener(ReviewDetailActivity activity, TextView likeCountView, boolean liked, CheckBox likeCheckBox) {
        this.activity = activity;
        this.likeCountView = likeCountView;
        this.liked = liked;
        this.likeCheckBox = likeCheckBox;
    }

    @Override
    public void onClick(View view) {
        if (ReaderApplication.getInstance().userIsLogin()) {
            // The count is read back from the view, which must hold a plain integer or parseInt
            // throws NumberFormatException; for "12", a like shows "13" and an unlike shows "11".
            int likeCount = Integer.parseInt(likeCountView.getText().toString());
            if (!liked) {
                likeCheckBox.setChecked(true);
                likeCountView.setText(likeCount + 1 + "");
                activity.sendGoodData(6, true, ReviewDetailActivity.getReviewId(activity));
            } else {
                likeCheckBox.setChecked(false);
                likeCountView.setText((likeCount - 1) + "");
                activity.sendGoodData(6, false, ReviewDetailActivity.getReviewId(activity));
            }
        } else {
            activity.alert("登录后再来点赞吧！");
        }
    }
}
