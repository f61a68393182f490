package mp3.ringtone.maker.mp3.cutter.audio.edit

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.widget.FrameLayout
import android.widget.TextView
import com.lansosdk.videoeditor.LanSongFileUtil
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MergeTest {
    private val music = File(Environment.getExternalStorageDirectory(), "Music")

    @Before
    fun phone() {
        registerMediaStore()
        grantStorage()
    }

    /** Opens the merge screen as the select screen does. */
    private fun open(vararg files: File) = Robolectric.buildActivity(
        AudioMergeActivity::class.java, Intent().putExtra("selectFiles", files.map { it.path }.toTypedArray())
    ).setup().visible().get()

    private fun meanVolume(file: File, from: Double): Double {
        val report = ffmpeg("-ss", from.toString(), "-t", "1", "-i", file.path, "-af", "volumedetect", "-f", "null", "-")
        return Regex("mean_volume: (-?[0-9.]+) dB").find(report)!!.groupValues[1].toDouble()
    }

    private fun merged() = File(LanSongFileUtil.getMergePath()).listFiles()!!.toSet()

    @Test
    fun joinsTwoFilesInOrderIntoTheMergeFolder() {
        val first = makeTone(File(music, "first.mp3"), 2.0)
        val second = File(music, "second.mp3")
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=660:duration=3.5", "-af", "volume=-40dB", "-ar", "44100", "-ac", "1", second.path)
        val activity = open(first, second)
        assertEquals(first.path + "\n" + second.path + "\n", activity.findViewById<TextView>(R.id.contentView).text.toString())
        assertEquals(1, activity.findViewById<FrameLayout>(R.id.bannerAd).childCount)
        assertEquals(1, activity.findViewById<FrameLayout>(R.id.nativeAd).childCount)

        val before = merged()
        activity.findViewById<TextView>(R.id.startMerge).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val display = shadowOf(activity).nextStartedActivity
        assertEquals(DisplayActivity::class.java.name, display.component!!.className)
        assertEquals(1, display.getIntExtra("position", -1))
        val made = merged() - before
        assertEquals(1, made.size)
        assertEquals(made.first().path, ShadowToast.getTextOfLatestToast())
        assertEquals((durationMs(first) + durationMs(second)).toDouble(), durationMs(made.first()).toDouble(), 60.0)
        // the loud first file comes first, the quiet second one last
        assertTrue(meanVolume(made.first(), 0.5) > meanVolume(made.first(), 4.0) + 30)
    }

    @Test
    fun filesOfMixedTypesAreNotMerged() {
        val song = makeTone(File(music, "song.mp3"), 1.0)
        val memo = makeTone(File(music, "memo.wav"), 1.0)
        val activity = open(song, memo)
        val before = merged()
        activity.findViewById<TextView>(R.id.startMerge).performClick()
        assertEquals(activity.getString(R.string.tip_four), ShadowToast.getTextOfLatestToast())
        assertEquals(before, merged())
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theSelectButtonReplacesTheFilesToMerge() {
        val activity = open(File(music, "old.mp3"))
        activity.findViewById<TextView>(R.id.selectFiles).performClick()
        val select = shadowOf(activity).nextStartedActivity
        assertEquals(false, select.getBooleanExtra("isSingle", true))
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, Intent().putExtra("selectFiles", arrayOf("/a.mp3", "/b.mp3")))
        assertEquals("/a.mp3\n/b.mp3\n", activity.findViewById<TextView>(R.id.contentView).text.toString())
    }
}
