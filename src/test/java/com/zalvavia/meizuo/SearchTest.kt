/*
 * Robolectric tests drive SearchActivity through its search box, search button, history chips,
 * delete icon and tip list, and check which of the three panels (results, history, tips) is
 * visible, the result titles, the toasts and the stored history. The history must survive starting
 * a new SearchActivity and must stay empty after it is cleared. The third test seeds the history
 * in SPUtils under Contacts.SEARCH_HISTORY_TAG as a JSON array before the activity starts.
 * waitUntil is used wherever results or toasts arrive later than the click.
 */
package com.zalvavia.meizuo

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.zalvavia.meizuo.activity.SearchActivity
import com.zalvavia.meizuo.utils.Contacts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class SearchTest : MainTest() {
    private fun SearchActivity.type(text: String) {
        findViewById<EditText>(R.id.et_search).setText(text)
        // Recorded toasts are reset after setText and before the click, so the next toast() check
        // can only see what this search produced.
        ShadowToast.reset()
        findViewById<View>(R.id.tv_search).performClick()
    }

    /**
     * This compares against VISIBLE, so both INVISIBLE and GONE count as not shown.
     */
    private fun SearchActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun searchFillsResultsAndKeepsHistoryAcrossRestarts() {
        // This is a var because the test starts fresh activities to prove the history is kept in
        // storage and not only in the activity.
        var a = start(SearchActivity::class.java)
        a.type("探店")
        waitUntil { a.resultAdapter.data.isNotEmpty() }
        // The earlier wait for a non-empty list matters here, because all() on an empty list is
        // true.
        assertTrue(a.resultAdapter.data.all { it.title.contains("探店") })
        assertTrue(a.shown(R.id.result_recyclerview) && !a.shown(R.id.ll_history) && !a.shown(R.id.tip_recyclerview))
        a.type("旅行")
        // The expected titles contain a word other than the query itself, so this waits for the
        // second query's own result set.
        waitUntil { a.resultAdapter.data.all { it.title.contains("旅途") } }
        a = start(SearchActivity::class.java)
        // The history comes back in search order, first query first.
        assertEquals(listOf("探店", "旅行"), texts(a.findViewById(R.id.flow_layout)))
        a.findViewById<View>(R.id.iv_delete).performClick()
        assertEquals(emptyList<String>(), texts(a.findViewById(R.id.flow_layout)))
        // A third start shows that clearing also removed the stored history, not just the chips on
        // screen.
        a = start(SearchActivity::class.java)
        assertEquals(emptyList<String>(), texts(a.findViewById(R.id.flow_layout)))
    }

    @Test
    fun emptyInputAndNoResultShowTheirMessages() {
        val a = start(SearchActivity::class.java)
        // An empty query gives a toast and leaves the history panel showing.
        a.type("")
        assertEquals("请输入搜索内容", toast())
        assertTrue(a.shown(R.id.ll_history))
        a.type("没有这种图片")
        waitUntil { toast() == "未搜索到" }
        // A search with no hits puts a single placeholder row in the result list, and the query
        // still goes into history.
        assertEquals(listOf("未搜索到数据"), texts(a.findViewById(R.id.result_recyclerview)))
        assertEquals(listOf("没有这种图片"), texts(a.findViewById(R.id.flow_layout)))
    }

    @Test
    fun typingShowsMatchingHistoryAndATipSearchesIt() {
        SPUtils.getInstance().put(Contacts.SEARCH_HISTORY_TAG, "[\"美食\",\"旅行\",\"美食街\"]")
        val a = start(SearchActivity::class.java)
        // Text is set without clicking search, and the tip panel is asserted at once, while its
        // rows are only waited for.
        a.findViewById<EditText>(R.id.et_search).setText("美")
        val tips = a.findViewById<RecyclerView>(R.id.tip_recyclerview)
        assertTrue(a.shown(R.id.tip_recyclerview) && !a.shown(R.id.ll_history) && !a.shown(R.id.result_recyclerview))
        // Of the three seeded entries, two contain the typed character, "美食" and "美食街". They keep
        // their stored order, so childCount reaches 2.
        waitUntil { tips.childCount == 2 }
        assertEquals(listOf("美食", "美食街"), texts(tips))
        // Child 1 is "美食街", which runs a search expected to find nothing.
        tips.getChildAt(1).performClick()
        waitUntil { toast() == "未搜索到" }
        a.findViewById<EditText>(R.id.et_search).setText("旅")
        waitUntil { texts(tips) == listOf("旅行") }
        tips.getChildAt(0).performClick()
        waitUntil { a.resultAdapter.data.isNotEmpty() }
        assertTrue(a.resultAdapter.data.all { it.title.contains("旅途") })
    }
}
