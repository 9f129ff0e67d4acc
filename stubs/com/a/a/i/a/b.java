/* Stand-in for the image loader's state flag of a pooled object. */
package com.a.a.i.a;

public class b {
    boolean recycled;

    /** Marks the object as given back to its pool, or taken out of it. */
    public void a(boolean recycled) {
        this.recycled = recycled;
    }
}
