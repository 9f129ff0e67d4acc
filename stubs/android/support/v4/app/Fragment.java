/* Stand-in for the support library's Fragment under its long name: the fragment stand-in h. */
package android.support.v4.app;

import android.support.v4.a.h;

public class Fragment extends h {
}
