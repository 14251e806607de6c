/*
 * Provider that reports a cutout when the package manager declares a system feature.
 */
package app.display.cutout

import android.content.Context
import app.util.strings.StringDecoder

class DownloadWorker : DisplayInsets() { override fun hasDisplayCutout(hostActivity: Context): Boolean { return hostActivity.packageManager.hasSystemFeature(StringDecoder.decrypt(byteArrayOf(), 122)) } }
