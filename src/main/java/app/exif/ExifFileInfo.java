/*
 * Gathers display metadata for one image, either from a local File or, when no existing file is
 * given, from a content Uri through the ContentResolver. Both loaders fill the same fields
 * (display name, base name without extension, byte size, size text), and the getters read whatever
 * the last load left. Size -1 with size text "-1" means the size could not be read. Selection and
 * read-only flags change only through their setters. rename re-runs the matching loader, so a
 * later load replaces every loaded field.
 */
package app.exif;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.documentfile.provider.DocumentFile;

import app.util3.FileSizes;

import java.io.File;

public abstract class ExifFileInfo
{
    private  String displayName = "";
    private  String baseName = "";
    private  Uri uri;
    private  File file;
    private  String path;
    private  long size = -1;
    private  String sizeText = "-1";
    private  boolean isFile = true;
    private  boolean readOnly;
    private  boolean selected;
    ContentResolver resolver;
    public Uri fileUri = null;
    public DocumentFile documentFile;

    /**
     * An existing file wins over the Uri; a non-existent file falls back to the cursor query,
     * which leaves path null.
     */
    ExifFileInfo(ContentResolver resolver, Uri uri, File file)
    {
        this.resolver = resolver;
        this.uri = uri;
        this.file = file;

        if (file != null && file.exists())
            loadFromFile(file);
        else
            loadFromCursor(uri);
    }

    /**
     * Overwrites uri with the file's own Uri, so getUri afterwards reflects the file rather than
     * the constructor argument.
     */
    private void loadFromFile(File file)
    {
        this.uri = Uri.fromFile(file);
        this.file = file;
        this.path = file.getAbsolutePath();
        this.isFile = file.isFile();
        int i;

        this.displayName = file.getName();
        i = displayName.lastIndexOf(".");
        // Strips only the last extension and only for regular files; "IMG_1.jpg" gives "IMG_1",
        // ".nomedia" gives "", and a directory "a.b" keeps "a.b".
        baseName = file.isFile() && i >= 0 ? displayName.substring(0, i) : displayName;

        this.size = file.isFile() ? file.length() : -1;
        if (!file.isFile())
        {
            // Directories get no size; sizeText instead shows "d" plus read and write flags, for
            // example "dr-" for a readable, non-writable directory.
            final String
            permission = "d" + (file.canRead()  ? "r" : "-") + (file.canWrite() ? "w" : "-");
            this.sizeText = permission;
            return;
        }
        this.sizeText = size == -1 ? "-1" : FileSizes.formatFileSize(size);
    }

    /**
     * Reads only the first row; a null cursor, an empty result or any thrown exception leaves
     * earlier values, so defaults stay "", -1 and "-1" on a fresh object.
     */
    private void loadFromCursor(Uri uri)
    {
        String[] projection = new String[]
        {
            OpenableColumns.DISPLAY_NAME,
            OpenableColumns.SIZE
        };

        try
        {
            try (Cursor cursor = resolver.query(uri, projection, null, null, null))
            {
                if (cursor == null)
                    return;

                if (cursor.moveToFirst())
                {
                    int
                    columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                    int
                    sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
                    // displayName is set before the size is read, so a failure after this step
                    // leaves a name with the old size and base name.
                    displayName = cursor.getString(columnIndex);
                    if (displayName == null)
                        displayName = "";

                    // Get the file size.
                    size = cursor.getLong(sizeIndex);
                    int i = displayName.lastIndexOf(".");
                    baseName = i >= 0 ? displayName.substring(0, i) : displayName;

                    isFile = true;
                    this.sizeText = size == -1 ? "-1" : FileSizes.formatFileSize(size);
                }
            }
        }
        catch (Exception e){}
    }

    public File getFile()
    {
        return file;
    }

    public String getBaseName()
    {
        return baseName;
    }

    public String getSizeText()
    {
        return sizeText;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getPath()
    {
        return path;
    }

    public boolean isFile()
    {
        return isFile;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public long getSize()
    {
        return size;
    }

    public Uri getUri()
    {
        return uri;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }
    
    /**
     * True on API level R or newer, or whenever a file path was loaded.
     */
    public boolean canAccessSize()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || path != null;
    }
    
    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public void setBaseName(String baseName)
    {
        this.baseName = baseName;
    }
    
    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * Does not move anything on disk: a file-backed object is pointed at newName in the same
     * folder and reloaded, so if no such file exists isFile reports false and sizeText shows
     * permission flags; a Uri-backed object ignores newName and re-queries.
     */
    public void rename(String newName)
    {
        try
        {
            if (file != null)
                loadFromFile(file = new File(file.getParentFile(), newName));
            else
                loadFromCursor(uri);
        }
        catch (Exception e){}
    }
}
