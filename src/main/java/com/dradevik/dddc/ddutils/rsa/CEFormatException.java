package com.dradevik.dddc.ddutils.rsa;

import java.io.IOException;

public class CEFormatException extends IOException {
    /**
     * Constructs a CEFormatException with the specified detail message.
     */
    public CEFormatException(String message) {
        super(message);
    }
}
