/* Stand-in for the image loader's request options; the stand-in loader has no option to set. */
package com.a.a.g;

import com.a.a.c.b.h;

public class d {

    public d e() {
        return this;
    }

    /** The cache choice. */
    public d b(h cacheStrategy) {
        return this;
    }
}
