// Stand-in for the LanSo editor SDK's folder helper, which no registry serves: one folder on external
// storage for each kind of file the app makes or bundles.
package com.lansosdk.videoeditor

import android.os.Environment
import java.io.File

object LanSongFileUtil {
    private fun folder(name: String): String {
        val dir = File(Environment.getExternalStorageDirectory(), "RingtoneMaker" + File.separator + name)
        dir.mkdirs()
        return dir.path
    }

    /** The bundled ringtones, copied out of the assets. */
    @JvmStatic
    fun getDefaultPath() = folder("default")

    @JvmStatic
    fun getCutPath() = folder("cut")

    @JvmStatic
    fun getMergePath() = folder("merge")
}
