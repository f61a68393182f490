package mp3.ringtone.maker.mp3.cutter.audio.edit

import android.media.RingtoneManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.lansosdk.videoeditor.LanSongFileUtil
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DefaultAudioTest {
    private val bundled = app.assets.list("mp3")!!.sorted()

    @Before
    fun phone() {
        registerMediaStore()
        grantStorage()
        allowWriteSettings(true)
    }

    /** Opens the screen as the main screen's music tile does, and waits for the copied tones. */
    private fun open(): DefaultAudioActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.music).performClick()
        val activity = Robolectric.buildActivity(DefaultAudioActivity::class.java, shadowOf(main).nextStartedActivity).setup().visible().get()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("progress") == null }
        return activity
    }

    private fun DefaultAudioActivity.row(position: Int): View {
        shadowOf(Looper.getMainLooper()).idle()
        return findViewById<RecyclerView>(R.id.recycleView).findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun DefaultAudioActivity.names() = (0 until findViewById<RecyclerView>(R.id.recycleView).adapter!!.itemCount)
        .map { row(it).findViewById<TextView>(R.id.audioTitle).text.toString() }

    @Test
    fun everyBundledToneIsListedOnceWithItsIconAlsoOnASecondOpening() {
        val first = open()
        assertEquals(3, bundled.size)
        assertEquals(bundled, first.names().sorted())
        assertEquals(R.drawable.d_2, shadowOf(first.row(1).findViewById<ImageView>(R.id.icon).drawable).createdFromResId)
        first.finish()
        assertEquals(bundled, open().names().sorted())
    }

    @Test
    fun leavingWhileTheTonesAreCopiedStillListsThemOnReturn() {
        val held = holdBackgroundWork()
        val screen = Robolectric.buildActivity(DefaultAudioActivity::class.java).setup().pause().stop()
        held.forEach { it.run() }
        shadowOf(Looper.getMainLooper()).idle()
        screen.restart().start().resume().visible()
        assertEquals(bundled, screen.get().names().sorted())
    }

    @Test
    fun setsTheSecondToneAsRingtone() {
        val activity = open()
        val name = activity.names()[1]
        activity.row(1).findViewById<View>(R.id.clickableArea).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        dialog.requireView().findViewById<TextView>(R.id.ok).performClick()
        val expected = mediaRowOf(File(LanSongFileUtil.getDefaultPath(), name).path)
        assertEquals(expected, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE))
    }
}
