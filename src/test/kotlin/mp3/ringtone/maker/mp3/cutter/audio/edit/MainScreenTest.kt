package mp3.ringtone.maker.mp3.cutter.audio.edit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.audio.adapter.MainActionPermissions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private fun launch(): MainActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun MainActivity.tap(id: Int): Intent? {
        findViewById<View>(id).performClick()
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun launcherShowsFourLabelledTilesAndTheAds() {
        val activity = launch()
        val label = CustomImageView::class.java.getDeclaredField("mText").apply { isAccessible = true }
        val labels = listOf(R.id.cut, R.id.merge, R.id.folder, R.id.music).map { label.get(activity.findViewById(it)) }
        assertEquals(listOf("Cut", "Merge", "My files", "Ringtones"), labels)
        val banner = activity.findViewById<FrameLayout>(R.id.bannerAd).getChildAt(0) as TextView
        assertEquals("Ad", banner.text.toString())
        val native = activity.findViewById<FrameLayout>(R.id.nativeAd).getChildAt(0) as TextView
        assertEquals(activity.getString(R.string.ad), native.text.toString())
    }

    @Test
    fun eachTileOpensItsScreenWithThePermissionsHeld() {
        grantStorage()
        val activity = launch()
        val cut = activity.tap(R.id.cut)!!
        assertEquals(SelectAudioActivity::class.java.name, cut.component!!.className)
        assertEquals(listOf(true, false, 0), listOf(cut.getBooleanExtra("isSingle", false), cut.getBooleanExtra("isSetResult", true), cut.getIntExtra("startActivity", -1)))
        val merge = activity.tap(R.id.merge)!!
        assertEquals(SelectAudioActivity::class.java.name, merge.component!!.className)
        assertEquals(listOf(false, false, 1), listOf(merge.getBooleanExtra("isSingle", true), merge.getBooleanExtra("isSetResult", true), merge.getIntExtra("startActivity", -1)))
        assertEquals(DisplayActivity::class.java.name, activity.tap(R.id.folder)!!.component!!.className)
        assertEquals(DefaultAudioActivity::class.java.name, activity.tap(R.id.music)!!.component!!.className)
        assertEquals(4, ShadowDialog.getShownDialogs().size)
    }

    /** The system's permission screen answers the request that [ask] started. */
    private fun MainActivity.answer(ask: Intent, result: Int) {
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val data = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result, result))
        shadowOf(this).receiveResult(ask, Activity.RESULT_OK, data)
    }

    @Test
    fun aTapWithoutThePermissionsAsksAndOpensOnlyWhenGranted() {
        val activity = launch()
        val denied = activity.tap(R.id.merge)!!
        assertEquals(MainActionPermissions.REQUEST_ACTION_STORAGE, shadowOf(activity).lastRequestedPermission.requestCode)
        activity.answer(denied, PackageManager.PERMISSION_DENIED)
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.answer(activity.tap(R.id.merge)!!, PackageManager.PERMISSION_GRANTED)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(SelectAudioActivity::class.java.name, opened.component!!.className)
        assertFalse(opened.getBooleanExtra("isSingle", true))
    }

    @Test
    fun theFirstBackShowsTheInterstitialAndTheSecondLeaves() {
        val activity = launch()
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
