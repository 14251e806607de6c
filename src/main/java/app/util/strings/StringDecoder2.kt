package app.util.strings

import app.util.strings.Base64Decoder

object StringDecoder2 { @JvmStatic fun decrypt2(src: ByteArray, key: Int): String { return StringDecoder.decrypt(Base64Decoder.decode(src, 0), key) } }
