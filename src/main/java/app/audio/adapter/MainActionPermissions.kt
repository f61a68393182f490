/*
 * Guards MainActivity.action with both read and write storage permissions. If both are held, the
 * action runs directly. Otherwise a MainActionPermissionRequest that remembers the view is stored
 * in pendingRequest before the system dialog opens, and onRequestPermissionsResult later grants
 * that stored request.
 */
package app.audio.adapter

import android.Manifest
import android.view.View

import androidx.core.app.ActivityCompat

import mp3.ringtone.maker.mp3.cutter.audio.edit.MainActivity

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

object MainActionPermissions {
    const val REQUEST_ACTION_STORAGE = 4
    val ACTION_PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Only one request is remembered, so a second check before the result arrives replaces the
     * first and only the newer view is acted on.
     */
    private var pendingRequest: GrantableRequest? = null

    fun actionWithPermissionCheck(target: MainActivity, targetView: View?) {
        if (PermissionUtils.hasSelfPermissions(target, *ACTION_PERMISSIONS)) {
            target.action(targetView)
        } else {
            pendingRequest = MainActionPermissionRequest(target, targetView)
            ActivityCompat.requestPermissions(target, ACTION_PERMISSIONS, REQUEST_ACTION_STORAGE)
        }
    }

    fun onRequestPermissionsResult(target: MainActivity, requestCode: Int, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_ACTION_STORAGE -> {
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    pendingRequest?.grant()
                }
                // Cleared on grant and on denial alike, so a later result with code 4 cannot rerun
                // an old action.
                pendingRequest = null
            }
        }
    }
}
