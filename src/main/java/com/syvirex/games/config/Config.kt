/*
 * Global mutable settings for the loading image, plus the path a downloaded update APK is written
 * to.
 */
package com.syvirex.games.config

import android.net.Uri
import com.syvirex.games.interactive.public_name_App
import com.syvirex.games.model.ApkVersion
import java.io.File

object Config {
    // 加载框图片地址、类型（"1" gif）与旋转时长（秒）
    var loadingProgressBarUrl: String = ""
    var loadingProgressBarType: String = ""
    var loadingDuration: String = ""

    /**
     * apk 保存在应用自己的目录下，文件名取自下载地址
     */
    fun getApkPath(version: ApkVersion): String {
        // A URL with no path segment falls back to update.apk.
        val name = Uri.parse(version.url).lastPathSegment ?: "update.apk"
        return File(public_name_App.getInstance().filesDir, name).path
    }
}
