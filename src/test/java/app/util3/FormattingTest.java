/*
 * Checks CoordinateFormatter and FileSizes against fixed inputs, with exact output strings and
 * sample sizes.
 */
package app.util3;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormattingTest {

    @Test
    public void coordinatesPrintDegreesMinutesSecondsWithTheHemisphere() {
        assertEquals("12° 30′ 0″ S", CoordinateFormatter.formatDegreesMinutesSeconds(-12.5, true));
        // 0.349 × 60 = 20.94 gives 20′, and 0.94 × 60 = 56.4 gives 56″; false selects E or W
        // instead of N or S.
        assertEquals("2° 20′ 56″ E", CoordinateFormatter.formatDegreesMinutesSeconds(2.349, false));
    }

    @Test
    public void fileSizesUseBinaryOrSiUnits() {
        assertEquals("1023 B", FileSizes.formatFileSize(1023));
        // 1536 / 1024 = 1.5 KiB; with true, 1536 / 1000 = 1.536, printed as 1.5 kB.
        assertEquals("1.5 KiB", FileSizes.formatFileSize(1536));
        assertEquals("1.5 kB", FileSizes.formatFileSizeUnit(1536, true));
    }

    @Test
    public void sampleSizeHalvesUntilTheTargetAndDoublesForHighScale() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // 2 halves 4000×3000 to 2000×1500, still at least 1000 on both sides.
        assertEquals(2, FileSizes.calculateInSampleSize(options, 1000, 1000, false));
        assertEquals(4, FileSizes.calculateInSampleSize(options, 1000, 1000, true));
        // A target equal to the image needs no reduction, and 1 is not doubled.
        assertEquals(1, FileSizes.calculateInSampleSize(options, 4000, 3000, true));
    }
}
