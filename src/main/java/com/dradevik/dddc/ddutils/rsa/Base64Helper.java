/*
 * Wrappers that turn byte arrays into Base64 text with BASE64Encoder and back with BASE64Decoder,
 * creating a fresh coder for each call.
 */
package com.dradevik.dddc.ddutils.rsa;

import java.io.IOException;

public class Base64Helper {
    public static String encode(byte[] buf) {
        BASE64Encoder encoder = new BASE64Encoder();
        return encoder.encode(buf);
    }

    public static byte[] decode(String base64Str) {
        BASE64Decoder decoder = new BASE64Decoder();
        byte[] result = null;
        try {
            result = decoder.decodeBuffer(base64Str);
        } catch (IOException e) {
            // The decoder's checked IOException is rethrown unchecked, so callers need no throws
            // clause.
            throw new IllegalArgumentException("Invalid Base64 input", e);
        }
        return result;
    }
}
