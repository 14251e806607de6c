/*
 * Provider that detects a cutout by reflectively calling a static method with the integer flags
 * 0x20 and 0x8. The class and the method are each named by an encoded string.
 */
package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import app.util.strings.StringDecoder
import app.util.strings.StringDecoder2

/**
 * Both flags are always queried, since `or` does not short-circuit. A missing class or method is
 * logged and turns into false for that flag.
 */
class ReflectiveFlagProvider : DisplayInsets() { override fun hasDisplayCutout(hostActivity: Context): Boolean { return this.isFlagEnabled(0x20) or this.isFlagEnabled(0x8) } @SuppressLint("PrivateApi") fun isFlagEnabled(flagId: Int): Boolean { val classObj: Class<*> = try { Class.forName(StringDecoder.decrypt(byteArrayOf(), 53)) } catch (ex: ClassNotFoundException) { ex.printStackTrace(); return false } catch (ex: NoSuchMethodException) { ex.printStackTrace(); return false }
        val methodName: String = StringDecoder2.decrypt2(byteArrayOf(), 126)
        // The class object is passed as receiver, which reflection ignores for a static method. A
        // null result throws NullPointerException, which this method does not catch.
        return try { classObj.getMethod(methodName, Integer.TYPE).invoke(classObj, flagId) as Boolean? ?: throw NullPointerException(StringDecoder.decrypt(byteArrayOf(), 196)) } catch (ex: ClassNotFoundException) { ex.printStackTrace(); false } catch (ex: NoSuchMethodException) { ex.printStackTrace(); return false } } }
