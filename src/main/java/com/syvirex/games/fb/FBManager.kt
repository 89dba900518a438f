/*
 * Wraps the Facebook Android SDK for a game host, covering login, profile and avatar lookup, link
 * and photo sharing, app event logging, and opening the Facebook app. The singleton keeps shared
 * state: the application context set by initSdk, one CallbackManager created lazily by init, and
 * the last known access token. Login and share flows register callbacks on that CallbackManager
 * and then open SDK screens. Their results come back only when the host activity forwards
 * onActivityResult through setCallback. initSdk must run first, because event logging and toFB
 * read mContext.
 */
package com.syvirex.games.fb

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.syvirex.games.core.utils.ImageUtil
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.appevents.AppEventsLogger
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.lang.reflect.Type
import java.math.BigDecimal
import java.util.Currency

object FBManager {

    private val TAG = "FBLoginManager"

    /**
     * Application context set by initSdk; reading it before initSdk throws because it is lateinit.
     */
    private lateinit var mContext: Context

    /**
     * Ensures fbCallback is created once, so every login and share registers on the same
     * CallbackManager that setCallback feeds.
     */
    private var isInit = false
    private var isLogin = false

    internal lateinit var fbCallback: CallbackManager //注册
    /**
     * Set on login success or by isLogin when a valid token exists; getData needs it set first.
     */
    internal lateinit var currentAccessToken: AccessToken
    /**
     * True from the start of login until any of its three outcomes arrives.
     */
    internal var atLogin = false

    /**
     * Must be called before any method that reads mContext, which includes the logger helpers and
     * toFB.
     */
    fun initSdk(app: Application) {
        mContext = app
        FacebookSdk.sdkInitialize(app.applicationContext)
        AppEventsLogger.activateApp(app)
    }

    fun init() {
        if (!isInit) {
            isInit = true
            fbCallback = CallbackManager.Factory.create()
        }
    }

    /***
     *
     * FB登录
     */
    fun login(activity: Activity, listener: FBLoginListener) {
        init()
        atLogin = true
        // Each login call registers again on the shared LoginManager with the same fbCallback, so
        // the latest listener receives the result.
        LoginManager.getInstance()
                .registerCallback(fbCallback, object : FacebookCallback<LoginResult> {
                    override fun onSuccess(result: LoginResult) {
                        listener.onSuccess(Gson().toJson(result.accessToken))
                        // The token is stored before getData because getData builds its request
                        // from currentAccessToken; after the token JSON, the listener gets onInfo
                        // or onFail from this follow-up request.
                        currentAccessToken = result.accessToken
                        getData(listener)
                        atLogin = false
                    }

                    override fun onCancel() {
                        listener.onCancel()
                        atLogin = false
                    }

                    override fun onError(error: FacebookException) {
                        Log.i("facebook===", error.toString())
                        listener.onError()
                        atLogin = false
                    }
                })
        // Asks only for public_profile and email read permissions; the outcome arrives through
        // fbCallback once the activity result is forwarded.
        LoginManager.getInstance()
                .logInWithReadPermissions(activity, mutableListOf("public_profile", "email"))
    }

