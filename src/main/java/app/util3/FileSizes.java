/*
 * Static Android helpers for sampled bitmap decoding, EXIF orientation, base-2 logarithms rounded
 * to three decimals, readable byte sizes, and locale, process, screen, window and clipboard
 * queries. Each decode method first reads only the image bounds. It then picks a power-of-two
 * inSampleSize through calculateInSampleSize and decodes the pixels from a second stream over the
 * same data. applyExifOrientation works on an already decoded bitmap and is not called by the
 * decode methods.
 */
package app.util3;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;

public abstract class FileSizes {

    /**
     * Needs outWidth and outHeight already filled by a bounds-only decode. The sample size doubles
     * while both halved dimensions divided by it still exceed the request, so the result is a
     * power of two. Example: 4000x3000 with a 1000x1000 request gives halves 2000x1500; both
     * exceed 1000 at size 1, so the size becomes 2. At 2, 2000/2 is not above 1000, so 2 is
     * returned, or 4 with highScale.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth,
                                            int reqHeight,
                                            boolean highScale) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // An image already within the request is never subsampled, and highScale does not apply to
        // it.
        if (height <= reqHeight && width <= reqWidth) {
            return 1;
        }
        int halfHeight = height / 2;
        int halfWidth = width / 2;
        while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
            inSampleSize *= 2;
        }
        return highScale ? inSampleSize * 2 : inSampleSize;
    }


    /**
     * Takes the EXIF orientation values: mirror flips are pre-scales with -1 on one axis, and
     * rotations are post-rotations. Values outside 1 to 8 fall through with an identity matrix.
     */
    public static Bitmap applyExifOrientation(Bitmap bitmap, int orientation) {
        if (orientation == 1) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        switch (orientation) {
            case 2:
                matrix.preScale(-1.0f, 1.0f);
                break;
            case 3:
                matrix.postRotate(180.0f);
                break;
            case 4:
                matrix.preScale(1.0f, -1.0f);
                break;
            case 5:
                matrix.preScale(-1.0f, 1.0f);
                matrix.postRotate(270.0f);
                break;
            case 6:
                matrix.postRotate(90.0f);
                break;
            case 7:
                matrix.preScale(-1.0f, 1.0f);
                matrix.postRotate(90.0f);
                break;
            case 8:
                matrix.postRotate(270.0f);
                break;
            default:
                break;
        }
        // The source is recycled only when createBitmap handed back a different object, so the
        // returned bitmap is never a recycled one. Callers must not use the source afterwards
        // unless it is the one returned.
        Bitmap bp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        if (!bitmap.equals(bp)) {
            bitmap.recycle();
        }
        return bp;
    }

    public static Bitmap decodeSampledFile(File file, int fgWidth, int maxHeight, boolean highScale) {
        return decodeSampledFileWithFlip(file, fgWidth, maxHeight, highScale, false);
    }

