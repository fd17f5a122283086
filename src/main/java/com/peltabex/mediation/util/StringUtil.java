/*
 * Small string helpers: a null-or-empty test that the data classes rely on, and a join that places
 * the separator only between numbers.
 */
package com.peltabex.mediation.util;

public class StringUtil {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * For example {1, 2} joined by "," gives "1,2"; an empty array gives "".
     */
    public static String join(int[] values, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }
}
