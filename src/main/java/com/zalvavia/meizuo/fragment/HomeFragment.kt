/*
 * Builds the home screen: a pager of tab fragments with a tab indicator above it, plus search and
 * publish buttons. Four fixed tabs are added when the view is created, then one request for
 * categories appends a tab per category. The pager and indicator are set up only after that
 * request finishes. mTitleDataList and fragments are kept index-aligned, so the title at position
 * i labels the fragment at position i, and every add to one list is paired with an add to the
 * other. Clicks on the two buttons are routed to onClick.
 */
package com.zalvavia.meizuo.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.alibaba.fastjson.JSONObject
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.activity.SearchActivity
import com.zalvavia.meizuo.activity.UpLoadImageActivity
import com.zalvavia.meizuo.adapter.HomeFragmentAdapter
import com.zalvavia.meizuo.base.BaseFragment
import com.zalvavia.meizuo.bean.CategoryBean
import com.zalvavia.meizuo.databinding.FragmentHomeBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.MyStringCallBack

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class HomeFragment : BaseFragment<FragmentHomeBinding>() {

    /**
     * Tab titles, read by the indicator adapter for both the tab count and each label.
     */
    private val mTitleDataList: MutableList<String> = ArrayList()
    /**
     * Pages for the pager, in the same order as mTitleDataList.
     */
    private var fragments: MutableList<Fragment> = ArrayList()

    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment {
            val args = Bundle()
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(inflater, viewGroup, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Emptied first, so a view created again for this same fragment does not add the tabs
        // twice.
        mTitleDataList.clear()
        fragments.clear()
        mTitleDataList.add("热门")
        mTitleDataList.add("推荐")
        mTitleDataList.add("关注")
        mTitleDataList.add("最新")
        // The first two tabs use their own fragments; the next two reuse HomeFollowFragment with
        // the tab title as its request title.
        fragments.add(HomeHotFragment.newInstance())
        fragments.add(HomeRecommendFragment.newInstance())
        fragments.add(HomeFollowFragment.newInstance("关注"))
        fragments.add(HomeFollowFragment.newInstance("最新"))
        initView()
        initData()
    }

    // Appends one tab per category returned by the server
    private fun initData() {
        // Only page 0 of the categories is requested, and only once per view creation.
        OkGo.post<String>(ApiClient.listCategory)
            .params("page", 0)
            .execute(object : MyStringCallBack() {

                override fun onSuccess(body: String) {
                    val bean = JSONObject.parseObject(body,
                        CategoryBean::class.java
                    )
                    if (bean.info!!.isNotEmpty()) {
                        // For example, three categories turn four tabs into seven, with positions
                        // 4 to 6 each a HomeFollowFragment titled by its category.
                        for (category in bean.info!!) {
                            mTitleDataList.add(category.name!!)
                            fragments.add(HomeFollowFragment.newInstance(category.name!!))
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    // The pager and indicator are set up once the request ends, with or without
                    // categories.
                    initViewpager()
                }
            })
    }

    fun initViewpager() {
        // The child fragment manager is used because the pages live inside this fragment.
        val adapter = HomeFragmentAdapter(
            childFragmentManager, fragments
        )
        binding.viewpager.adapter = adapter
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // The tab count comes from the title list, which matches fragments only while the two
            // lists stay aligned.
            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                // Widens each tab by 15 pixels of extra padding on each side.
                simplePagerTitleView.setPadding(
                    simplePagerTitleView.paddingLeft + 15,
                    simplePagerTitleView.paddingTop,
                    simplePagerTitleView.paddingRight + 15,
                    simplePagerTitleView.paddingBottom
                )
                simplePagerTitleView.normalColor = Color.GRAY
                simplePagerTitleView.selectedColor = Color.BLACK
                simplePagerTitleView.text = mTitleDataList[index]
                // index is captured per tab, so tapping tab i moves the pager to page i.
                simplePagerTitleView.setOnClickListener(
                    View.OnClickListener { binding.viewpager.setCurrentItem(index) })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // The line under the selected tab is as wide as its text.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                return indicator
            }
        }
        binding.magicIndicator.navigator = commonNavigator
        // Links pager scrolling to the indicator so the highlighted tab follows swipes.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewpager)
    }

    /**
     * Handles the two buttons registered in initView; any other id does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_search -> {
                startActivity(SearchActivity::class.java)
            }
            R.id.iv_fabu -> {
                // The upload screen opens only when checkLogin() returns true.
                if (checkLogin()) {
                    startActivity(UpLoadImageActivity::class.java)
                }
            }
        }
    }
    private fun initView() {
        binding.rlSearch.setOnClickListener(this)
        binding.ivFabu.setOnClickListener(this)
    }
}
