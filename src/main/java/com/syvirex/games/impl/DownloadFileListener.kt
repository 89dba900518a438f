/*
 * Per-file download callbacks for pending, started, percentage progress, success and failure with
 * a message.
 */
package com.syvirex.games.impl

import com.syvirex.games.model.DownloadFile

interface DownloadFileListener {
    fun pending(file: DownloadFile)
    fun start(file: DownloadFile)
    fun progress(file: DownloadFile, percent: Int)
    fun success(file: DownloadFile)
    fun fail(file: DownloadFile, msg: String)
}
