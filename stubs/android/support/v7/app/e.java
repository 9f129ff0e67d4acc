/* Stand-in for the support library's activity base, handed on to the platform's Activity. */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.a.m;
import android.widget.Toolbar;

public class e extends Activity {

    /** Sets the toolbar as the action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar. */
    public a g() {
        return new a(getActionBar());
    }

    /** The fragment manager. */
    public m f() {
        return new m(getFragmentManager());
    }
}
