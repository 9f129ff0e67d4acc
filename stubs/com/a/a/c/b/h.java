/* Stand-in for the image loader's cache choices; the stand-in loader keeps no cache. */
package com.a.a.c.b;

public class h {
    public static final h b = new h();
}
