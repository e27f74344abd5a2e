/*
 * Encodes bytes to Base64 text and decodes it back, using the A–Z, a–z, 0–9, '+', '/' alphabet
 * with '=' padding; a static initializer fills both lookup tables first. encode emits four chars
 * per three bytes and pads a one- or two-byte tail. decode drops spaces, tabs, CR and LF, requires
 * a length that is a multiple of four, decodes the full groups, then resolves padding in the last
 * group, and it returns null on malformed input.
 */
package com.melvelin.tappal.payment;

/**
 * 
 * Base64编码解码类。
 * 
 */
public final class Base64 {

    private static final int BYTE_BITS = 8;
    private static final int TRIPLE_BITS = 24;
    private static final int SHORT_BITS = 16;
    private static final int NIBBLE_BITS = 4;
    /**
     * -128 is 0x80 as a byte, used to test a byte's sign bit before shifting.
     */
    private static final int SIGN_BIT_MASK = -128;
    private static final int ASCII_LIMIT = 128;
    private static final char PAD_CHAR = '=';
    private static final int ENCODE_TABLE_SIZE = 64;
    private static final boolean LENIENT = false;
    /**
     * Maps an ASCII code to its 6-bit value, or to -1 for any character outside the alphabet, '='
     * included.
     */
    private static final byte[] DECODE_TABLE = new byte[ASCII_LIMIT];
    private static final char[] ENCODE_TABLE =
            new char[ENCODE_TABLE_SIZE];


