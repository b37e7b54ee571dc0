/*
 * Builds a Glide request for the url with placeholder and error drawables, then loads it into the
 * view.
 */
package com.symerio.app.login.commom.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

public class GlideImgManager {

    /** Loads url into view; tag 0 crops it to a circle. */
    public static void glideLoader(Context context, String url, int placeholder, int error,
                                   ImageView view, int tag) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url)
                .placeholder(placeholder).error(error);
        // Any tag other than 0 leaves the image uncropped. A new GlideCircleTransform is created
        // on each cropping call.
        if (tag == 0) {
            request = request.transform(new GlideCircleTransform(context));
        }
        request.into(view);
    }
}
