/*
 * Runs AudioMergeActivity's merge only with write-storage permission and its file picking only
 * with read-storage permission. When a permission is missing, the system dialog opens with code 2
 * or 3. The activity must then pass its result to onRequestPermissionsResult, which repeats the
 * blocked call.
 */
package app.audio.adapter

import android.Manifest
import androidx.core.app.ActivityCompat

import mp3.ringtone.maker.mp3.cutter.audio.edit.AudioMergeActivity

import permissions.dispatcher.PermissionUtils

object AudioMergePermissions {
    const val REQUEST_MERGE_WRITE_STORAGE = 2
    const val REQUEST_MERGE_READ_STORAGE = 3
    val WRITE_STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val READ_STORAGE_PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * No state is kept between the request and the result, so the action to repeat is chosen
     * solely from the returned request code.
     */
    fun mergeAudioWithPermissionCheck(target: AudioMergeActivity) {
        if (PermissionUtils.hasSelfPermissions(target, *WRITE_STORAGE_PERMISSIONS)) {
            target.mergeAudio()
        } else {
            ActivityCompat.requestPermissions(target, WRITE_STORAGE_PERMISSIONS,
                AudioMergePermissions.REQUEST_MERGE_WRITE_STORAGE)
        }
    }

    fun selectAudioFilesWithPermissionCheck(target: AudioMergeActivity) {
        if (PermissionUtils.hasSelfPermissions(target, *READ_STORAGE_PERMISSIONS)) {
            target.selectAudioFiles()
        } else {
            ActivityCompat.requestPermissions(target, READ_STORAGE_PERMISSIONS,
                AudioMergePermissions.REQUEST_MERGE_READ_STORAGE)
        }
    }

    fun onRequestPermissionsResult(target: AudioMergeActivity, requestCode: Int, grantResults: IntArray) {
        when (requestCode) {
            AudioMergePermissions.REQUEST_MERGE_WRITE_STORAGE -> {
                // verifyPermissions is true only when every entry in grantResults is granted;
                // otherwise the merge is skipped and nothing is reported.
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    target.mergeAudio()
                }
            }

            AudioMergePermissions.REQUEST_MERGE_READ_STORAGE -> {
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    target.selectAudioFiles()
                }
            }
        }
    }
}
