/*
 * Callbacks for an incoming push message's text and a refreshed token.
 */
package com.syvirex.games.firebase

/**
 * MyFirebaseMessagingService 收到的推送消息与新 token
 */
interface FcmMessageListener {
    fun onRemoteMessage(message: String)

    fun onNewToken(token: String)
}
