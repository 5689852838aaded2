/*
 * Drives a RecyclerView that browses images in one of two ways: as MediaStore albums grouped by
 * bucket, or as a folder tree under external storage. The mode and selectedAlbum fields choose
 * what getItemCount and bindItem read. In album mode with selectedAlbum -1 the rows are the albums
 * list; otherwise they are the photos of the selected group. In folder mode they are the photos
 * list. AsyncTask subclasses load albums, album photos, folder entries and thumbnails, share one
 * progress dialog, and report titles through DirectoryListener.onDirectoryLoaded. Each thumbnail
 * task registers itself in thumbnailTasks and removes itself when it finishes.
 */
package app.photomap;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Locale;

import net.garnovan.android.photoexifeditor.R;
import net.garnovan.android.photoexifeditor.views.ProgressDialogView;

import app.exif.ExifFileInfo;
import app.exif.ObserverGroup;
import app.exif.Photo;
import app.listeners.DirectoryListener;
import app.storage.FileSorter;
import app.storage.LogFactory;
import app.util3.FileSizes;

import org.apache.log4j.Logger;

/**
 * Declared with the raw Adapter type, so onBindViewHolder receives the base ViewHolder and casts
 * it to ItemViewHolder, the only holder type onCreateViewHolder creates.
 */
public class PhotoMapAdapter extends RecyclerView.Adapter {

    /**
     * Top of folder mode. isRootFolder compares currentPath to this by exact string equality, so
     * the same directory written with a trailing slash does not count as root.
     */
    public static final String rootPath = Environment.getExternalStorageDirectory().getPath();

    private static final String TAG = PhotoMapAdapter.class.getSimpleName();

    private final LayoutInflater inflater;
    private Logger logger;
    private Context context;
    /**
     * Starts in album mode. Only showFolder assigns MODE_FOLDER, and nothing in this class
     * switches back.
     */
    private int mode = MODE_ALBUM;
    /**
     * Holds one ObserverGroup per MediaStore bucket id. AlbumLoadTask fills it only while it is
     * empty, and releaseAllAlbums empties it.
     */
    private List albums = new ArrayList<>();
    /**
     * Index into albums of the open album, or -1 while the album list itself is shown. loadPhotos
     * sets it and showAlbums resets it.
     */
    private int selectedAlbum = -1;
    public static final int MODE_ALBUM = 0;
    public static final int MODE_FOLDER = 2;
    /**
     * Copy of selectedAlbum exposed through getAlbumIndex. It is written in loadPhotos and
     * showAlbums.
     */
    private int albumIndex = -1;
    /**
     * Folder-mode rows, replaced as a whole by showFolder. getPhoto, isValidPhoto and
     * openItemFolder index it directly.
     */
    private List photos = new ArrayList<>();
    private String currentPath = rootPath;
    /**
     * FolderLoadTask sets this to true once any listed entry is a regular file. onPreExecute
     * resets it to false before each scan.
     */
    private boolean containsValidItem = false;
    private OnItemClickListener itemClickListener;
    private String language;

    /**
     * Besides being drawn, folderIcon is used as a marker. bindItem compares the chosen bitmap to
     * it by reference to pick the background colour and to decide whether to show the count.
     */
    private Bitmap folderIcon, pictureIcon;
    private DirectoryListener callback;
    /**
     * Passed unchanged to FileSorter. It stays 0 until setSortOrder or applySortOrder is called.
     */
    private int sortOrder;

    /**
     * One dialog shared by every load task. openFolder and the album tasks' onPreExecute show it,
     * and the post-execute and cancel paths dismiss it.
     */
    private ProgressDialogView loadingDialog;

    /**
     * Target size for the sampled full-image decode that ThumbnailLoadTask falls back to, plus the
     * two row background colours.
     */
    private int thumbnailWidth, thumbnailHeight, thumbnailBackgroundColor, blackColor;
    private List pendingItems = new ArrayList();
    /**
     * Every ThumbnailLoadTask adds itself here in its constructor and removes itself in
     * showThumbnail. bindItem and restartThumbnailTasks scan this list.
     */
    private List thumbnailTasks = new ArrayList();

