/* Stand-in for the support library's fragment, handed on to the platform's android.app.Fragment. */
package android.support.v4.a;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class h extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** The fragment's view; none unless a subclass makes one. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** The host activity. */
    public final Activity f() {
        return getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        t();
    }

    /** Called as the view is destroyed. */
    public void t() {
    }

    @Override
    public void onStop() {
        super.onStop();
        w();
    }

    /** Called as the fragment stops. */
    public void w() {
    }
}
