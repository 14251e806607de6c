/*
 * Thin facade over StringDecoder: decrypt2 first passes its input through Base64Decoder.decode
 * with flag 0. decode and decrypt forward their arguments unchanged.
 */
package app.util.strings

import app.util.strings.Base64Decoder

object StringDecoder2 { @JvmStatic fun decrypt2(src: ByteArray, key: Int): String { return StringDecoder.decrypt(Base64Decoder.decode(src, 0), key) }
    @JvmStatic fun decode(src: ByteArray, key: Int): String = StringDecoder.decode(src, key)
    @JvmStatic fun decrypt(src: ByteArray, key: Int): String = StringDecoder.decrypt(src, key) }
