/*
 * Wraps the library's rounded-corners transformation in a constructor that also takes a Context,
 * which it doesn't use; radius and margin go straight to the superclass.
 */
package com.obrizo.masdirstu;

import android.content.Context;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * The Glide transformation of the profile pictures: corners rounded by radius, inset by margin.
 */
public class RoundedCornersTransform extends RoundedCornersTransformation {
    public RoundedCornersTransform(Context context, int radius, int margin) {
        super(radius, margin);
    }
}
