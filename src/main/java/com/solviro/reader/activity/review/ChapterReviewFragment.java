/*
 * Shows the comments for one chapter. It reads the book, author and chapter ids from the host
 * activity's intent, with 0 for any missing id, and hands its view and handler to a
 * ChapterReplyCtrl, which loads the chapter's replies. Network replies and back presses go to that
 * controller first.
 */
package com.solviro.reader.activity.review;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.read.ChapterReplyCtrl;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import org.json.JSONObject;

/**
 * 阅读页-评论 Fragment
 */

public class ChapterReviewFragment extends BaseFragment {

    private View rootView;
    public int bookId; //书Id
    public int authorId; //作者Id
    public int currChapterId; //当前阅览章节Id
    public ChapterReplyCtrl chapterReplyCtrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_chapter_review,container,false);
        bookId = getActivity().getIntent().getIntExtra("bookId", 0);
        authorId = getActivity().getIntent().getIntExtra("authorId",0);
        currChapterId = getActivity().getIntent().getIntExtra("chapterId", 0);
        LogUtil.logi("chapterId------",currChapterId + "");
        // The controller is built only here, after the ids are read, and immediately loads the
        // reply list for currChapterId.
        chapterReplyCtrl = new ChapterReplyCtrl(this, handler, rootView).init();
        chapterReplyCtrl.loadReplyList(currChapterId);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {

        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        // The controller handles the reply it recognises by what code and returns true; anything
        // else falls through to the base class.
        if(chapterReplyCtrl.getData(msg.what,json)){
            return true;
        }else {
            int what = msg.what;
        }

        return super.handleMessage(msg);
    }

    /**
     * 是否拦截返回键操作
     * @return 是否拦截
     */
    public boolean interceptBackPress() {
        // Before the view exists there is no controller, so back is not intercepted.
        if(chapterReplyCtrl != null){
            return chapterReplyCtrl.onBack();
        }
        return false;
    }
}
