/*
 * Opens the system package installer for an APK on disk, and does nothing if the file does not
 * exist.
 */
package com.syvirex.games.utils

import android.content.Intent
import android.net.Uri

import androidx.core.content.FileProvider

import com.syvirex.games.interactive.public_name_App
import com.blankj.utilcode.util.FileUtils

import java.io.File

object APKUtil {
    fun installAPK(apkPath: String) {
        if (FileUtils.isFileExists(apkPath)) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The authority is the package name plus ".provider". It must match a FileProvider in
            // the manifest whose paths cover apkPath, or getUriForFile throws
            // IllegalArgumentException.
            val uri: Uri = FileProvider.getUriForFile(
                public_name_App.getInstance(),
                public_name_App.getInstance().packageName + ".provider", File(apkPath)
            )
            // Required because startActivity is called on the application object rather than on an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            public_name_App.getInstance().startActivity(intent)
        }
    }
}
