/*
 * Passes FileDownloader events to a DownloadFileListener, tagging each one with the DownloadFile
 * it belongs to. pending, connected, completed and error map to pending, start, success and fail.
 * progress is turned into a whole-number percentage. blockComplete, retry, paused and warn are
 * ignored.
 */
package com.syvirex.games.utils

import com.syvirex.games.impl.DownloadFileListener
import com.syvirex.games.model.DownloadFile
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

class DownloadFileTaskListener(
    private val downloadListener: DownloadFileListener,
    private val file: DownloadFile
) : FileDownloadListener() {
    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        downloadListener.pending(file)
    }

    override fun connected(
        task: BaseDownloadTask?,
        etag: String?,
        isContinue: Boolean,
        soFarBytes: Int,
        totalBytes: Int
    ) {
        downloadListener.start(file)
    }

    /**
     * Multiplies before dividing so the result is a whole percent; for example, 512 of 2048 bytes
     * gives 51200 / 2048 = 25. The multiplication is done in Long because soFarBytes × 100 would
     * overflow Int beyond about 21 MB.
     */
    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        // total size may be unknown or below 100 bytes
        val percent = if (totalBytes > 0) (soFarBytes.toLong() * 100 / totalBytes).toInt() else 0
        downloadListener.progress(file, percent)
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
        downloadListener.success(file)
    }

    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

    }

    /**
     * A null exception message is sent as an empty string.
     */
    override fun error(task: BaseDownloadTask, e: Throwable) {
        downloadListener.fail(file, e.message ?: "")
    }

    override fun warn(task: BaseDownloadTask) {

    }
}
