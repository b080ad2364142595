/*
 * Robolectric tests for a post's detail screen and its image viewer, run against the test server.
 * PostTestBase adds helpers that read posts by title from the server, open DetailActivity and wait
 * for it to load, and fetch bound RecyclerView rows. Each test logs in first, so calls made
 * through api carry that user's token. The tests then drive the UI and check both what it shows
 * and what the server now holds.
 */
package com.zalvavia.meizuo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ScreenUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.zalvavia.meizuo.activity.DetailActivity
import com.zalvavia.meizuo.activity.ImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Helpers shared by DetailTest, PublishTest and ExploreTest. */
abstract class PostTestBase : AppTest() {
    /**
     * Scrolling plus one frame gets the row laid out and bound. The !! fails the test if there is
     * still no holder at pos.
     */
    fun holder(rv: RecyclerView, pos: Int): RecyclerView.ViewHolder {
        rv.scrollToPosition(pos)
        frame()
        return rv.findViewHolderForAdapterPosition(pos)!!
    }

    fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * nextStartedActivity removes the intent it returns, so each click is checked against its own
     * launch.
     */
    fun next(a: Activity): Intent = shadowOf(a).nextStartedActivity

    /** Calls the stand-in directly (setup only), as the logged-in user. */
    fun api(path: String, vararg kv: String, imgs: Int = 0): JSONObject = OtherUsers.post(
        path, "token" to (MyApplication.token ?: ""), *kv.toList().chunked(2) { it[0] to it[1] }.toTypedArray(), imgs = imgs)

    /**
     * Goes through api, which pairs its flat strings two at a time, so ("name", title) becomes
     * name to title; an odd count fails on the missing value. Returns the first post that matches
     * and throws if there is none.
     */
    fun post(title: String): JSONObject =
        api("mangtu/listZixun.do", "name", title).getJSONObject("info").getJSONArray("listItems").getJSONObject(0)

    fun png(): File = File(RuntimeEnvironment.getApplication().cacheDir, "pick${System.nanoTime()}.png").apply { writeBytes(OtherUsers.png) }

    /**
     * A non-empty author name marks the detail as loaded.
     */
    fun detail(id: String): DetailActivity =
        start(DetailActivity::class.java, Intent().putExtra("id", id)).also { a -> waitUntil { text(a, R.id.tv_name).isNotEmpty() } }
}

class DetailTest : PostTestBase() {
    @Test
    fun detailShowsPostTogglesCountsCommentsAndShares() {
        login()
        val p = post("第5篇")
        val a = detail(p.getString("id"))
        assertEquals(p.getString("userName"), text(a, R.id.tv_name))
        assertEquals(p.getString("title"), text(a, R.id.tv_content))
        assertEquals("评论 ${p.getIntValue("pinglunshu")}", text(a, R.id.tv_pinglun))
        // Waits until the comment list holds as many rows as the server's comment count.
        waitUntil { a.findViewById<RecyclerView>(R.id.recyclerview_lun).adapter!!.itemCount == p.getIntValue("pinglunshu") }
        val grid = a.findViewById<RecyclerView>(R.id.recyclerview_image)
        assertEquals(2, grid.adapter!!.itemCount)

        // Each pair is a button and its counter. The first click must raise the count by one and
        // the second must bring it back, so both buttons are toggles.
        for ((click, count) in listOf(R.id.iv_like to R.id.tv_lick_no, R.id.iv_collect to R.id.tv_collect_no)) {
            val n = text(a, count).toInt()
            a.findViewById<View>(click).performClick()
            waitUntil { text(a, count) == "${n + 1}" }
            a.findViewById<View>(click).performClick()
            waitUntil { text(a, count) == "$n" }
        }
        a.findViewById<View>(R.id.tv_follow).performClick()
        waitUntil { text(a, R.id.tv_follow) == "已关注" }
        a.findViewById<View>(R.id.tv_follow).performClick()
        waitUntil { text(a, R.id.tv_follow) == "关注" }

        val c = p.getIntValue("pinglunshu")
        a.findViewById<View>(R.id.tv_input).performClick()
        // The comment input opens as a popup window, found through the application shadow.
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        pop.findViewById<View>(R.id.tv_fabu).performClick()
        // Sending empty text must be refused with a toast.
        waitUntil { toast() == "评论内容不能为空" }
        pop.findViewById<EditText>(R.id.et_input).setText("真好看")
        pop.findViewById<View>(R.id.tv_fabu).performClick()
        waitUntil { text(a, R.id.tv_pinglun) == "评论 ${c + 1}" }
        // The server's own count must have grown as well, not just the label.
        assertEquals(c + 1, post("第5篇").getIntValue("pinglunshu"))

        // Puts a recording WeChat API in place; share requests collect in reqs.
        val reqs = weChatStandIn()
        a.findViewById<View>(R.id.iv_share).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        find(dialog.window!!.decorView, "微信")!!.performClick()
        // Polls until a request is recorded and the share dialog has closed.
        waitUntil { reqs.isNotEmpty() && !dialog.isShowing }
        val req = reqs[0] as SendMessageToWX.Req
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        assertEquals("发现好看的图片", req.message.title)
    }

