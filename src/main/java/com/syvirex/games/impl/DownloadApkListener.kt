/*
 * Callbacks for an APK download's start, byte progress, success and failure message.
 */
package com.syvirex.games.impl

interface DownloadApkListener {
    fun start(soFarBytes: Int, totalBytes: Int)
    fun progress(soFarBytes: Int, totalBytes: Int)
    fun success()
    fun fail(msg: String)
}
