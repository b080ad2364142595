/*
 * Tests cover MainActivity's bottom tabs. A click on a tab shows that tab's fragment among the
 * four tagged home, explore, message and personal and hides the rest. It also colours the tab's
 * label and swaps its icon. Message and personal ask for login while logged out. A recreated
 * activity keeps exactly four fragments, and two back presses within two seconds finish it. The id
 * helper looks resources up by name, so the loop can build names such as ll_home, tv_home, iv_home
 * and tabbar1_s.
 */
package com.zalvavia.meizuo

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.zalvavia.meizuo.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class TabsTest : MainTest() {
    /**
     * getIdentifier returns 0 when no resource has the name, so a misspelt name shows up as a
     * mismatch against 0.
     */
    private fun MainActivity.id(name: String, type: String = "id") = resources.getIdentifier(name, type, packageName)

    @Test
    fun eachTabShowsItsFragmentAndMarksItselfMessageAndPersonalAskForLogin() {
        val a = main()
        val tabs = listOf("home", "explore", "message", "personal")
        // Going in reverse starts from personal, so every click moves away from the tab shown
        // before it, ending with home.
        for (tab in tabs.reversed()) {
            // Dialogs are reset before each click, so dialog() reports only the prompt that click
            // raised.
            ShadowAlertDialog.reset()
            a.findViewById<View>(a.id("ll_$tab")).performClick()
            waitUntil { a.supportFragmentManager.findFragmentByTag(tab)!!.isResumed }
            tabs.forEachIndexed { i, other ->
                assertEquals(other == tab, !a.supportFragmentManager.findFragmentByTag(other)!!.isHidden)
                val colour = if (other == tab) R.color.theme_color else R.color.home_bottom_noselector
                assertEquals(a.getColor(colour), a.findViewById<TextView>(a.id("tv_$other")).currentTextColor)
                // The icon name uses the tab's 1-based position, with _s when selected. For
                // example, explore (index 1) gives tabbar2_s when clicked and tabbar2 otherwise.
                assertEquals(a.id("tabbar${i + 1}" + if (other == tab) "_s" else "", "drawable"), icon(a.window.decorView, a.id("iv_$other")))
            }
            assertEquals(if (tab == "message" || tab == "personal") "前去登录" else null, dialog())
        }
        // After login() the message tab opens with no prompt.
        login()
        ShadowAlertDialog.reset()
        a.findViewById<View>(R.id.ll_message).performClick()
        assertNull(dialog())
    }

    @Test
    fun recreatedMainHoldsOneSetOfTabsThatStillSwitch() {
        consent()
        // A controller is built directly here, instead of calling main(), so that recreate() can
        // be called on it.
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        c.get().findViewById<View>(R.id.ll_explore).performClick()
        waitUntil { c.get().exploreFragmet.isResumed }
        val a = c.recreate().get()
        // After recreation home is the shown tab again, even though explore was selected before.
        waitUntil { a.homeFragmet.isResumed }
        // Exactly four fragments show that the restored fragments were not added a second time.
        assertEquals(4, a.supportFragmentManager.fragments.size)
        a.findViewById<View>(R.id.ll_message).performClick()
        waitUntil { a.messageFragmet.isResumed }
        assertEquals(listOf(a.messageFragmet), a.supportFragmentManager.fragments.filter { !it.isHidden })
    }

    @Test
    fun backOnceHintsAndAgainWithinTwoSecondsFinishes() {
        val a = main()
        // onKeyDown returns true for back, so the key is consumed rather than passed to the
        // default back handling.
        val back = { a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) }
        assertTrue(back())
        assertEquals("再按一次退出程序", toast())
        assertFalse(a.isFinishing)
        // Moving the recorded first press 2001 ms earlier puts the next press outside the
        // two-second window. That press only repeats the hint, and the press right after it
        // finishes the activity.
        a.firstTime -= 2001
        ShadowToast.reset()
        back()
        assertEquals("再按一次退出程序", toast())
        assertFalse(a.isFinishing)
        back()
        assertTrue(a.isFinishing)
    }
}
