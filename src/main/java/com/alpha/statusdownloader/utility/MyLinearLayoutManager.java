/*
 * Linear layout manager whose b always returns false and whose c runs the inherited c, but stops
 * an IndexOutOfBoundsException there and prints its stack trace instead of passing it on.
 */
package com.alpha.statusdownloader.utility;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager that swallows IndexOutOfBoundsException thrown during layout.
 */

public class MyLinearLayoutManager extends LinearLayoutManager {

    Context context;

    public MyLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public void c(RecyclerView.o recycler, RecyclerView.t state) {
        try {
            super.c(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
