/*
 * Hosts the app's four main tabs inside one activity. initData adds all four fragments to the
 * content container once, shows the home one and hides the others, then asks AppUpdateUtils to
 * check the version. Taps on the four bottom bar items go through onClick, which first repaints
 * the bar with one of the set methods. It then commits a transaction that shows the chosen
 * fragment, hides the rest and caps lifecycles so that only the visible one reaches RESUMED. The
 * back key is intercepted so that leaving takes two presses.
 */
package com.zalvavia.meizuo.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import com.blankj.utilcode.util.ToastUtils
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.databinding.ActivityMainBinding
import com.zalvavia.meizuo.fragment.ExploreFragment
import com.zalvavia.meizuo.fragment.HomeFragment
import com.zalvavia.meizuo.fragment.MessageFragment
import com.zalvavia.meizuo.fragment.PersonalFragment
import com.zalvavia.meizuo.utils.AppUpdateUtils

class MainActivity : BaseActivity<ActivityMainBinding>(), View.OnClickListener {

    override fun getViewBinding(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // No fragments are restored from saved state: initData adds all four tabs afresh.
        super.onCreate(null)
    }

    /**
     * Registers this activity as the one click listener for all four bar items; onClick tells them
     * apart by view id, so a new tab needs both a listener here and a branch there.
     */
    override fun initView() {
        binding.llHome.setOnClickListener(this)
        binding.llExplore.setOnClickListener(this)
        binding.llMessage.setOnClickListener(this)
        binding.llPersonal.setOnClickListener(this)
    }

    /**
     * The four tab fragments are created once in initData and reused by every onClick transaction;
     * reading any of them before initData has run throws UninitializedPropertyAccessException.
     */
    lateinit var homeFragmet: HomeFragment
    lateinit var exploreFragmet: ExploreFragment
    lateinit var messageFragmet: MessageFragment
    lateinit var personalFragmet: PersonalFragment

    /**
     * Time in milliseconds of the last back press that showed the exit toast; because it starts at
     * 0, the first press always counts as more than two seconds later.
     */
    var firstTime: Long = 0

    override fun initData() {
        // The bar can be painted for the home tab before the fragments exist, since setHome only
        // touches the binding views.
        setHome()
        homeFragmet = HomeFragment.newInstance()
        exploreFragmet = ExploreFragment.newInstance()
        messageFragmet = MessageFragment.newInstance()
        personalFragmet = PersonalFragment.newInstance()
        // All four fragments are added in one transaction under the tags home, explore, message
        // and personal, so switching tabs later only hides and shows them without recreating them.
        // Capping the hidden three at STARTED keeps them from reaching RESUMED while off screen,
        // and home, the only one shown, gets RESUMED.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
            .add(R.id.content, homeFragmet, "home")
            .add(R.id.content, exploreFragmet, "explore")
            .add(R.id.content, messageFragmet, "message")
            .add(R.id.content, personalFragmet, "personal")
            .hide(exploreFragmet).hide(messageFragmet).hide(personalFragmet)
            .setMaxLifecycle(exploreFragmet, Lifecycle.State.STARTED)
            .setMaxLifecycle(messageFragmet, Lifecycle.State.STARTED)
            .setMaxLifecycle(personalFragmet, Lifecycle.State.STARTED)
            .setMaxLifecycle(homeFragmet, Lifecycle.State.RESUMED)
        fragmentTransaction.commit()
        // Version checking is handed to AppUpdateUtils with this activity and its fragment
        // manager, after the fragment transaction has been committed.
        AppUpdateUtils(
            this,
            supportFragmentManager
        ).checkVersion(false)
    }

