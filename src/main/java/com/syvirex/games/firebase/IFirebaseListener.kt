package com.syvirex.games.firebase

/**
 * FirebaseManager 回调给 App 的监听
 */
interface IFirebaseListener {
    fun getFcmToken(token: String)
}
