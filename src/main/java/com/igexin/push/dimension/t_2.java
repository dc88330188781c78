/*
 * Appends a throwable's text to a builder, then passes everything the builder holds, including any
 * earlier text, to writer.a.
 */
package com.igexin.push.dimension;

import com.igexin.c.a.c.a.c_2;

public final class t_2 {
    public static void a(Throwable t, StringBuilder appender, c_2 writer) {
        appender.append(t.toString());
        writer.a(appender.toString());
    }
}
