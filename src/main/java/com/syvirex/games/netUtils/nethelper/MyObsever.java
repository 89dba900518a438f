/*
 * Base observer for network calls that turns each emission or error into OnSuccess or into OnFail
 * with a message and an integer kind. onSubscribe hands each Disposable to the SubscriptionManager
 * singleton. JSONObject payloads are judged by their code field, and any other non-null payload
 * goes straight to OnSuccess.
 */
package com.syvirex.games.netUtils.nethelper;

import com.alibaba.fastjson.JSONObject;
import com.syvirex.games.firebase.CustomLogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class MyObsever<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        SubscriptionManager.getInstance().add(d);
    }


    @Override
    public void onNext(T t) {
        if (t == null) {
           OnFail("返回数据为空",0);
        }else{
            if(t instanceof JSONObject){
                // Only the string 200 counts as success; any other code goes to OnFail with the
                // message field, and the kind depends on which list holds the code: 100012 gives
                // 1, 300019 gives 2, and an unlisted code such as 500 gives 0.
                if(!((JSONObject) t).getString("code").equals("200")){
                    String code = ((JSONObject) t).getString("code");
                    if (code.equals("100008")
                            || code.equals("100012")
                            ||code.equals("200010")
                            ||code.equals("200013")
                            ||code.equals("100017")
                    ) {
                        OnFail(((JSONObject) t).getString("message"),1);
                    }else if (code.equals("100007")
                            ||code.equals("100011")
                            ||code.equals("100013")
                            ||code.equals("100014")
                            ||code.equals("200011")
                            ||code.equals("200012")
                            ||code.equals("300018")
                            ||code.equals("300019")
                            ||code.equals("300020")
                            ||code.equals("300021")
                    ) {
                        OnFail(((JSONObject) t).getString("message"),2);
                    }else{
                        OnFail(((JSONObject) t).getString("message"),0);
                    }
                }else{
                    OnSuccess(t);
                }
            }else{
                OnSuccess(t);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // onComplete runs first, so a subclass override of it still fires on error; the Throwable
        // is then mapped to a message by ExceptionHandle and reported with kind 0.
        onComplete();
        String msg = ExceptionHandle.handleException(e);
        CustomLogUtil.d("api---","自定义异常的传递:"+e.toString());
        OnFail(msg,0);
    }

    @Override
    public void onComplete() {
    }

    //请求成功时回调这个方法
    protected abstract void OnSuccess(T t);
    //请求失败时回调这个方法
    protected abstract void OnFail(String msg,int code);
}
