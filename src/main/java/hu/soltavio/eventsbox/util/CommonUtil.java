/*
 * Static helpers used across the app for display formatting and device checks: date, date-range
 * and number formatting in Hungarian style, parsing date strings against several patterns, mapping
 * screen density to a dpi bucket, hiding the keyboard, reading airplane mode and permissions,
 * resolving resources by name, turning HTML into linkified text, and showing a no-internet toast
 * or dialog. The methods do not depend on each other, apart from the density string reusing the
 * density bucket. The only shared state is the static locale, formatters and collator, created
 * once when the class loads.
 */
package hu.soltavio.eventsbox.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import hu.soltavio.eventsbox.R;

import java.text.Collator;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {

    /**
     * Hungarian locale, passed to the month-name patterns below so that MMMM and MMM produce
     * Hungarian month names.
     */
    public static final Locale LOCALE = new Locale("hu");
    public static final String OPERATOR_TELENOR = "21601";

    /**
     * Built without a locale, so it uses the default locale; the pattern is all digits, giving
     * year, month and day, each followed by a dot and separated by spaces.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy. MM. dd.");

    private static final SimpleDateFormat DATE_AND_TIME_FORMAT = new SimpleDateFormat("yyyy. MM. dd. HH:mm:ss");
    /**
     * Collator for the default locale at class-load time, used only by textsEqualIgnoreCase.
     */
    private static final Collator COLLATOR = Collator.getInstance();
    /**
     * Keeps at most two fraction digits and drops trailing zeros, so 3.14159 gives 3.14 and 2.0
     * gives 2; the decimal separator comes from the default locale.
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.##");

    /**
     * Android density dpi values, one per bucket; getDensityBucket returns one of these six and
     * getDensityBucketString switches on them.
     */
    public static final int LDPI = 120;
    public static final int MDPI = 160;
    public static final int HDPI = 240;
    public static final int XHDPI = 320;
    public static final int XXHDPI = 480;
    public static final int XXXHDPI = 640;


    /**
     * A null date gives an empty string rather than an exception, as in every date formatter
     * below.
     */
    public static String getFormattedDate(Date date)
    {
        if (date == null) {
            return "";
        }
        return DATE_FORMAT.format(date);
    }

    public static String getFormattedDateAndTime(Date date)
    {
        if (date == null) {
            return "";
        }
        return DATE_AND_TIME_FORMAT.format(date);
    }

    public static String getFormattedDateLongMonth(Date date)
    {
        if (date == null) {
            return "";
        }
        // A new formatter on each call, with full month names in the Hungarian locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy. MMMM dd.", LOCALE);
        return simpleDateFormat.format(date);
    }

    public static String getFormattedDateCycle(Date startDate, Date endDate) {
        // Both ends are required; if either is null the whole range is empty.
        if (startDate == null || endDate == null) {
            return "";
        }

        // The pattern has no year, so a range that crosses a year boundary shows only months and
        // days.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM dd.", LOCALE);
        return simpleDateFormat.format(startDate) + " - " + simpleDateFormat.format(endDate);
    }

    public static String getFormattedDateShortMonth(Date date) {
        if (date == null) {
            return "";
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd.", LOCALE);
            return simpleDateFormat.format(date);
        }
    }

    /**
     * The first two and last two patterns match DateSerializer's, but the English month-name forms
     * are left out.
     */
    private static final String[] DATE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd",
            "yyyy.MM.dd.",
            "yyy.MM.dd"
    };

    /**
     * Tries each pattern in order and returns the first that parses, so the ISO date-time pattern
     * must stay ahead of the date-only one. Returns null when none match, and also when dateString
     * is null, since each parse failure is swallowed.
     */
    public static Date getDateFromString(String dateString) {
        for (String format : DATE_FORMATS) {
            try {
                // Uses the default locale, unlike the US locale in DateSerializer; a pattern
                // succeeds as soon as a leading part of the text matches it.
                return new SimpleDateFormat(format, Locale.getDefault()).parse(dateString);
            } catch (Exception e) {
                // Do nothing.
            }
        }
        // Reached only after every pattern has failed.
        Log.w("DATE", dateString + " cannot be parsed");
        return null;
    }

    public static String getGroupedNumber(long number) {
        // Groups digits with US commas, then turns them into dots: 1234567 becomes 1,234,567 and
        // then 1.234.567; a negative number keeps its minus sign.
        return NumberFormat.getNumberInstance(Locale.US).format(number).replace(",", ".");
    }

    public static String getRoundedString(double number) {
        return DECIMAL_FORMAT.format(number);
    }

    public static boolean textsEqualIgnoreCase(String text1, String text2) {
        // Both texts are lowercased in the default locale first, and the collator's equals holds
        // when its compare returns 0, so "ABC" and "abc" match; a null argument throws
        // NullPointerException from toLowerCase.
        return COLLATOR.equals(text1.toLowerCase(), text2.toLowerCase());
    }

    public static void hideKeyboard(Activity activity) {
        // Nothing to do for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The decor view's token belongs to the whole window, so the keyboard is hidden whichever
        // view has focus.
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static int getDensityBucket(Context context) {
        // XHDPI is the result when the context is null.
        int bucket = XHDPI;
        if (context != null) {
            float scale = context.getResources().getDisplayMetrics().density;
	        /* 1.0 = mdpi, 1.5 = hdpi, 2.0 = xhdpi, 3.0 = xxhdpi, 4.0 = xxxhdpi */
            if (scale >= 4.00) {
                // Thresholds are checked from the top down, so a density of 2.625 fails 4.0 and
                // 3.0 and lands in XHDPI, while 0.75 falls through to LDPI.
                bucket = XXXHDPI;
            } else if (scale >= 3.00) {
                bucket = XXHDPI;
            } else if (scale >= 2.00) {
                bucket = XHDPI;
            } else if (scale >= 1.50) {
                bucket = HDPI;
            } else if (scale >= 1.00) {
                bucket = MDPI;
            } else {
                bucket = LDPI;
            }
        }
        return bucket;
    }

    public static String getDensityBucketString(Context context) {
        String densityBucketString = "xhdpi";
        // A null context gets the same xhdpi fallback that getDensityBucket uses.
        if (context == null) {
            return densityBucketString;
        }

        switch (getDensityBucket(context)) {
            case LDPI:
                densityBucketString = "ldpi";
                break;
            case MDPI:
                densityBucketString = "mdpi";
                break;
            case HDPI:
                densityBucketString = "hdpi";
                break;
            case XHDPI:
                densityBucketString = "xhdpi";
                break;
            case XXHDPI:
                densityBucketString = "xxhdpi";
                break;
            case XXXHDPI:
                densityBucketString = "xxxhdpi";
                break;
            default:
                break;
        }
        return densityBucketString;
    }

    public static boolean isAirplaneModeOn(Context context) {
        boolean on;
        // Airplane mode moved from Settings.System to Settings.Global in API 17; a missing value
        // reads as 0, which means off.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
            on = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            on = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
        return on;
    }

    public static boolean hasSelfPermission(Context context, String permission) {
        boolean hasPermission = false;
        try {
            // Any RuntimeException thrown by the check counts as not granted.
            hasPermission = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            // Do nothing.
        }
        return hasPermission;
    }

    public static int getResourceId(Context context, String resourceType, String pVariableName) {
        try {
            // The name is passed as "type/name" with a null defType, so drawable and icon become
            // drawable/icon, looked up in this app's package; an unknown name gives 0, and -1
            // comes only from an exception.
            return context.getResources().getIdentifier(resourceType + "/" + pVariableName, null, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static Spannable linkifyHtml(String html, int linkifyMask) {

        // Replace any newlines with HTML line breaks.  This is necessary because
        // fromHtml does not convert newlines to line breaks.
        html = html.replaceAll("\n", "<br>");

        Spanned text = Html.fromHtml(html);
        // Anchors from the HTML are collected before linkifying, because Linkify.addLinks removes
        // the URLSpans already on the text it is given.
        URLSpan[] currentSpans = text.getSpans(0, text.length(), URLSpan.class);

        SpannableString buffer = new SpannableString(text);
        Linkify.addLinks(buffer, linkifyMask);

        // The copy holds the same characters as text, so the original offsets put each anchor back
        // where it was, next to the links Linkify detected.
        for (URLSpan span : currentSpans) {
            int end = text.getSpanEnd(span);
            int start = text.getSpanStart(span);
            buffer.setSpan(span, start, end, 0);
        }

        return buffer;
    }

    public static void showNoInternetMessage(Context context) {
        // A null context does nothing.
        if (context != null) {
            String msg = context.getString(R.string.no_internet);
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static AlertDialog createNoInternetAlertDialog(
            final Context context,
            boolean isFirstRun,
            final DialogButtonListener dialogButtonListener) {

        // The dialog is created but not shown, so the caller must call show(); isFirstRun only
        // chooses which message appears.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.no_internet_dialog_title))
                .setMessage(isFirstRun ? context.getString(R.string.no_internet_dialog_msg_first_run) : context.getString(R.string.no_internet_dialog_msg))
                .setPositiveButton(context.getString(R.string.no_internet_dialog_btn_retry), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Each button dismisses the dialog first and then calls the listener, if
                        // one was given; Retry is the positive button and OK the negative.
                        dialog.dismiss();
                        if (dialogButtonListener != null) {
                            dialogButtonListener.onRetry();
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.no_internet_dialog_btn_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (dialogButtonListener != null) {
                            dialogButtonListener.onAccept();
                        }
                    }
                })
                .create();

        return alertDialog;
    }

    /**
     * Receives button presses from createNoInternetAlertDialog: onAccept for the OK button and
     * onRetry for the retry button.
     */
    public interface DialogButtonListener {
        void onAccept();

        void onRetry();
    }

}
