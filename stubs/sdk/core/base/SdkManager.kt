// Stand-in for an outside SDK's manager, which no registry serves: App attaches and starts it; it has
// no services to start here.
package sdk.core.base

import android.app.Application
import android.content.Context

class SdkManager private constructor() {
    fun attach(context: Context?) {
    }

    fun init(application: Application) {
    }

    companion object {
        private val instance = SdkManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
