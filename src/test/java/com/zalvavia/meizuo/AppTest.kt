package com.zalvavia.meizuo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.lzy.okgo.OkGo
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.zalvavia.meizuo.activity.LoginActivity
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** Stands in for WeChat, a host that can't run here: records share requests, answers handleIntent. */
fun weChatStandIn(): MutableList<BaseReq> {
    val sent = mutableListOf<BaseReq>()
    MyApplication.api = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, m, args ->
        when (m.name) {
            "sendReq" -> sent.add(args[0] as BaseReq)
            "handleIntent" -> true.also { (args[1] as IWXAPIEventHandler).onResp(SendMessageToWX.Resp((args[0] as Intent).extras)) }
            else -> false
        }
    } as IWXAPI
    return sent
}

/** Other users' actions, sent straight to the stand-in server. */
object OtherUsers {
    private val http = OkHttpClient()

    /** The stand-in's sample PNG, a real image for the app to show. */
    val png: ByteArray by lazy {
        http.newCall(Request.Builder().url(System.getProperty("meizuo.baseUrl") + "upload/img1.png").build()).execute().use { it.body!!.bytes() }
    }

    fun phone() = "137" + (10000000..99999999).random()

    fun post(path: String, vararg kv: Pair<String, String>, imgs: Int = 0): JSONObject {
        val body = if (imgs == 0) FormBody.Builder().apply { kv.forEach { add(it.first, it.second) } }.build()
        else MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            kv.forEach { addFormDataPart(it.first, it.second) }
            repeat(imgs) { addFormDataPart("img", "p$it.png", png.toRequestBody("image/png".toMediaType())) }
        }.build()
        val req = Request.Builder().url(System.getProperty("meizuo.baseUrl") + path).post(body).build()
        return http.newCall(req).execute().use { JSONObject.parseObject(it.body!!.string()) }
    }

    /** Registers [phone] and returns its token. */
    fun join(phone: String = phone()): String {
        val code = Regex("\\d{6}").find(post("mangtu/sendCode.do", "phone" to phone).getString("info"))!!.value
        return post("mangtu/register.do", "phone" to phone, "code" to code).getString("token")
    }

    /** Publishes a post as [token] and returns it. */
    fun publish(token: String, title: String = "作品"): JSONObject {
        post("mangtu/savePub.do", "token" to token, "title" to title, "category" to "穿搭", imgs = 1)
        return items("mangtu/myPub.do", "token" to token)[0]
    }

    fun items(path: String, vararg kv: Pair<String, String>) =
        post(path, *kv).getJSONObject("info").getJSONArray("listItems").map { it as JSONObject }
}

/** Runs the app under Robolectric against one stand-in server for the whole JVM. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    init {
        if (System.getProperty("meizuo.baseUrl") == null) {
            System.setProperty("meizuo.baseUrl", StubServer.start(0).baseUrl())
        }
    }

    /** utilcode keeps its SharedPreferences across tests: start each test with none stored. */
    @After
    fun clearStore() = SPUtils.getInstance().clear(true)

    /** Runs main-thread work until [cond] holds; OkGo answers on the main looper. */
    fun waitUntil(ms: Long = 10000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            Thread.sleep(20)
        }
    }

    /** Runs 100 ms of main-thread time: posted work and a layout pass. */
    fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Runs [block] while the stand-in answers 503, as a server that is down, until the requests made are done. */
    fun <T> serverDown(block: () -> T): T {
        StubServer.down = true
        try {
            return block().also { frame(); waitUntil { OkGo.getInstance().okHttpClient.dispatcher.runningCallsCount() == 0 } }
        } finally {
            StubServer.down = false
        }
    }

    /** The latest toast's text; utilcode's ToastUtils shows it in a custom view. */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
        ?: ShadowToast.getLatestToast()?.view?.let { texts(it).joinToString() }

    fun <T : Activity> start(cls: Class<T>, intent: android.content.Intent? = null): T =
        (if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)).setup().get()

    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** The first view under [v] that [test] accepts. */
    fun viewWhere(v: View, test: (View) -> Boolean): View? = views(v).firstOrNull(test)

    fun find(v: View, text: String): View? = viewWhere(v) { it is TextView && it.text.toString() == text }

    fun consent() = SPUtils.getInstance().put("isTongyi", "1")

    /** Logs in through LoginActivity with the code the stand-in sends; returns the phone. */
    fun login(phone: String = "139" + (10000000..99999999).random()): String {
        val a = start(LoginActivity::class.java)
        a.findViewById<EditText>(R.id.et_phone).setText(phone)
        a.findViewById<View>(R.id.tv_get_code).performClick()
        waitUntil { toast()?.contains("验证码") == true }
        a.findViewById<EditText>(R.id.et_code).setText(Regex("\\d{6}").find(toast()!!)!!.value)
        a.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        a.findViewById<View>(R.id.tv_login).performClick()
        waitUntil { a.isFinishing }
        return phone
    }
}
