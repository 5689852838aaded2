/*
 * Sets up the PSD format for the image-parser framework. The byte order is fixed as big-endian at
 * construction, and one file extension and one format constant describe which files this parser
 * claims.
 */
package app.imaging.formats;

import java.nio.ByteOrder;
import java.util.Map;

import org.apache.commons.imaging.ImageFormats;

import imaging.ImageFormat;
import imaging.ImageParser;

import metadata.TagNode;

import source.ByteSource;

public class PsdImageParser extends ImageParser {
    /**
     * Private and only ever handed out as a copy, so the shared array cannot be altered through
     * this class.
     */
    private static final String[] extensions = new String[]{
            ".psd"
    };

    public PsdImageParser() {
        // Set once in the constructor, before any parse call can run on this instance.
        super.setByteOrder(ByteOrder.BIG_ENDIAN);
    }

    @Override
    protected String[] getExtensions() {
        // Cloning gives each caller a fresh array, so edits to the returned array leave the static
        // one unchanged.
        return extensions.clone();
    }

    @Override
    protected ImageFormat[] getFormats() {
        return new ImageFormat[]{ImageFormats.PSD};
    }

    @Override
    public TagNode parse(ByteSource byteSource, Map params){
        return null;
    }
}
