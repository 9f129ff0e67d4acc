/* Stand-in for the support library's fragment manager, handed on to the platform's FragmentManager. */
package android.support.v4.a;

import android.app.FragmentManager;

public class m {
    final FragmentManager manager;

    public m(FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public s a() {
        return new s(manager.beginTransaction());
    }
}
