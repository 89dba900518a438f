/*
 * Builds the Retrofit ApiInterface for one base URL over an OkHttp client with the configured
 * connect, read and write timeouts, converting with Gson and returning RxJava Observables. Callers
 * fetch the shared instance for a URL, take its ApiInterface, and pass each request through
 * requestHandler to choose its threads.
 */
package com.syvirex.games.netUtils;

import com.syvirex.games.config.Constant;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 单例 Retrofit，baseUrl 改变时重新创建
 */
public class RetrofitManager {
    private static RetrofitManager instance;
    private final String baseUrl;
    private final ApiInterface apiInterface;

    private RetrofitManager(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(Constant.Net.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(Constant.Net.READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(Constant.Net.WRITE_TIMEOUT, TimeUnit.SECONDS)
                .build();
        apiInterface = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiInterface.class);
    }

    public static synchronized RetrofitManager getSingleInstance(String baseUrl) {
        // A different URL replaces the shared instance, so switching back and forth rebuilds the
        // client each time, while an ApiInterface taken earlier keeps its own URL.
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new RetrofitManager(baseUrl);
        }
        return instance;
    }

    public ApiInterface getApiInterface() {
        return apiInterface;
    }

    /**
     * 子线程请求，主线程回调
     */
    public static <T> Observable<T> requestHandler(Observable<T> observable) {
        // subscribeOn runs the request on the IO pool; observeOn delivers results and errors on
        // the main thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
