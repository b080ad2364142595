package com.zalvavia.meizuo

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.activity.MainActivity
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Starts logged out with empty preferences (utilcode's SPUtils and OkGo outlive a test), and opens MainActivity. */
abstract class MainTest : AppTest() {
    @Before
    fun loggedOut() {
        SPUtils.getInstance().clear()
        MyApplication.token = null
        OkGo.getInstance().init(RuntimeEnvironment.getApplication())
    }

    fun main(): MainActivity {
        consent()
        val a = start(MainActivity::class.java)
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        ShadowAlertDialog.reset()
        return a
    }

    fun dialog(): String? = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }

    fun started(a: MainActivity): Intent? = shadowOf(a).nextStartedActivity

    fun icon(v: View, id: Int) = shadowOf(v.findViewById<ImageView>(id).drawable).createdFromResId

    fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
}
