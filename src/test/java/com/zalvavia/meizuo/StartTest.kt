/*
 * Tests cover SplashActivity's consent dialog, its handoff to MainActivity, its wait for a
 * network, and MainActivity's update prompt. Consent is held in SPUtils under "isTongyi": empty
 * until the commit button is pressed. The dialog sits in the splash's platform fragmentManager,
 * not the support one, under the tag "123". The offline test swaps the active network in the
 * shadowed ConnectivityManager and sends the connectivity broadcast itself, twice, to check that
 * MainActivity is started exactly once.
 */
package com.zalvavia.meizuo

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.zalvavia.meizuo.activity.MainActivity
import com.zalvavia.meizuo.activity.SplashActivity
import com.zalvavia.meizuo.view.PrivacyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo

class StartTest : MainTest() {
    @Test
    fun firstLaunchAsksConsentThenOpensMain() {
        val splash = start(SplashActivity::class.java)
        val dialog = splash.fragmentManager.findFragmentByTag("123") as PrivacyDialog
        // Cancelling only toasts: nothing is stored, and no activity is expected from it.
        dialog.view!!.findViewById<TextView>(R.id.btn_cancel).performClick()
        assertEquals("需要获取您的同意后才可继续使用忙图APP", toast())
        assertTrue(SPUtils.getInstance().getString("isTongyi").isEmpty())
        // Commit stores a non-empty consent value, and only then does MainActivity get started.
        dialog.view!!.findViewById<TextView>(R.id.btn_commit).performClick()
        assertTrue(SPUtils.getInstance().getString("isTongyi").isNotEmpty())
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun storedConsentGoesStraightToMainWithHomeSelected() {
        consent()
        val splash = start(SplashActivity::class.java)
        // With consent already stored, no dialog is found under the tag and the splash goes on by
        // itself.
        assertNull(splash.fragmentManager.findFragmentByTag("123"))
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        // MainActivity is built from the exact intent the splash started, so the home fragment and
        // the theme-coloured home label reflect what that launch produces.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        assertTrue(main.supportFragmentManager.findFragmentByTag("home")!!.isVisible)
        assertEquals(main.getColor(R.color.theme_color), main.findViewById<TextView>(R.id.tv_home).currentTextColor)
        // The splash is checked as finishing only after frame(), not right after MainActivity is
        // started.
        frame()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun offlineStartOpensMainOnceTheNetworkComes() {
        consent()
        val cm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        // This builds a Wi-Fi NetworkInfo whose detailed state has the same name as the given
        // state, marked available, with subtype 0.
        fun wifi(state: NetworkInfo.State) = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name), ConnectivityManager.TYPE_WIFI, 0, true, state)
        cm.setActiveNetworkInfo(wifi(NetworkInfo.State.DISCONNECTED))
        val splash = start(SplashActivity::class.java)
        frame()
        // While the network is disconnected, nothing is started even after a frame.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        cm.setActiveNetworkInfo(wifi(NetworkInfo.State.CONNECTED))
        // Two broadcasts arrive for one reconnection, and the following asserts require exactly
        // one MainActivity start, so a repeated broadcast must not open it again.
        repeat(2) { splash.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)) }
        frame()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun mainStartOffersTheStandInsNewerVersion() {
        // With the package version left unchanged, the version the server reports counts as newer,
        // so the update dialog appears on its own.
        start(MainActivity::class.java)
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("有最新版本，是否更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }
}
