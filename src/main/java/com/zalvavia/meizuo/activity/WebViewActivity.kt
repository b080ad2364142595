/*
 * Shows a web page in a full-size AgentWeb view with its default progress indicator, titled by the
 * "title" extra and loading the "url" extra. Both extras are required, because a missing one
 * throws in initView. Any click handled here closes the screen, and only the back icon is
 * registered.
 */
package com.zalvavia.meizuo.activity

import android.view.View
import android.widget.LinearLayout

import com.just.agentweb.AgentWeb
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.databinding.ActivityWebViewBinding

class WebViewActivity : BaseActivity<ActivityWebViewBinding>() {

    override fun getViewBinding(): ActivityWebViewBinding {
        return ActivityWebViewBinding.inflate(layoutInflater)
    }

    override fun initView() {
        url = intent.getStringExtra("url")!!
        pageTitle = intent.getStringExtra("title")!!
        binding.tvTitle.text = pageTitle
        binding.ivBack.setOnClickListener(this)

        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(binding.llWebview, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator().createAgentWeb().ready().go(url)
    }

    override fun initData() {
    }

    lateinit var url: String
    lateinit var pageTitle: String
    lateinit var mAgentWeb: AgentWeb

    override fun onClick(v: View) {
        finish()
    }
}
