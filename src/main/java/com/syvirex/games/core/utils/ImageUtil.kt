/*
 * Fetches an image on a new thread, decodes it, optionally stamps a generated QR code onto a copy,
 * and answers a listener on the main thread. Both public methods go through load, which applies a
 * caller-supplied transform to the decoded bitmap while still on the worker thread. Failures end
 * in code(): the HTTP status for a non-200 reply, otherwise -1.
 */
package com.syvirex.games.core.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import java.net.HttpURLConnection
import java.net.URL

/**
 * 网络图片转 Bitmap，可在图片上按比例绘制二维码。子线程加载，主线程回调
 */
object ImageUtil {

    interface ImageListener {
        // 失败：HTTP 状态码，其它错误为 -1
        fun code(code: Int)
        fun result(bitmap: Bitmap)
    }

    /**
     * Bound to the main looper, so both listener callbacks from load run on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getBitmapFromUrl(url: String, listener: ImageListener) {
        load(url, listener) { it }
    }

    /**
     * 二维码边长为图片宽度的 widthPercentage%，左上角位于宽度的 leftPercentage%、高度的 topPercentage%
     */
    fun getBitmapFromUrlAndQRCode(
        url: String, qr: String, widthPercentage: String, leftPercentage: String,
        topPercentage: String, listener: ImageListener
    ) {
        load(url, listener) { image ->
            val side = (image.width * widthPercentage.toFloat() / 100).toInt()
            val matrix = QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, side, side, mapOf(EncodeHintType.MARGIN to 1))
            // zxing 在尺寸不足时返回更大的矩阵
            val size = matrix.width
            // Index it maps to column it % size and row it / size, the row-major order
            // createBitmap reads.
            val pixels = IntArray(size * size) { if (matrix.get(it % size, it / size)) Color.BLACK else Color.WHITE }
            val code = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
            val result = image.copy(Bitmap.Config.ARGB_8888, true)
            Canvas(result).drawBitmap(
                code, image.width * leftPercentage.toFloat() / 100,
                image.height * topPercentage.toFloat() / 100, null
            )
            result
        }
    }

    private fun load(url: String, listener: ImageListener, draw: (Bitmap) -> Bitmap) {
        Thread {
            var code = -1
            // A stream that is not an image decodes to null, which skips draw and leaves code at
            // -1.
            val bitmap = try {
                val connection = URL(url).openConnection()
                // Non-HTTP connections, such as file URLs, skip the status check.
                if (connection is HttpURLConnection && connection.responseCode != HttpURLConnection.HTTP_OK) {
                    code = connection.responseCode
                    null
                } else connection.getInputStream().use { BitmapFactory.decodeStream(it) }?.let(draw)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            mainHandler.post { if (bitmap != null) listener.result(bitmap) else listener.code(code) }
        }.start()
    }
}
