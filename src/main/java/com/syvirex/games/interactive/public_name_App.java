/*
 * Application that stores itself in a static field and, on creation, sets up the utility,
 * Firebase, Facebook and file-download libraries in that order, initialising Firebase's app before
 * FirebaseManager's own setup. It also implements IFirebaseListener and only logs the FCM token it
 * is given.
 */
package com.syvirex.games.interactive;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.google.firebase.FirebaseApp;
import com.liulishuo.filedownloader.FileDownloader;
import com.syvirex.games.fb.FBManager;
import com.syvirex.games.firebase.CustomLogUtil;
import com.syvirex.games.firebase.FirebaseManager;
import com.syvirex.games.firebase.IFirebaseListener;

/**
 * 应用入口：启动 utilcode、Firebase、Facebook 与 FileDownloader
 */
public class public_name_App extends Application implements IFirebaseListener {
    private static public_name_App instance;

    public static public_name_App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance(), which Config.getApkPath relies on, is non-null from here
        // on.
        instance = this;
        Utils.init(this);
        FirebaseApp.initializeApp(this);
        FirebaseManager.INSTANCE.initSdk(this);
        FBManager.INSTANCE.initSdk(this);
        FileDownloader.setup(this);
    }

    @Override
    public void getFcmToken(String token) {
        CustomLogUtil.d("api---", "fcm token:" + token);
    }
}
