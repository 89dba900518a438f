/*
 * Checks NetWorkHelper against a local MockWebServer. Each call's MyObsever writes its outcome
 * into a one-slot result field, which await polls while idling the main looper. The first test
 * checks the POST path, the JSON body, the parsed bean and one new tracked subscription. The
 * second test maps a 500 response, a non-JSON body and a shut-down server to three failure texts,
 * each with code 0. The last test feeds JSON results straight into an observer to check which
 * result codes count as success and which failure code each gives.
 */
package com.syvirex.games.netUtils;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.syvirex.games.model.BaseModel;
import com.syvirex.games.model.HorseClipBagInfoBean;
import com.syvirex.games.netUtils.nethelper.MyObsever;
import com.syvirex.games.netUtils.nethelper.SubscriptionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetWorkHelperTest {

    /**
     * One slot shared by observer and await: null while waiting, then either the model or
     * "msg|code".
     */
    private final Object[] result = new Object[1];
    private final MockWebServer server = new MockWebServer();

    /**
     * Clears the slot before each call, so await cannot return the result of an earlier call.
     */
    private <T> MyObsever<BaseModel<T>> observer() {
        result[0] = null;
        return new MyObsever<BaseModel<T>>() {
            @Override
            protected void OnSuccess(BaseModel<T> model) {
                result[0] = model;
            }

            @Override
            protected void OnFail(String msg, int code) {
                result[0] = msg + "|" + code;
            }
        };
    }

    /**
     * Polls up to 500 times, sleeping 20 ms and idling the main looper each time, so it waits
     * about 10 s at most and returns null if no callback came.
     */
    private Object await() throws InterruptedException {
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    /**
     * Reads the size of SubscriptionManager's private CompositeDisposable, so the test can see
     * that a request was tracked.
     */
    private static int subscriptions() throws Exception {
        Field f = SubscriptionManager.class.getDeclaredField("disposables");
        f.setAccessible(true); // SubscriptionManager has no getter
        return ((CompositeDisposable) f.get(SubscriptionManager.getInstance())).size();
    }

    @Test
    public void horseClipBagInfoPostsParamsAndFillsBean() throws Exception {
        String bean = "{\"status\":1,\"jClient\":2,\"url\":\"aHR0cDovL2dh\"}";
        server.enqueue(new MockResponse().setBody("{\"data\":" + bean + "}"));
        Map<String, Object> params = new HashMap<>();
        params.put("androidId", "a1b2");
        params.put("packName", "");
        params.put("isNatural", true);
        params.put("sign", "0A1B");
        params.put("ts", 1700000000);
        int before = subscriptions();

        // The base URL points at the mock server, so the request goes to the server's enqueued
        // response.
        new NetWorkHelper(server.url("/").toString()).getHorseClipBagInfo(params, observer());

        // Serialising the parsed bean again with Gson must give the same JSON text, so every field
        // was read and kept in the same order.
        assertEquals(bean, new Gson().toJson(((BaseModel<HorseClipBagInfoBean>) await()).getData()));
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /v1/basic/getHorseClipBagInfo HTTP/1.1", request.getRequestLine());
        // The body is compared as JSON trees, so key order in the HashMap does not matter.
        assertEquals(new Gson().toJsonTree(params), new JsonParser().parse(request.getBody().readUtf8()));
        assertEquals(before + 1, subscriptions());
        server.shutdown();
    }

    @Test
    public void statusFailuresReachOnFailWithCodeZero() throws Exception {
        // The two queued responses are used in order: an HTTP 500 first, then a body that is not
        // JSON.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("<html>not json</html>"));
        NetWorkHelper helper = new NetWorkHelper(server.url("/").toString());

        helper.getStatus(new HashMap<>(), observer());
        assertEquals("服务器错误：500|0", await());
        assertEquals("/pkg/v1/status", server.takeRequest().getPath());
        helper.getStatus(new HashMap<>(), observer());
        assertEquals("数据解析错误|0", await());
        server.shutdown();
        // After shutdown no connection can be made, which gives the third failure text.
        helper.getStatus(new HashMap<>(), observer());
        assertEquals("网络连接失败|0", await());
    }

    @Test
    public void jsonResultCodesGiveOneOutcomeEach() {
        List<String> calls = new ArrayList<>();
        MyObsever<JSONObject> observer = new MyObsever<JSONObject>() {
            protected void OnSuccess(JSONObject o) { calls.add("ok"); }
            protected void OnFail(String msg, int code) { calls.add(msg + "|" + code); }
        };
        // 100008 fails with code 1, 300021 fails with code 2, any other non-200 code such as 500
        // fails with code 0 and its message, and 200 succeeds; each result calls exactly one
        // callback.
        for (String code : new String[]{"100008", "300021", "500", "200"}) {
            observer.onNext(JSON.parseObject("{\"code\":\"" + code + "\",\"message\":\"m" + code + "\"}"));
        }
        assertEquals(List.of("m100008|1", "m300021|2", "m500|0", "ok"), calls);
    }
}
