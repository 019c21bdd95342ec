/*
 * Runs the sign-in screen's requests: fetching sign info, signing, asking for a reminder,
 * receiving a gift and repairing a missed sign. Each one sends an empty or one-entry parameter map
 * to a SolviRoApi path through the model and gets a JSONObject back. Every method except
 * repairSign shows the loading view before the call. Every callback checks baseView for null
 * before touching it, since the reply can arrive later. Sign and repair both hand the raw JSON
 * text to changeSignState, while failures show the fail view, except in repairSign, which passes
 * the error text to downFail.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IGetSignInfoContact;
import com.solviro.reader.mvp.model.GetSignInfoModel;
import com.solviro.reader.util.constant.SolviRoApi;

import org.json.JSONObject;

import java.util.HashMap;

public class GetSignInfoPresenter extends IGetSignInfoContact.IGetSignInfoLibraryPresenter {

    @Override
    public IGetSignInfoContact.IGetSignInfoLibraryModel getModel() {
        return new GetSignInfoModel();
    }

    @Override
    public void loadData() {
        baseView.setLoadingViewVisibility(View.VISIBLE);

        model.loadData(SolviRoApi.GET_SIGN_INFO, new HashMap<String, String>(), new INetCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {
                if (baseView != null){
                    // The whole reply object goes to the view, which reads the sign info from it.
                    baseView.updateListView(object);
                }
            }

            @Override
            public void onFail(String error) {
                if (baseView != null){
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.setFailView();
                }
            }
        });
    }

    @Override
    public void clickSign(){
        baseView.setLoadingViewVisibility(View.VISIBLE);

        // On success the loading view is hidden and the reply is passed as a string, so the view
        // parses the new sign state itself.
        model.loadData(SolviRoApi.SIGN, new HashMap<String, String>(), new INetCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {

                if (baseView != null){
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.changeSignState(object.toString());
                }
            }

            @Override
            public void onFail(String error) {
                if (baseView != null){
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.setFailView();
                }
            }
        });
    }

    @Override
    public void remindSign() {
        baseView.setLoadingViewVisibility(View.VISIBLE);

        model.loadData(SolviRoApi.REMIND_SIGN, new HashMap<String, String>(), new INetCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {

            }

            @Override
            public void onFail(String error) {
                if (baseView != null){
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.setFailView();
                }
            }
        });
    }

    @Override
    public void receiveGift() {
        baseView.setLoadingViewVisibility(View.VISIBLE);

        model.loadData(SolviRoApi.RECEIVE_GIFT, new HashMap<String, String>(), new INetCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {
                // With no braces, only the next statement is guarded by the null check.
                if (baseView != null)
                    baseView.setLoadingViewVisibility(View.GONE);
            }

            @Override
            public void onFail(String error) {
                if (baseView != null){
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.setFailView();
                }
            }
        });
    }

    @Override
    public void repairSign(String time) {
        // Sixteen is HashMap's default capacity; the only entry is the caller's time string,
        // passed as given.
        HashMap<String, String> map = new HashMap<String, String>(16);
        map.put("time", time);
        // Uses the model's repairSign instead of loadData, and no loading view is shown for this
        // request.
        model.repairSign(SolviRoApi.REPAIR_SIGN, map, new INetCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {

                if (baseView != null)
                    baseView.changeSignState(object.toString());
            }

            @Override
            public void onFail(String error) {
                if (baseView != null)
                    baseView.downFail(error);
            }
        });
    }

}
