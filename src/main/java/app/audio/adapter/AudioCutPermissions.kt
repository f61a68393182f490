/*
 * Gates AudioCutActivity's cut action behind write-storage permission and its select action behind
 * read-storage permission. When the permission is already held, the action runs at once. Otherwise
 * the system is asked with a request code, and the activity must forward its permission result to
 * onRequestPermissionsResult so the blocked action runs after a grant.
 */
package app.audio.adapter

import android.Manifest
import androidx.core.app.ActivityCompat

import mp3.ringtone.maker.mp3.cutter.audio.edit.AudioCutActivity

import permissions.dispatcher.PermissionUtils

object AudioCutPermissions {
    /**
     * Codes 0 and 1 differ from those of the merge and main helpers (2 to 4), so each helper's
     * result handler reacts only to its own requests.
     */
    const val REQUEST_CUT_WRITE_STORAGE = 0
    const val REQUEST_CUT_READ_STORAGE = 1
    val WRITE_STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val READ_STORAGE_PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    fun cutAudioWithPermissionCheck(target: AudioCutActivity) {
        if (PermissionUtils.hasSelfPermissions(target, *WRITE_STORAGE_PERMISSIONS)) {
            target.cutAudio()
        } else {
            ActivityCompat.requestPermissions(target, WRITE_STORAGE_PERMISSIONS,
                AudioCutPermissions.REQUEST_CUT_WRITE_STORAGE)
        }
    }

    fun selectActionWithPermissionCheck(target: AudioCutActivity) {
        if (PermissionUtils.hasSelfPermissions(target, *READ_STORAGE_PERMISSIONS)) {
            target.selectAction()
        } else {
            ActivityCompat.requestPermissions(target, READ_STORAGE_PERMISSIONS,
                AudioCutPermissions.REQUEST_CUT_READ_STORAGE)
        }
    }

    /**
     * On a denial the action is dropped without any notice, and request codes other than 0 and 1
     * pass through the when with no effect.
     */
    fun onRequestPermissionsResult(target: AudioCutActivity, requestCode: Int, grantResults: IntArray) {
        when (requestCode) {
            AudioCutPermissions.REQUEST_CUT_WRITE_STORAGE -> {
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    target.cutAudio()
                }
            }

            AudioCutPermissions.REQUEST_CUT_READ_STORAGE -> {
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    target.selectAction()
                }
            }
        }
    }
}
