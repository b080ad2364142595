/*
 * Tests LoginActivity under Robolectric: the code countdown, the order of its field checks, the
 * agreement links and what a successful login stores. idle() moves the paused main looper forward
 * by whole seconds, which runs the resend countdown without real waiting. The tv() extension reads
 * any TextView on the login screen. A successful login is checked in MyApplication, in Contacts,
 * in OkGo's common parameters and on a MainActivity opened before the login.
 */
package com.zalvavia.meizuo

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.activity.LoginActivity
import com.zalvavia.meizuo.activity.MainActivity
import com.zalvavia.meizuo.activity.WebViewActivity
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.utils.Contacts
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class LoginTest : AppTest() {
    /**
     * idleFor runs every main-looper task due within s seconds of the shadow clock; with the
     * default 0 it runs only what is already due.
     */
    fun idle(s: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))

    fun LoginActivity.tv(id: Int) = findViewById<TextView>(id)

    @Test
    fun sendCodeCountsDownThenLoginStoresAndReloadsScreens() {
        // Clearing the token first makes the personal tab show 未登录, so the later change to the
        // nickname proves that screen reloads after login.
        Contacts.saveToken("")
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.ll_personal).performClick()
        idle()
        val name = main.supportFragmentManager.findFragmentByTag("personal")!!.requireView().findViewById<TextView>(R.id.tv_user_name)
        assertEquals("未登录", name.text)
        val phone = OtherUsers.phone()
        val a = start(LoginActivity::class.java)
        a.tv(R.id.et_phone).text = phone
        a.tv(R.id.tv_get_code).performClick()
        waitUntil { toast()?.startsWith("验证码已发送") == true }
        // The code is taken from the toast as its first run of six digits.
        val code = Regex("\\d{6}").find(toast()!!)!!.value
        // The countdown starts at 119 and drops by one each second. After another 130 seconds it
        // has passed zero, and the label returns to 重新发送 with the button clickable again.
        assertEquals("重新发送(119)", a.tv(R.id.tv_get_code).text)
        assertFalse(a.tv(R.id.tv_get_code).isClickable)
        idle(1)
        assertEquals("重新发送(118)", a.tv(R.id.tv_get_code).text)
        idle(130)
        assertEquals("重新发送", a.tv(R.id.tv_get_code).text)
        assertTrue(a.tv(R.id.tv_get_code).isClickable)
        a.tv(R.id.et_code).text = code
        a.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        a.tv(R.id.tv_login).performClick()
        waitUntil { a.isFinishing }
        assertEquals("登录成功", toast())
        assertTrue(MyApplication.isLogin())
        assertEquals(MyApplication.token, Contacts.getToken())
        // After login, OkGo must carry exactly two common URL params, the new token and the fixed
        // key, and nothing else.
        assertEquals(mapOf("token" to MyApplication.token, "key" to "mangtu"), OkGo.getInstance().commonParams.urlParamsMap)
        // A new user is named 用户 plus the last four digits of the phone; for example, a phone
        // ending 1234 gives 用户1234.
        val nick = "用户" + phone.takeLast(4)
        assertEquals(nick, Contacts.getLogin().info.nickname)
        assertEquals(nick, Contacts.getNickName())
        // name belongs to the MainActivity opened before login, so this waits for that earlier
        // screen to update.
        waitUntil { name.text == nick }
    }

    @Test
    fun loginChecksRunInOrderAndWrongCodeShowsServerMessage() {
        val a = start(LoginActivity::class.java)
        val token = MyApplication.token
        // Each tap clicks login and returns the latest toast.
        fun tap(): String? = a.tv(R.id.tv_login).performClick().let { toast() }
        a.tv(R.id.et_code).text = "123456"
        // The checks run in a fixed order: agreement box, then phone, then code. Each is made to
        // fail while the earlier ones pass.
        assertEquals("请先同意隐私政策和用户协议", tap())
        a.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        assertEquals("请输入手机号", tap())
        a.tv(R.id.et_phone).text = OtherUsers.phone()
        a.tv(R.id.et_code).text = ""
        assertEquals("请输入验证码", tap())
        a.tv(R.id.et_code).text = "123456"
        // A wrong code shows the server's message. The activity stays open, the token is unchanged
        // and login can be tapped again.
        tap()
        waitUntil { toast() == "验证码错误" }
        assertFalse(a.isFinishing)
        assertEquals(token, MyApplication.token)
        assertTrue(a.tv(R.id.tv_login).isClickable)
        val label = a.tv(R.id.tv_get_code).text
        // A phone that is too short is rejected before any countdown starts, so the label and
        // clickability match their state before the tap.
        a.tv(R.id.et_phone).text = "12345"
        a.tv(R.id.tv_get_code).performClick()
        waitUntil { toast() == "请输入正确的手机号" }
        assertEquals(label, a.tv(R.id.tv_get_code).text)
        assertTrue(a.tv(R.id.tv_get_code).isClickable)
    }

    @Test
    fun agreementLinksOpenStandInPages() {
        val a = start(LoginActivity::class.java)
        val text = a.tv(R.id.tv_xieyi).text as Spanned
        assertEquals("点击登录即表示同意 用户协议 和 隐私政策", text.toString())
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        // The spans are paired with pages by position: the first ClickableSpan must open 用户协议 and
        // the second 隐私政策.
        for ((span, page) in links.zip(listOf("用户协议" to ApiClient.mangtuUser, "隐私政策" to ApiClient.mangtuPrivate))) {
            span.onClick(a.tv(R.id.tv_xieyi))
            val w = start(WebViewActivity::class.java, shadowOf(a).nextStartedActivity)
            assertEquals(page.first, w.findViewById<TextView>(R.id.tv_title).text)
            val url = shadowOf(viewWhere(w.window.decorView) { it is WebView } as WebView).lastLoadedUrl
            assertEquals(page.second, url)
            // Both page URLs must start with the base URL from the meizuo.baseUrl system property.
            assertTrue(url.startsWith(System.getProperty("meizuo.baseUrl")!!))
        }
    }
}
