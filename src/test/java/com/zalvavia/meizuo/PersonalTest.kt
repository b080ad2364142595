/*
 * Exercises the personal and message tabs of MainActivity and the screens they open: profile
 * editing, the user's own lists, feedback, sharing and cache clearing. Server state is built first
 * through OtherUsers calls that register users, publish, follow, like or comment. Only then does a
 * test log in and start the activity. open() clicks a view and launches the activity class named
 * in the intent that was started. rows() waits for a list to reach a given count before reading
 * its texts.
 */
package com.zalvavia.meizuo

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.common.references.CloseableReference
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import com.facebook.imagepipeline.image.ImmutableQualityInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.zalvavia.meizuo.activity.*
import com.zalvavia.meizuo.utils.Contacts
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class PersonalTest : AppTest() {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The tab click shows the personal fragment, and idle() runs the pending work before its view
     * is returned.
     */
    fun personalTab(): Pair<MainActivity, View> {
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.ll_personal).performClick()
        idle()
        return main to main.supportFragmentManager.findFragmentByTag("personal")!!.requireView()
    }

    /**
     * The class comes from the started intent's component, so T is only a cast and a wrong T fails
     * where the result is first used.
     */
    fun <T : Activity> open(from: Activity, tab: View, id: Int): T {
        tab.findViewById<View>(id).performClick()
        val i = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(i.component!!.className) as Class<T>, i)
    }

    fun rows(a: Activity, n: Int): List<String> {
        val rv = a.findViewById<RecyclerView>(R.id.recyclerview)
        // Waits for exactly n items, then returns every text in the list.
        waitUntil { rv.adapter!!.itemCount == n }
        return texts(rv)
    }

    fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun messageTabOpensFansCommentsAndNotices() {
        val phone = OtherUsers.phone()
        val me = OtherUsers.join(phone)
        val post = OtherUsers.publish(me)
        // Two new users each follow the publisher and comment on the post. Their names follow the
        // 用户 plus last-four-digits rule, and their comments are 评论0 and 评论1.
        val names = (0..1).map {
            val p = OtherUsers.phone()
            val t = OtherUsers.join(p)
            OtherUsers.post("mangtu/addFollow.do", "token" to t, "refId" to post.getString("userId"))
            OtherUsers.post("mangtu/addReview.do", "token" to t, "refId" to post.getString("id"), "content" to "评论$it")
            "用户" + p.takeLast(4)
        }
        login(phone)
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.ll_message).performClick()
        idle()
        val tab = main.supportFragmentManager.findFragmentByTag("message")!!.requireView()
        // Fans and comments must each show exactly two rows, one for each of those users.
        assertTrue(rows(open<FansActivity>(main, tab, R.id.tv_fans), 2).containsAll(names))
        assertTrue(rows(open<AtAndCommentActivity>(main, tab, R.id.tv_at_comment), 2).containsAll(names + listOf("评论0", "评论1")))
        val notices = open<NotifitionActivity>(main, tab, R.id.tv_notifition)
        // Notices load after the activity starts, so at least two must be present before the
        // window texts are read.
        waitUntil { notices.list.size >= 2 }
        assertTrue(texts(notices.window.decorView).containsAll(listOf("欢迎加入", "系统通知")))
    }

    @Test
    fun personalLoadsMyInfoWhenShownAndLogsOut() {
        val phone = OtherUsers.phone()
        val me = OtherUsers.join(phone)
        val mine = OtherUsers.publish(me)
        val fan = OtherUsers.join()
        OtherUsers.post("mangtu/addFollow.do", "token" to fan, "refId" to mine.getString("userId"))
        OtherUsers.post("mangtu/addLike.do", "token" to fan, "refId" to mine.getString("id"))
        OtherUsers.items("mangtu/listZixun.do", "name" to "最新").map { it.getString("userId") }.distinct()
            .filter { it != mine.getString("userId") }.take(2)
            .forEach { OtherUsers.post("mangtu/addFollow.do", "token" to me, "refId" to it) }
        login(phone)
        val main = start(MainActivity::class.java)
        val tab = main.supportFragmentManager.findFragmentByTag("personal")!!.requireView()
        // The sleep lets background requests finish and idle() delivers them. The zero count below
        // therefore shows that my info was not requested while the tab was hidden, not merely that
        // it had not arrived yet.
        Thread.sleep(300)
        idle()
        // hidden: stored profile only, myInfo not asked yet (lazy load)
        assertEquals("用户" + phone.takeLast(4), text(tab, R.id.tv_user_name))
        assertEquals("0", text(tab, R.id.tv_follow))
        main.findViewById<View>(R.id.ll_personal).performClick()
        waitUntil { text(tab, R.id.tv_follow) == "2" }
        assertEquals(listOf("1", "1"), listOf(text(tab, R.id.tv_get_zan), text(tab, R.id.tv_fans)))
        // Logout must reset every label to its logged-out value, hide the button, show the default
        // avatar resource again and clear the token, nickname and icon in Contacts.
        tab.findViewById<View>(R.id.btn_logout).performClick()
        idle()
        assertEquals(listOf("未登录", "", "0", "0", "0"),
            listOf(R.id.tv_user_name, R.id.tv_user_detail, R.id.tv_get_zan, R.id.tv_follow, R.id.tv_fans).map { text(tab, it) })
        assertEquals(View.GONE, tab.findViewById<View>(R.id.btn_logout).visibility)
        assertTrue(tab.findViewById<SimpleDraweeView>(R.id.iv_user_icon).controller.toString()
            .contains("res://com.zalvavia.meizuo/2131165336"))
        assertFalse(MyApplication.isLogin())
        assertEquals(listOf("", "", ""), listOf(Contacts.getToken(), Contacts.getNickName(), Contacts.getIconUrl()))
    }

    @Test
    fun editProfileSavesAndPersonalTabShowsIt() {
        val phone = OtherUsers.phone()
        login(phone)
        val (main, tab) = personalTab()
        val edit = open<UserUpdateActivity>(main, tab, R.id.iv_user_icon)
        assertEquals("用户" + phone.takeLast(4), edit.findViewById<EditText>(R.id.et_name).text.toString())
        // Sex is picked from a NumberPicker in an AlertDialog; value 1 is shown as 男 and stored as
        // "1".
        edit.findViewById<View>(R.id.tv_sex).performClick()
        val sex = ShadowDialog.getLatestDialog() as AlertDialog
        (viewWhere(sex.window!!.decorView) { it is NumberPicker } as NumberPicker).value = 1
        sex.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        edit.findViewById<View>(R.id.tv_birthday).performClick()
        val day = ShadowDialog.getLatestDialog() as DatePickerDialog
        // updateDate takes a zero-based month, so (1995, 4, 6) is shown as 1995-5-6, with month
        // and day not zero-padded.
        day.updateDate(1995, 4, 6)
        day.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("男", "1995-5-6"), listOf(text(edit.window.decorView, R.id.tv_sex), text(edit.window.decorView, R.id.tv_birthday)))
        edit.findViewById<EditText>(R.id.et_name).setText("新昵称")
        edit.findViewById<EditText>(R.id.et_qianming).setText("新签名")
        // A one-byte file is set as the picked avatar's compressPath, so saving uploads it. The
        // stored icon URL must then end in .png but not in avatar.png.
        val icon = java.io.File(edit.cacheDir, "icon.png").apply { writeBytes(byteArrayOf(7)) }
        edit.localMedia = LocalMedia().apply { compressPath = icon.path }
        edit.findViewById<View>(R.id.tv_save).performClick()
        waitUntil { edit.isFinishing }
        assertEquals("修改成功", toast())
        assertEquals(listOf("新昵称", "新签名", "1", "1995-5-6"),
            listOf(Contacts.getNickName(), Contacts.getQianming(), Contacts.getSex(), Contacts.getBirthday()))
        assertTrue(Contacts.getIconUrl()!!.endsWith(".png") && !Contacts.getIconUrl()!!.endsWith("avatar.png"))
        // The personal tab opened before editing must already show the new name and signature.
        assertEquals(listOf("新昵称", "新签名"), listOf(text(tab, R.id.tv_user_name), text(tab, R.id.tv_user_detail)))
        // A fresh UserUpdateActivity must read the sex back from storage as 男.
        val again = start(UserUpdateActivity::class.java)
        assertEquals("男", text(again.window.decorView, R.id.tv_sex))
    }

    @Test
    fun myListsShowWhatIDid() {
        val phone = OtherUsers.phone()
        val me = OtherUsers.join(phone)
        val mine = (0..1).map { OtherUsers.publish(me, "作品$it") }
        // My works are expected newest first, the reverse of publishing order.
        val works = mine.map { it.getString("id") }.reversed()
        // Two other posts by different authors, neither of them me.
        val others = OtherUsers.items("mangtu/listZixun.do", "name" to "最新").filter { it.getString("userId") != mine[0].getString("userId") }
            .distinctBy { it.getString("userId") }.take(2)
        for (p in others) {
            for (path in listOf("addLike", "addStore", "detailZixun")) OtherUsers.post("mangtu/$path.do", "token" to me, "refId" to p.getString("id"))
            OtherUsers.post("mangtu/addFollow.do", "token" to me, "refId" to p.getString("userId"))
        }
        // The reversed ids mean these lists also show the latest action first.
        val ids = others.map { it.getString("id") }.reversed()
        login(phone)
        val (main, tab) = personalTab()
        val follows = open<MyFollowRenActivity>(main, tab, R.id.ll_follow)
        assertTrue(rows(follows, 2).containsAll(others.map { it.getString("userName") }))
        val work = open<MyWorkActivity>(main, tab, R.id.ll_my_work)
        rows(work, 2)
        assertEquals(works, work.list.map { it.id })
        for (id in listOf(R.id.ll_like, R.id.ll_collect, R.id.ll_histroy)) {
            val a = open<Activity>(main, tab, id)
            rows(a, 2)
            // Each of the three activities is read through its getList() method by reflection, so
            // one loop serves all three classes.
            @Suppress("UNCHECKED_CAST")
            assertEquals(ids, (a.javaClass.getMethod("getList").invoke(a) as List<com.zalvavia.meizuo.bean.ItemBean>).map { it.id })
        }
    }

    @Test
    fun feedbackEmptyToastsThenSaves() {
        val a = start(FeedBackActivity::class.java)
        // Empty content is rejected at once with a toast and the screen stays open; after text is
        // entered, submitting finishes it.
        a.findViewById<View>(R.id.btn_commit).performClick()
        assertEquals("请输入反馈内容", toast())
        assertFalse(a.isFinishing)
        a.findViewById<EditText>(R.id.et_content).setText("希望增加夜间模式")
        a.findViewById<View>(R.id.btn_commit).performClick()
        waitUntil { a.isFinishing }
        assertEquals("提交成功，感谢您的反馈", toast())
    }

    @Test
    fun shareAppSendsWeChatRequest() {
        login()
        // sent receives each request the share hands over.
        val sent = weChatStandIn()
        val (_, tab) = personalTab()
        tab.findViewById<View>(R.id.rl_share).performClick()
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        // Tapping 微信 sends one SendMessageToWX request to the session scene. It carries a fixed
        // title, a page URL ending in the APK path and thumbnail data.
        assertEquals(listOf("分享到", "微信", "朋友圈"), texts(dialog))
        viewWhere(dialog) { it is TextView && it.text == "微信" }!!.performClick()
        waitUntil { sent.isNotEmpty() }
        val req = sent[0] as SendMessageToWX.Req
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        assertEquals("发现好看的图片", req.message.title)
        assertTrue((req.message.mediaObject as WXWebpageObject).webpageUrl.endsWith("static/meizuo.apk"))
        assertNotNull(req.message.thumbData)
    }

    @Test
    fun clearCacheEmptiesFrescoCaches() {
        val uri = Uri.parse(System.getProperty("meizuo.baseUrl") + "upload/img1.png")
        val pipeline = Fresco.getImagePipeline()
        // A 4x4 bitmap and a one-byte disk entry are put into Fresco's memory cache and main disk
        // cache under the same URI. Both are checked present first, so their later absence shows
        // the clear removed them.
        val bitmap = CloseableStaticBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), SimpleBitmapReleaser.getInstance(), ImmutableQualityInfo.FULL_QUALITY, 0)
        pipeline.bitmapMemoryCache.cache(pipeline.cacheKeyFactory.getBitmapCacheKey(ImageRequest.fromUri(uri), null), CloseableReference.of(bitmap))
        Fresco.getImagePipelineFactory().mainFileCache.insert(SimpleCacheKey(uri.toString())) { it.write(byteArrayOf(1)) }
        assertTrue(pipeline.isInBitmapMemoryCache(uri) && pipeline.isInDiskCacheSync(uri))
        val (_, tab) = personalTab()
        tab.findViewById<View>(R.id.rl_clear_cacha).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The size label reads 0M and the memory cache is empty right away, while the disk entry's
        // removal is waited for.
        assertEquals("0M", text(tab, R.id.tv_cache))
        assertFalse(pipeline.isInBitmapMemoryCache(uri))
        waitUntil { !pipeline.isInDiskCacheSync(uri) }
    }
}
