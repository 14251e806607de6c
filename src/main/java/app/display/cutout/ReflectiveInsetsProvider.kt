/*
 * Provider that calls static methods on a class loaded through the context's class loader.
 * hasDisplayCutout returns one no-argument boolean method's result. getStatusBarInset reads
 * another boolean and an int array, then takes the array's second element as the inset only when
 * that boolean is true. It passes the inset to the inherited getRotatedInset.
 */
package app.display.cutout

import android.content.Context
import android.graphics.Rect
import app.util.strings.StringDecoder
import app.util.strings.StringDecoder2

class ReflectiveInsetsProvider : DisplayInsets() { 
    fun readBooleanFlag(hostActivity: Context): Boolean {
        var classObj: Class<*>? = null
        return try {
            val resolver: ClassLoader = hostActivity.classLoader
            classObj = resolver.loadClass(StringDecoder.decrypt(byteArrayOf(), 219))
            val methodName: String = StringDecoder2.decrypt2(byteArrayOf(), 154)
            // A null result throws NullPointerException, which neither catch handles, so it
            // reaches the caller.
            classObj.getMethod(methodName).invoke(classObj) as Boolean? ?: throw NullPointerException(StringDecoder2.decrypt2(byteArrayOf(), 65))
        } catch (ex: ClassNotFoundException) {
            ex.printStackTrace()
            false
        } catch (ex: NoSuchMethodException) {
            ex.printStackTrace()
            false
        }
    }
    override fun hasDisplayCutout(hostActivity: Context): Boolean {
        return this.readBooleanFlag(hostActivity)
    }
    override fun getStatusBarInset(hostActivity: Context): Rect {
        // Zero remains the inset whenever the lookup fails or the flag is false.
        var inset: Int = 0
        try {
            val resolver: ClassLoader = hostActivity.classLoader
            val classObj: Class<*> = resolver.loadClass(StringDecoder.decrypt(byteArrayOf(), 100))
            var methodName: String = StringDecoder2.decrypt2(byteArrayOf(), 175)
            val flag: Boolean = classObj.getMethod(methodName).invoke(classObj) as Boolean? ?: throw NullPointerException(StringDecoder.decrypt(byteArrayOf(), 101))
            methodName = StringDecoder.decrypt(byteArrayOf(), 6)
            val result: IntArray = classObj.getMethod(methodName).invoke(classObj) as IntArray? ?: throw NullPointerException(StringDecoder2.decrypt2(byteArrayOf(), 216))
            // Index 1 is used; e.g. a result of [1080, 88] gives an inset of 88.
            if (flag) { inset = Integer.parseInt(result[1].toString()) }
        } catch (ex: ClassNotFoundException) { ex.printStackTrace() } catch (ex: NoSuchMethodException) { ex.printStackTrace() } catch (ex: Exception) { ex.printStackTrace() }
        return this.getRotatedInset(hostActivity, inset)
    } 
}
