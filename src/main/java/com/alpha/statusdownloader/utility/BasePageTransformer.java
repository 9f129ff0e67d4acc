/*
 * Base for page transforms whose method a resets each page to a neutral state, then applies the
 * subclass effect and an optional extra step, in that order, so later steps override the reset.
 */
package com.alpha.statusdownloader.utility;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Parent class to all page transformer.
 */

public abstract class BasePageTransformer implements ViewPager.g {

    @Override
    public void a(View view, float position) {
        applyBaseTransform(view,position);
        applyTransform(view,position);
        applyExtraTransform(view, position);
    }

    protected boolean isFadeEnabled() {
        return true;
    }

    protected void applyExtraTransform(View view, float position) {}


    protected abstract void applyTransform(View view, float position);

    protected boolean isReversed() {
        return false;
    }


    /**
     * Each call undoes earlier rotation, scale and pivot. translationX is -width times position: a
     * 1080 px page at 0.5 gets -540, and reversed subclasses get 0. With fade on, only pages
     * strictly between -1 and 1 are opaque, so at exactly ±1 alpha is 0.
     */
    protected void applyBaseTransform(View view, float position) {
        final float width = view.getWidth();

        view.setRotationX(0);
        view.setRotationY(0);
        view.setRotation(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setTranslationY(0);
        view.setTranslationX(isReversed() ? 0f : -width * position);
        if (isFadeEnabled()) {
            view.setAlpha(position > -1f && position < 1f ? 1f : 0f);
        } else {
            view.setAlpha(1f);
        }
    }
}
