/*
 * Wraps a StarRatingView as a template element: the constructor builds the star view with the
 * template context's construction context and makes it this element's native view, and setRating
 * hands the value straight to it.
 */
package com.vivo.mobilead.unified.base.view;

import com.vivo.ad.ending.view.StarRatingView;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** The template element of an app's star rating, shown by a {@link StarRatingView}. */
public class RatingView extends NativeViewBase {
    private final StarRatingView ratingView;

    public RatingView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        ratingView = new StarRatingView(context.forViewConstruction());
        __mNative = ratingView;
    }

    public void setRating(float rating) {
        ratingView.setRating(rating);
    }
}
