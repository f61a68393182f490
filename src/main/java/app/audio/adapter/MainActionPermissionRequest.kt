/*
 * Holds a deferred call to MainActivity.action together with the view it started from. The
 * activity is kept weakly, so the stored request does not keep it alive. grant runs the action and
 * proceed asks for the storage permissions again, both only while the activity still exists.
 */
package app.audio.adapter

import android.view.View

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import mp3.ringtone.maker.mp3.cutter.audio.edit.MainActivity

import permissions.dispatcher.GrantableRequest

// Pending request that runs the action with its view once the permissions are granted
class MainActionPermissionRequest(target: MainActivity, private val targetView: View?) : GrantableRequest {
    private val weakTarget: WeakReference<MainActivity> = WeakReference(target)

    override fun grant() {
        val target = weakTarget.get()
        if (target != null) {
            target.action(targetView)
        }
    }

    override fun proceed() {
        val target = weakTarget.get()
        if (target != null) {
            ActivityCompat.requestPermissions(target, MainActionPermissions.ACTION_PERMISSIONS, MainActionPermissions.REQUEST_ACTION_STORAGE)
        }
    }

    override fun cancel() {}
}
