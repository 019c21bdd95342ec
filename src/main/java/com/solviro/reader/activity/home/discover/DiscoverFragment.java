/*
 * Daily sign-in tab where every request goes through the one syncThread slot with a what code, and
 * handleMessage routes each reply by that code. syncSignInInfo fetches today's state
 * (WHAT_SIGN_INFO), and a tap on the label posts the sign-in itself (WHAT_SIGN). Both replies end
 * in showSignState, which sets the cached signed flag and the label text. Starting either request
 * cancels the one still running.
 */
package com.solviro.reader.activity.home.discover;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import org.json.JSONObject;

import unnamed.DiscoverLoginReceiver;

/**
 * 发现：每日签到
 * <p/>
 * The sign-in label shows today's state for a logged-in user. A tap signs in; a logged-out user is
 * sent to the login page first.
 */
public class DiscoverFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes sent with each StringSyncThread and read back as msg.what.
     */
    private static final int WHAT_SIGN_INFO = 1;
    private static final int WHAT_SIGN = 2;

    private View rootView;
    private TextView signInView;
    /**
     * Cached result of the last reply; a tap while it is true only shows a toast and sends
     * nothing.
     */
    private boolean signed;

    /**
     * Registered for the "local_notify" action in onCreateView.
     */
    private BroadcastReceiver loginReceiver = new DiscoverLoginReceiver(this);

    /**
     * Static access to the private label for objects outside this class.
     */
    public static TextView getSignInView(DiscoverFragment fragment) {
        return fragment.signInView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        setToolBarHeight(rootView, rootView.findViewById(R.id.toolbar), "发现");
        signInView = (TextView) rootView.findViewById(R.id.textView_discover_sign_in);
        signInView.setOnClickListener(this);

        getActivity().registerReceiver(loginReceiver, new IntentFilter("local_notify"));
        syncSignInInfo();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(loginReceiver);
    }

    /**
     * 同步今日签到状态
     */
    public void syncSignInInfo() {
        // Called by HomeActivity on every switch to this tab, possibly before the view exists.
        if (signInView == null) {
            return;
        }
        // When logged out, the label is reset locally and no request is sent.
        if (!isLogin()) {
            signed = false;
            signInView.setText(R.string.sign_in);
            return;
        }
        cancelThread(syncThread);
        syncThread = new StringSyncThread(handler, SolviRoApi.GET_SIGN_INFO, WHAT_SIGN_INFO);
        syncThread.execute(new EnumMethodType[0]);
    }

    @Override
    public void onClick(View view) {
        if (!isAdded()) return;
        if (view.getId() == R.id.textView_discover_sign_in) {
            if (!isLogin()) {
                forceLogOutAndToLoginKeepBookMark();
                return;
            }
            // This check is only as current as the last reply; signed stays false until a reply
            // sets it.
            if (signed) {
                showToast("今天已签到");
                return;
            }
            cancelThread(syncThread);
            syncThread = new StringSyncThread(handler, SolviRoApi.SIGN, WHAT_SIGN);
            syncThread.execute(new EnumMethodType[0]);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once the fragment is destroyed or detached, this returns false and leaves the message
        // unhandled, so signInView is not touched.
        if (onDestory || !isAdded()) {
            return false;
        }
        JSONObject result = JsonUtil.getJSONObject((String) msg.obj);
        boolean success = JsonUtil.getBoolean(result, "result");
        String message = JsonUtil.getString(result, "message");
        // The sign-in state of the user travels in "data", also with a refused sign-in.
        JSONObject data = JsonUtil.getJSONObject(result, "data");
        switch (msg.what) {
            case WHAT_SIGN_INFO:
                // A failed info reply with code ac-62 shows the unsigned label; any other failure
                // leaves the label unchanged.
                if (success) {
                    showSignState(JsonUtil.getBoolean(data, "signed"), JsonUtil.getInt(data, "continuous"));
                } else if ("ac-62".equals(JsonUtil.getString(result, "code"))) {
                    signed = false;
                    signInView.setText(R.string.sign_in);
                }
                break;
            case WHAT_SIGN:
                // The state is taken from data whenever data is present, even when result is
                // false; only with no data does code ac-62 send the user to login.
                if (data != null) {
                    showSignState(JsonUtil.getBoolean(data, "signed"), JsonUtil.getInt(data, "continuous"));
                } else if ("ac-62".equals(JsonUtil.getString(result, "code"))) {
                    forceLogOutAndToLoginKeepBookMark();
                }
                // A server message is always toasted. The generic network text is used only for a
                // failure with no message, and a success with no message shows nothing.
                if (StringUtil.strNotNull(message)) {
                    showToast(message);
                } else if (!success) {
                    showToast(R.string.network_fail);
                }
                break;
        }
        return true;
    }

    private void showSignState(boolean signed, int days) {
        this.signed = signed;
        if (signed) {
            // For example, days 5 gives 已签到（连续5天）, and days 0 gives plain 已签到.
            signInView.setText(days > 0 ? "已签到（连续" + days + "天）" : "已签到");
        } else {
            signInView.setText(R.string.sign_in);
        }
    }
}
