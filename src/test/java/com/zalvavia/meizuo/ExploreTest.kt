/*
 * Robolectric tests for the explore tab and the screens it links to: circle lists and circle
 * details, recommended users, picks and user pages. The explore adapter's data is one flat list.
 * Rows of itemType 1 carry a more button, rows of type 2 hold a nested list, and rows of type 3
 * are single posts. open reports which activity a click launched and with what id.
 */
package com.zalvavia.meizuo

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.zalvavia.meizuo.activity.DetailActivity
import com.zalvavia.meizuo.activity.GroupDetailActivity
import com.zalvavia.meizuo.activity.GroupListActivity
import com.zalvavia.meizuo.activity.JingXuanActivity
import com.zalvavia.meizuo.activity.MainActivity
import com.zalvavia.meizuo.activity.TuiJianFollowActivity
import com.zalvavia.meizuo.activity.UserActivity
import com.zalvavia.meizuo.adapter.ExploreAdapter
import com.zalvavia.meizuo.utils.Contacts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class ExploreTest : PostTestBase() {
    fun rv(a: Activity) = a.findViewById<RecyclerView>(R.id.recyclerview)

    fun explore(): Pair<MainActivity, ExploreAdapter> {
        val m = start(MainActivity::class.java)
        m.findViewById<View>(R.id.ll_explore).performClick()
        val ad = m.exploreFragmet.view!!.findViewById<RecyclerView>(R.id.recyclerview).adapter as ExploreAdapter
        // A first itemType 3 row means the sections and at least one post have loaded.
        waitUntil { ad.data.any { it.itemType == 3 } }
        return m to ad
    }

    /** Clicks [view] in row [pos] of [rv] and returns the activity it opened, by class name and extra. */
    fun open(a: Activity, rv: RecyclerView, pos: Int, view: Int = 0): Pair<String, String?> {
        // A view id of 0 means clicking the row itself, since resource ids are never 0.
        val v = holder(rv, pos).itemView
        (if (view == 0) v else v.findViewById(view)).performClick()
        val i = next(a)
        // Keeps only the simple class name, such as "DetailActivity", and takes the id extra, else
        // userId, else null.
        return i.component!!.className.substringAfterLast('.') to (i.getStringExtra("id") ?: i.getStringExtra("userId"))
    }

    fun label(a: Activity, pos: Int) = holder(rv(a), pos).itemView.findViewById<android.widget.TextView>(R.id.tv_follow).text.toString()

    @Test
    fun exploreSectionsOpenTheirScreens() {
        login()
        val (m, ad) = explore()
        val types = ad.data.map { it.itemType to it.type }
        // The first seven rows are a more row and a nested list for each of three sections, then
        // the more row for the post feed. Every later row must be a post.
        assertEquals(listOf(1 to "精选", 2 to "精选", 1 to "圈子", 2 to "圈子", 1 to "推荐关注", 2 to "推荐关注", 1 to "圈子动态"), types.take(7))
        assertTrue(types.drop(7).all { it == 3 to "圈子动态" })
        val outer = m.exploreFragmet.view!!.findViewById<RecyclerView>(R.id.recyclerview)
        // The more buttons open list screens with no id extras.
        assertEquals("JingXuanActivity" to null, open(m, outer, 0, R.id.tv_more))
        assertEquals("GroupListActivity" to null, open(m, outer, 2, R.id.tv_more))
        assertEquals("TuiJianFollowActivity" to null, open(m, outer, 4, R.id.tv_more))
        // Rows 1, 3 and 5 hold nested lists. The first entry in each must open the screen for that
        // entry's own id.
        val strip = { p: Int -> holder(outer, p).itemView.findViewById<RecyclerView>(R.id.recyclerview) }
        assertEquals("DetailActivity" to ad.data[1].itemListJingxuan[0].id, open(m, strip(1), 0))
        assertEquals("GroupDetailActivity" to ad.data[3].itemListCircle[0].id, open(m, strip(3), 0))
        assertEquals("UserActivity" to ad.data[5].itemListUser[0].userId, open(m, strip(5), 0))
        assertEquals("DetailActivity" to ad.data[7].id, open(m, outer, 7))
    }

    @Test
    fun exploreSkipsEmptySectionAndRebuildsWithoutDuplicates() {
        login()
        val users = api("mangtu/listUser.do").getJSONObject("info").getJSONArray("listItems")
        // Following every listed user leaves the recommended-follow section with nothing to show.
        for (i in users.indices) api("mangtu/addFollow.do", "refId", users.getJSONObject(i).getString("userId"))
        val (m, ad) = explore()
        val types = ad.data.filter { it.itemType == 1 }.map { it.type }
        // That section then gets no header row at all, which leaves three.
        assertEquals(listOf("精选", "圈子", "圈子动态"), types)
        val n = ad.data.size
        // After two login broadcasts the data must settle back at size n, still with three
        // headers.
        repeat(2) { m.sendBroadcast(Intent(Contacts.LOGIN_ACTION)) }
        waitUntil { ad.data.size == n && ad.data.count { it.itemType == 1 } == 3 }
        // runCatching swallows the expected timeout. Any growth within that second would mean one
        // rebuild was appended to another.
        runCatching { waitUntil(1000) { ad.data.size > n } }
        assertEquals(n, ad.data.size)
    }

    @Test
    fun circlesJoinLeaveAndDetail() {
        val g = start(GroupListActivity::class.java)
        waitUntil { rv(g).adapter!!.itemCount == 3 }
        // While logged out, joining must prompt for login and leave the label as it was.
        holder(rv(g), 1).itemView.findViewById<View>(R.id.tv_follow).performClick()
        waitUntil { toast() == "请先登录" }
        assertEquals("加入", label(g, 1))

        login()
        val a = start(GroupListActivity::class.java)
        waitUntil { rv(a).adapter!!.itemCount == 3 }
        val row = api("mangtu/listCircle.do").getJSONObject("info").getJSONArray("listItems").getJSONObject(1)
        // texts collects the row's visible text views in order: circle name, member count and join
        // label.
        assertEquals(listOf(row.getString("name"), "${row.getString("count")}个圈友", "加入"), texts(holder(rv(a), 1).itemView))
        for (want in listOf("已加入", "加入")) {
            holder(rv(a), 1).itemView.findViewById<View>(R.id.tv_follow).performClick()
            waitUntil { label(a, 1) == want }
            // Rebinding the row checks that the label comes from the adapter data, not only from
            // the clicked view.
            rv(a).adapter!!.notifyItemChanged(1)
            assertEquals(want, label(a, 1))
        }
        val (cls, id) = open(a, rv(a), 0)
        assertEquals("GroupDetailActivity", cls)
        val d = start(GroupDetailActivity::class.java, Intent().putExtra("id", id))
        // The row-0 circle's name showing marks the detail as loaded.
        waitUntil { text(d, R.id.tv_user_name) == "穿搭圈" }
        val c = api("mangtu/detailCircle.do", "refId", id!!).getJSONObject("info")
        assertEquals("${c.getString("count")}个圈友", text(d, R.id.tv_number))
        // The detail's list has one row for each entry in the server's listZixun.
        assertEquals(c.getJSONArray("listZixun").size, rv(d).adapter!!.itemCount)
        for (want in listOf("已加入", "加入")) {
            d.findViewById<View>(R.id.tv_follow).performClick()
            waitUntil { text(d, R.id.tv_follow) == want }
        }
        val reqs = weChatStandIn()
        // Searching inside the top bar makes sure the lookup hits that bar's share icon.
        d.findViewById<View>(R.id.rl_top_layout).findViewById<View>(R.id.iv_share).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        find(dialog.window!!.decorView, "微信")!!.performClick()
        waitUntil { reqs.isNotEmpty() && !dialog.isShowing }
        assertEquals(SendMessageToWX.Req.WXSceneSession, (reqs[0] as SendMessageToWX.Req).scene)
    }

    @Test
    fun circleJoinAndShareWithoutTheDetailAreRefused() {
        login()
        val id = api("mangtu/listCircle.do").getJSONObject("info").getJSONArray("listItems").getJSONObject(0).getString("id")
        // The detail opens while the server answers 503, so no circle data loads.
        val d = serverDown { start(GroupDetailActivity::class.java, Intent().putExtra("id", id)) }
        d.findViewById<View>(R.id.tv_follow).performClick()
        waitUntil { toast() == "圈子不存在" }
        val reqs = weChatStandIn()
        d.findViewById<View>(R.id.rl_top_layout).findViewById<View>(R.id.iv_share).performClick()
        find(ShadowDialog.getLatestDialog().window!!.decorView, "微信")!!.performClick()
        // Polls until a share request is recorded and the content-missing toast shows.
        waitUntil { reqs.isNotEmpty() && toast() == "内容不存在" }
        // isJoin stays "0", so the refused join never reached the server.
        assertEquals("0", api("mangtu/detailCircle.do", "refId", id).getJSONObject("info").getString("isJoin"))
    }

    @Test
    fun recommendedFollowPicksAndUserPages() {
        login()
        val t = start(TuiJianFollowActivity::class.java)
        waitUntil { rv(t).adapter!!.itemCount > 1 }
        // Following the first recommended user and then undoing it flips the label each time.
        for (want in listOf("取消关注", "关注")) {
            holder(rv(t), 0).itemView.findViewById<View>(R.id.tv_follow).performClick()
            waitUntil { label(t, 0) == want }
        }
        val j = start(JingXuanActivity::class.java)
        val picks = api("mangtu/listZixun.do", "name", "精选").getJSONObject("info").getJSONArray("listItems")
        // The picks screen must list as many rows as the server returns for that name.
        waitUntil { rv(j).adapter!!.itemCount == picks.size }

        // The nanoTime mark makes these titles unique, so post(mark) finds one of them.
        val mark = "翻页" + System.nanoTime()
        repeat(11) { api("mangtu/savePub.do", "title", "$mark $it", "category", "家居", imgs = 1) }
        val u = start(UserActivity::class.java, Intent().putExtra("userId", post(mark).getString("userId")))
        val ad = rv(u).adapter as com.zalvavia.meizuo.adapter.HomeFollowAdapter
        // The user page must list all eleven posts.
        waitUntil { ad.data.size == 11 }
        // The header's first visible text is the logged-in user's nickname.
        assertEquals(Contacts.getNickName(), texts(ad.headerLayout!!)[0])
        // The newest post, numbered 10, comes first.
        assertEquals("$mark 10", ad.data[0].title)
    }
}
