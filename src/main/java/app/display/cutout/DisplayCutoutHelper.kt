/*
 * Reports whether the activity's display has a cutout and computes the window's visible frame
 * shrunk by the cutout's safe insets. Above API 28 the cutout comes from the decor view's root
 * window insets. On API 26 through 28 both public methods defer to a DisplayInsets provider,
 * chosen by matching the upper-cased device brand. Below 26 they report no cutout and zero insets.
 */
package app.display.cutout

import android.app.Activity
import android.graphics.Rect
import android.view.DisplayCutout
import android.view.WindowInsets
import androidx.annotation.RequiresApi
import app.util.strings.StringDecoder
import app.util.strings.StringDecoder2

object DisplayCutoutHelper { 
    @JvmStatic 
    fun hasDisplayCutout(hostActivity: Activity): Boolean {
        // At exactly API 28 the provider path is still taken, because the check is <= P; below 26
        // the answer is false.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P) { if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) { return DisplayCutoutHelper.getProvider().hasDisplayCutout(hostActivity) } else { return false } }
        val cutoutInfo: DisplayCutout? = DisplayCutoutHelper.getDisplayCutout(hostActivity)
        // A null root insets object, as before the decor view is attached, also yields false here.
        return cutoutInfo != null
    }
    @JvmStatic 
    fun getSafeDisplayFrame(hostActivity: Activity): Rect {
        val displayFrame: Rect = DisplayCutoutHelper.getVisibleFrame(hostActivity)
        // Starts at zero so that below API 26 the visible frame is returned unchanged.
        var safeInsets: Rect = Rect(0, 0, 0, 0)
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
            safeInsets = DisplayCutoutHelper.getCutoutInsets(hostActivity)
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            safeInsets = DisplayCutoutHelper.getInsetsApi26(hostActivity)
        }
        // Each edge moves inward by its inset; e.g. frame (0,0,1080,2340) with top inset 80
        // becomes (0,80,1080,2340).
        displayFrame.left = displayFrame.left + safeInsets.left
        displayFrame.top = displayFrame.top + safeInsets.top
        displayFrame.right = displayFrame.right - safeInsets.right
        displayFrame.bottom = displayFrame.bottom - safeInsets.bottom
        return displayFrame
    }
    @RequiresApi(api = 28)
    fun getDisplayCutout(hostActivity: Activity): DisplayCutout? {
        // rootWindowInsets is null until the decor view is attached to a window, so early calls
        // return null.
        val rootInsets: WindowInsets? = hostActivity.window.decorView.rootWindowInsets
        val cutoutInfo: DisplayCutout? = rootInsets?.displayCutout
        if (rootInsets == null) { return null }
        return cutoutInfo
    }
    fun getVisibleFrame(hostActivity: Activity): Rect {
        val displayFrame: Rect = Rect()
        hostActivity.window.decorView.getWindowVisibleDisplayFrame(displayFrame)
        return displayFrame
    }
    @RequiresApi(api = 28)
    fun getCutoutInsets(hostActivity: Activity): Rect {
        val cutoutInfo: DisplayCutout? = DisplayCutoutHelper.getDisplayCutout(hostActivity)
        // With no cutout the elvis returns an empty Rect, which is all zeros.
        return Rect(cutoutInfo?.safeInsetLeft ?: return Rect(), cutoutInfo.safeInsetTop, cutoutInfo.safeInsetRight, cutoutInfo.safeInsetBottom)
    }
    @RequiresApi(api = 26)
    fun getInsetsApi26(hostActivity: Activity): Rect {
        val insetsProvider: DisplayInsets = DisplayCutoutHelper.getProvider()
        val cutoutInsets: Rect
        // The provider is asked for insets only when it reports a cutout; otherwise the result is
        // all zeros.
        if (insetsProvider.hasDisplayCutout(hostActivity)) { cutoutInsets = insetsProvider.getStatusBarInset(hostActivity) } else { cutoutInsets = Rect() }
        return cutoutInsets
    }
    // Picks a vendor-specific insets provider by the device brand.
    @RequiresApi(api = 26)
    fun getProvider(): DisplayInsets {
        // The base DisplayInsets is the fallback when no brand below matches.
        var insetsProvider: DisplayInsets = DisplayInsets()
        // A null brand throws before any matching is attempted.
        if (getBrand() == null) { throw NullPointerException(StringDecoder2.decrypt2(byteArrayOf(), 236)) }
        val brandUpperCase: String = getBrand().uppercase(java.util.Locale.ROOT)
        // Branches on the hash code first, then confirms with string equality, since distinct
        // strings can share a hash.
        when (brandUpperCase.hashCode()) {
            2432928 -> { if (brandUpperCase == StringDecoder.decrypt(byteArrayOf(), 150)) { insetsProvider = DownloadWorker() } }
            2634924 -> { if (brandUpperCase == StringDecoder2.decrypt2(byteArrayOf(), 98)) { insetsProvider = ReflectiveFlagProvider() } }
            2141820391 -> { if (brandUpperCase == StringDecoder2.decrypt2(byteArrayOf(), 145)) { insetsProvider = ReflectiveInsetsProvider() } }
            -1706170181 -> { if (brandUpperCase == StringDecoder2.decrypt2(byteArrayOf(), 217)) { insetsProvider = app.display.cutout.ReflectiveInsets() } }
        }
        return insetsProvider
    }
    /**
     * Reads Build.BRAND on every call, so getProvider queries it twice.
     */
    fun getBrand(): String = android.os.Build.BRAND
}
