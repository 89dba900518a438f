/*
 * Connects the app to Firebase Analytics and Cloud Messaging. initSdk reads the project id and
 * sender id from the default FirebaseApp and stores the caller, which must be both an
 * IFirebaseListener and a Context. It then sets up the analytics logger, registers this object for
 * incoming messages, and starts two asynchronous requests. The analytics app instance id is cached
 * in SPUtils, and the FCM token is stored in fcm_register_token and passed to the listener.
 * mContext is lateinit and set only in initSdk, so every other method that reaches mContext must
 * run after initSdk.
 */
package com.syvirex.games.firebase

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle

import com.blankj.utilcode.util.SPUtils
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken

object FirebaseManager:FcmMessageListener {


    /**
     * Assigned only by initSdk; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context

    /**
     * app_Listener
     */
    private var appFirebaseListenerCallback: IFirebaseListener? = null

    /**
     * Stays empty until the token task in getFcmToken succeeds, and stays empty if that task
     * fails.
     */
    var fcm_register_token: String = ""

    var fcmProjectId: String = ""

    /**
     * FCM_project
     */
    var fcmProjectNumber: String = ""

    /**
     * The argument is cast to Context below, so an IFirebaseListener that is not a Context throws
     * ClassCastException. FirebaseApp.getInstance() throws IllegalStateException if the default
     * app has not been initialized.
     */
    fun initSdk(context: IFirebaseListener) {

        val options = FirebaseApp.getInstance().options
        // projectId is nullable, so a missing id is stored as the four-letter text "null", not as
        // an empty string.
        fcmProjectId = options.projectId.toString()
        fcmProjectNumber = options.gcmSenderId.toString()
        appFirebaseListenerCallback = context
        mContext = context as Context
        logger = FirebaseAnalytics.getInstance(mContext)
        // Registers before the token request, so messages that arrive while the token is pending
        // still reach onRemoteMessage.
        setFcmMessageListener(this)
        initAppInstanceId()
        getFcmToken()

        createNoticeChannel()
    }


    /**
     * Returns false below Android O, where channels do not exist; initSdk ignores the result.
     * Calling it again with the same channel ids does not create duplicate channels.
     */
    private fun createNoticeChannel(): Boolean {
        var created = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var notificationManager =
                mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "channel_1",
                    "Important",
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    setShowBadge(true)
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                }
            )

            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "channel_2",
                    "Promotions",
                    NotificationManager.IMPORTANCE_LOW
                ).apply {
                    setShowBadge(true)
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                }
            )
        } else {
            created = false
        }
        return created
    }

    // FirebaseAnalytics log
    private lateinit var logger: FirebaseAnalytics
    /**
     * Falls back to creating the logger on demand, which still needs mContext and therefore still
     * needs initSdk to have run.
     */
    private fun getLogger(): FirebaseAnalytics {
        if (!::logger.isInitialized) {
            logger = FirebaseAnalytics.getInstance(mContext)
        }
        return logger
    }

    //----------------firebase start
    fun initAppInstanceId() {
       // The id arrives asynchronously and is saved only on success; until then getAppInstanceId
       // returns an empty string.
       FirebaseAnalytics.getInstance(mContext).appInstanceId.addOnSuccessListener {
           CustomLogUtil.d("api---","firebase app id "+it)
           SPUtils.getInstance().put("firebase_App_InstanceId", it)
       }
    }

    /**
     * Reads the value cached by initAppInstanceId; because SPUtils is backed by SharedPreferences,
     * it survives restarts.
     */
    fun getAppInstanceId(): String {
        return SPUtils.getInstance().getString("firebase_App_InstanceId","")
    }



    fun setUserId(id: String) {
        getLogger().setUserId(id)
    }

    fun setUserProperty(key: String, value: String) {
        getLogger().setUserProperty(key, value)
    }

    /**
     * paramsStr must be a JSON object. Gson with LONG_OR_DOUBLE yields whole numbers as Long and
     * fractions as Double. For example, {"lv":3,"s":1.5,"n":"a","ok":true} becomes
     * putLong("lv",3), putDouble("s",1.5), putString("n","a") and putString("ok","true"). Nested
     * values and JSON null are stored as their toString text. Malformed JSON throws
     * JsonSyntaxException, and empty input makes fromJson return null, so the loop then throws.
     */
    fun logEvent(event: String, paramsStr: String) {
        val map = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson<Map<*, *>>(
            paramsStr,
            object : TypeToken<Map<String, Any>>() {}.type
        )
        val bundle = Bundle()
        for (entry in map.entries) {
            val key = entry.key as String
            val value = entry.value
            //----------int
            if (value is Int) {
                bundle.putInt(key, value)
            }
            //----------long
            else if (value is Long) {
                bundle.putLong(key, value)
            }
            //----------double
            else if (value is Double) {
                bundle.putDouble(key, value)
            }
            //----------String
            else if (value is String) {
                bundle.putString(key, value)
            } else {
                bundle.putString(key, value.toString())
            }
        }

        getLogger().logEvent(event, bundle)

        //----------firebase end
    }


    fun getFcmToken() {
        // A failed token request is dropped without a callback, leaving fcm_register_token
        // unchanged.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@addOnCompleteListener
            }
            fcm_register_token = task.result

            appFirebaseListenerCallback?.getFcmToken(fcm_register_token)
        }
    }


    /**
     * Hands the listener to MyFirebaseMessagingService; initSdk passes this object, so incoming
     * messages land in onRemoteMessage.
     */
    fun setFcmMessageListener(listener: FcmMessageListener) {
        MyFirebaseMessagingService.setMessageListener(listener)
    }


    /**
     * Only logs the payload and takes no further action.
     */
    override fun onRemoteMessage(message: String) {
        CustomLogUtil.d("api---","onRemoteMessage_message:"+message)
    }

    /**
     * Does nothing, so fcm_register_token changes only through getFcmToken.
     */
    override fun onNewToken(token: String) {
    }
}
