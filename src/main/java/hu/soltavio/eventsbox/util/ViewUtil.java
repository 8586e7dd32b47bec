package hu.soltavio.eventsbox.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RatingBar;

/**
 * Static helpers for sizes, colours and drawables of views.
 */
public class ViewUtil {

    /**
     * For example, 16 dp at density 2.0 gives 32.0 px. The result is not rounded.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The current width in pixels, which changes when the screen rotates.
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Builds a rating bar drawable from three star bitmaps: background, secondary progress and
     * progress, in that order. Each star repeats horizontally, one per rating step.
     */
    public static Drawable buildRatingBarDrawables(Bitmap[] bitmaps) {
        // The bitmaps are read by the same index as these ids, so the array needs at least three
        // entries, in this order.
        int[] layerIds = {android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress};
        Drawable[] layers = new Drawable[layerIds.length];
        for (int i = 0; i < layerIds.length; i++) {
            // System resources have the device density, like the decoded bitmaps, so the stars
            // keep their pixel size.
            BitmapDrawable star = new BitmapDrawable(Resources.getSystem(), bitmaps[i]);
            star.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            // The rating bar sets the level of the progress layers; clipping by level shows only
            // the rated part of the row.
            layers[i] = layerIds[i] == android.R.id.background ? star
                    : new ClipDrawable(star, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        }
        // The ids go on the built drawable so that RatingBar and tintProgressBar can find each
        // layer by id.
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        for (int i = 0; i < layerIds.length; i++) {
            layerDrawable.setId(i, layerIds[i]);
        }
        return layerDrawable;
    }

    /**
     * Tints the rated stars only, so the empty ones still tell the rating apart.
     */
    public static void tintProgressBar(RatingBar ratingBar, int color) {
        // Requires a LayerDrawable with a progress layer, as buildRatingBarDrawables makes.
        // Otherwise the cast fails, or findDrawableByLayerId returns null.
        Drawable progress = ((LayerDrawable) ratingBar.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress);
        // SRC_ATOP keeps the star's own alpha, so only its visible pixels take the colour.
        progress.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Scales the colour's alpha by factor, e.g. opaque white and 0.5 give half-transparent white.
     */
    public static int adjustAlpha(int color, float factor) {
        // Rounded, so opaque alpha 255 times 0.5 is 127.5 and gives 128.
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
