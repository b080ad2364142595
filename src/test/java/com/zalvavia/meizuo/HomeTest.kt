/*
 * Drives the home screen of MainActivity under Robolectric: the title strip, the ViewPager pages
 * behind it and the lists on those pages. Each test gets the activity from main() and finds the
 * HomeFragment by its "home" tag. tab() clicks a title and returns the pager page it selects.
 * row() scrolls a list before taking a row's view. pageThrough() drives a BaseQuickAdapter's
 * load-more module to its end and then through a pull-to-refresh. Results are read from toasts,
 * dialogs, drawable resource ids and the intents MainActivity started.
 */
package com.zalvavia.meizuo

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalvavia.meizuo.activity.DetailActivity
import com.zalvavia.meizuo.activity.MainActivity
import com.zalvavia.meizuo.activity.SearchActivity
import com.zalvavia.meizuo.activity.UpLoadImageActivity
import com.zalvavia.meizuo.bean.ItemBean
import com.zalvavia.meizuo.fragment.HomeFollowFragment
import com.zalvavia.meizuo.fragment.HomeFragment
import com.zalvavia.meizuo.fragment.HomeHotFragment
import com.zalvavia.meizuo.fragment.HomeRecommendFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeTest : MainTest() {
    /**
     * The cast fails at once if no fragment sits under the "home" tag, so a test cannot go on with
     * a missing home screen.
     */
    private fun home(a: MainActivity) = a.supportFragmentManager.findFragmentByTag("home") as HomeFragment

    private fun tab(home: HomeFragment, title: String): Fragment {
        val titles = home.view!!.findViewById<View>(R.id.magic_indicator)
        // Titles can arrive with a later load, so the click waits until a TextView with exactly
        // this text is among the indicator's views; first() would throw on a title not yet shown.
        waitUntil { views(titles).any { it is TextView && it.text == title } }
        views(titles).first { it is TextView && it.text == title }.performClick()
        // The index is read from the pager after the click. The page is found by the tag
        // FragmentPagerAdapter gives its pages, android:switcher:<pager id>:<index>. Waiting for
        // isResumed keeps callers from using a page whose view is not ready.
        val i = home.view!!.findViewById<ViewPager>(R.id.viewpager).currentItem
        waitUntil { home.childFragmentManager.findFragmentByTag("android:switcher:${R.id.viewpager}:$i")?.isResumed == true }
        return home.childFragmentManager.findFragmentByTag("android:switcher:${R.id.viewpager}:$i")!!
    }

    private fun row(f: Fragment, i: Int): View {
        val rv = f.view!!.findViewById<RecyclerView>(R.id.recyclerview)
        // A view holder exists only for laid-out positions, so the list is scrolled to i first and
        // the wait covers the layout that follows.
        rv.scrollToPosition(i)
        waitUntil { rv.findViewHolderForAdapterPosition(i) != null }
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Pages [f]'s list to its end, then refreshes it; page 0 arrives with page 1 (load-more is re-armed). */
    private fun pageThrough(f: Fragment, adapter: BaseQuickAdapter<ItemBean, *>) {
        val more = adapter.loadMoreModule
        // The first page must hold exactly 20 items; Complete means that page has finished and
        // more may follow.
        waitUntil { adapter.data.size == 20 && more.loadMoreStatus == LoadMoreStatus.Complete }
        val first = adapter.data.map { it.id }
        // Each turn scrolls to the last adapter position, which asks load-more for the next page.
        // It then waits until the list grew or the module reports End, so the loop stops once no
        // page is left.
        while (more.loadMoreStatus != LoadMoreStatus.End) {
            val n = adapter.data.size
            f.view!!.findViewById<RecyclerView>(R.id.recyclerview).scrollToPosition(adapter.itemCount - 1)
            waitUntil { adapter.data.size > n || more.loadMoreStatus == LoadMoreStatus.End }
        }
        // The collected ids must exceed one page and hold no duplicates across pages. They must
        // also begin with the first page unchanged: the first 20 ids, with later pages appended
        // after them.
        val all = adapter.data.map { it.id }
        assertTrue(all.size > 20)
        assertEquals(all.distinct(), all)
        assertEquals(first, all.take(20))
        // After the refresh the list must drop back to exactly the first 20 ids, which shows a
        // refresh replaces the data instead of appending to it.
        f.view!!.findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
        waitUntil { adapter.data.size == 20 && more.loadMoreStatus == LoadMoreStatus.Complete }
        assertEquals(first, adapter.data.map { it.id })
    }

    @Test
    fun homeHasFixedAndCategoryTabsSearchAndPublish() {
        val a = main()
        val home = home(a)
        val titles = home.view!!.findViewById<View>(R.id.magic_indicator)
        waitUntil { texts(titles).isNotEmpty() }
        // The first four titles are the fixed tabs, which also appear alone when categories fail
        // (see fixedTabsShowWhenCategoriesFail); the last four are the category tabs.
        assertEquals(listOf("热门", "推荐", "关注", "最新", "穿搭", "美食", "旅行", "家居"), texts(titles))
        tab(home, "旅行")
        // 旅行 is the seventh title and the pager index is 6, so titles and pages share one
        // zero-based order.
        assertEquals(6, home.view!!.findViewById<ViewPager>(R.id.viewpager).currentItem)
        home.view!!.findViewById<View>(R.id.rl_search).performClick()
        assertEquals(SearchActivity::class.java.name, started(a)!!.component!!.className)
        // Publishing while logged out opens the 前去登录 dialog and starts no activity.
        home.view!!.findViewById<View>(R.id.iv_fabu).performClick()
        assertEquals("前去登录", dialog())
        assertNull(started(a))
        login()
        // Pops every intent started so far, so that started(a) after the second publish click
        // returns only that click's intent.
        while (started(a) != null) Unit
        home.view!!.findViewById<View>(R.id.iv_fabu).performClick()
        assertEquals(UpLoadImageActivity::class.java.name, started(a)!!.component!!.className)
    }

    @Test
    fun hotAndRecommendGridsPageRefreshAndOpenDetail() {
        val a = main()
        val hot = tab(home(a), "热门") as HomeHotFragment
        pageThrough(hot, hot.homeHotAdapter)
        // Row 3 is clicked after paging, and the id extra must equal the id at data index 3, so
        // the detail screen gets the item shown at that position.
        row(hot, 3).performClick()
        val intent = started(a)!!
        assertEquals(DetailActivity::class.java.name, intent.component!!.className)
        assertEquals(hot.homeHotAdapter.data[3].id, intent.getStringExtra("id"))
        val rec = tab(home(a), "推荐") as HomeRecommendFragment
        pageThrough(rec, rec.homeRecommendAdapter)
    }

    @Test
    fun hotHeartNeedsLoginThenTogglesAndLoginReloadsFromPageZero() {
        val a = main()
        val hot = tab(home(a), "热门") as HomeHotFragment
        val data = hot.homeHotAdapter.data
        waitUntil { data.size == 20 }
        // While logged out, the like only toasts 请先登录 and the icon stays the empty heart.
        row(hot, 0).findViewById<View>(R.id.iv_like).performClick()
        waitUntil { toast() == "请先登录" }
        assertEquals(R.drawable.heart, icon(row(hot, 0), R.id.iv_like))
        // Scrolling past the last loaded row pulls a second page, so the list holds more than 20
        // items before login.
        hot.view!!.findViewById<RecyclerView>(R.id.recyclerview).scrollToPosition(data.size)
        waitUntil { data.size > 20 }
        // Login must reload from page 0: the list falls back to exactly 20 distinct ids instead of
        // keeping the extra page.
        login()
        waitUntil { data.size == 20 && hot.homeHotAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.Complete }
        assertEquals(20, data.map { it.id }.distinct().size)
        // Two clicks on the same row. The first likes it (filled heart, isLike 1) and the second
        // undoes it (empty heart, isLike 0), so the bean's flag follows the icon.
        for ((msg, heart) in listOf("点赞成功" to R.drawable.fill_heart, "已取消点赞" to R.drawable.heart)) {
            row(hot, 0).findViewById<View>(R.id.iv_like).performClick()
            waitUntil { toast() == msg }
            assertEquals(heart, icon(row(hot, 0), R.id.iv_like))
            assertEquals(if (heart == R.drawable.heart) 0 else 1, data[0].isLike)
        }
    }

    @Test
    fun categoryRowTogglesAndFollowedShowsAfterEmptyViewRetry() {
        // Logging in before main() makes 关注 load for this user, and at this point it shows only
        // the 暂无数据 empty view.
        login()
        val a = main()
        val followed = tab(home(a), "关注") as HomeFollowFragment
        waitUntil { followed.page == 1 }
        assertEquals(listOf("暂无数据"), texts(followed.view!!.findViewById(R.id.recyclerview)))
        // The 美食 category tab uses the same HomeFollowFragment class as 关注 and 最新.
        val food = tab(home(a), "美食") as HomeFollowFragment
        val data = food.homeFollowAdapter.data
        // End means the category has no further page, so data holds all its items, and each title
        // must contain the category name.
        waitUntil { food.homeFollowAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        assertTrue(data.isNotEmpty() && data.all { it.title.contains("美食") })
        /** Binds row 0 again, as scrolling it off screen and back does. */
        fun rebound(): View {
            // notifyItemChanged makes the adapter bind row 0 again from its bean, so icons checked
            // afterwards show the stored flags and not only a change made at click time.
            food.homeFollowAdapter.notifyItemChanged(0)
            frame()
            return row(food, 0)
        }
        // The order is like on, collect on, like off, collect off, so each flag is checked while
        // the other one is both set and cleared. Here the off icons are the black variants, not
        // the R.drawable.heart used on the 热门 grid.
        for ((id, msg, icon) in listOf(Triple(R.id.iv_like, "点赞成功", R.drawable.fill_heart),
                Triple(R.id.iv_collect, "收藏成功", R.drawable.icon_star_2), Triple(R.id.iv_like, "已取消点赞", R.drawable.icon_heart_black),
                Triple(R.id.iv_collect, "已取消收藏", R.drawable.icon_star_black))) {
            row(food, 0).findViewById<View>(id).performClick()
            waitUntil { toast() == msg }
            assertEquals(icon, icon(rebound(), id))
        }
        // The sequence is follow, unfollow, follow, so the author ends up followed, which the 关注
        // check below depends on.
        for ((msg, text) in listOf("关注成功" to "已关注", "已取消关注" to "关注", "关注成功" to "已关注")) {
            row(food, 0).findViewById<View>(R.id.tv_follow).performClick()
            waitUntil { toast() == msg }
            assertEquals(text, rebound().findViewById<TextView>(R.id.tv_follow).text)
        }
        row(food, 0).performClick()
        val intent = started(a)!!
        assertEquals(DetailActivity::class.java.name, intent.component!!.className)
        assertEquals(data[0].id, intent.getStringExtra("id"))
        // Back on 关注, the old empty view is still shown; the click below on the empty view's
        // parent is the retry.
        tab(home(a), "关注")
        val list = followed.view!!.findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals(listOf("暂无数据"), texts(list))
        (views(list).first { it is TextView }.parent as View).performClick()
        // After the retry, every item on 关注 must belong to the author of 美食 row 0, the one user
        // followed above.
        waitUntil { followed.homeFollowAdapter.data.isNotEmpty() }
        assertTrue(followed.homeFollowAdapter.data.all { it.userId == data[0].userId })
    }

    @Test
    fun latestListPagesToItsEndAndRefreshes() {
        val a = main()
        val latest = tab(home(a), "最新") as HomeFollowFragment
        pageThrough(latest, latest.homeFollowAdapter)
    }

    @Test
    fun latestListRetriesAPageThatFailed() {
        val latest = tab(home(main()), "最新") as HomeFollowFragment
        val data = latest.homeFollowAdapter.data
        val more = latest.homeFollowAdapter.loadMoreModule
        waitUntil { data.size == 20 && more.loadMoreStatus == LoadMoreStatus.Complete }
        // While serverDown runs, scrolling to the end must leave load-more in Fail.
        serverDown {
            latest.view!!.findViewById<RecyclerView>(R.id.recyclerview).scrollToPosition(data.size)
            waitUntil { more.loadMoreStatus == LoadMoreStatus.Fail }
        }
        // Position data.size is the load-more footer, not an item; clicking it while in Fail
        // retries that same page.
        row(latest, data.size).performClick()
        waitUntil { data.size > 20 }
        // The retried page must be appended only once, so all ids stay distinct.
        assertEquals(data.map { it.id }.distinct(), data.map { it.id })
    }

    @Test
    fun fixedTabsShowWhenCategoriesFail() {
        consent()
        // The activity is started inside serverDown, so the category request fails while the home
        // screen is built and only the four fixed titles must show.
        serverDown {
            val home = home(start(MainActivity::class.java))
            waitUntil { texts(home.view!!.findViewById(R.id.magic_indicator)) == listOf("热门", "推荐", "关注", "最新") }
        }
    }
}
