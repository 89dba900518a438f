/*
 * Sends two network requests through one ApiInterface obtained from RetrofitManager for the given
 * base URL. Each method passes the caller's parameter map to the matching API call, runs the
 * result through RetrofitManager.requestHandler and subscribes the caller's MyObsever, which then
 * receives OnSuccess or OnFail.
 */
package com.syvirex.games.netUtils;

import com.syvirex.games.model.BaseModel;
import com.syvirex.games.model.HorseClipBagInfoBean;
import com.syvirex.games.model.StatusBean;
import com.syvirex.games.netUtils.nethelper.MyObsever;

import java.util.Map;

public class NetWorkHelper {
    private final ApiInterface mApiInterface;

    public NetWorkHelper(String baseUrl) {
        mApiInterface = RetrofitManager.getSingleInstance(baseUrl).getApiInterface();
    }


    public void getStatus(Map<String, Object> map, MyObsever<BaseModel<StatusBean>> observe) {
        RetrofitManager.requestHandler(mApiInterface.getStatus(map)).subscribe(observe);
    }

    public void getHorseClipBagInfo(Map<String, Object> map, MyObsever<BaseModel<HorseClipBagInfoBean>> observe) {
        RetrofitManager.requestHandler(mApiInterface.getHorseClipBagInfo(map)).subscribe(observe);
    }


}