    /**
     * Reads all resources eagerly, so the two icons are decoded once and the same Bitmap objects
     * are shared by every row.
     */
    public PhotoMapAdapter(Context context, DirectoryListener callback) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.callback = callback;
        loadResources();
    }

    private void loadResources() {
        logger = LogFactory.getLogger(TAG);
        Configuration configuration = context.getResources().getConfiguration();
        // Before API 24 only the single deprecated locale field exists. From 24 on, the first
        // entry of the locale list is used.
        Locale locale = (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) ?
                configuration.locale : configuration.getLocales().get(0);
        language = locale.getLanguage();
        folderIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_folder_white);
        pictureIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_picture);

        // The dialog cannot be cancelled and is indeterminate, so only the load tasks close it.
        loadingDialog = new ProgressDialogView(context);
        loadingDialog.setCancelable(false);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setTitle(context.getString(R.string.loading));

        thumbnailWidth = context.getResources().getDimensionPixelSize(R.dimen.photo_map_thumbnail_width);
        thumbnailHeight = context.getResources().getDimensionPixelSize(R.dimen.photo_map_thumbnail_height);
        thumbnailBackgroundColor = ContextCompat.getColor(context, R.color.photo_map_thumbnail_background);
        blackColor = ContextCompat.getColor(context, R.color.black);
    }

    /**
     * Because AlbumLoadTask queries MediaStore only while albums is empty, calling this again
     * reuses the cached groups and just resets the selection.
     */
    private void loadAlbums() {
        new AlbumLoadTask().execute(new Void[0]);
    }

    /**
     * A null list returns without sorting. Album groups go through FileSorter.sortEntries, while
     * photo lists use sortNodes in filterItems.
     */
    private void sortItems(List items) {
        if (items == null) {
            if (logger != null) {
                logger.getClass();
            }
            return;
        }

        FileSorter.sortEntries(sortOrder, items);
    }

    /**
     * Sorts in place by sortOrder rather than removing anything. Unlike sortItems, there is no
     * null check.
     */
    private void filterItems(List items) {
        FileSorter.sortNodes(sortOrder, items);
    }

    /**
     * Linear scan that returns the first group whose hasName accepts the bucket id. A null result
     * tells the album loader to create a new group.
     */
    private ObserverGroup findAlbum(String bucketId) {
        for (ObserverGroup af : (List<ObserverGroup>) albums) {
            if (af.hasName(bucketId)) {
                return af;
            }
        }
        return null;
    }

    /**
     * In album mode with no album open this returns null, because those rows are groups and not
     * photos. In folder mode an index outside photos throws IndexOutOfBoundsException.
     */
    public Photo getPhoto(int position) {
        switch (mode) {
            case MODE_ALBUM:
                if (selectedAlbum != -1) {
                    ObserverGroup af = getAlbum(selectedAlbum);
                    if (af != null) {
                        return af.getObserver(position);
                    }
                }
                break;
            case MODE_FOLDER:
                return (Photo) photos.get(position);
        }
        return null;
    }

    public int getAlbumIndex() {
        return albumIndex;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Reads the folder-mode list whatever the current mode is, then opens the path that the entry
     * reports. For a directory entry this navigates into it.
     */
    public void openItemFolder(int position) {
        String dir;

        ExifFileInfo fileInfo = (Photo) photos.get(position);
        if (fileInfo != null) {
            dir = fileInfo.getPath();
            openFolder(dir);
        }
    }

    /**
     * Does nothing at root or when File.getParent returns null. Otherwise it reloads the parent
     * through openFolder.
     */
    public void navigateUp() {
        if (!isRootFolder()) {
            File _f = new File(currentPath);
            final String parent = _f.getParent();
            if (parent != null) {
                openFolder(parent);
            }
        }
    }

    /**
     * Cancels and forgets all thumbnail tasks first, so tasks started for the old rows are no
     * longer tracked. currentPath changes before loading finishes, so isRootFolder and navigateUp
     * already see the new path.
     */
    public void openFolder(String path) {
        if (logger != null) {
            logger.getClass();
        }
        cancelAllTasks();
        currentPath = path;
        loadingDialog.show();
        new FolderLoadTask().execute(new String[]{path});
    }

    /**
     * True only for file entries of the folder list; directory entries give false.
     */
    public boolean isValidPhoto(int position) {
        ExifFileInfo fileInfo = (Photo) photos.get(position);
        if (fileInfo != null) {
            return fileInfo.isFile();
        }
        return false;
    }

    public boolean isRootFolder() {
        return currentPath.equals(rootPath);
    }

    /**
     * Album mode returns true only when an album was open, and it goes back to the album list.
     * Folder mode returns isRootFolder as read before navigating. For example, at root it returns
     * true and navigateUp does nothing; one level below, it returns false and opens the parent.
     */
    public boolean goBack() {
        boolean backHome = false;
        switch (mode) {
            case MODE_ALBUM:
                if (selectedAlbum != -1) {
                    loadAlbums();
                    backHome = true;
                }
                break;
            case MODE_FOLDER:
                backHome = isRootFolder();
                navigateUp();
                break;
        }
        return backHome;
    }

    /**
     * Chooses the row data in one of three cases. An album-list row takes its title from the
     * group's getTag and its count from getVersion, and uses the folder icon. An open-album row is
     * the group's observer at index. A folder row is photos at index.
     */
    public void bindItem(ItemViewHolder holder, int index) {
        int folderCount = 0;
        String title = "";
        String info = "";

        boolean isFile = false;
        Bitmap thumbnail = pictureIcon;
        Photo fileInfo = null;

        switch (mode) {
            case MODE_ALBUM:
                if (selectedAlbum == -1) {
                    ObserverGroup af = getAlbum(index);
                    if (af != null) {
                        title = af.getTag();
                        folderCount = af.getVersion();
                    }
                    thumbnail = folderIcon;
                } else {
                    ObserverGroup af = getAlbum(selectedAlbum);
                    if (af != null) {
                        fileInfo = af.getObserver(index);
                    }
                }
                break;
            case MODE_FOLDER:
                fileInfo = (Photo) photos.get(index);
                break;
        }

        // Records which index this holder now shows, so a thumbnail task can later check that the
        // holder was not rebound to another row.
        holder.position = index;

        final boolean itemSelected;
        if (fileInfo != null) {
            itemSelected = fileInfo.isSelected();
            // Metadata is loaded lazily, the first time the photo is bound.
            if (!fileInfo.isMetaLoaded()) {
                fileInfo.loadMetadata();
            }
            title = fileInfo.getBaseName();
            if (fileInfo.isFile()) {
                isFile = true;
                // Set EXIF info
                if (fileInfo.getInfoText() != null) {
                    // Splits the info text on single spaces. Text of exactly two parts keeps only
                    // the first ("a b" shows "a"); any other text is shown whole ("a b c" stays "a
                    // b c").
                    final String[] parts = fileInfo.getInfoText().split(" ");
                    info = parts.length == 2 ? parts[0] : fileInfo.getInfoText();
                } else {
                    info = "";
                }
                fileInfo.hasGeoTag();
                if (fileInfo.getThumbnail() != null) {
                    thumbnail = fileInfo.getThumbnail();
                } else {
                    thumbnail = pictureIcon;
                    // Load thumb nail
                    try {
                        // Before starting a new decode, looks for a cancelled task for the same
                        // position and rebinds it to this holder. restartThumbnailTasks later
                        // relaunches such a task against the newest holder.
                        boolean isRefreshed = false;
                        for (Object obj : thumbnailTasks) {
                            ThumbnailLoadTask thumbnailTask = (ThumbnailLoadTask) obj;
                            try {
                                if (thumbnailTask.isCancelled() && thumbnailTask.position == holder.position) {
                                    thumbnailTask.setHolder(holder);
                                    isRefreshed = true;
                                    break;
                                }
                            } catch (NullPointerException e) {
                                if (logger != null) {
                                    logger.getClass();
                                }
                            }
                        }
                        // No reusable task was found, so a new one registers itself in
                        // thumbnailTasks from its constructor and decodes this photo.
                        if (!isRefreshed) {
                            ThumbnailLoadTask task = new ThumbnailLoadTask(
                                    holder.position, holder);
                            task.execute(new Photo[]{fileInfo});
                        }
                    } catch (ConcurrentModificationException e) {
                        if (logger != null) {
                            logger.getClass();
                        }
                    }
                }
            } else {
                thumbnail = folderIcon;
            }
        } else {
            itemSelected = false;
        }

        // Update item view
        setItemHighlight(holder, itemSelected);
        holder.titleView.setText(title);
        // A null or recycled bitmap is skipped, so the ImageView keeps whatever it showed before.
        if (thumbnail != null && !thumbnail.isRecycled()) {
            holder.thumbnailView.setImageBitmap(thumbnail);
        }
        holder.thumbnailView.setBackgroundColor(
                (thumbnail == folderIcon) ? thumbnailBackgroundColor : blackColor);
        // Only folder-icon rows show a count. Directory entries in folder mode keep folderCount at
        // 0, so they display "0"; album rows show the number of images counted for the bucket.
        holder.countView.setText((thumbnail == folderIcon) ? String.valueOf(folderCount) : "");
        holder.infoView.setVisibility(isFile ? View.VISIBLE : View.GONE);
        if (isFile)
            holder.setInfo(info);
        holder.geoTagView.setVisibility((fileInfo != null && fileInfo.hasGeoTag()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the albums list from MediaStore. It groups image rows by bucket id and counts the
     * rows in each group with incrementVersion.
     */
    private class AlbumLoadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return loadAlbums((Void[]) params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        protected Void loadAlbums(Void... params) {
            if (logger != null) {
                logger.getClass();
            }
            // The query runs only when the list is empty. After releaseAllAlbums clears it, the
            // next run queries again.
            if (albums.isEmpty()) {
                final Uri uri;
                // From API 29 the images URI is taken for the external volume by name; earlier
                // versions use the fixed EXTERNAL_CONTENT_URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                } else {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                final String[] columns = {MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.MIME_TYPE};
                // Ordered by date taken, newest first, so groups are created in the order of their
                // newest image until sortItems reorders them.
                final Cursor cursor = context.getContentResolver()
                        .query(uri, columns, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " desc");
                if (cursor != null) {
                    int idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int bucketIdColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                    int bucketNameColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    int mimeTypeColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);

                    ObserverGroup albumFolder;
                    String imagePath = null;
                    String bucketId = null;
                    String bucketName = null;
                    String mimeType = null;
                    // A missing _ID column ends the loop at once and leaves albums empty. Any
                    // other missing column leaves its variable null.
                    while (idColumnIndex != -1 && cursor.moveToNext()) {
                        if (dataColumnIndex != -1) {
                            imagePath = cursor.getString(dataColumnIndex);
                        }
                        if (bucketIdColumnIndex != -1) {
                            bucketId = cursor.getString(bucketIdColumnIndex);
                        }
                        if (bucketNameColumnIndex != -1) {
                            bucketName = cursor.getString(bucketNameColumnIndex);
                        }
                        if (mimeTypeColumnIndex != -1) {
                            mimeType = cursor.getString(mimeTypeColumnIndex);
                        }
                        if (logger != null) {
                            logger.getClass();
                        }

                        // A row counts if it is an existing image file on disk or its MIME type is
                        // an image type, and only if it has a bucket id. For example, a row whose
                        // file is gone but whose MIME type passes isImageMime is still counted.
                        if (((imagePath != null && new File(imagePath).isFile() &&
                                Photo.isImageFile(imagePath)) || Photo.isImageMime(mimeType)) &&
                                bucketId != null) {
                            albumFolder = findAlbum(bucketId);
                            if (albumFolder == null) {
                                albumFolder = new ObserverGroup(bucketId, bucketName);
                                albums.add(albumFolder);
                            }
                            // The group's version serves as its image count, which bindItem later
                            // shows as folderCount.
                            albumFolder.incrementVersion();
                        }
                    }
                    cursor.close();


                    //Sort albumFolder
                    sortItems(albums);
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            showAlbums((Void) o);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        /**
         * Releases the previously open group with notifyAndClear, then resets the selection so
         * getItemCount returns albums.size(). With nothing open, index -1 falls into the
         * IndexOutOfBoundsException that releaseAlbumAt catches, so nothing happens.
         */
        protected void showAlbums(Void result) {
            releaseAlbumAt(selectedAlbum);
            selectedAlbum = -1;

            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (callback != null) {
                callback.onDirectoryLoaded(context.getString(R.string.albums), false);
            }
            albumIndex = selectedAlbum;
        }
    }

    /**
     * Fills the given group with one Photo per image in its bucket. On success it makes that group
     * the selection.
     */
    class AlbumPhotosLoadTask extends AsyncTask {

        private ObserverGroup album;

        AlbumPhotosLoadTask(ObserverGroup folder) {
            album = folder;
        }

        private void updateTitle() {
            if (callback != null) {
                callback.onDirectoryLoaded(album.getTag(), false);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadPhotos((Void[]) params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        protected Void loadPhotos(Void... params) {
            if (logger != null) {
                logger.getClass();
            }
            // Uses EXTERNAL_CONTENT_URI on every API level. Content URIs are built from this same
            // URI, so each row id matches its base.
            final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            final String[] columns = {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.TITLE,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.MIME_TYPE};
            // The bucket filter is passed as a selection argument. The group's getName value fills
            // the "?" placeholder.
            String queryParams = MediaStore.Images.Media.BUCKET_ID + "= ?";
            String[] queryArgs = {album.getName()};
            final Cursor cursor = context.getContentResolver()
                    .query(uri, columns, queryParams, queryArgs, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                int idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int titleColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
                int bucketNameColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int mimeTypeColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
                long id = 0L;
                String imagePath = null;
                String imageTitle = null;
                String bucketName = null;
                String mimeType = null;
                while (idColumnIndex != -1 && cursor.moveToNext()) {
                    id = cursor.getLong(idColumnIndex);
                    if (dataColumnIndex != -1) {
                        imagePath = cursor.getString(dataColumnIndex);
                    }
                    if (titleColumnIndex != -1) {
                        imageTitle = cursor.getString(titleColumnIndex);
                    }
                    if (bucketNameColumnIndex != -1) {
                        bucketName = cursor.getString(bucketNameColumnIndex);
                    }
                    if (mimeTypeColumnIndex != -1) {
                        mimeType = cursor.getString(mimeTypeColumnIndex);
                    }
                    if (logger != null) {
                        logger.getClass();
                    }

                    // Same acceptance test as the album count, without the bucket-id condition,
                    // because the query already restricts the bucket.
                    if ((imagePath != null && new File(imagePath).isFile() && Photo.isImageFile(imagePath))
                            || Photo.isImageMime(mimeType)) {
                        try {
                            Uri contentUri = ContentUris.withAppendedId(uri, id);
                            // With no DATA path the Photo has a null file, so ThumbnailLoadTask
                            // decodes it through the ContentResolver URI.
                            File f = imagePath != null ? new File(imagePath) : null;
                            Photo fileInfo = new Photo(context.getContentResolver(), contentUri, f);
                            album.addObserver(fileInfo);
                        } catch (ExceptionInInitializerError e) {
                            if (logger != null) {
                                logger.getClass();
                            }
                        }
                    }
                }
                cursor.close();
            }

            //Sort items
            filterItems(album.getItems());

            // indexOf finds the group's slot in albums. If the group is not in the list, the
            // result is -1, which keeps the album list showing.
            albumIndex = albums.indexOf(album);
            selectedAlbum = albumIndex;

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            showPhotos((Void) o);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        /**
         * Unlike the other tasks, this post-execute step does not dismiss loadingDialog. It hands
         * the title update to the dialog's postToMessageView.
         */
        protected void showPhotos(Void result) {
            loadingDialog.postToMessageView(new Runnable() {
                @Override
                public void run() {
                    updateTitle();
                }
            });
        }
    }

    /**
     * Lists one directory into Photo entries for folder mode. The task keeps the path to build the
     * title.
     */
    private class FolderLoadTask extends AsyncTask {

        private String path;

        /**
         * A null or empty path, or a path that is not a directory, gives an empty list. showFolder
         * still installs it as the new folder contents.
         */
        protected List loadFolder(String... strings) {
            path = strings[0];
            List folderContents = new ArrayList();
            if (path != null && !path.isEmpty()) {
                // Drops every name starting with a dot, keeps every entry that is not a regular
                // file (so directories stay), and keeps files only when isImageFile accepts the
                // name.
                final FilenameFilter fileFilter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return (dir != null && !name.startsWith(".") &&
                                (!new File(dir, name).isFile() || Photo.isImageFile(name)));
                    }
                };
                File _f = new File(path);
                if (_f.isDirectory()) {
                    // listFiles returns null on an I/O error, which also leaves the list empty.
                    final File[] files = _f.listFiles(fileFilter);
                    if (files != null) {
                        ExifFileInfo fileInfo;
                        ContentResolver contentResolver = context.getContentResolver();
                        for (File file : files) {
                            try {
                                fileInfo = new Photo(contentResolver, Uri.fromFile(file), file);
                                folderContents.add(fileInfo);
                                if (!containsValidItem && fileInfo.isFile()) {
                                    containsValidItem = true;
                                }
                            } catch (ExceptionInInitializerError e) {
                                if (logger != null) {
                                    logger.getClass();
                                }
                            }
                        }
                    }
                    // Sort items
                    FileSorter.sortNodes(sortOrder, folderContents);
                }
            }
            return folderContents;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadFolder((String[]) objects);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            containsValidItem = false;
        }

        @Override
        protected void onPostExecute(Object o) {
            showFolder((List) o);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        /**
         * Shows the contents of the directory
         */
        protected void showFolder(List result) {
            // Releases the bitmaps of the outgoing folder's photos before replacing the list and
            // switching to folder mode.
            releaseItems();
            photos = result;
            mode = MODE_FOLDER;
            if (logger != null) {
                logger.getClass();
            }
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // The title is the app name at root. Otherwise it is the directory's name, falling
            // back to the app name if the path is no longer a directory.
            if (callback != null) {
                String title = context.getResources().getString(R.string.app_name);
                if (!isRootFolder()) {
                    File file = new File(path);
                    if (file.isDirectory()) {
                        title = file.getName();
                    }
                }
                callback.onDirectoryLoaded(title, false);
            }
        }
    }

    /**
     * Folder mode restarts from rootPath, not from the current folder. Album mode reuses cached
     * groups unless they were cleared.
     */
    public void refresh() {
        switch (mode) {
            case MODE_ALBUM:
                loadAlbums();
                break;
            case MODE_FOLDER:
                openFolder(rootPath);
                break;
        }
    }

    /**
     * The group must be an element of albums. Otherwise loadPhotos leaves selectedAlbum at -1 and
     * the album list stays in view.
     */
    public void loadAlbum(ObserverGroup album) {
        new AlbumPhotosLoadTask(album).execute(new Void[0]);
    }

    /**
     * Frees the bitmaps of every folder-mode photo but keeps the list. showFolder replaces the
     * list right after calling this.
     */
    public void releaseItems() {
        Photo photo;
        for (int i = photos.size() - 1; i >= 0; i--) {
            photo = (Photo) photos.get(i);
            photo.releaseBitmaps();
        }
    }

    /**
     * The size is read once; each pass takes the head of the list, cancels it if needed and starts
     * a replacement. The replacement's constructor appends it to the tail, and then the head is
     * removed. For example, [A,B] becomes [B,A'] and then [A',B']. getPhoto may return null for
     * the current mode, and that task then ends with false.
     */
    public void restartThumbnailTasks() {
        ThumbnailLoadTask task;
        final int size = thumbnailTasks.size();
        for (int i = 0; i < size; i++) {
            try {
                task = (ThumbnailLoadTask) thumbnailTasks.get(0);
                if (!task.isCancelled()) {
                    try {
                        task.cancel(true);
                    } catch (NullPointerException e) {
                        if (logger != null) {
                            logger.getClass();
                        }
                    }
                }
                new ThumbnailLoadTask(task.position, task.holder)
                        .execute(new Photo[]{getPhoto(task.position)});
                thumbnailTasks.remove(task);

            } catch (IndexOutOfBoundsException | NullPointerException e) {
                if (logger != null) {
                    logger.getClass();
                }
            }
        }
    }

    public void setItemHighlight(ItemViewHolder holder, boolean highlight) {
        int id;
        if (highlight) {
            id = R.drawable.photo_map_item_highlight;
        } else {
            id = R.drawable.photo_map_item_default;
        }
        holder.itemView.setBackgroundResource(id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Only stores the order. applySortOrder also re-sorts whichever list is currently shown.
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * The list re-sorted depends on mode and selection, in the same three cases as getItemCount:
     * the groups, the open group's items, or the folder photos.
     */
    public void applySortOrder(int sortOrder) {
        setSortOrder(sortOrder);
        switch (mode) {
            case MODE_ALBUM:
                if (selectedAlbum == -1) {
                    sortItems(albums);
                } else {
                    ObserverGroup af = getAlbum(selectedAlbum);
                    if (af != null) {
                        filterItems(af.getItems());
                    }
                }
                break;
            case MODE_FOLDER:
                filterItems(photos);
                break;
        }
    }

    /**
     * Cancels each task with interruption but leaves it in thumbnailTasks, where bindItem can
     * reuse it and restartThumbnailTasks can relaunch it. cancelAllTasks also empties the list.
     */
    public void cancelThumbnailTasks() {
        for (Object task : thumbnailTasks) {
            try {
                ((ThumbnailLoadTask) task).cancel(true);
            } catch (NullPointerException e) {
                if (logger != null) {
                    logger.getClass();
                }
            }
        }
    }

    public void cancelAllTasks() {
        cancelThumbnailTasks();
        thumbnailTasks.clear();
        pendingItems.clear();
    }

    /**
     * Mirrors the three cases of bindItem. The counts must agree, or bindItem would be asked for
     * indices outside the list it reads.
     */
    @Override
    public int getItemCount() {
        int _count = 0;
        switch (mode) {
            case MODE_ALBUM:
                if (selectedAlbum == -1) {
                    _count = albums.size();
                } else {
                    ObserverGroup af = getAlbum(selectedAlbum);
                    if (af != null) {
                        _count = af.getItems().size();
                    }
                }
                break;
            case MODE_FOLDER:
                _count = photos.size();
                break;
        }
        return _count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_photo_map, null);
        ItemViewHolder holder = new ItemViewHolder(view);
        // The listener is copied into each holder when the holder is created. A listener set later
        // reaches only holders created afterwards.
        holder.setClickListener(itemClickListener);
        return holder;
    }

    /**
     * Releases bitmaps and listeners
     */
    public void release() {
        releaseItems();
        releaseAllAlbums();
    }

    /**
     * Any out-of-range index, including -1, is caught and ignored.
     */
    public void releaseAlbumAt(int position) {
        if (logger != null) {
            logger.getClass();
        }
        try {
            ObserverGroup _a = (ObserverGroup) albums.get(position);
            if (_a != null) {
                _a.notifyAndClear();
            }
        } catch (IndexOutOfBoundsException e) {
            if (logger != null) {
                logger.getClass();
            }
        }
    }

    /**
     * Calls notifyAndClear on every group, then empties the list so the next AlbumLoadTask queries
     * MediaStore again.
     */
    public void releaseAllAlbums() {
        if (logger != null) {
            logger.getClass();
        }
        for (Object album : albums) {
            if (album != null) {
                ((ObserverGroup) album).notifyAndClear();
            }
        }
        albums.clear();
    }

    /**
     * Returns null instead of throwing for an out-of-range index, and every caller in this class
     * checks for null.
     */
    public ObserverGroup getAlbum(int index) {
        try {
            return (ObserverGroup) albums.get(index);
        } catch (IndexOutOfBoundsException e) {
            if (logger != null) {
                logger.getClass();
            }
            return null;
        }
    }

    public int getSelectedAlbum() {
        return selectedAlbum;
    }

    public interface OnItemClickListener {
        void onItemClick(ItemViewHolder view, int position);
    }

    /**
     * Produces a thumbnail for one photo. It tries the Photo's cached thumbnail, then the embedded
     * EXIF thumbnail, then a sampled decode of the full image.
     */
    private class ThumbnailLoadTask extends AsyncTask {
        private int position;
        private ItemViewHolder holder;

        private Bitmap thumbnail, fullBitmap;
        private Photo photo;

        /**
         * Registration happens in the constructor, so a task is listed before execute is called.
         */
        ThumbnailLoadTask(int position, ItemViewHolder holder) {
            thumbnailTasks.add(this);
            this.position = position;
            this.holder = holder;

        }

        void setHolder(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadThumbnail((Photo[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            showThumbnail((Boolean) o);
        }

        /**
         * Returns false for a null photo or one that is not a file. It returns true at once when a
         * thumbnail is cached; showThumbnail then just redraws it.
         */
        protected Boolean loadThumbnail(Photo... photos) {
            photo = photos[0];
            if (photo == null || !photo.isFile()) {
                return false;
            }
            if (photo.getThumbnail() != null) {
                return true;
            }

            // Try to decode from thumbnail from EXIF
            byte[] thumb = photo.getThumbnailBytes();
            if (thumb != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
                if (bitmap != null) {
                    if (logger != null) {
                        bitmap.getWidth();
                        bitmap.getHeight();
                        logger.getClass();
                    }
                    // Embedded thumbnails larger than 192 pixels on either side are centre-cropped
                    // and scaled to 192x192. For example, 320x240 becomes 192x192, while 160x120
                    // is kept as it is.
                    if (bitmap.getWidth() > 192 || bitmap.getHeight() > 192) {
                        // Resize the bitmap
                        try {
                            Bitmap thumbnail2 = ThumbnailUtils.extractThumbnail(
                                    bitmap, 192, 192);
                            // extractThumbnail can hand back the same object, and recycling it
                            // then would destroy the result.
                            if (!thumbnail2.equals(bitmap)) {
                                bitmap.recycle();
                            }
                            thumbnail = thumbnail2;
                            if (logger != null) {
                                logger.getClass();
                            }
                        } catch (Exception e) {
                            // On a failed resize the decoded bitmap is freed and thumbnail stays
                            // null, so the full-image decode below runs instead.
                            bitmap.recycle();
                            if (logger != null) {
                                logger.getClass();
                            }
                        }
                    } else {
                        thumbnail = bitmap;
                        if (logger != null) {
                            logger.getClass();
                        }
                    }
                }
            }

            // Generate thumb nail
            if (thumbnail != null) {
                thumbnail = FileSizes.applyExifOrientation(thumbnail, photo.getOrientation());
                return true;
            } else {
                try {
                    InputStream is;
                    InputStream is2;
                    // Photos with a File are decoded from disk. Content-only photos give
                    // decodeSampledStream two separate streams opened on the same URI.
                    if (photo.getFile() != null) {
                        fullBitmap = FileSizes.decodeSampledFileWithFlip(photo.getFile(), thumbnailWidth,
                                thumbnailHeight, true, false);
                    } else {
                        ContentResolver contentResolver = context.getContentResolver();
                        is = contentResolver.openInputStream(photo.getUri());
                        is2 = contentResolver.openInputStream(photo.getUri());
                        fullBitmap = FileSizes.decodeSampledStream(is, is2, thumbnailWidth,
                                thumbnailHeight, true, false);
                    }

                    fullBitmap = FileSizes.applyExifOrientation(fullBitmap, photo.getOrientation());
                    if (logger != null) {
                        logger.getClass();
                    }
                    return true;
                } catch (Exception e) {
                    if (logger != null) {
                        logger.getClass();
                    }
                }
            }
            return false;
        }

        /**
         * Stores the bitmap only if the photo is still in the list for the current mode, since a
         * reload may have replaced it. It prefers the EXIF result over the full decode. The view
         * is updated only while the holder still shows this task's position. The task always
         * unregisters itself.
         */
        protected void showThumbnail(Boolean result) {
            if (result) {
                boolean madeExist = false;

                switch (mode) {
                    case MODE_ALBUM:
                        if (selectedAlbum == -1) {
                            break;
                        }
                        ObserverGroup af = getAlbum(selectedAlbum);
                        if (af != null && af.getItems() != null &&
                                af.getItems().contains(photo)) {
                            madeExist = true;
                        }
                        break;
                    case MODE_FOLDER:
                        madeExist = photos.contains(photo);
                }

                if (madeExist) {
                    if (thumbnail != null)
                        photo.setThumbnail(thumbnail);
                    else if (fullBitmap != null)
                        photo.setThumbnail(fullBitmap);
                    if (position == holder.position) {
                        if (holder.thumbnailView != null && photo.getThumbnail() != null
                                && !photo.getThumbnail().isRecycled()) {
                            holder.thumbnailView.setImageBitmap(photo.getThumbnail());
                        }
                    }
                }
            }
            thumbnailTasks.remove(this);
        }
    }

    /**
     * Holds the row's views. position is this adapter's own record, set in bindItem, and it is
     * what clicks and thumbnail tasks use.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatImageView thumbnailView, geoTagView;
        MaterialTextView countView, titleView, infoView;
        public int position;
        private OnItemClickListener clickListener;

        ItemViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (AppCompatImageView) itemView.findViewById(R.id.adapter_photo_map_thumbnail);
            countView = (MaterialTextView) itemView.findViewById(R.id.adapter_photo_map_count);
            titleView = (MaterialTextView) itemView.findViewById(R.id.adapter_photo_map_title);
            infoView = (MaterialTextView) itemView.findViewById(R.id.adapter_photo_map_info);
            geoTagView = (AppCompatImageView) itemView.findViewById(R.id.adapter_photo_map_geo_tag);
            itemView.setOnClickListener(this);
        }

        public void setInfo(String info) {
            infoView.setText(info);
        }

        void setClickListener(OnItemClickListener listener) {
            clickListener = listener;
        }

        /**
         * Reports the index stored at the last bind, not RecyclerView's current adapter position.
         */
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(this, position);
            }
        }
    }
}
