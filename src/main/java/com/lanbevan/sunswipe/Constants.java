/*
 * Holds two string constants, each produced at class load by StringDecoder.decode.
 */
package com.lanbevan.sunswipe;

import strings.StringDecoder;

public class Constants {
    public static final String FIRST_VALUE = StringDecoder.decode(new byte[]{}, "");

    public static final String SECOND_VALUE = StringDecoder.decode(new byte[]{}, "");
}
