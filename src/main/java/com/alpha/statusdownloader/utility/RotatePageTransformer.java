/*
 * Swings each page about its bottom center by 18.75 degrees per unit of position, for example -7.5
 * at -0.4. Being reversed, it gets no horizontal shift from the base.
 */
package com.alpha.statusdownloader.utility;

import android.view.View;

/**
 * Rotate page transformer.
 */

public class RotatePageTransformer extends BasePageTransformer{

    private static final float MAX_ROTATION = -15f;

    @Override
    protected boolean isReversed() {
        return  true;
    }

    @Override
    protected void applyTransform(View view, float position) {
        final float height = view.getHeight();

        view.setPivotX(0.5f * view.getWidth());
        view.setPivotY(height);
        view.setRotation(position * MAX_ROTATION * -1.25f);
    }
}
