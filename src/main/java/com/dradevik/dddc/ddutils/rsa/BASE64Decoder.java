/*
 * Uses the JDK MIME decoder, which skips characters outside the Base64 alphabet, and rethrows
 * malformed input as CEFormatException.
 */
package com.dradevik.dddc.ddutils.rsa;

import java.io.IOException;
import java.util.Base64;

/**
 * Base64解码，忽略换行等非Base64字符
 */
public class BASE64Decoder {

    public byte[] decodeBuffer(String s) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw new CEFormatException(e.getMessage());
        }
    }
}
