package features;

/**
 * Features of the EXIF viewer in this build. Raw data is a pro feature here: it is not enabled for
 * everyone, so only a pro purchase shows it.
 */
public final class ExifViewerFeatures {

    private ExifViewerFeatures() {
    }

    public static boolean isRawDataEnabled() {
        return false;
    }
}
