package com.zalvavia.meizuo

import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.zalvavia.meizuo.activity.MainActivity
import com.zalvavia.meizuo.activity.SplashActivity
import com.zalvavia.meizuo.view.PrivacyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {
    @Test
    fun firstLaunchAsksConsentThenOpensMain() {
        val splash = start(SplashActivity::class.java)
        val dialog = splash.fragmentManager.findFragmentByTag("123") as PrivacyDialog
        dialog.view!!.findViewById<TextView>(R.id.btn_cancel).performClick()
        assertEquals("需要获取您的同意后才可继续使用忙图APP", toast())
        assertTrue(SPUtils.getInstance().getString("isTongyi").isEmpty())
        dialog.view!!.findViewById<TextView>(R.id.btn_commit).performClick()
        assertTrue(SPUtils.getInstance().getString("isTongyi").isNotEmpty())
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
