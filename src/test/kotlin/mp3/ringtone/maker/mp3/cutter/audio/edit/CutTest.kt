package mp3.ringtone.maker.mp3.cutter.audio.edit

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lansosdk.videoeditor.LanSongFileUtil
import java.io.File
import java.util.concurrent.TimeUnit
import mp3.ringtone.maker.mp3.cutter.audio.edit.View.rangeView.RangeView
import mp3.ringtone.maker.mp3.cutter.audio.edit.View.rangeView.TwoDirectionTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CutTest {
    private lateinit var song: File

    @Before
    fun phone() {
        registerMediaStore()
        grantStorage()
        strictMediaPlayers()
        song = makeTone(File(Environment.getExternalStorageDirectory(), "Music/song.mp3"), 6.0)
    }

    /** Opens the cut screen as the select screen does, and waits for the waveform. */
    private fun screen(path: String?): ActivityController<AudioCutActivity> {
        val screen = Robolectric.buildActivity(AudioCutActivity::class.java, Intent().putExtra("selectFiles", path)).setup().visible()
        if (path != null) idleUntil { screen.get().findViewById<ImageView>(R.id.rangViewBg).drawable != null }
        return screen
    }

    private fun open(path: String?) = screen(path).get()

    private fun RangeView.drag(from: Float, to: Float) {
        val time = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
            dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, height / 2f, 0))
        }
    }

    private fun AudioCutActivity.labels() = findViewById<TwoDirectionTextView>(R.id.twoDirectionTextView).let { it.getLeftText() to it.getRightText() }

    @Test
    fun cutsTheRangeOfTheTwoTogglesIntoTheCutFolder() {
        val activity = open(song.path)
        assertEquals(song.path, activity.findViewById<TextView>(R.id.selectedPath).text.toString())
        assertEquals(0 to 6, activity.labels())
        val range = activity.findViewById<RangeView>(R.id.rangView)
        range.drag(0f, range.width * 0.3f)
        range.drag(range.width.toFloat(), range.width * 0.8f)
        assertEquals(1 to 4, activity.labels())

        val before = File(LanSongFileUtil.getCutPath()).listFiles()!!.toSet()
        activity.findViewById<TextView>(R.id.cutAction).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val display = shadowOf(activity).nextStartedActivity
        assertEquals(DisplayActivity::class.java.name, display.component!!.className)
        assertEquals(0, display.getIntExtra("position", -1))
        val interstitial = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals("Ad", interstitial.text.toString())
        val made = File(LanSongFileUtil.getCutPath()).listFiles()!!.toSet() - before
        assertEquals(1, made.size)
        assertEquals(made.first().path, ShadowToast.getTextOfLatestToast())
        assertEquals(3000.0, durationMs(made.first()).toDouble(), 60.0)
    }

    @Test
    fun playsFromTheLeftTimeAndStopsPastTheRightTime() {
        val activity = open(song.path)
        val range = activity.findViewById<RangeView>(R.id.rangView)
        range.drag(0f, range.width * 0.3f)
        range.drag(range.width.toFloat(), range.width * 0.5f)
        assertEquals(1 to 3, activity.labels())
        val play = activity.findViewById<ImageView>(R.id.audioAction)
        play.performClick()
        assertEquals(R.drawable.audio_pause, shadowOf(play.drawable).createdFromResId)
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        assertEquals(R.drawable.audio_pause, shadowOf(play.drawable).createdFromResId)
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        assertEquals(R.drawable.audio_play, shadowOf(play.drawable).createdFromResId)
        // played again, it stops at the right time again
        play.performClick()
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS)
        assertEquals(R.drawable.audio_play, shadowOf(play.drawable).createdFromResId)
    }

    @Test
    fun oneTapPlaysAgainAfterTheEndOfTheFileAndAfterLeavingTheScreen() {
        val screen = screen(song.path)
        val play = screen.get().findViewById<ImageView>(R.id.audioAction)
        play.performClick()
        ShadowLooper.idleMainLooper(7000, TimeUnit.MILLISECONDS)
        assertEquals(R.drawable.audio_play, shadowOf(play.drawable).createdFromResId)
        play.performClick()
        assertEquals(R.drawable.audio_pause, shadowOf(play.drawable).createdFromResId)
        screen.pause().stop().restart().start().resume()
        play.performClick()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(R.drawable.audio_pause, shadowOf(play.drawable).createdFromResId)
    }

    @Test
    fun aCutThatEndsAfterTheUserLeftStillOpensTheResult() {
        val screen = screen(song.path)
        screen.get().findViewById<TextView>(R.id.cutAction).performClick()
        screen.pause().stop()
        idleUntil { shadowOf(screen.get()).peekNextStartedActivity() != null }
    }

    @Test
    fun withNoFileOrAFailedCutItToastsATip() {
        val empty = open(null)
        empty.findViewById<TextView>(R.id.cutAction).performClick()
        assertEquals(empty.getString(R.string.tip_two), ShadowToast.getTextOfLatestToast())

        val activity = open(song.path)
        song.delete()
        activity.findViewById<TextView>(R.id.cutAction).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.cut_failed) }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theSelectButtonPicksTheFileToCutAndPlayStartsOnIt() {
        val activity = open(song.path)
        val play = activity.findViewById<ImageView>(R.id.audioAction)
        play.performClick()
        play.performClick()
        activity.findViewById<TextView>(R.id.selectFiles).performClick()
        val select = shadowOf(activity).nextStartedActivity
        assertEquals(SelectAudioActivity::class.java.name, select.component!!.className)
        val other = makeTone(File(song.parentFile, "other.mp3"), 4.0)
        val wave = activity.findViewById<ImageView>(R.id.rangViewBg).drawable
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, Intent().putExtra("selectFiles", arrayOf(other.path)))
        idleUntil { activity.findViewById<ImageView>(R.id.rangViewBg).drawable !== wave }
        assertEquals(other.path, activity.findViewById<TextView>(R.id.selectedPath).text.toString())
        assertEquals(0 to 4, activity.labels())
        play.performClick()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(R.drawable.audio_pause, shadowOf(play.drawable).createdFromResId)
    }
}
