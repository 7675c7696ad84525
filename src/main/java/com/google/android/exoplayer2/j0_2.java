package com.google.android.exoplayer2;

import lang.Checks;

public final class j0_2 {

    // Appends a number to a prefix.
    public static String a(String prefix, int value) {
        // For example, a("track", 7) gives "track7".
        return new StringBuilder(prefix).append(value).toString();
    }

    // Joins three strings.
    public static String b(String prefix, String middle, String suffix) {
        return new StringBuilder(prefix).append(middle).append(suffix).toString();
    }

    // Throws a ClassCastException for any non-null value.
    public static void c(Object obj) {
        // Only null passes, so callers use it to assert an argument is absent.
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    // Throws a NullPointerException built from the message when the value is zero.
    public static void d(String message, int value) {
        // Only zero throws. The stack trace is trimmed at Checks before throwing.
        if (value == 0) {
            NullPointerException e = new NullPointerException(Checks.buildMessage(message));
            Checks.trimStackTrace(Checks.class.getName(), e);
            throw e;
        }
    }

    // Readable name of a layout state.
    public static String e(int value) {
        // Values other than 1 to 3 return the text "null", not a null reference.
        if (value == 1) {
            return "Measuring";
        } else if (value == 2) {
            return "LayingOut";
        } else if (value == 3) {
            return "Idle";
        } else {
            return "null";
        }
    }
}
