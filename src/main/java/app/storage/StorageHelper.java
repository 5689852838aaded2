/*
 * Helps the app read and write files on removable storage, where plain java.io access may be
 * refused. It finds secondary volume roots from the app's external files directories. For files
 * under those roots, it walks a Storage Access Framework tree whose URI is stored in PrefStore
 * under "Pref.SAFUri", optionally creating missing entries. Writability is probed by creating a
 * ".sdcardwritable" marker, first by plain File access, then with DocumentFile, then through the
 * stored tree. It also turns content and file URIs into filesystem paths, and provides stream copy
 * and close helpers.
 */
package app.storage;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import app.util3.PrefStore;
import app.util3.SdkCheck;

import listeners.FileCallback;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import androidx.documentfile.provider.DocumentFile;
import app.exif.ExifData;

public abstract class StorageHelper {

    /**
     * Tries write routes in a fixed order: all-files access on API 30 and later, a plain write to
     * the marker, DocumentFile.fromFile creating the marker, then the stored tree for folders on a
     * secondary root. With a non-null callback, exactly one onResult call is made. It passes
     * either the file with WRITABLE or NOT_WRITABLE, or a DocumentFile with SAF_WRITABLE or
     * SAF_NOT_WRITABLE.
     */
    public static void checkWritable(Context context, File file, FileCallback callback) {
        boolean writable = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            callback.onResult(file, null, ExifData.WRITABLE);
            return;
        }
        if (file != null && file.exists() && file.isDirectory()) {
            // The marker is created if absent so that isFileWritable tests a real file inside the
            // folder. Creation failures are ignored and left to that test to reveal.
            File f = new File(file, ".sdcardwritable");
            try {
                if (!f.exists()) {
                    if (f.createNewFile()) {
                        log("-- Able to create dummy file");
                    }
                }
            } catch (Exception e) {}
            if (isFileWritable(f)) {
                log("RegularFileWritable");
                if (callback != null) {
                    callback.onResult(file, null, ExifData.WRITABLE);
                    return;
                } else {
                    writable = true;
                }
            }
            // The marker is deleted first, so that a successful createFile proves the folder
            // accepts a new entry.
            DocumentFile df = DocumentFile.fromFile(file);
            if (df.exists() && df.canWrite()) {
                DocumentFile test = DocumentFile.fromFile(f);
                if (test.exists())
                    test.delete();
                if (!test.exists() && df.createFile("", ".sdcardwritable") != null) {
                    log("document can write");
                    if (callback != null) {
                        callback.onResult(null, df, ExifData.SAF_WRITABLE);
                        return;
                    } else {
                        writable = true;
                    }
                }
            }
            // Runs only for folders under a secondary storage root. docs is null when no tree URI
            // is stored or a path segment is missing in the tree, and that case reports
            // SAF_NOT_WRITABLE with a null DocumentFile.
            if (SdkCheck.isSdkAtLeast(Build.VERSION_CODES.KITKAT) && isSafRequired(context, file)) {
                DocumentFile docs = getSafDocumentFile(context, file);
                if (docs != null && docs.canWrite()) {
                    DocumentFile test = docs.findFile(".sdcardwritable");
                    if (test != null && test.exists())
                        test.delete();
                    // If deleting the old marker failed, test still exists and createFile is
                    // skipped, so this route counts as not writable.
                    if (test == null || !test.exists()) {
                        if (docs.createFile("", ".sdcardwritable") != null) {
                            log("document saf can write");
                            if (callback != null) {
                                callback.onResult(null, docs, ExifData.SAF_WRITABLE);
                                return;
                            } else {
                                writable = true;
                            }
                        }
                    }
                }
                if (!writable && callback != null) {
                    callback.onResult(null, docs, ExifData.SAF_NOT_WRITABLE);
                    return;
                }
            }
        }
        // Reached when the file is null, missing or not a directory. Also reached when every route
        // failed and the folder is not on a secondary root.
        if (!writable && callback != null) {
            callback.onResult(file, null, ExifData.NOT_WRITABLE);
        }
    }

    /**
     * Null-safe stream closing.
     *
     * @param closeable the stream or null.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The file itself is not created. The external cache is preferred; the internal cache is used
     * when the external one is null or throws. The result is null only if both attempts throw. A
     * null name becomes "tmp", so all callers passing null get the same path.
     */
    public static File getCacheFile(Context ctx, String filename) {
        File cacheFile = null;
        String name = filename;
        if (name == null) {
            name = "tmp";
        }
        try {
            if (ctx.getExternalCacheDir() != null)
                cacheFile = new File(ctx.getExternalCacheDir(), name);
        } catch (Exception ignored) {
        }
        if (cacheFile == null) {
            try {
                cacheFile = new File(ctx.getCacheDir(), name);
            } catch (Exception ignored) {
            }
        }
        return cacheFile;
    }

    /**
     * Copies all of the bytes from {@code in} to {@code out} and closes both streams.
     *
     * @return the exception that stopped the copy, or null on success.
     */
    public static Exception copyStream(InputStream in, OutputStream out) {
        try {
            // The buffer is 8 KiB. read returns -1 at end of stream, which ends the loop.
            byte[] buffer = new byte[8192];
            int c;
            while ((c = in.read(buffer)) > 0) {
                out.write(buffer, 0, c);
            }
        } catch (Exception e) {
            return e;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return null;
    }

    /**
     * Reads the DATA column of the first matching row. Any failure, including a missing column,
     * yields null. A null selectionArgs is passed as no selection arguments.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.Files.FileColumns.DATA;
        final String[] projection = {
                column
        };
        try {
            cursor = context.getContentResolver().query(uri, projection,
                    selection, selectionArgs == null ? null : new String[]{selectionArgs}, null);
            if ((cursor) != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Exception ex) {
            log(ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Creates nothing. Off secondary roots it wraps the File directly; otherwise it returns the
     * matching tree node, or null if any segment is missing.
     */
    public static DocumentFile getDocumentFile(Context context, File file) {
        return resolveDocumentFile(context, file, false, null, false, false);
    }

    /**
     * The mode depends on isSafRequired. Off secondary roots, the File is optionally created
     * (createFile takes precedence over createDirs) and wrapped with DocumentFile.fromFile, which
     * returns a wrapper even if nothing exists. Under a secondary root, the path relative to that
     * root is walked one segment at a time from the stored tree URI. A segment that stays missing
     * sets out to null and ends the walk.
     */
    private static DocumentFile resolveDocumentFile(Context context, File file,
                                                    boolean onlyIfExists,
                                                    String mime, boolean createDirs,
                                                    boolean createFile) {
        DocumentFile out = null;
        if (mime == null)
            mime = "";
        if (!isSafRequired(context, file)) {
            if (createFile) {
                try {
                    log("create new file: " + file.createNewFile());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (createDirs) {
                log("create new directory: " + file.mkdirs());
            }
            out = DocumentFile.fromFile(file);
        }
        if (out == null) {
            String base = getStorageBase(context, file);
            log("base: " + base);
            if (base != null) {
                try {
                    String fullPath = file.getCanonicalPath();
                    // Example: with base "/storage/sd" and canonical path
                    // "/storage/sd/DCIM/a.jpg", the relative path is "DCIM/a.jpg", giving parts
                    // "DCIM" and "a.jpg". The +1 skips the separator. If the path equals the base,
                    // substring throws and the catch returns null.
                    String relativePath = fullPath.substring(base.length() + 1);
                    log("fullPath: " + fullPath);
                    log("relativePath: " + relativePath);
                    Uri treeUri = PrefStore.getUri(context, "Pref.SAFUri");
                    if (treeUri != null) {
                        out = DocumentFile.fromTreeUri(context, treeUri);
                        String[] parts = relativePath.split("\\/");
                        for (int i = 0; i < parts.length && (out != null); i++) {
                            DocumentFile nextFile = out.findFile(parts[i]);
                            if (nextFile == null) {
                                // A missing parent segment becomes a directory only when
                                // createDirs is set. With onlyIfExists, the last segment is
                                // handled the same way instead of becoming a file. Otherwise the
                                // last segment becomes a file of the given mime type only when
                                // createFile is set.
                                if ((i < parts.length - 1) || onlyIfExists) {
                                    if (createDirs) {
                                        nextFile = out.createDirectory(parts[i]);
                                    }
                                } else {
                                    if (createFile) {
                                        nextFile = out.createFile(mime, parts[i]);
                                    }
                                }
                            }
                            out = nextFile;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure discards a partly walked result.
                    out = null;
                }
            }
        }

        return out;
    }

    /**
     * Read-only walk of the stored tree: it never creates entries and returns null for files off
     * secondary roots. The offset check handles a file equal to its root. Example: base
     * "/storage/sd" and file "/storage/sd" give an empty relative path, so the tree root itself is
     * returned.
     */
    public static DocumentFile getSafDocumentFile(Context context, File file) {
        String base = getStorageBase(context, file);
        if (base != null) {
            try {
                String fullPath = file.getCanonicalPath();
                String relativePath = fullPath.substring(
                        fullPath.length() > base.length()
                                ? (base.length() + 1) : base.length());
                Uri treeUri = PrefStore.getUri(context, "Pref.SAFUri");
                if (treeUri != null) {
                    DocumentFile df = DocumentFile.fromTreeUri(context, treeUri);
                    if (df != null && !relativePath.isEmpty()) {
                        String[] parts = relativePath.split("/");
                        for (int i = 0; i < parts.length && df != null; i++) {
                            df = df.findFile(parts[i]);
                        }
                    }
                    return df;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the first root that is a string prefix of the canonical path, or null when none
     * matches or canonicalization throws. isSafRequired is decided by this result.
     */
    public static String getStorageBase(Context context, File file) {
        try {
            String[] roots = getStorageRoots(context);
            for (String root : roots) {
                if (file.getCanonicalPath().startsWith(root)) {
                    return root;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private static String[] getStorageRoots(Context context) {
        List<String> roots = new ArrayList<>();
        // pri is the primary volume's app directory. It is excluded so that only secondary volumes
        // yield roots.
        File pri = context.getExternalFilesDir("external");
        File[] exts = context.getExternalFilesDirs("external");
        if (exts == null) {
            exts = new File[0];
        }
        for (File ext : exts) {
            if (ext != null && !ext.equals(pri)) {
                // Example: "/storage/sd/Android/data/<pkg>/files/external" is cut to "/storage/sd"
                // and then canonicalized. Directories without "/Android/data" in their path are
                // skipped.
                int index = ext.getAbsolutePath().lastIndexOf("/Android/data");
                if (index >= 0) {
                    String path = ext.getAbsolutePath().substring(0, index);
                    try {
                        path = new File(path).getCanonicalPath();
                    } catch (IOException ignored) {
                    }
                    roots.add(path);
                }
            }
        }
        // A root lying under the primary external storage path is replaced by that path and moved
        // to the end. The break is required because the list is modified inside the for-each loop;
        // continuing would throw ConcurrentModificationException.
        if (SdkCheck.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            try {
                final String eStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
                for (String root : roots) {
                    if (root.startsWith(eStorage)) {
                        roots.remove(root);
                        roots.add(eStorage);
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return roots.toArray(new String[0]);
    }

    /**
     * Creates the file when it is missing. onlyExists is passed on as createDirs, so true also
     * creates missing parent directories in the tree.
     */
    public static DocumentFile getOrCreateDocumentFile(Context context, File file, boolean onlyExists) {
        return resolveDocumentFile(context, file, false, null, onlyExists, true);
    }

    /**
     * Get a file path from a Uri. This will get the path for Storage Access
     * Framework Documents, as well as the _data field for the MediaStore and
     * other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri     The Uri to query.
     */
    public static String getPathFromUri(final Context context, final Uri uri) {
        // Branches are chosen by authority and scheme. If result is still null afterwards,
        // including for URIs that match no branch, the DATA column of the URI itself is queried,
        // and null is returned if that also fails.
        String result = null;
        if (isAppProvider(uri) && uri.getPath().startsWith("/save_folder")) {
            // Only the last path segment is kept. It is placed in a fixed subfolder of the public
            // Pictures directory, and the rest of the URI path is dropped.
            final String filePath = new File(uri.getPath()).getName();
            File basePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File targetPath = new File(basePath, "Photo Exif Editor");
            File image = new File(targetPath, filePath);
            result = image.getAbsolutePath();
        } else {
            // DocumentProvider
            if (isExternalStorageDocument(uri)) {
                // ExternalStorageProvider
                final String docId = DocumentsContract.getDocumentId(uri);
                // Example: id "primary:DCIM/a.jpg" gives "<external storage>/DCIM/a.jpg". An id
                // with no colon gives an empty path, which is the volume root.
                final String[] split = docId.split(":");
                final String type = split[0];
                String path = "";
                if (split.length > 1) {
                    path = split[1];
                }
                result = getVolumePath(type) + path;
                // If the computed path does not exist, each colon-separated SECONDARY_STORAGE
                // entry other than the primary path is tried with the same relative path. The
                // first one that exists wins; otherwise the missing path is returned.
                if (!new File(result).exists()) {
                    String primary = Environment.getExternalStorageDirectory().getPath();
                    String staticPart = System.getenv("SECONDARY_STORAGE");
                    if (staticPart != null) {
                        for (StringTokenizer tokenizer = new StringTokenizer(staticPart, ":"); tokenizer.hasMoreTokens(); ) {
                            String token = tokenizer.nextToken();
                            if (!token.equals(primary)) {
                                token += "/" + path;
                                if (new File(token).exists()) {
                                    result = token;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (isPlecoDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                final String[] split = id.split(":");
                // The first two colon-separated parts of the id are joined directly, with no
                // separator added.
                result = split[0] + (split.length > 1 ? split[1] : "");
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                result = uri.getPath();
            } else if (isDownloadsDocument(uri)) {
                // DownloadsProvider: try each known downloads URI with the document id,
                // then fall back to querying the URI itself.
                String[] contentUriPrefixesToTry = new String[]{
                        "content://downloads/public_downloads",
                        "content://downloads/all_downloads",
                        "content://downloads/my_downloads"
                };
                for (String contentUriPrefix : contentUriPrefixesToTry) {
                    try {
                        // Long.valueOf throws for a non-numeric document id. The catch then skips
                        // each prefix, so such ids fall through to the direct query of the URI
                        // below.
                        final Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse(contentUriPrefix), Long.valueOf(DocumentsContract.getDocumentId(uri)));
                        result = queryDataColumn(context, contentUri, null, null);
                        if (result != null)
                            break;
                    } catch (Exception ignored) {
                    }
                }
                if (result == null) {
                    result = queryDataColumn(context, uri, null, null);
                }
            } else if (DocumentsContract.isDocumentUri(context, uri)) {
                // MediaProvider
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // Example: "image:42" yields id "42", which is looked up by _id in the external
                // images table. An id without a colon is used whole.
                String id = split.length > 1 ? split[1] : split[0];
                result = queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "_id=?", id);
            }
        }
        if (result == null) {
            String column = MediaStore.Files.FileColumns.DATA;
            String[] projection = {
                    column
            };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection,
                        null, null, null);
                if ((cursor) != null && cursor.moveToFirst()) {
                    final int index = cursor.getColumnIndexOrThrow(column);
                    result = cursor.getString(index);
                }
            } catch (Exception ex) {
                log(ex.getMessage());
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return result;
    }

    /**
     * "primary", in any case, maps to the external storage directory plus a slash. Any other id
     * becomes a folder under /storage; for example "sd" gives "/storage/sd/".
     */
    private static String getVolumePath(final String volumeId) {
        try {
            if ("primary".equalsIgnoreCase(volumeId)) {
                return Environment.getExternalStorageDirectory() + "/";
            }
        } catch (Exception ignored) {
        }
        return "/storage/" + volumeId + "/";
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is our own app's provider.
     */
    public static boolean isAppProvider(Uri uri) {
        // The literal is the receiver of equals, so a URI with a null authority yields false
        // instead of throwing. The same holds for the three authority checks below.
        return "net.garnovan.android.photoexifeditor.provider".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri
                .getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri
                .getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Pleco
     */
    public static boolean isPlecoDocument(Uri uri) {
        return "com.pleco.chinesesystem.localstorage.documents".equals(uri.getAuthority());
    }

    /**
     * True exactly when getStorageBase finds a root for the file. That includes the primary path
     * swapped in by getStorageRoots. Such files are reached through the stored tree rather than
     * java.io.
     */
    public static boolean isSafRequired(Context context, File file) {
        return getStorageBase(context, file) != null;
    }

    private static boolean isFileWritable(File f) {
        FileOutputStream fos;
        try {
            // Append mode creates the file if it is missing and never truncates existing content.
            // FileNotFoundException means the path cannot be opened for writing and gives false;
            // any other throwable propagates.
            fos = new FileOutputStream(f, true);
        } catch (FileNotFoundException e) {
            return false;
        } catch (Throwable err) {
            throw err;
        }
        try {
            fos.close();
        } catch (IOException ignored) {
        }
        // The stream is closed at once, and File.canWrite gives the final answer.
        return f.canWrite();
    }

    /**
     * Boolean form of the writability probe, without the all-files-access check. A plain marker
     * write is tried first, then the marker is resolved through the tree, creating it if needed.
     */
    public static boolean isWritableNormalOrSaf(Context context, File folder) {
        log("isWritableNormalOrSaf: " + folder.getAbsolutePath());
        if (folder.exists() && folder.isDirectory()) {
            File f = new File(folder, ".sdcardwritable");
            try {
                if (!f.exists()) {
                    if (f.createNewFile()) {
                        log("-- Able to create dummy file");
                    }
                }
            } catch (Exception ignored) {
            }
            if (isFileWritable(f)) {
                log("writable");
                return true;
            }
            // Passing true also creates missing tree directories. Off secondary roots this just
            // wraps the File, so df is null only when the tree walk fails.
            DocumentFile df = getOrCreateDocumentFile(context, f, true);
            if (df == null) {
                log("document null");
                return false;
            }
            boolean canWrite = false;
            // The marker must also be visible through java.io. A document that is writable in the
            // tree but absent at the File path counts as not writable.
            if (df.canWrite() && f.exists()) {
                canWrite = true;
            }
            // The marker document is deleted whatever the result, so this route leaves no marker
            // behind.
            df.delete();
            log("result: " + canWrite);
            return canWrite;
        } else {
            log("Given folder does not exist nor directory");
        }
        return false;
    }

    /**
     * Messages go to standard output, not through LogFactory.
     */
    private static void log(String msg) {
        System.out.println(msg);
    }

}
