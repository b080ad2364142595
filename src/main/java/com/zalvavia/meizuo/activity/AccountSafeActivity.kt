/*
 * Supplies an inflated ActivityAccountSafeBinding to BaseActivity, while its view setup, data
 * loading and click handling are all left empty, so the screen only shows its layout.
 */
package com.zalvavia.meizuo.activity

import android.view.View

import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.databinding.ActivityAccountSafeBinding

class AccountSafeActivity : BaseActivity<ActivityAccountSafeBinding>() {
    override fun getViewBinding(): ActivityAccountSafeBinding {
        return ActivityAccountSafeBinding.inflate(layoutInflater)
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
    }
}
