/*
 * Static helpers that style Android views from string settings: font, size and hex color for text,
 * plain or two-color gradient backgrounds, a pressed/normal button background, and images that
 * Glide loads from cached files. Every color passes through getColor, which adds the "#" and falls
 * back to a fixed hex value on null. init must run before any image call, because
 * getOutputFileFromUrl builds its paths under the cache directory that init stores.
 */
package hu.soltavio.eventsbox.util;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserInterfaceHelper {

    /**
     * Absolute path of the app's cache directory, set by init and read by getOutputFileFromUrl.
     */
    private static String sCacheDirectory;

    public static void init(Context context) {
        sCacheDirectory = context.getCacheDir().getAbsolutePath();
    }

    /**
     * An unmatched font name leaves the typeface as it was, while the size and color are still
     * applied.
     */
    public static void setFont(String fontFace, int textSize, String fontColor, TextView textView) {
        setTextSize(textSize, textView);
        setFontColor(fontColor, textView);
        setTypeface(fontFace, textView);
    }

    /**
     * fontName must not be null, since a switch on a null String throws NullPointerException. Only
     * the three listed names map to a file under assets/fonts; any other name leaves fontLocation
     * empty, so no font is loaded.
     */
    public static void setTypeface(String fontName, TextView textView) {
        String fontLocation = "";
        switch (fontName) {
            case ("Gotham-Bold"):
                fontLocation = "GothamBold.ttf";
                break;
            case ("Gotham-Medium"):
                fontLocation = "GothamMedium.ttf";
                break;
            case ("GothamBook"):
                fontLocation = "GothamBook.ttf";
                break;
        }
        if (!TextUtils.isEmpty(fontLocation)) {
            Typeface typeface = Typeface.createFromAsset(textView.getContext().getAssets(), "fonts/" + fontLocation);
            textView.setTypeface(typeface);
        }
    }

    public static void setTextSize(int textSize, TextView textView) {
        // The size is in scaled pixels, so it follows the user's font-size setting.
        textView.setTextSize(COMPLEX_UNIT_SP, textSize);
    }

    public static void setFontColor(String fontColor, TextView textView) {
        textView.setTextColor(getColor(fontColor));
    }

    public static void setImage(String imageUrl, ImageView imageView) {
        setImage(imageUrl, null, imageView);
    }

    public static void setImage(String imageUrl, String color, ImageView imageView) {
        setImage(imageUrl, color, imageView, null);
    }

    /**
     * The image is read from the local cache file named after the URL, not from the URL itself.
     * With a color, SRC_IN paints that one color over the image's visible pixels and keeps its
     * transparency.
     */
    public static void setImage(String imageUrl, String color, ImageView imageView, RequestListener<File, GlideDrawable> requestListener) {
        if (color != null) {
            imageView.setColorFilter(getColor(color), PorterDuff.Mode.SRC_IN);
        }
        if (requestListener != null) {
            Glide.with(imageView.getContext())
                    .load(getOutputFileFromUrl(imageUrl))
                    .listener(requestListener)
                    .into(imageView);
        } else {
            Glide.with(imageView.getContext())
                    .load(getOutputFileFromUrl(imageUrl))
                    .into(imageView);
        }
    }

    public static File getOutputFileFromUrl(String fileUrl) {
        String outputFileName;
        try {
            outputFileName = URLEncoder.encode(fileUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The fallback keeps the last path segment, including its leading slash.
            outputFileName = fileUrl.substring(fileUrl.lastIndexOf("/"));
            e.printStackTrace();
        }
        return new File(sCacheDirectory, outputFileName);
    }

    /**
     * hexColor comes without "#", e.g. "00FF00" becomes "#00FF00"; parseColor throws
     * IllegalArgumentException on a value it cannot parse.
     */
    public static int getColor(String hexColor) {
        return Color.parseColor("#" + (hexColor == null ? "FF69B4" : hexColor));
    }

    public static void setBackgroundColor(String hexColor, View view) {
        view.setBackgroundColor(getColor(hexColor));
    }

    public static void setGradientBackground(String firstColor, String secondColor, View view) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT
                , new int[]{getColor(firstColor)
                , getColor(secondColor)});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        view.setBackgroundDrawable(gradientDrawable);
    }

    public static void createButtonWithStateDrawable(View view, String normalColor, String pressedColor) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(
                new int[]{android.R.attr.state_pressed},
                createDrawable(view.getContext(), pressedColor)
        );
        // This must be added after the pressed state: StateListDrawable uses the first matching
        // entry, and the empty state set matches every state.
        selector.addState(
                new int[]{},
                createDrawable(view.getContext(), normalColor)
        );
        view.setBackgroundDrawable(selector);
    }

    /**
     * A rectangle with 2dp rounded corners, filled with the color and edged with a 2dp white
     * stroke.
     */
    private static Drawable createDrawable(Context context, String color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(ViewUtil.dpToPx(context, 2));
        gd.setColor(getColor(color));
        gd.setStroke((int) ViewUtil.dpToPx(context, 2), Color.WHITE);
        return gd;
    }
}
