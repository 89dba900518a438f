/*
 * Hosts a full-screen WebView game page and decides when, and with which query parameters, to load
 * it. onCreate wires the views, records the launch intent's data URI and extras, and on Android
 * 13+ sets up the notification permission flow. The first window focus then either prepares the
 * WebView at once, or, when promotion parameters are wanted and neither a clipboard token nor an
 * earlier hand-off exists, opens a browser first and waits for a deep link back through
 * onNewIntent. Pages are loaded by openBUrl or getStatus, which also fade out the splash overlay.
 * The first finished page gets an init JSON message through a javascript: call, and page scripts
 * reply through the "AndroidApp" bridge.
 */
package com.syvirex.games.interactive;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvirex.games.bean.InteractionMessageBean;
import com.syvirex.games.config.NetConstant;
import com.syvirex.games.firebase.FirebaseManager;
import com.syvirex.games.model.BaseModel;
import com.syvirex.games.model.HorseClipBagInfoBean;
import com.syvirex.games.naticode.BuildConfig;
import com.syvirex.games.naticode.R;
import com.syvirex.games.netUtils.NetWorkHelper;
import com.syvirex.games.netUtils.nethelper.MyObsever;
import com.syvirex.games.firebase.CustomLogUtil;
import com.syvirex.games.utils.NetworkChangeReceiver;
import com.syvirex.games.utils.PreferencesUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class public_name_AppActivity extends AppCompatActivity {
    ImageView ivLogo;
    WebView webview;
    RelativeLayout rlView;
    TextView tvReload;
    String deviceID = "";
    /**
     * Set once the network callback has started a load, so later connectivity broadcasts do not
     * reload the page.
     */
    boolean isNet = false;
    /**
     * Stops getStatus from sending overlapping requests; both the success and the failure callback
     * clear it.
     */
    boolean isBusy = false;
    /**
     * Makes addParameter run only on the first onPageFinished of this activity, not after later
     * navigations inside the page.
     */
    boolean pageFinished = false;
    // 设备id
    String device_id = "";
    // 游戏的id
    String application_id = "";
    // 渠道id
    String channel_id = "";
    // 点击量所需参数
    String afId = "";
    // 分享所需邀请码
    String invite_code = "";
    // firebase
    String firebase_instantiate_id = "";
    // 广告id
    String advertstring_id = "";
    // 判断web是否初始化完成
    Boolean isInitWebFinish = false;
    //判断是来自firebase的推送
    String firebaseCustomMsg_sid = "";
    //web回传的参数
    String webCookiesToken = "";
    //是否强匹配
    Boolean isStrongMatch=false;
    // 是否需要推广参数
    private boolean needPromotionParams = false;
    //存储intent.getExtras()
    private Map<String, Object> intentExtrasMap = new HashMap<>();
    //网络状态监听
    private NetworkChangeReceiver networkChangeReceiver;


    /**
     * The WebView is not configured here; that happens on the first window focus or in
     * handleDeepLink. ANDROID_ID is read first because handleUrl, strongMatch and getStatus all
     * send it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomLogUtil.d("api---", "onCreate");
        // Keeps the screen awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_app);

        webview = findViewById(R.id.web_view);
        rlView = findViewById(R.id.rl_view);
        ivLogo = findViewById(R.id.iv_logo);
        tvReload = findViewById(R.id.tv_reload);

        // Initialised here, before the later PreferencesUtils reads and writes in getStatus and
        // public_name_openWebGameHomePage.
        PreferencesUtils.initPreferences(this);
        // 获取Android设备的唯一标识符
        deviceID = Settings.Secure.getString(public_name_App.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        //检查链接是否带推广参数
        needPromotionParams = checkNeedPromotionParams();
        // 初始化一些数据
        getAdjustData(getIntent());
        // Fills intentExtrasMap, which handleUrl reads later for msg_sid.
        handleNotificationIntent(getIntent());
        // 强匹配分享链接处理
        if (needPromotionParams) {
            // At this point isStrongMatch is still false, so handleDeepLink returns at once. Its
            // body is only reached from onNewIntent after strongMatch has armed the flag.
            handleDeepLink(getIntent());
        }

        // The overlay becomes visible again with the reload text after a failed getStatus, so
        // tapping it retries. openBUrl runs when the configured URL literal is non-empty,
        // otherwise getStatus.
        rlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"https://play.example?sid=2545_0&uid=UPzEPs&hideTopDownload=true".isEmpty()) {
                    openBUrl();
                } else {
                    getStatus();
                }
            }
        });

        // initPermissionRequest has to run first because askNotificationPermission launches the
        // launcher it creates. registerForActivityResult must also be called while the activity is
        // being created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {// 33: Android 13
            initPermissionRequest();
            requestNotificationPermissionIfNeeded();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 仅当前窗口获取焦点 且非初始化web的时执行
        if (hasFocus && !isInitWebFinish) {
            // With promotion parameters wanted, the WebView is prepared now if the clipboard text
            // contains appSid, or if an earlier strongMatch stored first_open_handled. Otherwise
            // strongMatch hands off to a browser and the page waits for handleDeepLink.
            if (needPromotionParams) {
                SharedPreferences deferredSharedPreferences = this.getSharedPreferences("deferred", Context.MODE_PRIVATE);
                boolean isFirstOpenHandled = deferredSharedPreferences.getBoolean("first_open_handled", false);
                // 读取剪切板
                String clipText = getClipboardText();
                if ((!clipText.isEmpty() && clipText.contains("appSid")) || isFirstOpenHandled) {
                    initWebview();
                    initWebState();
                } else {
                    strongMatch();
                }
            } else {
                initWebview();
                initWebState();
            }
            // Set on every branch, including the strongMatch one, so returning from the browser
            // does not run this block again; loading then depends on onNewIntent.
            isInitWebFinish = true;
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver only exists once initWebState has run, so a session that never prepared the
        // WebView has nothing to unregister.
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the data URI and extras of the new intent, forwards a notification sid to the
        // page already loaded, and follows the deep link only when strongMatch armed it.
        CustomLogUtil.d("api---", "onNewIntent");
        //初始化一些数据
        getAdjustData(intent);
        handleNotificationIntent(intent);
        // Uses the firebaseCustomMsg_sid that handleNotificationIntent has just reset and
        // refilled, so it does nothing when this intent carries no msg_sid.
        sendFirebaseCustomMsg();
        //强匹配分享链接处理
        if(isStrongMatch){
            handleDeepLink(intent);
        }
    }
    //强匹配
    private void strongMatch(){
        // Arms isStrongMatch so that the next onNewIntent goes through handleDeepLink.
        // addUrlParams is given a null value here, so the whole query string is appended after ?
        // or & as a single bare key.
        Log.d("api---", "not handled to open");
        isStrongMatch=true;
        String testUrl = "";
        String intermediatePath = "";
        String queryParameters = String.format("appstartup=%s&ft=android&install_id=%s", testUrl, deviceID);
        // 将中间路径和查询参数拼接到基础URL上
        String fullUrl = addUrlParams(intermediatePath, queryParameters, null);
        openUrlWithAppLinkFallback(fullUrl);
    }

    /**
     * Returns true when the configured URL has a promotion query parameter with any value,
     * including an empty one. It returns false when the literal is empty or parsing throws.
     */
    private boolean checkNeedPromotionParams(){
        if (TextUtils.isEmpty("https://play.example?sid=2545_0&uid=UPzEPs&hideTopDownload=true")) {
            return false;
        } else {
            try {
                // 使用 Uri.parse 方法创建一个 Uri 对象
                Uri uri = Uri.parse("https://play.example?sid=2545_0&uid=UPzEPs&hideTopDownload=true");
                // 获取查询参数 "promotion" 的值
                String promotionValue = uri.getQueryParameter("promotion");
                if(promotionValue !=null){
                    return true;
                }
                return false;
            } catch (Exception e) {
                // 捕获并处理可能的异常
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Compares the scheme and host with fixed literals. Both checks must match.
     */
    public boolean isOurInstallLink(Uri uri) {
        // 检查协议和主机是否与安装链接一致
        return "".equals(uri.getScheme()) &&
                "install".equals(uri.getHost());
    }

    /*
    Firebase推送消息
    */
    private void handleNotificationIntent(Intent intent) {
        // Cleared first so that an intent without msg_sid cannot make sendFirebaseCustomMsg resend
        // an earlier sid. intentExtrasMap is not cleared, so keys build up across intents and
        // same-named keys are overwritten.
        firebaseCustomMsg_sid = "";
        if (intent == null) {
            return;
        }
        // 检查intent是否包含数据
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                intentExtrasMap.put(key, value);
                if (key != null && key.equals("msg_sid")) {
                    firebaseCustomMsg_sid = value.toString();
                }
                CustomLogUtil.d("api---", "handleNotificationIntent key: " + key + ", value: " + value);
            }
        } else {
            CustomLogUtil.d("api---", "Intent extras is null");
        }
    }


    /* *
     * 读取Intent中的data，获取内容保存本地
     * */
    private void getAdjustData(Intent intent) {
        // Stores the data URI string under adjust_data in SPUtils. An intent without data leaves
        // the stored value unchanged, and a later intent with data overwrites it.
        Uri uri = intent.getData();
        if (uri != null) {
            if (TextUtils.isEmpty(uri.toString())) {
                return;
            }
            Log.i("adjust_data", uri.toString());
            SPUtils.getInstance().put("adjust_data", uri.toString());
        }
    }


    /**
     * Takes the payload query parameter as webCookiesToken, which handleUrl uses when the
     * clipboard holds no appSid text. It then prepares the WebView and the network receiver and
     * clears the flag so that a later intent does not repeat this. The actual load comes from the
     * receiver callback.
     */
    private boolean handleDeepLink(Intent intent) {
        if (!isStrongMatch) {
            return false;
        }
        // 从意图中提取数据
        Uri data = intent.getData();
        Log.d("api---", "handleDeepLink: " + data);
        // 检查数据是否匹配期望的安装链接
        if (!isOurInstallLink(data)) {
            Log.d("api---", "not an expected installation link, ignoring");
        }
        String payload = data.getQueryParameter("payload");
        if (payload != null && !payload.isEmpty()) {
            webCookiesToken = payload;
        }
        initWebview();
        initWebState();
        isStrongMatch=false;
        return true;
    }


    /**
     * get clipboard text
     */
    public String getClipboardText() {
        // Returns "" when there is no clipboard service, no primary clip, zero items, or a
        // description that lacks text/plain. Otherwise it returns the first item coerced to text.
        // A clip with a null description is still read.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // Check if there's clipboard data
        if (clipboard == null) {
            return "";
        }
        if (!clipboard.hasPrimaryClip()) {
            Log.d("Clipboard", "No primary clip");
            return "";
        }
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() == 0) {
            return "";
        }
        // Check MIME type
        ClipDescription description = clipData.getDescription();
        if (description != null && !description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            Log.d("Clipboard", "Clipboard contains non-text data");
            return "";
        }
        // Retrieve the first item from the clip
        CharSequence text = clipData.getItemAt(0).coerceToText(this);
        if (text != null) {
            return text.toString();
        } else {
            return "";
        }
    }

    /**
     * 给url添加参数
     */
    private String handleUrl(String url, String clipText) {
        // Clipboard text takes priority over webCookiesToken, and each one counts only if it
        // contains appSid. Decoding runs only when % or + appears; for example
        // "appSid%3D12%26x%3D1" becomes "appSid=12&x=1". That text is appended whole as a bare
        // key, giving "...?appSid=12&x=1" or "...&appSid=12&x=1". If decoding throws, the raw text
        // is appended instead.
        if (needPromotionParams) {
            String clipboardUrl = "";
            //获取剪切板内容
            if (!clipText.isEmpty() && clipText.contains("appSid")) {
                clipboardUrl = clipText;
                CustomLogUtil.d("api---", "粘贴板:" + clipboardUrl);
            } else if (!webCookiesToken.isEmpty() && webCookiesToken.contains("appSid")) {
                clipboardUrl = webCookiesToken;
                CustomLogUtil.d("api---", "web回传:" + webCookiesToken);
            }
            //解码 %3D %26
            if (!clipboardUrl.isEmpty()) {
                try {
                    if (clipboardUrl.contains("%") || clipboardUrl.contains("+")) {
                        clipboardUrl = URLDecoder.decode(clipboardUrl, "UTF-8");
                    }
                    url = addUrlParams(url, clipboardUrl, null);
                } catch (Exception e) {
                    e.printStackTrace(); // Handle the UnsupportedEncodingException
                    url = addUrlParams(url, clipboardUrl, null);
                }
            }
        }
        // device_id and install_id both carry ANDROID_ID. These parameters are added after any
        // clipboard parameters, so they come later in the query string.
        url = addUrlParams(url, "device_id", deviceID);
        url = addUrlParams(url, "install_id", deviceID);
        // ft
        url = addUrlParams(url, "ft", "android");
        //通知权限
        String enabled = "false";
        // open_notice reports whether notifications are allowed at the moment the URL is built, as
        // "true" or "false".
        if (isNotificationPermissionEnabled()) {
            enabled = "true";
        }
        url = addUrlParams(url, "open_notice", enabled);
        // Read from the accumulated extras map, so an msg_sid from an earlier intent can still be
        // present. When it is non-empty, both msg_sid and notice_launch=android are added.
        Object headerValue = intentExtrasMap.get("msg_sid");

        String msg_sid = headerValue != null ? headerValue.toString() : null;
        if (null != msg_sid && !msg_sid.isEmpty()) {
            url = addUrlParams(url, "msg_sid", msg_sid);
            url = addUrlParams(url, "notice_launch", "android");
        }
        return url;
    }

    // 添加URL参数的方法
    private String addUrlParams(String url, String key, String value) {
        if (url.contains("?")) {
            if (value == null || value.isEmpty()) {
                return url + "&" + key; // 不添加等号或值
            }
            return url + "&" + key + "=" + value;
        } else {
            if (value == null || value.isEmpty()) {
                return url + "?" + key; // 不添加等号或值
            }
            return url + "?" + key + "=" + value;
        }
    }

    private void openBUrl() {
        String clipboardUrl = "";
        // The clipboard is read only when promotion parameters are wanted; otherwise handleUrl
        // gets "" and adds just the device, platform, notice and msg_sid parameters.
        if (needPromotionParams) {
            //获取剪切板内容
            clipboardUrl = getClipboardText();
        }
        String url = handleUrl("https://play.example?sid=2545_0&uid=UPzEPs&hideTopDownload=true", clipboardUrl);
        Log.d("api---", "url:" + url);
        webview.loadUrl(url);
        rlView.setVisibility(View.GONE);
        // Fades the overlay from fully opaque to fully transparent over 500 ms, after it has
        // already been set to GONE.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        rlView.startAnimation(animation);
    }

    /**
     * 初始化网络状态监听
     */
    private void initWebState() {
        // Registers for CONNECTIVITY_ACTION broadcasts. Nothing else in this flow starts the first
        // page load apart from a tap on the overlay, so the load waits for this callback.
        networkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeReceiver, intentFilter);
        networkChangeReceiver.setCallBackNetWork(new NetworkChangeReceiver.CallBackNetWork() {
            @Override
            public void callBack(String s) {
                CustomLogUtil.d("api---", "网络状态==========:" + s);
                // Any non-null status other than the receiver's no-connection text counts as
                // connected.
                if (s != null && !s.equals("当前无网络连接")) {
                    if (!"https://play.example?sid=2545_0&uid=UPzEPs&hideTopDownload=true".isEmpty()) {
                        // isNet is checked before loading and set after it, so only the first
                        // connected broadcast triggers a load. Both branches use the same guard.
                        if (isNet) {
                            return;
                        }
                        openBUrl();
                        isNet = true;
                    } else {
                        if (isNet) {
                            return;
                        }
                        getStatus();
                        isNet = true;
                    }
                }
            }
        });
    }

    /**
     * activity横竖屏切换时机
     */

    public void setOrientation(int orientation) {
        // 0 lets the sensor choose, 1 locks to sensor landscape, 2 locks to sensor portrait, and
        // any other value falls back to sensor landscape.
        switch (orientation) {
            case 0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            case 1:
                // 横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case 2:
                // 竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
        }
    }

    /**
     * 获取网络参数，拉去后台进行对链接进行参数拼接操作
     */
    private void getStatus() {
        // While a request is in flight, further calls return without doing anything, for example
        // repeated overlay taps.
        if (isBusy)
            return;
        isBusy = true;

        NetWorkHelper mWorkHelper = new NetWorkHelper(NetConstant.GET_BASE_URL());
        Map<String, Object> params = new HashMap<>();
        params.put("androidId", deviceID);
        // The empty sign is a placeholder that is overwritten below, once the digest has been
        // computed.
        params.put("packName", "");
        params.put("isNatural", true);
        params.put("sign", "");
        // Seconds since the epoch, cast to int so it fits the request field.
        params.put("ts", (int) (System.currentTimeMillis() / 1000));
        CustomLogUtil.d("api---", "params:" + params);
        // The signed string has a fixed field order. gaid is never put into params, so it renders
        // as the text null. Example: "androidId=abc&packName=&gaid=null&isNatural=true&ts=123".
        String signMd5 = "androidId=" + params.get("androidId") + "&packName=" + params.get("packName") + "&gaid=" + params.get("gaid") + "&isNatural=" + params.get("isNatural") + "&ts=" + params.get("ts");
        String sign = "";
        try {
            // The MD5 is computed only on API 26 and above; below that, sign stays empty and an
            // empty sign is sent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(signMd5.getBytes());
                // 转为16进制字符串
                sign = new BigInteger(1, md.digest()).toString(16);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        CustomLogUtil.d("api---", "sign:" + sign.toUpperCase());
        params.put("sign", sign.toUpperCase());
        // On success a page loads at once: the saved B_URL if one exists, otherwise the configured
        // URL with ?device_id= appended by plain concatenation rather than through addUrlParams.
        mWorkHelper.getHorseClipBagInfo(params,
                new MyObsever<BaseModel<HorseClipBagInfoBean>>() {
                    @Override
                    protected void OnSuccess(BaseModel<HorseClipBagInfoBean> horseClipBagInfoBeanModel) {
                        isBusy = false;
                        if (!PreferencesUtils.getString("B_URL").isEmpty()) {
                            webview.loadUrl(PreferencesUtils.getString("B_URL"));
                        } else {
                            webview.loadUrl("https://play.example?sid=2545_0&uid=UPzEPs&hideTopDownload=true" + "?device_id=" + deviceID);
                        }
                        if (horseClipBagInfoBeanModel.getData() != null) {
                            HorseClipBagInfoBean horseClipBagInfoBean = horseClipBagInfoBeanModel.getData();
                            // 状态为1且jClient为2时加载返回的地址
                            if (null != horseClipBagInfoBean.getStatus() && horseClipBagInfoBean.getStatus() == 1) {
                                if (null != horseClipBagInfoBean.getjClient() && horseClipBagInfoBean.getjClient() == 2) {
                                    public_name_openWebGameHomePage(horseClipBagInfoBean.getUrl(), 0);
                                }
                            }
                        }
                        // The overlay is hidden after any successful response, whether or not data
                        // was returned.
                        rlView.setVisibility(View.GONE);
                        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                        animation.setDuration(500);
                        rlView.startAnimation(animation);
                    }

                    @Override
                    protected void OnFail(String fail, int failCode) {
                        CustomLogUtil.d("api---", "fail:" + fail);
                        // Shows the overlay and the reload text, so tapping retries through the
                        // click listener. isBusy is cleared so that the retry can proceed.
                        rlView.setVisibility(View.VISIBLE);
                        tvReload.setVisibility(View.VISIBLE);
                        isBusy = false;
                    }
                });
    }

    /**
     * 加载游戏首页，excess为0时地址为Base64编码
     */
    public void public_name_openWebGameHomePage(String homePageUrl, int excess) {
        // Null or empty input is ignored. The raw value is saved under URL and the decoded one
        // under B_URL, which the next getStatus success loads first. excess 0 means Base64; any
        // other value is used as it is.
        if (TextUtils.isEmpty(homePageUrl))
            return;
        PreferencesUtils.put("URL", homePageUrl);
        CustomLogUtil.d("api---", "cocos传过来的:" + homePageUrl);
        String decodedUrl;
        if (excess == 0) {
            // Base64.DEFAULT decoding, then the bytes become a String with the platform default
            // charset.
            decodedUrl = new String(Base64.decode(homePageUrl.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        } else {
            decodedUrl = homePageUrl;
        }
        webview.loadUrl(decodedUrl);
        PreferencesUtils.put("B_URL", decodedUrl);

        Uri parse = Uri.parse(decodedUrl);
        // Each field is copied only when its name appears anywhere in the URL text. These values
        // then replace the defaults that addParameter would otherwise send.
        if (decodedUrl.contains("device_id")) {
            device_id = parse.getQueryParameter("device_id");
        }
        if (decodedUrl.contains("application_id")) {
            application_id = parse.getQueryParameter("application_id");
        }
        if (decodedUrl.contains("channel_id")) {
            channel_id = parse.getQueryParameter("channel_id");
        }
        if (decodedUrl.contains("afId")) {
            afId = parse.getQueryParameter("afId");
        }
        if (decodedUrl.contains("invite_code")) {
            invite_code = parse.getQueryParameter("invite_code");
        }
        if (decodedUrl.contains("firebase_instantiate_id")) {
            firebase_instantiate_id = parse.getQueryParameter("firebase_instantiate_id");
        }
        if (decodedUrl.contains("advertstring_id")) {
            advertstring_id = parse.getQueryParameter("advertstring_id");
        }
    }

    /**
     * 判断url是否包含?
     */
    private boolean containsQuestionMark(String url) {
        return url.contains("?");
    }

    /**
     * 隐藏状态栏
     */
    public void hideStatusBar() {
        // Sets only SYSTEM_UI_FLAG_FULLSCREEN, which replaces any other system UI flags on the
        // decor view.
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * initial WebView
     */
    private void initWebview() {
        // JavaScript, DOM storage and file access are enabled, while file pages are kept from
        // reaching other files or any other origin.
        final WebSettings webSettings = webview.getSettings();
        webSettings.setSupportZoom(true);                              //support zoom
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);//不允许file页面访问其他file
        webSettings.setAllowUniversalAccessFromFileURLs(false);//不允许file页面访问任何链接
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSaveFormData(true);//保存表单数据
        // This static switch turns on remote debugging for every WebView in the process, not just
        // this one. The next line exposes this activity's @JavascriptInterface methods to pages
        // under the name AndroidApp.
        WebView.setWebContentsDebuggingEnabled(true);//打开调试工具
        //映射Android方法到html中
        webview.addJavascriptInterface(this, "AndroidApp");

        // support webViewClient
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webview != null) {
                    webSettings.setBlockNetworkImage(false);
                }
                // One-shot: only the first finished page gets the init message, even if the page
                // navigates again later.
                if (!pageFinished) {
                    pageFinished = true;
                    //加载完页面就添加参数
                    addParameter();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true tells the WebView not to load the URL itself. http and https load
                // in place, except for the listed social hosts, which open outside the app. A null
                // request also returns true.
                if (request  != null){
                    String scheme = request.getUrl().getScheme();
                    switch (scheme) {
                        case "http":
                        case "https":
                            if (request.getUrl().toString().startsWith("https://line.me")) {
                                jumpToExternalLink(request.getUrl());
                                return true;
                            } else if (request.getUrl().toString().startsWith("https://twitter.com")) {
                                jumpToExternalLink(request.getUrl());
                                return true;
                            } else if (request.getUrl().toString().startsWith("https://www.instagram.com")) {
                                jumpToExternalLink(request.getUrl());
                                return true;
                            } else if (request.getUrl().toString().startsWith("https://m.facebook.com")) {
                                CustomLogUtil.d("api---", "isFacebookAppInstalled()===============" + isFacebookAppInstalled());
                                if (isFacebookAppInstalled()) {
                                    jumpToExternalLink(request.getUrl());
                                } else {
                                    jumpToExternalLink(Uri.parse("https://www.facebook.com/login/"));
                                }
                                return true;
                            }

                            // Letting the WebView decide for ordinary http and https pages keeps
                            // them inside the game view.
                            return super.shouldOverrideUrlLoading(view, request);
                        default:
                            // Any other scheme is handed to the system and then falls through to
                            // return true, so it is not loaded in the WebView.
                            jumpToExternalLink(request.getUrl());

                    }
                }

                return true;
            }
        });

        //support webChromeClient
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The child view gets only JavaScript enabled, with none of the parent's clients
                // or bridge, and is handed back through the transport message.
                WebView childView = new WebView(public_name_AppActivity.this);
                childView.getSettings().setJavaScriptEnabled(true);
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(childView);
                resultMsg.sendToTarget();
                return true;
            }
        });

        // support download file
        webview.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // Downloads are not saved by the app; the URL is passed to whatever activity handles
            // ACTION_VIEW with the browsable category.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        });
    }

    /**
     * 判断facebook应用是否已下载
     */
    private boolean isFacebookAppInstalled() {
        // getPackageInfo throws NameNotFoundException when the package is absent, and that
        // exception is turned into false.
        try {
            PackageManager pm = getPackageManager();
            pm.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * 跳到外部浏览器
     */
    private void jumpToExternalLink(Uri uri) {
        // Failures to start the activity, such as no matching handler, are swallowed, so in that
        // case nothing visible happens.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 加载完页面就添加参数
     */
    private void addParameter() {
        // Sends the values parsed by public_name_openWebGameHomePage, falling back to ANDROID_ID,
        // BuildConfig.AGENT_ID and BuildConfig.CHANNEL_ID when they are empty. afId and
        // invite_code are added only when non-empty.
        JSONObject message = new JSONObject();
        JSONObject initParams = new JSONObject();
        if (device_id.isEmpty()) {
            initParams.put(BaseToString(""), deviceID);
        } else {
            initParams.put(BaseToString(""), device_id);
        }
        if (application_id.isEmpty()) {
            initParams.put(BaseToString(""), BuildConfig.AGENT_ID);
        } else {
            initParams.put(BaseToString(""), application_id);
        }
        if (channel_id.isEmpty()) {
            initParams.put(BaseToString(""), BuildConfig.CHANNEL_ID);
        } else {
            initParams.put(BaseToString(""), channel_id);
        }
        if (!afId.isEmpty()) {
            initParams.put(BaseToString(""), afId);
        }
        initParams.put("ft", "android");
        if (!invite_code.isEmpty()) {
            initParams.put(BaseToString(""), invite_code);
        }
        // 添加firebase相关参数
        initParams.put("fcm_register_token", FirebaseManager.INSTANCE.getFcm_register_token());
        initParams.put("fcm_project_id", FirebaseManager.INSTANCE.getFcmProjectId());
        initParams.put("fcm_project_number", FirebaseManager.INSTANCE.getFcmProjectNumber());

        message.put(BaseToString(""), "native_init");
        // initParams is serialised to a string before being placed in message, so the page
        // receives the init data as JSON text nested inside a JSON object.
        message.put(BaseToString(""), JSON.toJSONString(initParams));
        // Calls the page's global sendMessageToWeb, passing the JSON object as a literal argument.
        webview.loadUrl("javascript:sendMessageToWeb(" + message.toJSONString() + ");");
    }

    /**
     * base64转换为字符串
     */
    public String BaseToString(String str) {
        // Decodes Base64 and reads the bytes as UTF-8. The UnsupportedEncodingException branch
        // returns "".
        byte[] result = new byte[0];
        String s = null;
        try {
            result = Base64.decode(str, Base64.DEFAULT);
            s = new String(result, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return s;
    }

    /**
     * 返回键：网页可后退时后退
     */
    @Override
    public void onBackPressed() {
        // super is not called, so Back only moves back through web history and does nothing once
        // there is none; it does not close the activity.
        if (webview.canGoBack()) {
            webview.goBack();
        }
    }

    /**
     * js调用安卓方法
     */
    @JavascriptInterface
    public void sendMessageToCocos(final String message) {
        // JavascriptInterface methods run on a WebView background thread, which is why WebView and
        // permission calls are posted with runOnUiThread. Two plain-text commands are matched
        // exactly; any other text is parsed as JSON into InteractionMessageBean.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (message.equals("h5_closeWeb") && webview != null) {
            this.runOnUiThread(() -> {
                if (webview.canGoBack()) {
                    webview.goBack();
                }
            });
        } else if (message.equals("notie_permission") && webview != null) {
            this.runOnUiThread(() -> {
                requestNotificationPermissionIfNeeded();
            });
        } else {
            InteractionMessageBean interactionMessageBean = JSON.parseObject(message, InteractionMessageBean.class);
            if (interactionMessageBean == null) {
                return;
            }
            if (interactionMessageBean.getType() != null) {
                if (interactionMessageBean.getType().equals("adjust")) {
                }
            }
        }
    }

    /**
     * 用Custom Tabs打开链接，失败时用浏览器打开
     */
    public void openUrlWithAppLinkFallback(String url) {
        // The Custom Tab hides its title. If launching it throws, a plain ACTION_VIEW is started
        // and the method returns before marking first_open_handled.
        Log.d("api---", "openUrlWithAppLinkFallback begin");
        try {
            Log.d("api---", "openUrlWithAppLinkFallback customTabsIntent " + url);
            CustomTabsIntent cti = new CustomTabsIntent.Builder().setShowTitle(false).build();
            cti.launchUrl(this, Uri.parse(url));
        } catch (Exception e) {
            Log.d("api---", "openUrlWithAppLinkFallback Intent.ACTION_VIEW " + url);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return;
        }
        // Set only after the Custom Tab launched, so the next first-focus check with promotion
        // parameters prepares the WebView directly. apply writes asynchronously.
        getSharedPreferences("deferred", Context.MODE_PRIVATE).edit().putBoolean("first_open_handled", true).apply();
    }


    // 以下是通知权限
    private ActivityResultLauncher<String> requestPermissionLauncher;

    // 请求通知权限
    public void requestNotificationPermissionIfNeeded() {
        // 是否开启了通知权限
        if (!isNotificationPermissionEnabled()) {
            // Below API 33 there is no runtime notification permission, so the only route is a
            // settings sheet. From 33 up the system prompt is used. The bridge can reach this on
            // any version.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // need show dialog  goto setting page
                showNotificationPermissionDialog();
            } else {
                // need request notification permission
                askNotificationPermission();
            }
        }
    }

    // 通用方法：检查通知开关和权限状态
    /**
     * @return true 系统开启通知开关，并且通知权限被授权, false  未授权通知权限或者通知开关未开启
     */
    private boolean isNotificationPermissionEnabled() {
        // Both the app-level notification switch and, on API 33+, the POST_NOTIFICATIONS grant
        // must hold. Below 33 the switch alone decides.
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // 检查通知开关是否开启
        if (!manager.areNotificationsEnabled()) {
            return false;
        }
        // 检查Android 13+（API 33+）的POST_NOTIFICATIONS权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(
                    this, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED;
        }
        // Android 13 以下默认授权
        return true;
    }

    /**
     * 显示跳转通知设置页面的底部弹窗
     */
    private void showNotificationPermissionDialog() {

        // Tapping outside cancels the sheet. The button opens this app's settings page and then
        // dismisses the sheet.
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_permission, null);

        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true); // 点击外部可取消
        dialog.show();

        // 确定的逻辑处理
        dialogView.findViewById(R.id.btn_open_settings).setOnClickListener(v -> {
            Intent intent;

            // From API 26 the notification settings for this package open directly; earlier
            // versions get the app details page, addressed with a package: URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0 以上：跳转到通知管理页面
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            } else {
                // Android 8.0 以下：跳转到应用详情页
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
            }
            startActivity(intent);
            dialog.dismiss();
        });
    }

    // 初始化通知权限请求
    private void initPermissionRequest() {

        // 初始化权限请求器
        requestPermissionLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                        new ActivityResultCallback<Boolean>() {
                            @Override
                            public void onActivityResult(Boolean isGranted) {
                                // A grant is only logged. After a denial, a false rationale means
                                // the system will not show the prompt again, so the settings sheet
                                // is shown instead.
                                if (isGranted) {
                                    // 处理授权成功
                                    CustomLogUtil.d("api---", "initPermissionRequest  已经授权");
                                } else {
                                    // 处理授权失败
                                    boolean showRationale =
                                            ActivityCompat.shouldShowRequestPermissionRationale(public_name_AppActivity.this, Manifest.permission.POST_NOTIFICATIONS);
                                    if (!showRationale) {
                                        showNotificationPermissionDialog();
                                        CustomLogUtil.d("api---", "initPermissionRequest  绝了权限请求 且 没有勾选‘不再询问");
                                    } else {
                                        CustomLogUtil.d("api---", "initPermissionRequest  绝了权限请求 且 勾选‘不再询问");
                                    }
                                }
                            }
                        });


    }

    // 请求通知权限
    private void askNotificationPermission() {
        // Only reached on API 33+, where onCreate created requestPermissionLauncher. The launch is
        // skipped if the permission is already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED) {
            // Directly ask for the permission
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /*
    firebase自定义推送消息上报
    */
    private void sendFirebaseCustomMsg() {
        // Only called from onNewIntent, and does nothing without a sid. Unlike addParameter, the
        // value here is a nested JSON object, for example
        // {"key":"native_notice","value":{"msg_sid":"7","notice_launch":"android"}}.
        if (TextUtils.isEmpty(firebaseCustomMsg_sid)) {
            return;
        }
        JSONObject firebaseCustomMsg = new JSONObject();
        JSONObject noticeValue = new JSONObject();
        noticeValue.put("msg_sid", firebaseCustomMsg_sid);
        noticeValue.put("notice_launch", "android");
        firebaseCustomMsg.put("key", "native_notice");
        firebaseCustomMsg.put("value", noticeValue);
        CustomLogUtil.d("api---", "notice open：" + JSON.toJSONString(firebaseCustomMsg));
        webview.loadUrl("javascript:sendMessageToWeb(" + firebaseCustomMsg.toJSONString() + ");");
    }
}
