package mp3.ringtone.maker.mp3.cutter.audio.edit

import android.content.Intent
import android.content.DialogInterface
import android.media.RingtoneManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.audio.sort.PermissionDialogFragment
import app.audio.sort.ProcessDialogFragment
import com.google.android.material.tabs.TabLayout
import com.lansosdk.videoeditor.LanSongFileUtil
import java.io.File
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
class DisplayTest {
    @Before
    fun phone() {
        registerMediaStore()
        grantStorage()
        allowWriteSettings(true)
        File(LanSongFileUtil.getCutPath()).listFiles()!!.forEach { it.delete() }
        File(LanSongFileUtil.getMergePath()).listFiles()!!.forEach { it.delete() }
        makeTone(File(LanSongFileUtil.getCutPath(), "first cut.mp3"), 1.0)
        makeTone(File(LanSongFileUtil.getCutPath(), "second cut.mp3"), 1.0, 550)
        makeTone(File(LanSongFileUtil.getMergePath(), "first merge.mp3"), 1.0, 660)
        makeTone(File(LanSongFileUtil.getMergePath(), "second merge.mp3"), 1.0, 770)
    }

    /** Opens the screen as the main screen's folder tile does, and waits for both lists. */
    private fun open(): DisplayActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.folder).performClick()
        val activity = Robolectric.buildActivity(DisplayActivity::class.java, shadowOf(main).nextStartedActivity).setup().visible().get()
        idleUntil { activity.cutAudios.size == 2 && activity.mergeAudios.size == 2 }
        return activity
    }

    /** The row list of the page now shown. */
    private fun DisplayActivity.rows(): RecyclerView {
        shadowOf(Looper.getMainLooper()).idle()
        val page = supportFragmentManager.fragments.first { it.isResumed && it.view != null }
        return page.requireView().findViewById(R.id.recycleView)
    }

    private fun DisplayActivity.row(position: Int) = rows().findViewHolderForAdapterPosition(position)!!.itemView

    private fun DisplayActivity.setAs(position: Int, choice: Int) {
        row(position).findViewById<View>(R.id.clickableArea).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        dialog.requireView().findViewById<RadioButton>(choice).performClick()
        dialog.requireView().findViewById<TextView>(R.id.ok).performClick()
    }

    @Test
    fun setsTheSecondCutFileAsNotification() {
        val activity = open()
        assertEquals(activity.cutAudiosNames[1], activity.row(1).findViewById<TextView>(R.id.audioTitle).text.toString())
        activity.setAs(1, R.id.setNotification)
        val expected = mediaRowOf(activity.cutAudios[1].absolutePath)
        assertEquals(expected, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION))
        assertEquals(activity.getString(R.string.success_notification), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun setsAMergedFileAsAlarmFromTheSecondTab() {
        val activity = open()
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        assertEquals(activity.mergeAudiosNames[0], activity.row(0).findViewById<TextView>(R.id.audioTitle).text.toString())
        activity.setAs(0, R.id.setAlarm)
        val expected = mediaRowOf(activity.mergeAudios[0].absolutePath)
        assertEquals(expected, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM))
    }

    @Test
    fun aMergedFileOpenedAfterAMergeIsTheOneSet() {
        val activity = Robolectric.buildActivity(DisplayActivity::class.java, Intent().putExtra("position", 1)).setup().visible().get()
        idleUntil { activity.cutAudios.size == 2 && activity.mergeAudios.size == 2 }
        activity.setAs(1, R.id.setRingtone)
        val expected = mediaRowOf(activity.mergeAudios[1].absolutePath)
        assertEquals(expected, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE))
    }

    @Test
    fun withoutTheWriteSettingsRightARowTapSendsTheUserToGrantIt() {
        allowWriteSettings(false)
        val activity = open()
        activity.row(0).findViewById<View>(R.id.clickableArea).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("permission_dialog") as PermissionDialogFragment
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.action)
        assertEquals("package:" + activity.packageName, intent.dataString)
    }

    @Test
    fun aScreenLeftBeforeItsListsLoadedSpoilsNoLaterOne() {
        val held = holdBackgroundWork()
        val left = Robolectric.buildActivity(DisplayActivity::class.java).setup().pause().stop()
        val activity = Robolectric.buildActivity(DisplayActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is ProcessDialogFragment })
        left.destroy()
        held.forEach { it.run() }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.supportFragmentManager.fragments.any { it is ProcessDialogFragment })
        assertEquals(2, activity.cutAudios.size)
    }

    @Test
    fun thePlayIconPlaysAndASecondTapStops() {
        val activity = open()
        val play = activity.row(0).findViewById<ImageView>(R.id.audioPlay)
        play.performClick()
        assertEquals(R.drawable.audio_pause, shadowOf(activity.row(0).findViewById<ImageView>(R.id.audioPlay).drawable).createdFromResId)
        activity.row(0).findViewById<ImageView>(R.id.audioPlay).performClick()
        assertEquals(R.drawable.audio_play, shadowOf(activity.row(0).findViewById<ImageView>(R.id.audioPlay).drawable).createdFromResId)
    }
}
