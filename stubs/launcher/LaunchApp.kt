// Stand-in for the Android device: starts the stand-in server, then runs the app under Robolectric
// from its launcher (SplashActivity through to MainActivity) and prints what the screen shows.
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.activity.SplashActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    init {
        if (System.getProperty("meizuo.baseUrl") == null) {
            val server = StubServer.start(Integer.getInteger("meizuo.port", 8095))
            System.setProperty("meizuo.baseUrl", server.baseUrl())
        }
    }

    private fun run(seconds: Int) {
        // Queued main-thread work runs only when the looper is idled here, every 20 ms, not
        // continuously as on a device.
        repeat(seconds * 50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString().replace("\n", " ")).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(name: String, root: View) {
        println("== $name: " + texts(root).joinToString(" | "))
    }

    @Test
    fun launch() {
        println("server: " + System.getProperty("meizuo.baseUrl"))
        // This host has none of Fresco's native libraries: run its pipeline on the Java ones.
        val app = RuntimeEnvironment.getApplication()
        Fresco.shutDown()
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app)
            .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
            .experiment().setNativeCodeDisabled(true).build())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        run(1)
        val dialog = splash.fragmentManager.findFragmentByTag("123")
        if (dialog != null) {
            show("privacy dialog", dialog.view!!)
            println("(the user taps 同意)")
            dialog.view!!.findViewById<View>(R.id.btn_commit).performClick()
        }
        run(1)
        // Robolectric only records the started intent; the next activity is built here by hand,
        // and the splash stays resumed beside it rather than being paused as on a device.
        val next = shadowOf(splash).nextStartedActivity ?: error("the splash started nothing")
        val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
        val main = Robolectric.buildActivity(cls, next).setup().get()
        run(8)
        val root = main.window.decorView
        show(cls.simpleName, root)
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved to " + png.absolutePath)
    }
}
