// Stand-in for an outside SDK's configuration, which no registry serves: App builds it as the SDK asks;
// the stand-in SDK reads nothing from it.
package sdk.core.base.config

import android.app.Activity

class SdkConfig private constructor() {
    class Builder {
        fun setAppKey(appKey: String) = this
        fun setAppName(appName: String) = this
        fun setTitle(title: String) = this
        fun setIcon(icon: Int) = this
        fun setMainActivity(mainActivity: Class<out Activity>) = this
        fun setLabel(label: String) = this
        fun setSmallIcon(smallIcon: Int) = this
        fun build() = SdkConfig()
    }
}
