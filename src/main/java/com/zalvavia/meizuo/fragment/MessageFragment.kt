/*
 * Inflates its view binding and turns three text views into links to other activities.
 * onViewCreated registers the fragment itself as the click listener on each view, and onClick
 * picks the activity from the clicked view's id.
 */
package com.zalvavia.meizuo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.activity.AtAndCommentActivity
import com.zalvavia.meizuo.activity.FansActivity
import com.zalvavia.meizuo.activity.NotifitionActivity
import com.zalvavia.meizuo.base.BaseFragment
import com.zalvavia.meizuo.databinding.FragmentMessageBinding

class MessageFragment : BaseFragment<FragmentMessageBinding>() {
    companion object {
        fun newInstance() = MessageFragment()
    }

    override fun getBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentMessageBinding {
        // attachToParent is false because the fragment host adds the returned root view itself.
        return FragmentMessageBinding.inflate(inflater, viewGroup, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvFans.setOnClickListener(this)
        binding.tvAtComment.setOnClickListener(this)
        binding.tvNotifition.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Ids other than these three fall through and do nothing.
        when (v.id) {
            R.id.tv_fans -> startActivity(FansActivity::class.java)
            R.id.tv_at_comment -> startActivity(AtAndCommentActivity::class.java)
            R.id.tv_notifition -> startActivity(NotifitionActivity::class.java)
        }
    }
}