    @Test
    fun likeAndCommentWithoutTheDetailAreRefused() {
        login()
        val p = post("第6篇")
        // With the server down the detail never loads, so the screen has no post to act on.
        val a = serverDown { start(DetailActivity::class.java, Intent().putExtra("id", p.getString("id"))) }
        a.findViewById<View>(R.id.iv_like).performClick()
        waitUntil { toast() == "内容不存在" }
        // Clearing the toasts stops the next wait from matching the like toast.
        ShadowToast.reset()
        a.findViewById<View>(R.id.tv_input).performClick()
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        pop.findViewById<EditText>(R.id.et_input).setText("抢先评论")
        pop.findViewById<View>(R.id.tv_fabu).performClick()
        waitUntil { toast() == "内容不存在" }
        val now = post("第6篇")
        // Neither the like count nor the comment count may change on the server.
        assertEquals(p.getIntValue("dianzanshu") to p.getIntValue("pinglunshu"), now.getIntValue("dianzanshu") to now.getIntValue("pinglunshu"))
    }

    @Test
    fun imageViewerPagesSharesAndDownloads() {
        login()
        val p = post("第9篇")
        val d = detail(p.getString("id"))
        // Clicking the tile at position 1 opens the viewer at that image. Its title counts from 1,
        // giving 2 of 3.
        holder(d.findViewById(R.id.recyclerview_image), 1).itemView.performClick()
        val a = start(ImageActivity::class.java, next(d))
        assertEquals("详情(2/3)", text(a, R.id.tv_title))
        assertEquals(p.getString("dianzanshu"), text(a, R.id.tv_like_num))
        assertEquals(p.getString("shoucangshu"), text(a, R.id.tv_collect_num))
        assertEquals(p.getString("pinglunshu"), text(a, R.id.tv_comment_num))

        val reqs = weChatStandIn()
        a.findViewById<View>(R.id.iv_share).performClick()
        find(ShadowDialog.getLatestDialog().window!!.decorView, "朋友圈")!!.performClick()
        waitUntil { reqs.isNotEmpty() }
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, (reqs[0] as SendMessageToWX.Req).scene)

        ShadowToast.reset()
        // Without storage permissions, a download shows no toast.
        a.findViewById<View>(R.id.iv_download).performClick()
        frame()
        assertEquals(null, toast())
        shadowOf(a.application).grantPermissions(
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        a.findViewById<View>(R.id.iv_download).performClick()
        waitUntil { toast()?.startsWith("下载成功") == true }
        // The toast ends with the saved path. That file must be non-empty and named like the end
        // of the second image URL.
        val f = File(toast()!!.removePrefix("下载成功,图片存在"))
        assertTrue(f.length() > 0)
        assertTrue(p.getJSONArray("imgurlList").getString(1).endsWith(f.name))
    }

    @Test
    fun firstImageTitleAndGridSpanAndTileWidth() {
        login()
        // Adds a five-image post so that the three-column case exists.
        api("mangtu/savePub.do", "title", "五张图的帖子", "category", "家居", imgs = 5)
        val w = ScreenUtils.getScreenWidth()
        for ((title, span) in listOf("第1篇" to 1, "第2篇" to 2, "五张图的帖子" to 3)) {
            val d = detail(post(title).getString("id"))
            val grid = d.findViewById<RecyclerView>(R.id.recyclerview_image)
            assertEquals(span, (grid.layoutManager as GridLayoutManager).spanCount)
            val tile = holder(grid, 0).itemView.findViewById<View>(R.id.image)
            // Tiles are square, sized at screen width divided by span using integer division: a
            // 1080 px screen with span 3 gives 360 px.
            assertEquals(w / span, tile.layoutParams.width)
            assertEquals(w / span, tile.layoutParams.height)
            // Only the single-column post is opened, to check the viewer's 1 of 1 title.
            if (span == 1) {
                holder(grid, 0).itemView.performClick()
                assertEquals("详情(1/1)", text(start(ImageActivity::class.java, next(d)), R.id.tv_title))
            }
        }
    }
}