    /**
     * Every branch follows the same order: repaint the bar, then run one transaction that hides
     * the other three fragments, shows the chosen one, and sets RESUMED on it and STARTED on the
     * rest. An id that matches no branch does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_home -> {
                setHome()
                supportFragmentManager.beginTransaction()
                    .hide(exploreFragmet)
                    .hide(messageFragmet)
                    .hide(personalFragmet)
                    .show(homeFragmet)
                    .setMaxLifecycle(exploreFragmet, Lifecycle.State.STARTED)
                    .setMaxLifecycle(messageFragmet, Lifecycle.State.STARTED)
                    .setMaxLifecycle(personalFragmet, Lifecycle.State.STARTED)
                    .setMaxLifecycle(homeFragmet, Lifecycle.State.RESUMED)
                    .commit()
            }
            R.id.ll_explore -> {
                setExplore()
                supportFragmentManager.beginTransaction()
                    .hide(homeFragmet)
                    .hide(messageFragmet)
                    .hide(personalFragmet)
                    .show(exploreFragmet)
                    .setMaxLifecycle(exploreFragmet, Lifecycle.State.RESUMED)
                    .setMaxLifecycle(messageFragmet, Lifecycle.State.STARTED)
                    .setMaxLifecycle(personalFragmet, Lifecycle.State.STARTED)
                    .setMaxLifecycle(homeFragmet, Lifecycle.State.STARTED)
                    .commit()
            }
            R.id.ll_message -> {
                // checkLogin runs before the tab bar and fragments change, and the transaction
                // below still runs after it returns.
                checkLogin()
                setMessage()
                supportFragmentManager.beginTransaction()
                    .hide(exploreFragmet)
                    .hide(homeFragmet)
                    .hide(personalFragmet)
                    .show(messageFragmet)
                    .setMaxLifecycle(exploreFragmet, Lifecycle.State.STARTED)
                    .setMaxLifecycle(messageFragmet, Lifecycle.State.RESUMED)
                    .setMaxLifecycle(personalFragmet, Lifecycle.State.STARTED)
                    .setMaxLifecycle(homeFragmet, Lifecycle.State.STARTED)
                    .commit()
            }
            R.id.ll_personal -> {
                // checkLogin runs first here as well, as on the Message tab.
                checkLogin()
                setPersonal()
                supportFragmentManager.beginTransaction()
                    .hide(exploreFragmet)
                    .hide(messageFragmet)
                    .hide(homeFragmet)
                    .show(personalFragmet)
                    .setMaxLifecycle(exploreFragmet, Lifecycle.State.STARTED)
                    .setMaxLifecycle(messageFragmet, Lifecycle.State.STARTED)
                    .setMaxLifecycle(personalFragmet, Lifecycle.State.RESUMED)
                    .setMaxLifecycle(homeFragmet, Lifecycle.State.STARTED)
                    .commit()
            }
        }
    }

    /**
     * Each set method writes all four icons and labels, not just the ones that change. After any
     * call, exactly one item uses its _s drawable and theme_color, and the other three use the
     * plain drawable and home_bottom_noselector.
     */
    private fun setHome() {
        binding.ivHome.setImageResource(R.drawable.tabbar1_s)
        binding.tvHome.setTextColor(getColors(R.color.theme_color))
        binding.ivExplore.setImageResource(R.drawable.tabbar2)
        binding.tvExplore.setTextColor(getColors(R.color.home_bottom_noselector))
        binding.ivMessage.setImageResource(R.drawable.tabbar3)
        binding.tvMessage.setTextColor(getColors(R.color.home_bottom_noselector))
        binding.ivPersonal.setImageResource(R.drawable.tabbar4)
        binding.tvPersonal.setTextColor(getColors(R.color.home_bottom_noselector))
    }

    private fun setExplore() {
        binding.ivHome.setImageResource(R.drawable.tabbar1)
        binding.tvHome.setTextColor(getColors(R.color.home_bottom_noselector))
        binding.ivExplore.setImageResource(R.drawable.tabbar2_s)
        binding.tvExplore.setTextColor(getColors(R.color.theme_color))
        binding.ivMessage.setImageResource(R.drawable.tabbar3)
        binding.tvMessage.setTextColor(getColors(R.color.home_bottom_noselector))
        binding.ivPersonal.setImageResource(R.drawable.tabbar4)
        binding.tvPersonal.setTextColor(getColors(R.color.home_bottom_noselector))
    }

    private fun setMessage() {
        binding.ivHome.setImageResource(R.drawable.tabbar1)
        binding.tvHome.setTextColor(getColors(R.color.home_bottom_noselector))
        binding.ivExplore.setImageResource(R.drawable.tabbar2)
        binding.tvExplore.setTextColor(getColors(R.color.home_bottom_noselector))
        binding.ivMessage.setImageResource(R.drawable.tabbar3_s)
        binding.tvMessage.setTextColor(getColors(R.color.theme_color))
        binding.ivPersonal.setImageResource(R.drawable.tabbar4)
        binding.tvPersonal.setTextColor(getColors(R.color.home_bottom_noselector))
    }

    private fun setPersonal() {
        binding.ivHome.setImageResource(R.drawable.tabbar1)
        binding.tvHome.setTextColor(getColors(R.color.home_bottom_noselector))
        binding.ivExplore.setImageResource(R.drawable.tabbar2)
        binding.tvExplore.setTextColor(getColors(R.color.home_bottom_noselector))
        binding.ivMessage.setImageResource(R.drawable.tabbar3)
        binding.tvMessage.setTextColor(getColors(R.color.home_bottom_noselector))
        binding.ivPersonal.setImageResource(R.drawable.tabbar4_s)
        binding.tvPersonal.setTextColor(getColors(R.color.theme_color))
    }

    // Back must be pressed twice within two seconds to exit
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key is handled here; every other key falls through to the superclass call
        // at the end.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val secondTime = System.currentTimeMillis()
            // Example: a press at 10000 ms with firstTime 0 gives 10000 > 2000, so the toast shows
            // and firstTime becomes 10000. A second press at 11500 gives 1500, which is not above
            // 2000, so the activity finishes. A second press at 12500 would show the toast again
            // and restart the window. A gap of exactly 2000 ms still counts as inside the window.
            if (secondTime - firstTime > 2000) {
                ToastUtils.showShort("再按一次退出程序")
                firstTime = secondTime
                // Returning true consumes the event, so the default back handling does not also
                // close the activity on the first press.
                return true
            } else {
                finish()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

}
