/*
 * One JDK MIME encoder is shared by all calls; it writes no line break after the last line.
 */
package com.dradevik.dddc.ddutils.rsa;

import java.util.Base64;

/**
 * Base64编码，每76个字符换一行（"\n"）
 */
public class BASE64Encoder {
    private static final Base64.Encoder ENCODER = Base64.getMimeEncoder(76, new byte[] { '\n' });

    public String encode(byte[] buf) {
        return ENCODER.encodeToString(buf);
    }
}
