/*
 * Glide bitmap transformation that copies an image onto a same-sized ARGB_8888 bitmap with rounded
 * corners of a fixed radius. It reports an id that includes that radius, for caching.
 */
package com.symerio.app.login.change_phone.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransform extends BitmapTransformation {

    private float radius = 0f;

    /**
     * 圆角
     *
     * @param context
     * @param dp      圆角半径(dp)
     */
    public RoundedCornersTransform(Context context, int dp) {
        super(context);

        // Converts dp to pixels using the system display density; for example, density 2.0 and 8
        // dp give a 16 px radius.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        // outWidth and outHeight are not used; the result keeps the source size.
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {

        if (source == null) return null;

        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The shader paints source pixels wherever the rounded rectangle is drawn, so the image
        // shows only inside the rounded corners.
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rect = new RectF(0f, 0f, source.getWidth(), source.getHeight());

        canvas.drawRoundRect(rect, radius, radius, paint);

        return bitmap;
    }


    @Override
    public String getId() {

        // The id changes with the rounded radius; for example, 16.0 px gives the class name
        // followed by 16, while radii 10.5 and 10.6 both round to 11 and share an id.
        return getClass().getName() + Math.round(radius);
    }
}
