/*
 * Tests Photo on real files under Robolectric: reading tags, saving edits, stripping tags while
 * renaming, and refusing files it cannot rewrite. jpeg builds each fixture from scratch, and open
 * wraps a file in a Photo and loads its EXIF. Outcome records which SaveListener callback saveExif
 * made. Each test checks that outcome right after saveExif returns, so these saves are expected to
 * report before returning.
 */
package app.exif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import org.apache.commons.imaging.common.RationalNumber;
import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.commons.imaging.formats.tiff.constants.ExifTagConstants;
import org.apache.commons.imaging.formats.tiff.constants.GpsTagConstants;
import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputDirectory;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest
{
    private final Context context = ApplicationProvider.getApplicationContext();

    /** A 40x30 JPEG (made with ImageIO) with EXIF written by commons-imaging. */
    private File jpeg() throws Exception
    {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // ImageIO writes the pixels without EXIF; commons-imaging then adds the metadata to these
        // bytes.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", image);
        TiffOutputSet set = new TiffOutputSet();
        TiffOutputDirectory root = set.getOrCreateRootDirectory();
        root.add(TiffTagConstants.TIFF_TAG_MAKE, "Maker");
        root.add(TiffTagConstants.TIFF_TAG_MODEL, "Model One");
        root.add(TiffTagConstants.TIFF_TAG_DATE_TIME, "2020:01:02 03:04:05");
        TiffOutputDirectory exif = set.getOrCreateExifDirectory();
        exif.add(ExifTagConstants.EXIF_TAG_FNUMBER, RationalNumber.valueOf(2.8));
        exif.add(ExifTagConstants.EXIF_TAG_ISO, (short) 200);
        // commons-imaging takes the longitude first, so 2.35 is the longitude and 48.85 the
        // latitude, as readsTheTagsOfAJpeg expects.
        set.setGPSInDegrees(2.35, 48.85);
        set.getOrCreateGPSDirectory().add(GpsTagConstants.GPS_TAG_GPS_IMG_DIRECTION, RationalNumber.valueOf(90));
        File file = new File(context.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // Writes the new EXIF segment into the JPEG without re-encoding the image data.
            new ExifRewriter().updateExifMetadataLossless(image.toByteArray(), out, set);
        }
        return file;
    }

    private static Photo open(File file)
    {
        Photo photo = new Photo(ApplicationProvider.getApplicationContext().getContentResolver(), Uri.fromFile(file), file);
        photo.loadExif();
        return photo;
    }

    /** Records which outcome saveExif reported, by the callers' names. */
    private static class Outcome implements Photo.SaveListener
    {
        /**
         * writtenCalled is set only by onFailure and notWritten only by onSuccess. The tests
         * expect a written save to call onFailure with a null exception, and a refused save to
         * call onSuccess with a result whose error is set.
         */
        Exception written;
        Photo.SaveResult notWritten;
        boolean writtenCalled;

        @Override
        public void onStart(Photo.SaveResult result) {}

        @Override
        public void onSuccess(Photo.SaveResult result)
        {
            notWritten = result;
        }

        @Override
        public void onFailure(Exception warning)
        {
            writtenCalled = true;
            written = warning;
        }
    }

    @Test
    public void readsTheTagsOfAJpeg() throws Exception
    {
        Photo photo = open(jpeg());

        assertTrue(photo.isJpeg());
        assertEquals(40, photo.getWidth());
        assertEquals(30, photo.getHeight());
        assertEquals("Maker", photo.getStringValue(TiffTagConstants.TIFF_TAG_MAKE));
        assertEquals("2020:01:02 03:04:05", photo.getDateTime());
        // The rational 2.8 is expected back as the decimal string "2.8".
        assertEquals("2.8", photo.getDecimalValue(ExifTagConstants.EXIF_TAG_FNUMBER));
        assertEquals(200, photo.getIntValue(ExifTagConstants.EXIF_TAG_ISO));
        // A missing integer tag is expected as Integer.MAX_VALUE, a missing string tag as null,
        // and a missing altitude as Photo.NO_VALUE.
        assertEquals(Integer.MAX_VALUE, photo.getIntValue(ExifTagConstants.EXIF_TAG_FLASH));
        assertNull(photo.getStringValue(TiffTagConstants.TIFF_TAG_ARTIST));
        assertTrue(photo.hasGpsLocation());
        assertEquals(48.85, photo.getLatitude(), 1e-6);
        assertEquals(2.35, photo.getLongitude(), 1e-6);
        assertEquals(90, photo.getDirection(), 1e-6);
        assertEquals(Photo.NO_VALUE, photo.getAltitude(), 0);
    }

    @Test
    public void savesEditedTextDatePositionAndDirection() throws Exception
    {
        File file = jpeg();
        // 1,000,000,000,000 ms since the epoch. The save below passes true as its fifth argument,
        // and the file's modification time is expected to stay at this value.
        assertTrue(file.setLastModified(1_000_000_000_000L));
        Photo photo = open(file);
        photo.setStringValue(TiffTagConstants.TIFF_TAG_ARTIST, "Ann");
        photo.setDateTime("2021:06:07 08:09:10");
        // A southern latitude: EXIF stores GPS values unsigned with a hemisphere reference, and
        // the reread checks that the sign survives.
        photo.setLatitude(-33.5);
        photo.setLongitude(151.25);
        photo.setDirection(270);
        Outcome outcome = new Outcome();

        photo.saveExif(context, false, new ArrayList<>(), null, true, outcome);

        assertTrue(outcome.writtenCalled);
        assertNull(outcome.written);
        assertNull(outcome.notWritten);
        assertEquals(1_000_000_000_000L, file.lastModified());
        Photo reread = open(file);
        assertEquals("Ann", reread.getStringValue(TiffTagConstants.TIFF_TAG_ARTIST));
        // Tags that were not edited are kept by a plain save.
        assertEquals("Maker", reread.getStringValue(TiffTagConstants.TIFF_TAG_MAKE));
        assertEquals("2021:06:07 08:09:10", reread.getDateTime());
        assertEquals(-33.5, reread.getLatitude(), 1e-6);
        assertEquals(151.25, reread.getLongitude(), 1e-6);
        assertEquals(270, reread.getDirection(), 1e-6);
    }

    @Test
    public void removingTheProfileKeepsOnlyTheListedTags() throws Exception
    {
        File file = jpeg();
        Photo photo = open(file);
        // With GPS turned off and the second saveExif argument true, only the tags in kept
        // survive; the fourth argument renames the file within its directory.
        photo.setHasGpsLocation(false);
        List<Object> kept = new ArrayList<>(Collections.singletonList(TiffTagConstants.TIFF_TAG_MAKE));

        photo.saveExif(context, true, kept, "renamed.jpg", false, new Outcome());

        File renamed = new File(file.getParentFile(), "renamed.jpg");
        assertTrue(renamed.exists());
        assertEquals("renamed.jpg", photo.getDisplayName());
        Photo reread = open(renamed);
        assertEquals("Maker", reread.getStringValue(TiffTagConstants.TIFF_TAG_MAKE));
        assertNull(reread.getStringValue(TiffTagConstants.TIFF_TAG_MODEL));
        assertNull(reread.getDecimalValue(ExifTagConstants.EXIF_TAG_FNUMBER));
        assertFalse(reread.hasGpsLocation());
    }

    @Test
    public void aJpegWhoseMetadataCannotBeReadIsLeftAsItIs() throws Exception
    {
        File file = jpeg();
        // A Photoshop (IPTC) block whose resource claims more bytes than the block holds.
        byte[] block = "Photoshop 3.0\08BIM\4\4\0\0\0\0\377\377".getBytes(StandardCharsets.ISO_8859_1);
        byte[] photo = Files.readAllBytes(file.toPath());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The first two bytes are the JPEG start-of-image marker, and the new segment goes right
        // after them.
        bytes.write(photo, 0, 2);
        // The APP13 marker 0xFFED, then a big-endian length that counts its own two bytes. The
        // high byte is 0, so block.length + 2 must stay below 256.
        bytes.write(new byte[]{(byte) 0xFF, (byte) 0xED, 0, (byte) (block.length + 2)});
        bytes.write(block);
        bytes.write(photo, 2, photo.length - 2);
        Files.write(file.toPath(), bytes.toByteArray());
        Photo broken = open(file);
        broken.setStringValue(TiffTagConstants.TIFF_TAG_ARTIST, "Ann");
        Outcome outcome = new Outcome();

        broken.saveExif(context, false, new ArrayList<>(), null, false, outcome);

        assertFalse(outcome.writtenCalled);
        assertTrue(outcome.notWritten.error != null);
        // The refused save must leave the file byte for byte as spliced.
        assertArrayEquals(bytes.toByteArray(), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aFileThatIsNotAJpegIsRefused() throws Exception
    {
        File png = new File(context.getFilesDir(), "picture.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        Photo photo = open(png);
        assertFalse(photo.isJpeg());
        Outcome outcome = new Outcome();
        photo.saveExif(context, false, new ArrayList<>(), null, false, outcome);
        assertFalse(outcome.writtenCalled);
        // Not a JPEG: the save is refused through onSuccess with an error, as in the
        // broken-metadata case.
        assertTrue(outcome.notWritten.error != null);

        File text = new File(context.getFilesDir(), "notes.jpg");
        Files.write(text.toPath(), "not an image".getBytes());
        try
        {
            // A file that decodes as no image cannot be opened at all, and the error's message
            // names the file.
            open(text);
            fail("a file that is no image has no Photo");
        }
        catch (ExceptionInInitializerError expected)
        {
            assertTrue(expected.getMessage().contains("notes.jpg"));
        }
    }
}
