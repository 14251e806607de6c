/*
 * Converts between bytes and standard Base64 text with '=' padding; both directions read the two
 * lookup tables that the static block fills once. decode first removes spaces, tabs, carriage
 * returns and line feeds, then works four characters at a time. It gives null for null input, a
 * length not divisible by four, a character outside the alphabet, or padding that leaves stray
 * bits.
 */
package app.asset.loader;

public final class Base64Codec {

    public static final char[] encodeTable = new char[64];

    public static final byte[] decodeTable = new byte[128];

    static {
        // Characters outside the alphabet are marked invalid
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = -1;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }
        // '=' stays at -1, so isValidBase64Char rejects it, and decode deals with padding only in
        // the last group.
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }
        for (int i = 0, j = 26; i + j <= 51; i++) {
            encodeTable[i + j] = (char) ('a' + i);
        }
        for (int i = 0, j = 52; i + j <= 61; i++) {
            encodeTable[i + j] = (char) ('0' + i);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }


    public static String encode(byte[] input) {
        if (input == null) {
            return null;
        }

        int bitCount = input.length * 8;
        if (bitCount == 0) {
            return "";
        }

        // Each 3 bytes (24 bits) become 4 characters, and a leftover of 8 or 16 bits still takes a
        // padded group of 4; for 5 bytes, 40 bits gives group 1, remainder 16 and 8 characters.
        int remainder = bitCount % 24;
        int group = bitCount / 24;
        int encodedLength = group * 4;

        if (remainder != 0) {
            encodedLength += 4;
        }

        char[] encoded = new char[encodedLength];

        int inputIndex = 0;
        int outputIndex = 0;

        for (int index = 0; index < group; index++) {
            byte chunk0 = input[inputIndex++];
            byte chunk1 = input[inputIndex++];
            byte chunk2 = input[inputIndex++];

            byte outputChunk0 = (byte) (chunk1 & 0x0F);
            byte outputChunk1 = (byte) (chunk0 & 0x03);

            // Java's >> copies the sign bit of a negative byte, and the XOR clears those copied
            // bits; for 0x80 (-128), -128 >> 2 is 0xFFFFFFE0, XOR 0xC0 gives 0xFFFFFF20, and the
            // byte cast gives 0x20.
            byte shiftedChunk0 = (byte) ((chunk0 & 0xFFFFFF80) == 0 ?
                    chunk0 >> 2 : (chunk0) >> 2 ^ 0xC0);
            byte shiftedChunk1 = (byte) ((chunk1 & 0xFFFFFF80) == 0 ?
                    chunk1 >> 4 : (chunk1) >> 4 ^ 0xF0);
            byte shiftedChunk2 = (byte) ((chunk2 & 0xFFFFFF80) == 0 ?
                    chunk2 >> 6 : (chunk2) >> 6 ^ 0xFC);

            // For "Man" (77, 97, 110) the indexes are 77>>2 = 19, (77&3)<<4|97>>4 = 22,
            // (97&15)<<2|110>>6 = 5 and 110&63 = 46, which gives "TWFu".
            encoded[outputIndex++] = encodeTable[shiftedChunk0];
            encoded[outputIndex++] = encodeTable[outputChunk1 << 4 | shiftedChunk1];
            encoded[outputIndex++] = encodeTable[outputChunk0 << 2 | shiftedChunk2];
            encoded[outputIndex++] = encodeTable[chunk2 & 0x3F];
        }

        // A single last byte fills two characters, with its low 2 bits shifted up and zeros below,
        // then "=="; two last bytes fill three characters and one '='.
        if (remainder == 8) {
            byte chunk0 = input[inputIndex++];
            byte outputChunk1 = (byte) (chunk0 & 0x03);
            byte shiftedChunk0 = (byte) ((chunk0 & 0xFFFFFF80) == 0 ?
                    chunk0 >> 2 : (chunk0) >> 2 ^ 0xC0);
            encoded[outputIndex++] = encodeTable[shiftedChunk0];
            encoded[outputIndex++] = encodeTable[outputChunk1 << 4];
            encoded[outputIndex++] = '=';
            encoded[outputIndex++] = '=';
        } else if (remainder == 16) {
            byte chunk0 = input[inputIndex++];
            byte chunk1 = input[inputIndex++];
            byte outputChunk0 = (byte) (chunk1 & 0x0F);
            byte outputChunk1 = (byte) (chunk0 & 0x03);
            byte shiftedChunk0 = (byte) ((chunk0 & 0xFFFFFF80) == 0 ?
                    chunk0 >> 2 : (chunk0) >> 2 ^ 0xC0);
            byte shiftedChunk1 = (byte) ((chunk1 & 0xFFFFFF80) == 0 ?
                    chunk1 >> 4 : (chunk1) >> 4 ^ 0xF0);

            encoded[outputIndex++] = encodeTable[shiftedChunk0];
            encoded[outputIndex++] = encodeTable[(outputChunk1 << 4) | shiftedChunk1];
            encoded[outputIndex++] = encodeTable[outputChunk0 << 2];
            encoded[outputIndex] = '=';
        }

        return new String(encoded);
    }

    public static boolean isValidBase64Char(char b) {
        // The b < 128 test keeps the lookup inside decodeTable.
        return b < 128 && decodeTable[b] != -1;
    }

    /**
     * This method always allocates new byte[]'s, and is thus not suitable for
     * high-performance applications.
     */
    public static byte[] decode(String s) {
        if (s == null) {
            return null;
        }
        char[] base64 = s.toCharArray();

        // "TW Fu\n" is checked as the four characters "TWFu"; the array beyond base64Length still
        // holds old characters that are never read.
        int base64Length = stripWhitespace(base64);
        if ((base64Length % 4 != 0)) {
            // invalid Base64 string length.
            return null;
        }

        int base64GroupCount = base64Length / 4;

        if (base64GroupCount == 0) {
            return new byte[0];
        }

        int resultLength = base64GroupCount * 3;
        byte[] data = new byte[resultLength];
        char b1, b2, b3, b4;

        int base64Index = 0; // string will be always > 3 char because zero
        // case already checked.

        int resultIndex = 0;
        // Every group except the last is decoded here, and none of them may contain '='; the last
        // group is left for the padding cases below.
        for (int i = 0; i < base64GroupCount - 1; i++) {
            b1 = base64[base64Index++];
            b2 = base64[base64Index++];
            b3 = base64[base64Index++];
            b4 = base64[base64Index++];

            if (!isValidBase64Char(b1) || !isValidBase64Char(b2)
                    || !isValidBase64Char(b3) || !isValidBase64Char(b4)) {
                return null;
            }

            byte dataThree = decodeTable[b1];
            byte dataFour = decodeTable[b2];
            byte dataFive = decodeTable[b3];
            byte dataSix = decodeTable[b4];
            // The byte cast drops the bits above 8, so the values 19 and 22 give 19<<2|22>>4 = 77.
            data[resultIndex++] = (byte) (dataThree << 2 | dataFour >> 4);
            data[resultIndex++] = (byte) ((dataFour & 0x0F) << 4 | (dataFive >> 2) & 0x0F);
            data[resultIndex++] = (byte) (dataFive << 6 | dataSix);

        }

        b1 = base64[base64Index++];
        b2 = base64[base64Index++];
        if (!isValidBase64Char(b1) || !isValidBase64Char(b2)) {
            // invalid identifier char.
            return null;
        }
        byte dataThree = decodeTable[b1];
        byte dataFour = decodeTable[b2];

        b1 = base64[base64Index++];
        b2 = base64[base64Index++];

        // With no padding, the last group fills the final three slots of the array sized at the
        // start.
        if (isValidBase64Char(b1) && isValidBase64Char(b2)) {

            byte dataFive = decodeTable[b1];
            byte dataSix = decodeTable[b2];
            data[resultIndex++] = (byte) (dataThree << 2 | dataFour >> 4);
            data[resultIndex++] = (byte) ((dataFour & 0x0F) << 4 | (dataFive >> 2) & 0x0F);
            data[resultIndex] = (byte) (dataSix | dataFive << 6);
            return data;
        }

        // "xx==" carries one byte, so the low 4 bits of the second value must be zero; "TQ=="
        // gives 19<<2|16>>4 = 77, stored in a copy one byte longer than what was decoded so far.
        if (isPadding(b1) && isPadding(b2)) {
            if ((dataFour & 0xF) != 0) {
                // invalid padding
                return null;
            }
            byte[] tail = new byte[resultIndex + 1];
            System.arraycopy(data, 0, tail, 0, resultIndex);
            tail[resultIndex] = (byte) (dataThree << 2 | dataFour >> 4);
            return tail;
        }

        // "xxx=" carries two bytes, and the third value's low 2 bits must be zero; "TWE=" gives 77
        // and (22&15)<<4|4>>2 = 97.
        if (!isPadding(b1) && isPadding(b2)) {
            byte dataFive = decodeTable[b1];
            if ((dataFive & 0x03) != 0) {
                // invalid padding
                return null;
            }
            byte[] tail = new byte[resultIndex + 2];
            System.arraycopy(data, 0, tail, 0, resultIndex);
            tail[resultIndex++] = (byte) (dataThree << 2 | dataFour >> 4);
            tail[resultIndex] = (byte) ((dataFour & 0x0F) << 4 | (dataFive >> 2) & 0x0F);

            return tail;
        }

        // Any other last pair, such as '=' followed by a letter, or a character outside the
        // alphabet, gives null.
        return null;

    }

    /**
     * Remove whitespace by moving characters in-place to the left of the array.
     *
     * @param data The array to modify
     * @return The number of non-whitespace characters, effectively the new
     * length of the array.
     */
    public static int stripWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }

        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

    /**
     * The equals sign (=) as a padding byte token.
     */
    public static boolean isPadding(char octet) {
        return (octet == '=');
    }

    /**
     * Characters which are removed in Base64 stream.
     */
    public static boolean isWhitespace(char octet) {
        return (octet == 0x20 || octet == 0xd || octet == 0xa
                || octet == 0x9);
    }
}
