/*
 * Builds test JPEGs. ImageIO encodes a blank 16×12 image, commons-imaging adds a DateTime tag and
 * optionally GPS coordinates without re-encoding the image, and the file is opened as a Photo with
 * its EXIF already loaded.
 */
package app.exif.map;

import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import app.exif.Photo;

/** A small JPEG made in the test, with a capture time and optionally a GPS position. */
final class TestPhotos {
    private TestPhotos() {
    }

    static Photo jpeg(String name, String dateTime, Double latitude, Double longitude) throws Exception {
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "jpg", plain);
        TiffOutputSet exif = new TiffOutputSet();
        exif.getOrCreateRootDirectory().add(TiffTagConstants.TIFF_TAG_DATE_TIME, dateTime);
        // A null latitude skips GPS altogether; longitude is then never read.
        if (latitude != null) {
            // commons-imaging takes longitude first, then latitude.
            exif.setGPSInDegrees(longitude, latitude);
        }
        // Files live in the app's cache folder, so a repeated name replaces the earlier file.
        File file = new File(ApplicationProvider.getApplicationContext().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            new ExifRewriter().updateExifMetadataLossless(plain.toByteArray(), out, exif);
        }
        Photo photo = new Photo(ApplicationProvider.getApplicationContext().getContentResolver(), Uri.fromFile(file), file);
        photo.loadExif();
        return photo;
    }
}
