/*
 * Converts a tag's text between raw bytes and a Java String. parse() copies the first eight bytes
 * as a character-code header, picks a charset by matching that header against the known prefixes,
 * and records the header and the byte order. toBytes() writes that header back and encodes the
 * current text with the same charset, so parse, then setText, then toBytes keeps the original
 * encoding. A value built from the String constructor has no header and is written with
 * emptyPrefix and ISO-8859-1.
 */
package app.exif;

import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.commons.imaging.formats.tiff.taginfos.TagInfo;

public class ExifValue {
    /**
     * Known 8-byte headers, each compared whole with Arrays.equals against the copied header in
     * both parse and toBytes.
     */
    private static final byte[] asciiPrefix = {0x41, 0x53, 0x43, 0x49, 0x49, 0x00, 0x00, 0x00};
    private static final byte[] jisPrefix = {0x4a, 0x49, 0x53, 0x00, 0x00, 0x00, 0x00, 0x00};
    private static final byte[] unicodePrefix = {0x55, 0x4e, 0x49, 0x43, 0x4f, 0x44, 0x45, 0x00};
    private static final byte[] unicodeAltPrefix = {0x55, 0x4e, 0x49, 0x43, 0x4f, 0x44, 0x45, 0x00};
    private static final byte[] emptyPrefix = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * Set only by the three-argument constructor and read back by getLength; neither conversion
     * reads or updates length or count.
     */
    private int length;
    private int count;
    private TagInfo tag;
    private String text;

    // 8-byte character code header that precedes the encoded text
    private byte[] prefix = null;
    /**
     * Set by parse and read only for UTF-16 text, where any value other than BIG_ENDIAN, null
     * included, selects little-endian.
     */
    ByteOrder byteOrder = null;

    public ExifValue(TagInfo tag, int count, int length) {
        this.tag = tag;
        this.count = count;
        this.length = length;
    }

    public ExifValue(TagInfo tag, String value) {
        this.tag = tag;
        this.text = value;
    }

    public int getLength() {
        return length;
    }

    /**
     * Returns the header followed by the encoded text, so a null prefix with text "Hi" yields 8 +
     * 2 = 10 bytes. A header that matches no branch leaves the encoded part empty, and only the 8
     * header bytes are returned. text must be non-null here.
     */
    public byte[] toBytes() {
        byte[] bytes = new byte[0];
        byte[] header = prefix;

        if (header != null) {
            if (Arrays.equals(prefix, jisPrefix)) {
                bytes = text.getBytes(Charset.forName("JIS"));
            } else if (Arrays.equals(prefix, unicodePrefix) || Arrays.equals(prefix, unicodeAltPrefix)) {
                if (byteOrder == ByteOrder.BIG_ENDIAN) {
                    bytes = text.getBytes(StandardCharsets.UTF_16BE);
                } else {
                    bytes = text.getBytes(StandardCharsets.UTF_16LE);
                }
            } else if (Arrays.equals(prefix, asciiPrefix)) {
                bytes = text.getBytes(StandardCharsets.US_ASCII);
            } else if (Arrays.equals(prefix, emptyPrefix)) {
                bytes = text.getBytes(StandardCharsets.ISO_8859_1);
            }
        } else {
            header = emptyPrefix;
            // Uses ISO-8859-1, matching how the all-zero header is decoded on read.
            bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        }

        byte[] result = new byte[header.length + bytes.length];
        System.arraycopy(header, 0, result, 0, header.length);
        System.arraycopy(bytes, 0, result, header.length, bytes.length);

        return result;
    }

    public int getCount() {
        return count;
    }

    public String getText() {
        return text;
    }

    public TagInfo getTag() {
        return tag;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void parse(ByteOrder order, byte[] bytes) {
        byteOrder = order;

        // A header is taken only when there are more than eight bytes; on a fresh object with
        // eight or fewer, prefix stays null, no header branch matches, and the whole array is
        // decoded as text.
        if (bytes.length > 8) {
            prefix = new byte[8];
            System.arraycopy(bytes, 0, prefix, 0, prefix.length);
        }

        // Charset.forName throws for an unsupported charset, so the catch decodes with the
        // platform default charset instead, still skipping the header when one was recognized.
        try {
            if (Arrays.equals(prefix, jisPrefix)) {
                text = new String(bytes, 8, bytes.length - 8, Charset.forName("JIS"));
            } else if (Arrays.equals(prefix, unicodePrefix) || Arrays.equals(prefix, unicodeAltPrefix)) {
                if (order == ByteOrder.BIG_ENDIAN) {
                    text = new String(bytes, 8, bytes.length - 8, StandardCharsets.UTF_16BE);
                } else {
                    text = new String(bytes, 8, bytes.length - 8, StandardCharsets.UTF_16LE);
                }
            } else if (Arrays.equals(prefix, asciiPrefix)) {
                text = new String(bytes, 8, bytes.length - 8, StandardCharsets.US_ASCII);
            } else if (Arrays.equals(prefix, emptyPrefix)) {
                text = new String(bytes, 8, bytes.length - 8, StandardCharsets.ISO_8859_1);
            } else {
                // no known header: the whole value is text
                prefix = null;
                text = new String(bytes);
            }
        } catch (Exception e) {
            if (prefix != null) {
                text = new String(bytes, 8, bytes.length - 8);
            } else {
                text = new String(bytes);
            }
        }
    }
}
