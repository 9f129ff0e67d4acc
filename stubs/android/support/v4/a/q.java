/* Stand-in for the support library's fragment pager adapter: each page is a fragment added to the pager. */
package android.support.v4.a;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

public abstract class q {
    private final m fragments;

    public q(m fragments) {
        this.fragments = fragments;
    }

    /** The fragment of a page. */
    public abstract Fragment a(int position);

    /** The number of pages. */
    public abstract int b();

    /** The page's fragment, added to the pager the first time; a restored one is found by its tag. */
    public Object a(ViewGroup pager, int position) {
        String tag = "android:switcher:" + pager.getId() + ":" + position;
        android.app.Fragment page = fragments.manager.findFragmentByTag(tag);
        if (page == null) {
            page = a(position);
            fragments.manager.beginTransaction().add(pager.getId(), page, tag).commitNowAllowingStateLoss();
        }
        return page;
    }
}
