/*
 * Loads one recommend shelf list for the current site and renders its data into a ListView.
 * getRelUrl supplies the relative address. handleMessage takes the response string, hides the
 * loading view and passes the data array to BaseGenerateLayout.createPage. It shows the error view
 * when the response's result flag is false.
 */
package com.solviro.reader.activity.home.topAdvertise;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.home.BaseGenerateLayout;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.widget.ErrorView;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopAdvertiseFragment extends BaseNetListFragment {
    /**
     * gl is replaced on every onResume. getGenerateLayout creates one lazily if a response is
     * handled while gl is still null.
     */
    public BaseGenerateLayout gl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        gl = new BaseGenerateLayout(getActivity().getApplicationContext(), TopAdvertiseFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_advertise, null);
        // The ListView with id root is the target that createPage fills.
        listView = (ListView) v.findViewById(R.id.root);
        setLoadingView(v);
        errorView = (ErrorView) v.findViewById(R.id.error_view);
        // The layout may lack an error view, so every use of errorView is null-checked.
        if (null != errorView) {
            errorView.setListener(this);
        }
        showLoadingWhileLoading = false;
        return v;
    }

    @Override
    public String getRelUrl() {
        String url = "";
        // Only the shelf key suffix depends on the site. Unknown site types fall back to the
        // SOLVIRO key.
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                url = "/recommend/shelfs?shelfs=" + "APP_TOP_ADVERTISE_" + "SOLVIRO";
                break;
            case RUO_XIA:
                url = "/recommend/shelfs?shelfs=" + "APP_TOP_ADVERTISE_" + "RUOXIA";
                break;
            case RUO_CHU:
                url = "/recommend/shelfs?shelfs=" + "APP_TOP_ADVERTISE_" + "RUOCHU";
                break;

            default:
                url = "/recommend/shelfs?shelfs=" + "APP_TOP_ADVERTISE_" + "SOLVIRO";
                break;
        }
        return url;

    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean error = false;
        // Once the fragment is flagged destroyed, nothing is touched, and returning false reports
        // the message as unhandled.
        if (!onDestory) {
            loadingView.setVisibility(View.INVISIBLE);
            // msg.obj must be the raw response String; the cast fails for any other type.
            String result = (String) msg.obj;
            JSONObject json = JsonUtil.getJSONObject(result);
            LogUtil.logd("recommend", result);
            if (JsonUtil.getBoolean(json, "result")) {
                JSONArray jsonArray = JsonUtil.getJSONArray(json, "data");
                getGenerateLayout().createPage(jsonArray, listView);
            } else {
                error = true;
            }
            if (null != errorView) {
                // Because the flag is recomputed on each response, a later successful response
                // hides the error view again.
                errorView.setVisibility(error ? View.VISIBLE : View.INVISIBLE);
            }
        }
        return !onDestory;
    }

    /**
     * 获取GenerateLayout，并设置默认布局
     */
    private BaseGenerateLayout getGenerateLayout() {
        if (null == gl) {
            gl = new BaseGenerateLayout(getActivity().getApplicationContext(), TopAdvertiseFragment.this);
        }
        // The default layout id is applied on each call, so a layout created in onResume also gets
        // default layout id 4 before createPage runs.
        gl.setDefaultLayoutId(4);
        return gl;
    }
}
