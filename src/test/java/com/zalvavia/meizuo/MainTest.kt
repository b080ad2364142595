/*
 * Base for the home-screen tests; it opens MainActivity and reads through Robolectric shadows what
 * the activity showed or started.
 */
package com.zalvavia.meizuo

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zalvavia.meizuo.activity.MainActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Opens MainActivity past the consent and the startup update dialog. */
abstract class MainTest : AppTest() {
    fun main(): MainActivity {
        consent()
        val a = start(MainActivity::class.java)
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        // Clearing ShadowAlertDialog after the startup dialog means dialog() only sees dialogs a
        // test opens later.
        ShadowAlertDialog.reset()
        return a
    }

    fun dialog(): String? = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }

    /**
     * Each call pops one started intent and returns null once none are left.
     */
    fun started(a: MainActivity): Intent? = shadowOf(a).nextStartedActivity

    fun icon(v: View, id: Int) = shadowOf(v.findViewById<ImageView>(id).drawable).createdFromResId

}
