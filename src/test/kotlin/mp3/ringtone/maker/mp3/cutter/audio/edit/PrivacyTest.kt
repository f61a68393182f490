/*
 * Checks that the manifest resolves an explicit intent to PrivacyActivity, that setup loads
 * PrivacyActivity.DOCUMENT_URL into the webviews WebView, as the shadow's last loaded URL records,
 * and that a click on the back image finishes the activity.
 */
package mp3.ringtone.maker.mp3.cutter.audio.edit

import android.content.Intent
import android.webkit.WebView
import android.widget.ImageView
import app.audio.adapter.PrivacyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyTest {
    @Test
    fun loadsTheDocumentAndClosesOnBack() {
        val intent = Intent(app, PrivacyActivity::class.java)
        // resolveActivity gives null when the manifest does not declare the activity, so the !!
        // fails here before the activity is built.
        assertEquals(PrivacyActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val activity = Robolectric.buildActivity(PrivacyActivity::class.java, intent).setup().get()
        assertEquals(PrivacyActivity.DOCUMENT_URL, shadowOf(activity.findViewById<WebView>(R.id.webviews)).lastLoadedUrl)
        activity.findViewById<ImageView>(R.id.back).performClick()
        assertTrue(activity.isFinishing)
    }
}
