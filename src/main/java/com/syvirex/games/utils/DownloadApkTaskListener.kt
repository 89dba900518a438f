/*
 * Passes FileDownloader events for an APK download to a DownloadApkListener. connected becomes
 * start and progress forwards raw byte counts. completed becomes success, and error becomes fail
 * with the exception message, or an empty string if the message is null. The pending,
 * blockComplete, retry, paused and warn events do nothing, so the listener is not told about
 * pauses or warnings.
 */
package com.syvirex.games.utils

import com.syvirex.games.impl.DownloadApkListener
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

/**
 * 下载apk监听
 */
class DownloadApkTaskListener(private val downloadListener: DownloadApkListener) :
    FileDownloadListener() {
    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

    }

    override fun connected(
        task: BaseDownloadTask?,
        etag: String?,
        isContinue: Boolean,
        soFarBytes: Int,
        totalBytes: Int
    ) {
        // On a resumed download soFarBytes can already be above zero, so the receiver should not
        // assume it starts at zero.
        downloadListener.start(soFarBytes, totalBytes)
    }

    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        downloadListener.progress(soFarBytes, totalBytes)
    }

    override fun blockComplete(task: BaseDownloadTask?) {

    }

    override fun retry(
        task: BaseDownloadTask?,
        ex: Throwable?,
        retryingTimes: Int,
        soFarBytes: Int
    ) {

    }

    override fun completed(task: BaseDownloadTask) {
        downloadListener.success()
    }

    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

    }

    /**
     * Reached once retries are exhausted; a null exception message becomes an empty string.
     */
    override fun error(task: BaseDownloadTask, e: Throwable) {
        downloadListener.fail(e.message ?: "")
    }

    override fun warn(task: BaseDownloadTask) {

    }
}