    static {
        // 初始化解码表
        for (int i = 0; i < ASCII_LIMIT; i++) {
            // Filled with -1 first so every unlisted character reads as invalid.
            DECODE_TABLE[i] = -1;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            // 'A'..'Z' map to 0..25; the next loops map 'a'..'z' to 26..51 and '0'..'9' to 52..61.
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
        // 初始化编码表
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (int i = 0, j = 26; i <= 25; i++, j++) {
            ENCODE_TABLE[j] = (char) ('a' + i);
        }
        for (int i = 0, j = 52; i <= 9; i++, j++) {
            ENCODE_TABLE[j] = (char) ('0' + i);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isWhitespace(char c) {
        return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
    }

    private static boolean isPad(char c) {
        return (c == PAD_CHAR);
    }

    private static boolean isBase64Char(char c) {
        // The range test runs first so a non-ASCII char never indexes past the table.
        return ((c < ASCII_LIMIT) && (DECODE_TABLE[c] != -1));
    }

    /**
     * 将输入的字节全部转换为Base64编码格式的字符串。
     * 
     * @param secret 需要编码的字节。
     * @return base64格式的字符串。
     */
    public static String encode(byte[] secret) {
        if (secret == null)
            return null;
        int nbits = secret.length * BYTE_BITS;

        if (nbits == 0) {
            return "";
        }

        // Tail bits left after the whole groups are 0, 8 or 16. For 5 bytes, 40 bits give 1 full
        // group and 16 tail bits, so 2 groups and 8 chars.
        int char_count = nbits % TRIPLE_BITS;
        int triples_count = nbits / TRIPLE_BITS;
        // 总共的组数，除去最后不足3字节的，需要加pad
        int i = char_count != 0 ? 1 + triples_count : triples_count;
        char[] data = new char[i << 2];
        // 计算到目前为止字符的个数;
        int k = 0;
        // 全部原始字符的位置。
        int j = 0;

        // Example: bytes 0x4D 0x61 0x6E give the indexes 19, 22, 5, 46, so the output is TWFu.
        for (i = 0; i < triples_count; i++) {
            byte val1 = secret[j++];
            byte val2 = secret[j++];
            byte val3 = secret[j++];

            byte b2 = (byte) (val2 & 0x0f);
            byte b1 = (byte) (val1 & 0x03);
            byte x, y;

            // 第一片，第一个字节的高六位
            x = ((val1 & SIGN_BIT_MASK) == 0) ? (byte) (val1 >> 2) : (byte) ((val1) >> 2 ^ 0xc0);
            data[k++] = ENCODE_TABLE[x];
            // 第二片，第一个字节的低两位和第二个字节的高半字节
            y = ((val2 & SIGN_BIT_MASK) == 0) ? (byte) (val2 >> 4) : (byte) ((val2) >> 4 ^ 0xf0);
            data[k++] = ENCODE_TABLE[(b1 << 4) | y];
            // 第三片，第二个字节的低半字节和第三个字节的高两位
            y = ((val3 & SIGN_BIT_MASK) == 0) ? (byte) (val3 >> 6) : (byte) ((val3) >> 6 ^ 0xfc);
            data[k++] = ENCODE_TABLE[(b2 << 2) | y];
            // 第四片，最后的六位
            data[k++] = ENCODE_TABLE[val3 & 0x3f];
        }
        // 处理剩余的字节
        byte val1, val2, val3, b1, b2, y;
        // Tail bits divided by 8 give the leftover byte count; a single byte 0x4D encodes as TQ==.
        switch (char_count / BYTE_BITS) {
            case 0:
                break;
            case 1:
                // 剩余一个字节，补两个'='
                val1 = secret[j++];
                b1 = (byte) (val1 & 0x03);
                data[k++] = ENCODE_TABLE[((val1 & SIGN_BIT_MASK) == 0) ? ((byte) (val1 >> 2))
                        : ((byte) ((val1) >> 2 ^ 0xc0))];
                // The byte's last two bits sit above four zero bits.
                data[k++] = ENCODE_TABLE[(b1 << 4)];
                data[k++] = PAD_CHAR;
                data[k++] = PAD_CHAR;
                break;
            case 2:
                // 剩余两个字节，补一个'='
                val1 = secret[j++];
                val2 = secret[j++];
                b2 = (byte) (val2 & 0x0f);
                b1 = (byte) (val1 & 0x03);
                data[k++] = ENCODE_TABLE[((val1 & SIGN_BIT_MASK) == 0) ? (byte) (val1 >> 2)
                        : ((byte) ((val1) >> 2 ^ 0xc0))];
                y = ((val2 & SIGN_BIT_MASK) == 0) ? (byte) (val2 >> 4) : (byte) ((val2) >> 4 ^ 0xf0);
                data[k++] = ENCODE_TABLE[(b1 << 4) | y];
                data[k++] = ENCODE_TABLE[(b2 << 2)];
                data[k++] = PAD_CHAR;
                break;
        }
        return new String(data);
    }

    /**
     * 将输入的字符串全部解码。
     * 
     * @param encoded base64格式的字符串
     * @return 解码后的字节，此字节应为原始编码前的字节数组。
     */
    public static byte[] decode(String encoded) {
        if (encoded == null)
            return null;
        char[] base64Data = encoded.toCharArray();
        // 剔除空格后base64Data的内容，用此来判断解码后的大小。
        int len = stripWhitespace(base64Data);

        // For example "TWF" has 3 significant chars, so the result is null.
        if ((len % 4) != 0) {
            return null;// should be divisible by four
        }

        int quadruplesCount = len / 4;

        // Empty or all-whitespace input gives an empty array, not null.
        if (quadruplesCount == 0) {
            return new byte[0];
        }

        int i;
        int k;

        byte b1, b2, b3, b4;
        byte s1;
        char c1, c2, c3, c4;
        // Sized for three bytes per group; padded input is copied into a shorter array below.
        byte[] decode = new byte[quadruplesCount * 3];
        int j = 0;
        k = 0;

        // Every group but the last must hold four alphabet chars, so an '=' before the final group
        // yields null.
        for (i = 0; i < quadruplesCount - 1; i++) {
            c1 = base64Data[j++];
            c2 = base64Data[j++];
            c3 = base64Data[j++];
            c4 = base64Data[j++];

            if (!isBase64Char(c1) || !isBase64Char(c2) || !isBase64Char(c3)
                    || !isBase64Char(c4)) {
                return null; // 输入不是全部base64字符
            } else {
                b1 = DECODE_TABLE[c1];
                b2 = DECODE_TABLE[c2];
                b3 = DECODE_TABLE[c3];
                b4 = DECODE_TABLE[c4];
                // Decoding TWFu: 19<<2|22>>4 = 77, (6<<4)|1 = 97, and 5<<6|46 = 366, which casts
                // to byte 110, giving 0x4D 0x61 0x6E.
                decode[k++] = (byte) (b1 << 2 | b2 >> 4);
                decode[k++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                decode[k++] = (byte) (b3 << 6 | b4);
            }
        }
        // After the loop i is quadruplesCount - 1 and k is i * 3, the offset for the final bytes.
        c1 = base64Data[j++];
        c2 = base64Data[j++];
        c3 = base64Data[j++];
        c4 = base64Data[j++];
        if (!isBase64Char(c1) || !isBase64Char(c2)) {
            return null;
        } else {
            b1 = DECODE_TABLE[c1];
            b2 = DECODE_TABLE[c2];
            if (!isBase64Char(c3) || !isBase64Char(c4)) {
                // 最后一组的剩余字符是不合法的
                if (isPad(c3) && isPad(c4)) {
                    // 两个字符跟着pad，只用一个字节的编码
                    if ((b2 & 0xf) != 0) {// holding bits?
                        return null; // 原始字节输入损坏
                    }
                    byte[] tmp = new byte[i * 3 + 1];
                    System.arraycopy(decode, 0, tmp, 0, i * 3);
                    tmp[k] = (byte) (b1 << 2 | b2 >> 4);
                    return tmp;
                } else if (!isPad(c3) && isPad(c4)) {
                    // 三个字节跟着一个pad，2个编码字节
                    b3 = DECODE_TABLE[c3];
                    // With one pad 16 bits are real, so b3's low two bits must be zero; TWE=
                    // decodes to 0x4D 0x61.
                    if ((b3 & 3) != 0) {// 保持最后两位?
                        return null; // 原始字节输入损坏
                    } else {
                        byte[] tmp = new byte[i * 3 + 2];
                        System.arraycopy(decode, 0, tmp, 0, i * 3);
                        tmp[k++] = (byte) (b1 << 2 | b2 >> 4);
                        tmp[k] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                        return tmp;
                    }
                } else {
                    return null;
                }
            } else {
                // 匹配四个字符
                b3 = DECODE_TABLE[c3];
                b4 = DECODE_TABLE[c4];
                decode[k++] = (byte) (b1 << 2 | b2 >> 4);
                decode[k++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                decode[k++] = (byte) (b3 << 6 | b4);

            }
        }
        return decode;
    }

    /**
     * Overwrites its argument in place; a null array counts as zero chars.
     */
    private static int stripWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }

        int size = 0;
        int len = data.length;

        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[size++] = data[i];
            }
        }
        return size;
    }

}
