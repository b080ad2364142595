/*
 * Tests the publish flow of UpLoadImageActivity together with the screens it starts: ClassActivity
 * for the category and PhotoActivity for previews. forResult() starts the target with the request
 * intent, lets the test act on it and passes its result code and intent back to the caller. Both
 * intents go through parcel() as they would across a real launch. picks() builds LocalMedia
 * entries from png() paths, and the tests check the image grid's add tile, deletes and item
 * offsets.
 */
package com.zalvavia.meizuo

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.zalvavia.meizuo.activity.ClassActivity
import com.zalvavia.meizuo.activity.MyWorkActivity
import com.zalvavia.meizuo.activity.PhotoActivity
import com.zalvavia.meizuo.activity.UpLoadImageActivity
import com.zalvavia.meizuo.view.MyItemDecoration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PublishTest : PostTestBase() {
    /**
     * Both path and compressPath point at the same new file.
     */
    fun picks(n: Int) = MutableList(n) { LocalMedia().apply { png().path.let { p -> path = p; compressPath = p } } }

    /** Sends an intent across a process boundary as the system does. */
    fun parcel(i: Intent): Intent {
        // Writing to and reading from a Parcel gives the receiver new objects; setting the class
        // loader lets the LocalMedia extras be read back.
        val p = Parcel.obtain()
        i.writeToParcel(p, 0)
        p.setDataPosition(0)
        return Intent.CREATOR.createFromParcel(p).apply { setExtrasClassLoader(javaClass.classLoader) }
    }

    fun grid(a: Activity) = a.findViewById<RecyclerView>(R.id.recyclerview)

    fun cell(a: Activity, pos: Int) = holder(grid(a), pos).itemView.performClick()

    /** Runs the activity a started for a result and hands the result back. */
    fun <T : Activity> forResult(a: Activity, cls: Class<T>, act: (T) -> Unit) {
        // Takes the next pending for-result intent; with none pending, this line fails.
        val req = shadowOf(a).nextStartedActivityForResult.intent
        val b = start(cls, parcel(req))
        act(b)
        // The target must have finished itself inside act before its result is read.
        assertTrue(b.isFinishing)
        shadowOf(a).receiveResult(req, shadowOf(b).resultCode, parcel(shadowOf(b).resultIntent))
    }

    @Test
    fun publishChecksFieldsPicksPreviewsDeletesAndPosts() {
        login()
        val a = start(UpLoadImageActivity::class.java)
        // The checks run in order, empty description first and then a missing category. Cancelling
        // the category picker leaves the category unset, and ShadowToast.reset() makes sure the
        // second 请选择分类 comes from the new click.
        a.findViewById<View>(R.id.btn_commit).performClick()
        assertEquals("请填写说明", toast())
        val title = "新的美食作品" + System.nanoTime()
        a.findViewById<EditText>(R.id.et_content).setText(title)
        a.findViewById<View>(R.id.btn_commit).performClick()
        assertEquals("请选择分类", toast())
        a.findViewById<View>(R.id.rl_leibie).performClick()
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        ShadowToast.reset()
        a.findViewById<View>(R.id.btn_commit).performClick()
        assertEquals("请选择分类", toast())

        a.findViewById<View>(R.id.rl_leibie).performClick()
        // ClassActivity must list four categories, and cell 1 is 美食.
        forResult(a, ClassActivity::class.java) { c ->
            waitUntil { grid(c).adapter!!.itemCount == 4 }
            cell(c, 1)
        }
        assertEquals("美食", text(a, R.id.tv_leibie))

        // With no pictures, the grid holds only the add tile.
        assertEquals(1, grid(a).adapter!!.itemCount)
        shadowOf(a.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        // Clearing the listener first means a listener found after the click was set by this
        // click; calling it hands back three picks as the picker would.
        PictureSelectionConfig.listener = null
        cell(a, 0)
        frame()
        val picked = picks(3)
        PictureSelectionConfig.listener.onResult(picked)
        // Three pictures plus the add tile make four cells.
        assertEquals(4, grid(a).adapter!!.itemCount)

        // Cell 1 is the second picture, so the preview reads 图片(2/3). Deleting there leaves 2 of
        // 2, and going back returns the shorter list.
        cell(a, 1)
        forResult(a, PhotoActivity::class.java) { p ->
            assertEquals("图片(2/3)", text(p, R.id.tv_title))
            p.findViewById<View>(R.id.iv_delete).performClick()
            assertEquals("图片(2/2)", text(p, R.id.tv_title))
            p.onBackPressed()
        }
        // Two pictures plus the add tile.
        assertEquals(3, grid(a).adapter!!.itemCount)

        a.findViewById<View>(R.id.btn_commit).performClick()
        waitUntil { a.isFinishing }
        assertEquals("发布成功", toast())

        val w = start(MyWorkActivity::class.java)
        waitUntil { grid(w).adapter!!.itemCount == 1 }
        cell(w, 0)
        // The published work's detail must carry the title and only the two pictures left.
        val d = detail(next(w).getStringExtra("id")!!)
        assertEquals(title, text(d, R.id.tv_content))
        assertEquals(2, d.findViewById<RecyclerView>(R.id.recyclerview_image).adapter!!.itemCount)
    }

    @Test
    fun photoDeletePositionsAndReturnedList() {
        val list = picks(4)
        val p = start(PhotoActivity::class.java, parcel(Intent().putParcelableArrayListExtra("list", ArrayList(list)).putExtra("position", 3)))
        val pager = p.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
        val delete = p.findViewById<View>(R.id.iv_delete)
        // Starting at index 3 of 4, a delete moves to the new last picture: index 2, shown as 3/3.
        // At index 1 of 3, a delete keeps index 1 as 2/2. At index 0 of 2 it leaves one picture,
        // shown as 1/1.
        delete.performClick()
        assertEquals("图片(3/3)" to 2, text(p, R.id.tv_title) to pager.currentItem)
        pager.currentItem = 1
        delete.performClick()
        assertEquals("图片(2/2)" to 1, text(p, R.id.tv_title) to pager.currentItem)
        pager.currentItem = 0
        delete.performClick()
        assertEquals("图片(1/1)" to 0, text(p, R.id.tv_title) to pager.currentItem)
        fun paths(i: Intent?) = i!!.getParcelableArrayListExtra<LocalMedia>("list")!!.map { it.path }
        // Of pictures 0 to 3, deleting 3, then 1, then 0 leaves only list[2], which closing
        // returns.
        p.findViewById<View>(R.id.iv_close).performClick()
        assertEquals(listOf(list[2].path), paths(parcel(shadowOf(p).resultIntent)))
        // Deleting the last picture finishes the activity and returns an empty list.
        delete.performClick()
        assertTrue(p.isFinishing)
        assertEquals(emptyList<String>(), paths(parcel(shadowOf(p).resultIntent)))
    }

    @Test
    fun addTileOnlyBelowNine() {
        val a = start(UpLoadImageActivity::class.java)
        // With 8 pictures, cell 8 is the add tile, which asks for storage permission. With 9 there
        // is no add tile and cell 8 is a picture, which opens PhotoActivity; both effects are
        // checked after the loop.
        for (n in listOf(8, 9)) {
            a.imageList = picks(n)
            a.adapter.setList(a.imageList)
            assertEquals(9, grid(a).adapter!!.itemCount)
            cell(a, 8)
        }
        assertEquals(PhotoActivity::class.java.name, shadowOf(a).nextStartedActivityForResult.intent.component!!.className)
        assertEquals(android.Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(a).lastRequestedPermission.requestedPermissions[0])
    }

    @Test
    fun itemDecorationOffsets() {
        val a = start(UpLoadImageActivity::class.java)
        val rv = grid(a)
        a.imageList = picks(6)
        a.adapter.setList(a.imageList)
        frame()
        // With a spacing of 10 and three items per row, outer edges get 10 and inner edges get 5.
        // Column 0 gets left 10 and right 5, column 1 gets 5 and 5, and column 2 gets 5 and 10.
        // Every item has top 10 and bottom 0, and the second row repeats the first.
        val deco = MyItemDecoration(10)
        val got = (0 until 6).map { i ->
            Rect().also { deco.getItemOffsets(it, rv.findViewHolderForAdapterPosition(i)!!.itemView, rv, RecyclerView.State()) }
        }
        val want = listOf(Rect(10, 10, 5, 0), Rect(5, 10, 5, 0), Rect(5, 10, 10, 0))
        assertEquals(want + want, got)
    }
}
