// Stand-in for the LanSo editor SDK's entry point, which no registry serves: the SDK loads its native
// libraries here; AudioEditor's stand-in needs nothing loaded, so this does nothing.
package com.lansosdk.videoeditor

import android.content.Context

object LanSoEditor {
    @JvmStatic
    fun initSDK(context: Context?, key: String?) {
    }
}
