package com.dradevik.dddc.utils;

import java.io.IOException;

/**
 * This exception is signalled when the parser detects that
 * no more input data is available but some is expected due to the
 * document syntax.*/
public class CEStreamExhausted extends IOException {
}
