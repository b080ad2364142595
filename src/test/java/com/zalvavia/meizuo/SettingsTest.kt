/*
 * Tests drive SettingActivity's three rows (update check, rating, about), the version comparison
 * in AppUpdateUtils, Des3Util decoding of the version endpoint's info field, WXEntryActivity's
 * handling of share responses, and two plain layouts. The update tests observe MyProgressDialog
 * through fragment lifecycle callbacks registered before the click, because the dialog is already
 * removed by the time the assertions run. StubServer.storeLink is shared static state, so the
 * rating test puts it back in a finally block.
 */
package com.zalvavia.meizuo

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.zalvavia.meizuo.activity.*
import com.zalvavia.meizuo.utils.AppUpdateUtils
import com.zalvavia.meizuo.utils.Des3Util
import com.zalvavia.meizuo.view.MyProgressDialog
import com.zalvavia.meizuo.wxapi.WXEntryActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.StubServer
import java.io.File

/** Puts a stand-in WeChat API in the app: it records sent requests and answers intents with the response they carry. */
class SettingsTest : AppTest() {
    /**
     * Rows are addressed by child index: 0 is the update check, 1 is rating and 2 is about, in the
     * order asserted in the first test.
     */
    fun rows(a: SettingActivity) = a.findViewById<RecyclerView>(R.id.recyclerview)

    @Test
    fun checkUpdateDownloadsWithProgressAndInstalls() {
        val a = start(SettingActivity::class.java)
        // Storage permissions are granted before the update row is clicked, as the download that
        // follows writes the APK file checked below.
        shadowOf(a.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val labels = mutableListOf<String>()
        // The label is read when the dialog's view is destroyed, so it holds the last progress
        // text shown. The false argument limits the callbacks to fragments of this manager, not
        // their children.
        a.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                if (f is MyProgressDialog) labels.add(f.requireView().findViewById<TextView>(R.id.tv_progress).text.toString())
            }
        }, false)
        assertEquals(listOf("检查更新", "去评分", "关于我们"), texts(rows(a)))
        rows(a).getChildAt(0).performClick()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("有最新版本，是否更新", shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Both conditions are needed: the install intent and the dismissed progress dialog are
        // waited for together.
        waitUntil { shadowOf(a).peekNextStartedActivity() != null && labels.isNotEmpty() }
        val install = shadowOf(a).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        // The finished download must be exactly 3600 bytes at this path in the external cache
        // directory.
        assertEquals(3600, File(a.externalCacheDir, "Mangtu.apk").length())
        // The label has the form done/max, so a label like 7/7 splits into done 7 and max 7. Equal
        // halves show that progress reached its end before the dialog closed.
        val (done, max) = labels[0].split("/")
        assertEquals(max, done)
    }

    @Test
    fun failedDownloadClosesTheProgressDialog() {
        val a = start(SettingActivity::class.java)
        shadowOf(a.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The flag proves the dialog was actually started. Without it, the later "no
        // MyProgressDialog" check could pass even if the dialog never appeared.
        var shown = false
        a.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                if (f is MyProgressDialog) shown = true
            }
        }, false)
        rows(a).getChildAt(0).performClick()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        // The confirm click and the wait both run inside serverDown, so the download started by
        // that click fails. The dialog must then be gone, and no install intent may follow.
        serverDown {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            waitUntil { shown && a.supportFragmentManager.fragments.none { it is MyProgressDialog } }
        }
        assertNull(shadowOf(a).peekNextStartedActivity())
    }

    @Test
    fun alreadyLatestToastsAndVersionsCompare() {
        val app = RuntimeEnvironment.getApplication()
        // The installed versionName is set to the same "9.9.9" that the version endpoint reports,
        // so the check finds nothing newer: it toasts and shows no dialog.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "9.9.9"
        val a = start(SettingActivity::class.java)
        rows(a).getChildAt(0).performClick()
        waitUntil { toast() == "当前版本已是最新版本" }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        val u = AppUpdateUtils(a, a.supportFragmentManager)
        for (newer in listOf("1.0.1" to "1.0.0", "2" to "1.9.9", "1.0.0.1" to "1.0.0", "1.10" to "1.9")) assertTrue(u.isUpdateForVersion(newer.first, newer.second))
        // Equal versions do not count as newer, and neither does a shorter form of the same
        // version ("1.0" against "1.0.0"), a lower one, an empty string or the text "null".
        for (not in listOf("1.0.0" to "1.0.0", "1.0" to "1.0.0", "0.9.9" to "1.0.0", "" to "1.0.0", "null" to "1.0.0")) assertFalse(u.isUpdateForVersion(not.first, not.second))
    }

    @Test
    fun des3DecodesStandInVersionInfo() {
        val info = OtherUsers.post("version/getAppVersion.do").getString("info")
        val v = JSONObject.parseObject(Des3Util.decode(info))
        assertEquals("9.9.9", v.getString("versionCode"))
        assertEquals(1, v.getIntValue("status"))
        assertTrue(v.getString("url").endsWith("static/meizuo.apk"))
    }

    @Test
    fun rateOpensStoreLinkOrToastsAndAboutOpens() {
        val a = start(SettingActivity::class.java)
        rows(a).getChildAt(1).performClick()
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        val store = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.zalvavia.meizuo", store.dataString)
        // The link is saved, blanked and restored in finally, so later tests still get it if an
        // assertion here fails. With a blank link, rating only toasts and starts nothing.
        val link = StubServer.storeLink
        StubServer.storeLink = ""
        try {
            rows(a).getChildAt(1).performClick()
            waitUntil { toast() == "应用市场暂未上架" }
            assertNull(shadowOf(a).peekNextStartedActivity())
        } finally {
            StubServer.storeLink = link
        }
        rows(a).getChildAt(2).performClick()
        // The intent the about row started is used to launch ForUsActivity, whose WebView must
        // have loaded the about page.
        val about = start(ForUsActivity::class.java, shadowOf(a).nextStartedActivity)
        assertEquals("https://docs.example/about-us", shadowOf(viewWhere(about.window.decorView) { it is WebView } as WebView).lastLoadedUrl)
    }

    @Test
    fun wxEntryHandsIntentToApiToastsOnShareAndCloses() {
        weChatStandIn()
        // The response is packed into the intent's extras with SendMessageToWX.Resp.toBundle. Code
        // -2 is the SDK's user-cancel code and 0 is success.
        fun answer(code: Int) = Intent().putExtras(Bundle().also { SendMessageToWX.Resp().apply { errCode = code }.toBundle(it) })
        val cancelled = start(WXEntryActivity::class.java, answer(-2))
        assertTrue(cancelled.isFinishing)
        // A cancelled share finishes the activity without a toast, while a successful one toasts.
        assertNull(toast())
        val shared = start(WXEntryActivity::class.java, answer(0))
        assertTrue(shared.isFinishing)
        assertEquals("分享成功", toast())
    }

    @Test
    fun accountSafeAndSearchResultShowTheirLayouts() {
        // Each of these two activities is expected to show exactly one text, its title, found
        // under the content root.
        assertEquals(listOf("账号安全"), texts(start(AccountSafeActivity::class.java).findViewById<View>(android.R.id.content)))
        assertEquals(listOf("搜索结果"), texts(start(SearchResultActivity::class.java).findViewById<View>(android.R.id.content)))
    }
}
