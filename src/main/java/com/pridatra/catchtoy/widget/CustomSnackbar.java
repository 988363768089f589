/*
 * Thin chainable wrapper around a Material Snackbar. make builds it from a string resource, each
 * setter resolves a color resource through the snackbar's own context and applies it to the
 * wrapped Snackbar, and show displays it.
 */
package com.pridatra.catchtoy.widget;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * Snackbar with a chainable background color, alpha and text color, all given as resources. The
 * two sets of setters (setBackgroundColorRes/setAlpha/setTextColorRes and
 * backgroundColor/alpha/messageColor) do the same.
 */
public class CustomSnackbar {

    private Snackbar snackbar;

    private CustomSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static CustomSnackbar make(View view, int resId, int duration) {
        return new CustomSnackbar(Snackbar.make(view, resId, duration));
    }

    public CustomSnackbar setBackgroundColorRes(int colorRes) {
        // setBackgroundTint takes a color int, not a resource id, hence the ContextCompat.getColor
        // lookup.
        snackbar.setBackgroundTint(ContextCompat.getColor(snackbar.getContext(), colorRes));
        return this;
    }

    public CustomSnackbar setAlpha(float alpha) {
        // Alpha applies to the whole snackbar view, text included: 0 is invisible and 1 is opaque.
        snackbar.getView().setAlpha(alpha);
        return this;
    }

    public CustomSnackbar setTextColorRes(int colorRes) {
        snackbar.setTextColor(ContextCompat.getColor(snackbar.getContext(), colorRes));
        return this;
    }

    public CustomSnackbar backgroundColor(int colorRes) {
        return setBackgroundColorRes(colorRes);
    }

    public CustomSnackbar alpha(float alpha) {
        return setAlpha(alpha);
    }

    public CustomSnackbar messageColor(int colorRes) {
        return setTextColorRes(colorRes);
    }

    public void show() {
        snackbar.show();
    }
}
