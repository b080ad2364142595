/*
 * Shares a web page to WeChat as a link card with a title, a description and a small JPEG
 * thumbnail. toShareWeb builds the message, then a background thread downloads and shrinks the
 * thumbnail. That thread hands the finished request to the main looper, where api.sendReq runs.
 */
package com.zalvavia.meizuo.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.io.ByteArrayOutputStream
import java.net.URL

object ShareUtil {
    fun toShareWeb(api: IWXAPI, context: Context, target: String, url: String?, title: String?, content: String?, imgurl: String?) {
        val msg = WXMediaMessage(WXWebpageObject(url))
        msg.title = title
        msg.description = content
        Thread {
            msg.thumbData = thumb(imgurl)
            val req = SendMessageToWX.Req()
            req.transaction = "webpage" + System.currentTimeMillis()
            req.message = msg
            // Only the exact string "weChat" picks a chat session; any other target posts to the
            // timeline.
            req.scene = if (target == "weChat") SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
            Handler(Looper.getMainLooper()).post { api.sendReq(req) }
        }.start()
    }

    /**
     * Any exception returns null, for example a null or unreachable URL, and the share then goes
     * out without a thumbnail.
     */
    private fun thumb(imgurl: String?): ByteArray? = try {
        val src = URL(imgurl).openStream().use { BitmapFactory.decodeStream(it) }
        val bmp = Bitmap.createScaledBitmap(src, 120, 120, true)
        var q = 90
        var out: ByteArrayOutputStream
        do {
            out = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.JPEG, q, out)
            // The quality steps 90, 80 and on down to 10. The loop stops at the first result of 32
            // KB or less, or after the quality-10 try, when q reaches 0.
            q -= 10
        } while (out.size() > 32 * 1024 && q > 0)
        out.toByteArray()
    } catch (e: Exception) {
        null
    }
}
