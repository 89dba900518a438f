/*
 * Runs downloads through FileDownloader. The init block applies global settings once, when
 * Download is first used. download builds a queue task bound to a new DownloadFileTaskListener,
 * enqueues it, and then serially starts the queue tasks attached to that listener. downloadApk
 * starts a single APK task at once, saving to Config.getApkPath.
 */
package com.syvirex.games.utils

import com.syvirex.games.config.Config
import com.syvirex.games.impl.DownloadApkListener
import com.syvirex.games.impl.DownloadFileListener
import com.syvirex.games.model.ApkVersion
import com.syvirex.games.model.DownloadFile
import com.liulishuo.filedownloader.FileDownloader

object Download {
    private const val threadCount = 3
    private const val reconnectionCount = 3

    /**
     * Limits network threads to threadCount (3), posts UI callbacks at most every 40 ms, and sets
     * the sub-package size to 5.
     */
    init {
        FileDownloader.setGlobalPost2UIInterval(40)
        FileDownloader.setGlobalHandleSubPackageSize(5)
        FileDownloader.getImpl().setMaxNetworkThreadCount(threadCount)
    }

    fun download(file: DownloadFile, downloadListener: DownloadFileListener) {

        val fileDownloadListener = DownloadFileTaskListener(downloadListener, file)
        // Reports progress at most 200 times and no more often than every 50 ms, and retries up to
        // reconnectionCount (3) times.
        val task = FileDownloader.getImpl().create(file.url)
            .setPath(file.path)
            .setCallbackProgressTimes(200)
            .setCallbackProgressMinInterval(50) //对回调进行一定时间的间隔，
            .setMinIntervalUpdateSpeed(50)
            .setAutoRetryTimes(reconnectionCount)
            .setListener(fileDownloadListener)
            .asInQueueTask()

        task.enqueue()
        // Each call makes a new listener, so this serial start runs only the task just enqueued.
        FileDownloader.getImpl().start(fileDownloadListener, true)
    }

    /**
     * Starts immediately without a queue, reporting progress no more often than every 80 ms and
     * retrying up to 3 times.
     */
    fun downloadApk(version: ApkVersion, downloadListener: DownloadApkListener) {
        FileDownloader.getImpl().create(version.url)
            .setCallbackProgressMinInterval(80)
            .setMinIntervalUpdateSpeed(40)
            .setAutoRetryTimes(reconnectionCount)
            .setPath(Config.getApkPath(version))
            .setListener(DownloadApkTaskListener(downloadListener))
            .start()
    }
}
