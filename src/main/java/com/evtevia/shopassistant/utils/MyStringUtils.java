/*
 * True for null or zero length; a string of spaces is not empty.
 */
package com.evtevia.shopassistant.utils;

public class MyStringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
