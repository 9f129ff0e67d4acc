/* Stand-in for the support library's fragment transaction, handed on to the platform's FragmentTransaction. */
package android.support.v4.a;

import android.app.FragmentTransaction;
import android.support.v4.app.Fragment;

public class s {
    private final FragmentTransaction transaction;

    s(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Replaces the fragments of the container with this one. */
    public s a(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** Commits the transaction. */
    public int c() {
        return transaction.commit();
    }
}
