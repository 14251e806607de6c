package app.display.cutout

import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager

// Cut-out insets for devices that report no cut-out of their own; vendor providers override it.
open class DisplayInsets {
    open fun hasDisplayCutout(hostActivity: Context): Boolean = false

    open fun getStatusBarInset(hostActivity: Context): Rect = Rect()

    // The inset lies on the side of the screen where the top edge is in the current rotation.
    fun getRotatedInset(hostActivity: Context, inset: Int): Rect {
        val windowManager = hostActivity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> Rect(inset, 0, 0, 0)
            Surface.ROTATION_180 -> Rect(0, 0, 0, inset)
            Surface.ROTATION_270 -> Rect(0, 0, inset, 0)
            else -> Rect(0, inset, 0, 0)
        }
    }
}
