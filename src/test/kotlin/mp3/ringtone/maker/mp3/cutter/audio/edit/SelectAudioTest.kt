/*
 * Drives SelectAudioActivity the way users reach it. Before each test, a MediaStore is filled with
 * three music rows and one non-music recording. The activity is opened from a main-screen tile or
 * directly, rows are tapped through their clickable area, and confirm is sent through a menu built
 * by hand. The tests check the list's order, which screen gets the picks under the selectFiles
 * extra, the tips shown when too few rows are picked, and the result given to a caller.
 */
package mp3.ringtone.maker.mp3.cutter.audio.edit

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import app.ad.sort.listAudioFiles
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SelectAudioTest {
    /**
     * Listed out of title order, so a sorted list on screen comes from the activity and not from
     * insertion order.
     */
    private val music = listOf("/sdcard/Music/Bravo.mp3", "/sdcard/Music/Alpha.mp3", "/sdcard/Music/Charlie.mp3")

    @Before
    fun phone() {
        registerMediaStore()
        grantStorage()
        music.forEach { addMediaRow(it, isMusic = true) }
        // Not marked as music: the tile lists leave it out, since three rows are expected there,
        // yet the path search in the last test finds it.
        addMediaRow("/sdcard/Recordings/Memo.mp3", isMusic = false)
    }

    /** Opens the select screen the way the main screen's tile does. */
    private fun openFrom(tile: Int): SelectAudioActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(tile).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // visible() attaches the window, so the RecyclerView lays out and
        // findViewHolderForAdapterPosition has holders to return.
        return Robolectric.buildActivity(SelectAudioActivity::class.java, intent).setup().visible().get()
    }

    private fun SelectAudioActivity.rows() = findViewById<RecyclerView>(R.id.recycleView)

    private fun SelectAudioActivity.tapRow(position: Int) {
        rows().findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.clickableArea).performClick()
        // Runs whatever the click posted to the main looper before the next step reads the
        // selection.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun SelectAudioActivity.confirm(): Intent? {
        val menu = MenuBuilder(this)
        onCreateOptionsMenu(menu)
        onOptionsItemSelected(menu.findItem(R.id.confirm))
        // Null when confirm started nothing, which the too-few test relies on.
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun cutTileListsTheMusicInTitleOrderAndOpensCutWithThePickedFile() {
        val activity = openFrom(R.id.cut)
        val titles = (0 until activity.rows().adapter!!.itemCount).map {
            activity.rows().findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.audioTitle).text.toString()
        }
        assertEquals(listOf("/sdcard/Music/Alpha.mp3", "/sdcard/Music/Bravo.mp3", "/sdcard/Music/Charlie.mp3"), titles)
        activity.tapRow(1)
        val cut = activity.confirm()!!
        assertEquals(AudioCutActivity::class.java.name, cut.component!!.className)
        assertEquals("/sdcard/Music/Bravo.mp3", cut.getStringExtra("selectFiles"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun mergeTilePicksTwoAndOpensMergeWithBothInOrder() {
        val activity = openFrom(R.id.merge)
        activity.tapRow(2)
        activity.tapRow(0)
        val merge = activity.confirm()!!
        assertEquals(AudioMergeActivity::class.java.name, merge.component!!.className)
        // The order is that of the taps, row 2 then row 0, not the list's title order.
        assertArrayEquals(arrayOf("/sdcard/Music/Charlie.mp3", "/sdcard/Music/Alpha.mp3"), merge.getStringArrayExtra("selectFiles"))
    }

    @Test
    fun confirmingTooFewStaysWithATip() {
        val single = openFrom(R.id.cut)
        single.tapRow(0)
        // A second tap on the same row unpicks it, leaving no pick on the single-pick screen.
        single.tapRow(0)
        assertEquals(null, single.confirm())
        assertEquals(single.getString(R.string.tip_at_least_one), ShadowToast.getTextOfLatestToast())
        assertFalse(single.isFinishing)

        val multi = openFrom(R.id.merge)
        multi.tapRow(1)
        multi.tapRow(2)
        // Rows 1 and 2, then row 2 again, leave one pick, one short of the two a merge needs.
        multi.tapRow(2)
        assertEquals(null, multi.confirm())
        assertEquals(multi.getString(R.string.tip_at_least_two), ShadowToast.getTextOfLatestToast())
        assertFalse(multi.isFinishing)
    }

    @Test
    fun aResultCallerGetsThePickedPathsAndSearchFindsByPath() {
        // Started without a tile and with isSingle false, so confirm answers through setResult
        // instead of starting another screen.
        val activity = Robolectric.buildActivity(SelectAudioActivity::class.java, Intent().putExtra("isSingle", false)).setup().visible().get()
        activity.tapRow(0)
        activity.tapRow(1)
        activity.confirm()
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertArrayEquals(arrayOf("/sdcard/Music/Alpha.mp3", "/sdcard/Music/Bravo.mp3"), shadowOf(activity).resultIntent.getStringArrayExtra("selectFiles"))
        assertEquals(listOf("/sdcard/Recordings/Memo.mp3"), activity.listAudioFiles("Recordings"))
    }
}