    /**
     * Opens the file twice because the bounds-only decode consumes the first stream. When
     * detectOrientation is set and fgWidth exceeds maxHeight, an image taller than it is wide gets
     * the two limits swapped. For example, fgWidth 1920 and maxHeight 1080 with a 3000x4000 image
     * are sampled against 1080 wide by 1920 high.
     */
    public static Bitmap decodeSampledFileWithFlip(File file, int fgWidth, int maxHeight, boolean highScale, boolean detectOrientation) {
        InputStream is = null;
        InputStream is2 = null;
        try {
            is = new FileInputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            int orientation = 0;
            try {
                // orientation holds the bounds height and is compared with the width to tell
                // portrait from landscape.
                orientation = options.outHeight;
            } catch (Exception e) {
            }
            if (fgWidth > maxHeight && detectOrientation) {
                if (orientation > options.outWidth) {
                    options.inSampleSize = calculateInSampleSize(options, maxHeight, fgWidth, highScale);
                } else {
                    options.inSampleSize = calculateInSampleSize(options, fgWidth, maxHeight, highScale);
                }
            } else {
                options.inSampleSize = calculateInSampleSize(options, fgWidth, maxHeight, highScale);
            }

            // Turned off so the second decode returns pixels at the chosen sample size rather than
            // only bounds.
            options.inJustDecodeBounds = false;
            is2 = new FileInputStream(file);
            return BitmapFactory.decodeStream(is2, null, options);
        } catch (Exception e) {
            // Any exception, such as a missing file, yields null instead of propagating.
            return null;
        } finally {
            try {
                is.close();
            } catch (Exception e) {
            }
            try {
                is2.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sizes the image the same way as decodeSampledFileWithFlip, but the caller supplies two
     * independent streams over one image: is for the bounds and is2 for the pixels. Both are
     * closed here, so the caller must not reuse them.
     */
    public static Bitmap decodeSampledStream(InputStream is, InputStream is2, int fgWidth, int maxHeight, boolean highScale, boolean detectOrientation) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            int orientation = 0;
            try {
                orientation = options.outHeight;
            } catch (Exception e) {
            }
            if (fgWidth > maxHeight && detectOrientation) {
                if (orientation > options.outWidth) {
                    options.inSampleSize = calculateInSampleSize(options, maxHeight, fgWidth, highScale);
                } else {
                    options.inSampleSize = calculateInSampleSize(options, fgWidth, maxHeight, highScale);
                }
            } else {
                options.inSampleSize = calculateInSampleSize(options, fgWidth, maxHeight, highScale);
            }

            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeStream(is2, null, options);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                is.close();
            } catch (Exception e) {
            }
            try {
                is2.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Example: 0.25 has log2 of -2, giving 2.0.
     */
    public static double negLog2Rounded(final double d) {
        try {
            // rounds to three decimals
            return Math.round(-log2(d) * 1000) / 1000.;
        } catch (final Exception e) {
            return 0;
        }
    }

    /**
     * Example: 8 has log2 of 3, giving 6.0.
     */
    public static double doubledLog2Rounded(final double d) {
        try {
            // rounds to three decimals
            return Math.round(log2(d) * 2. * 1000) / 1000.;
        } catch (final Exception e) {
            return 0;
        }
    }

    /**
     * From API 24 the configuration holds a locale list, and its first, preferred entry is
     * returned; earlier versions have a single locale field.
     */
    public static Locale getLocale(final Configuration configuration) {
        if (Build.VERSION.SDK_INT >= 24)
            return configuration.getLocales().get(0);
        else
            return configuration.locale;
    }

    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        } else {
            // Before API 28 the name is read through reflection from
            // ActivityThread.currentProcessName, and any failure gives null.
            try {
                return (String) Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentProcessName").invoke(null);
            } catch (final Exception e) {
                return null;
            }
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when that resource
     * is absent.
     */
    public static int getStatusBarHeight(final Context context) {
        final int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static void setFullscreen(final Activity activity, final boolean enabled) {
        if (enabled) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static String formatFileSize(final long bytes) {
        return formatFileSizeUnit(bytes, false);
    }

    /**
     * Sizes below one unit stay in plain bytes. Otherwise exp is the whole power of the unit and
     * picks the prefix letter. Example: 1536 in binary mode gives exp 1, prefix Ki and "1.5 KiB";
     * 1500 in SI mode gives "1.5 kB". Locale.US keeps a dot as the decimal separator.
     */
    public static String formatFileSizeUnit(final long bytes, final boolean useSi) {
        final int unit = useSi ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        final int exp = (int) (Math.log(bytes) / Math.log(unit));
        final String pre = String.valueOf((useSi ? "kMGTPE" : "KMGTPE").charAt(exp - 1)) + (useSi ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    public static boolean isApproxEqual(final double a, final double b) {
        return Math.abs(a - b) <= 1.e-6;
    }

    /**
     * The float difference is widened to double before it is compared with 1e-6.
     */
    public static boolean isApproxEqual(final float a, final float b) {
        return Math.abs(a - b) <= 1.e-6;
    }


    /**
     * Masks the size bits of screenLayout, so only sizes above LARGE, such as XLARGE, return
     * false.
     */
    public static boolean isNotXLargeScreen(final Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) <= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Undefined, small and normal sizes all count as small.
     */
    public static boolean isSmallScreen(final Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) <= Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }

    public static double log2(final double d) {
        return Math.log(d) / Math.log(2.);
    }

    public static String replaceCommaWithDot(final String s) {
        if (s == null) return null;
        return s.replace(",", ".");
    }

    public static void copyToClipboard(final Context context, final String text) {
        final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData clipData = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clipData);
    }

}
