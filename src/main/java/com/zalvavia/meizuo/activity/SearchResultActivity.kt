/*
 * A screen that only inflates its view binding and adds no views, listeners or data of its own.
 */
package com.zalvavia.meizuo.activity

import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.databinding.ActivitySearchResultBinding

class SearchResultActivity:BaseActivity<ActivitySearchResultBinding>() {
    override fun getViewBinding(): ActivitySearchResultBinding {
        return ActivitySearchResultBinding.inflate(layoutInflater)
    }
}
