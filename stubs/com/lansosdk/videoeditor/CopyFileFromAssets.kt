// Stand-in for the LanSo editor SDK's asset copier, which no registry serves: copies one bundled tone
// out of assets/mp3 into the default folder.
package com.lansosdk.videoeditor

import android.content.Context
import java.io.File

object CopyFileFromAssets {
    @JvmStatic
    fun copyAssets(context: Context, name: String): String {
        val target = File(LanSongFileUtil.getDefaultPath(), name)
        context.assets.open("mp3" + File.separator + name).use { input ->
            target.outputStream().use { input.copyTo(it) }
        }
        return target.path
    }
}
