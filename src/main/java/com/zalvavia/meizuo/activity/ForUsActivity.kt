/*
 * Shows a fixed web page inside the layout's llWebview through AgentWeb, with a back button that
 * closes the screen.
 */
package com.zalvavia.meizuo.activity

import android.view.View
import android.widget.LinearLayout
import com.just.agentweb.AgentWeb
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.databinding.ActivityForUsBinding

class ForUsActivity : BaseActivity<ActivityForUsBinding>() {
    lateinit var mAgentWeb: AgentWeb
    override fun getViewBinding() = ActivityForUsBinding.inflate(layoutInflater)

    override fun initView() {
        // AgentWeb adds its web view to llWebview, filling it both ways, shows its default loading
        // indicator and starts loading once ready.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                binding!!.llWebview,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            )
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go("https://docs.example/about-us")
        binding!!.ivBack.setOnClickListener(this)
    }

    /**
     * Only ivBack has this listener, so every click that reaches here finishes the activity.
     */
    override fun onClick(v: View) {
        finish()
    }
}
