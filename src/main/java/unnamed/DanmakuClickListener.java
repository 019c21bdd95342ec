/*
 * Click listener for the danmaku view that opens SendBarrageActivity from the ReadFragment.
 */
package unnamed;

import android.content.Intent;

import com.solviro.reader.activity.barrage.SendBarrageActivity;
import com.solviro.reader.activity.read.ReadFragment;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * 点击弹幕打开本章的发送弹幕页面
 */
public class DanmakuClickListener implements IDanmakuView.OnDanmakuClickListener {
    final ReadFragment fragment;

    public DanmakuClickListener(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDanmakuClick(IDanmakus danmakus) {
        // A fragment that is no longer added has no activity to build the intent from. Returning
        // false reports the click as unhandled.
        if (!fragment.isAdded()) {
            return false;
        }
        Intent intent = new Intent(fragment.getActivity(), SendBarrageActivity.class);
        // currChapterId is read at click time, so the page opens for whichever chapter is being
        // read then.
        intent.putExtra("chapterId", fragment.currChapterId);
        fragment.startActivity(intent);
        return true;
    }
}