    /**
     * 设置回调
     */
    fun setCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any exception while dispatching the result is swallowed, and nothing is dispatched if
        // init has never run.
        try {
            if (isInit) {
                fbCallback.onActivityResult(requestCode, resultCode, data)
            }
        } catch (e: Exception) {

        }
    }


    /**
     * 获取用户信息
     */
    fun getData(listener: FBLoginListener) {
        // The Graph callback passes the whole profile JSON to onInfo as a string, or calls onFail
        // when no object came back.
        var request: GraphRequest = GraphRequest.newMeRequest(
                currentAccessToken, GraphRequest.GraphJSONObjectCallback { `object`, response ->
            if (`object` != null) {

                val id = `object`.optString("id")        /* id */
                val name = `object`.optString("name")    /* 姓名 */
                val gender = `object`.optString("gender")/* gender：性别，返回男性为male，女性为female */
                val email = `object`.optString("email")  /* Email       */
                val locale = `object`.optString("locale")/* 所在地       */
                val picture = `object`.optJSONObject("picture") as JSONObject

                listener.onInfo(`object`.toString())
            } else listener.onFail()
        })
        var parameters = Bundle()
        // Graph returns only the fields named here; email, for example, appears only if the user
        // granted that permission.
        parameters.putString("fields", "id,name,email,link,gender,birthday,picture,locale,updated_time,timezone,age_range,first_name,last_name")
        request.parameters = parameters
        request.executeAsync()
    }

    /*
    *   根据用户id获取头像 url
    * */
    fun getFacebookUserPictureAsync(facebookUserId: String?, callback: FaceUserImgCallBack) {
        // A null or empty id returns at once without calling the callback at all.
        if (facebookUserId == null || facebookUserId.isEmpty()) return
        val parameters = Bundle()
        // With redirect false the picture edge answers with JSON holding data.url instead of the
        // image bytes, which is what the parsing below expects.
        parameters.putBoolean("redirect", false)
        parameters.putString("height", "500")
        parameters.putString("type", "normal")
        parameters.putString("width", "500")
        /* make the API call */
        val request = GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/$facebookUserId/picture",
                parameters,
                HttpMethod.GET,
                GraphRequest.Callback { response ->
                    if (response.error != null) {
                        callback.onFailed("facebook failed：${response.error}")
                        return@Callback
                    }
                    val responseJsonObject: JSONObject? = response.jsonObject
                    if (responseJsonObject == null) {
                        callback.onFailed("facebook failed")
                        return@Callback
                    }
                    var avatarUrl: String = ""
                    try {
                        // Any missing data object or url key lands in the catch and is reported
                        // through onFailed.
                        avatarUrl = responseJsonObject.getJSONObject("data").getString("url")
                    } catch (e: Exception) {
                        callback.onFailed("facebook failed" + e.stackTrace)
                        return@Callback
                    }
                    callback.onCompleted(avatarUrl)
                }
        )
        request.executeAsync()
    }

    /***
     *
     * 判断是否登录
     */
    fun isLogin(): String {
        // Refreshes the cached state from the SDK and returns the token as Gson JSON, or an empty
        // string when there is no token or it has expired.
        init()
        var accessToken: AccessToken? = AccessToken.getCurrentAccessToken()
        isLogin = accessToken != null && !accessToken.isExpired
        if (isLogin && accessToken != null) currentAccessToken = accessToken
        return if (isLogin) Gson().toJson(currentAccessToken) else ""
    }

    /***
     *
     * 退出登录
     */
    fun logout() {
        // Clears the SDK login and the cached flag; currentAccessToken keeps its last value.
        LoginManager.getInstance().logOut()
        isLogin = false
    }

    /**
     * 分享网页
     */
    fun shareUrl(activity: Activity, url: String,listener: FBShareListener) {
        init()
        val content = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build()

        val dialog = ShareDialog(activity)
        // Share results reach this callback only through fbCallback, so the host must forward
        // onActivityResult via setCallback.
        dialog.registerCallback(fbCallback, object : FacebookCallback<Sharer.Result> {
            override fun onSuccess(result: Sharer.Result) {
                listener.onSuccess();
            }

            override fun onCancel() {
                listener.onCancel();
            }

            override fun onError(error: FacebookException) {
                listener.onError();
            }

        })
        dialog.show(content)
    }

    //分享图片
    fun shareImage(activity: Activity, imageUrl: String, listener: FBShareListener) {
        init()
        // The share dialog opens only once ImageUtil delivers a bitmap through result; the code
        // callback does nothing here.
        ImageUtil.getBitmapFromUrl(imageUrl, object : ImageUtil.ImageListener {
            override fun code(code: Int) {

            }

            override fun result(bitmap: Bitmap) {
                val photo: SharePhoto = SharePhoto.Builder()
                        .setBitmap(bitmap)
                        .build()
                val content: SharePhotoContent =
                        SharePhotoContent.Builder()
                                .addPhoto(photo)
                                .build()
                val dialog = ShareDialog(activity)
                dialog.registerCallback(fbCallback, object : FacebookCallback<Sharer.Result> {
                    override fun onSuccess(result: Sharer.Result) {
                        listener.onSuccess();
                    }

                    override fun onCancel() {
                        listener.onCancel();
                    }

                    override fun onError(error: FacebookException) {
                        listener.onError();
                    }

                })
                dialog.show(content)

            }
        })

    }

    //比例分享二维码图片
    fun shareQRCodeImage(activity: Activity, imageUrl: String,qr:String,widthPercentage:String,leftPercentage:String,topPercentage:String, listener: FBShareListener) {
        init()
        // Width, left and top percentages are passed on as strings to ImageUtil, which returns the
        // combined bitmap to share.
        ImageUtil.getBitmapFromUrlAndQRCode(
            imageUrl,qr,
            widthPercentage,
            leftPercentage,
            topPercentage,
            object : ImageUtil.ImageListener {
                override fun code(code: Int) {

                }

                override fun result(bitmap: Bitmap) {
                    val photo: SharePhoto = SharePhoto.Builder()
                            .setBitmap(bitmap)
                            .build()
                    val content: SharePhotoContent =
                            SharePhotoContent.Builder()
                                    .addPhoto(photo)
                                    .build()
                    val dialog = ShareDialog(activity)
                    dialog.registerCallback(fbCallback, object : FacebookCallback<Sharer.Result> {
                        override fun onSuccess(result: Sharer.Result) {
                            listener.onSuccess();
                        }

                        override fun onCancel() {
                            listener.onCancel();
                        }

                        override fun onError(error: FacebookException) {
                            listener.onError();
                        }

                    })
                    dialog.show(content)

                }
            })

    }


    public interface FBShareListener {
        fun onSuccess();
        fun onCancel();
        fun onError();
    }

    public interface FBLoginListener {
        fun onSuccess(token: String)
        fun onCancel();
        fun onError();
        fun onInfo(info: String)
        fun onFail()
    }

    interface FaceUserImgCallBack {
        fun onCompleted(url: String)
        fun onFailed(msg: String)
    }

    /**
     * Created lazily on first use from mContext, and reused by every logging method after that.
     */
    private var logger: AppEventsLogger? = null

    private fun getAppEventsLogger(): AppEventsLogger {
        if (logger == null) {
            logger = AppEventsLogger.newLogger(mContext)
        }
        return logger!!
    }

    fun setAutoLogAppEventsEnabled(flag: String) {
        // The flag is parsed as an integer: "1" enables auto logging, any other number disables
        // it, and non-numeric text throws NumberFormatException.
        FacebookSdk.setAutoLogAppEventsEnabled(flag.toInt() == 1)
    }

    /**
     * num must parse as a double and currency must be a valid ISO 4217 code such as "USD";
     * otherwise the parse or Currency.getInstance throws.
     */
    fun logPurchase(num: String, currency: String) {
        getAppEventsLogger().logPurchase(
            BigDecimal.valueOf(num.toDouble()),
            Currency.getInstance(currency)
        )
    }

    fun logEvent(event: String) {
        getAppEventsLogger().logEvent(event)
    }

    fun logEventForNum(event: String, num: String) {
        getAppEventsLogger().logEvent(event, num.toDouble())
    }

    fun logEventForParams(event: String, paramsStr: String) {
        // Parses a JSON object into a map whose values are each copied into a Bundle by their
        // runtime type.
        val type: Type = object : TypeToken<Map<String, Any>>() {}.type
        val map = Gson().fromJson<Map<String, Any>>(paramsStr, type)
        val params = Bundle()
        for ((k: String, value: Any) in map) {
            // With Gson's default settings, JSON numbers come back as Double, so {"level": 3} is
            // stored through putDouble as 3.0. Booleans, arrays and nested objects fall to the
            // else branch and are stored as their toString text, for example "true".
            when (value) {
                is Int -> {
                    params.putInt(k, value)
                }
                is Long -> {
                    params.putLong(k, value)
                }
                is Double -> {
                    params.putDouble(k, value)
                }
                is String -> {
                    params.putString(k, value)
                }
                else -> {
                    params.putString(k, value.toString())
                }
            }
        }
        getAppEventsLogger().logEvent(event, params)
    }

    fun logEventForNumAndParams(event: String, num: String, paramsStr: String) {
        val type: Type = object : TypeToken<Map<String, Any>>() {}.type
        val map = Gson().fromJson<Map<String, Any>>(paramsStr, type)
        val params = Bundle()
        for ((k: String, value: Any) in map) {
            when (value) {
                is Int -> {
                    params.putInt(k, value)
                }
                is Long -> {
                    params.putLong(k, value)
                }
                is Double -> {
                    params.putDouble(k, value)
                }
                is String -> {
                    params.putString(k, value)
                }
                else -> {
                    params.putString(k, value.toString())
                }
            }
        }
        // Same conversion as logEventForParams, with num parsed as the event's value to sum.
        getAppEventsLogger().logEvent(event, num.toDouble(), params)
    }

    interface FBListener {
        fun onResult(status: Int)
    }

    /**
     * Reports 1 when the Facebook app was launched, 2 when it is missing and the web site was
     * opened instead, and 0 when starting either activity threw.
     */
    fun toFB(listener: FBListener) {
        val packageManager: PackageManager = mContext.packageManager
        try {
            var intent = packageManager.getLaunchIntentForPackage("com.facebook.katana")
            if (intent == null) {
                intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse("http://facebook.com/")
                // NEW_TASK is needed because mContext is the application context, not an activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                mContext.startActivity(intent)
                listener.onResult(2)
            } else {
                // CLEAR_TOP with RESET_TASK_IF_NEEDED brings an existing Facebook task to its
                // launch screen instead of stacking another copy.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                mContext.startActivity(intent)
                listener.onResult(1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            listener.onResult(0)
        }
    }

}
