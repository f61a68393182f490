package app.audio.sort

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import audio.mp3.ringtone.maker.cutter.audio.edit.R

/**
 * Shown when the app may not write system settings, which setting a ringtone needs. Its button opens
 * the system screen where the user grants that to this package.
 */
class PermissionDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.tip_write_settings)
            .setPositiveButton(R.string.go_settings) { _, _ ->
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                intent.data = Uri.parse("package:" + requireContext().packageName)
                startActivity(intent)
            }
            .create()
    }
}
