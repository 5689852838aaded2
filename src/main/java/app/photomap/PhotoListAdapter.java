/*
 * Feeds a RecyclerView with the photos and folders of one directory at a time, and holds the
 * browsing, selection and thumbnail state behind it. loadDirectory cancels pending thumbnail work,
 * records the new path and starts a DirectoryScanTask, which lists and sorts the entries off the
 * main thread and then swaps them into items. bindItem fills each row and starts a ThumbnailTask
 * for any photo that has no bitmap yet. openItem, goUp, goRoot and handleBack move between
 * directories, and positionHistory keeps scroll positions as a stack. Checkbox changes flow
 * through setPhotoChecked into updateSelectionState, which reports none, all or some selected to
 * the SelectionListener.
 */
package app.photomap;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.Future;

import app.exif.Photo;
import app.listeners.DirectoryListener;
import app.listeners.SelectionListener;
import app.metadata.ExifTags;
import app.storage.FileSorter;
import app.storage.LogFactory;
import app.util3.FileSizes;
import app.util3.StorageVolumes;

import net.garnovan.android.photoexifeditor.R;
import net.garnovan.android.photoexifeditor.views.ProgressDialogView;

import org.apache.commons.math3.fraction.Fraction;
import org.apache.log4j.Logger;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder> {
    private static final String TAG = PhotoListAdapter.class.getSimpleName();
    /**
     * Read once when the class loads. It is the fallback root when zero volumes are found, or when
     * the single volume entry is null.
     */
    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getPath();
    private final Context context;
    private String language;
    private final LayoutInflater inflater;
    private int sortMode;

    /**
     * Filled in init from StorageVolumes and only read afterwards. It is the list of volume roots
     * that scanPhotos shows when asked for the empty path, and that handleBack and bindItem
     * compare paths against.
     */
    private List storageVolumes;
    private String rootPath;
    /**
     * Both start at the external storage root. init then replaces rootPath through
     * resolveRootName, but currentPath keeps this value until the first loadDirectory call.
     */
    private String currentPath = rootPath = externalStorageRoot;

    /**
     * Holds Photo entries for the rows shown. It is replaced as a whole by publishPhotos, and row
     * positions index into it directly.
     */
    private List items = new ArrayList<>();

    private OnItemClickListener clickListener;

    private Bitmap sdCardIcon;
    private Bitmap directoryIcon;
    private Bitmap photoIcon;

    private ProgressDialogView loadingDialog;
    /**
     * Pixel sizes from dimension resources. They set the target size when a thumbnail has to be
     * decoded from the full image file.
     */
    private int thumbnailWidth, thumbnailHeight;

    private final SelectionListener selectionListener;
    private final DirectoryListener directoryListener;

    /**
     * 0 means no photo is selected, 1 means every photo is selected, and 2 means some are selected
     * and some are not. Only file entries count; directories never affect it.
     */
    private int selectionState = 0;

    /**
     * Set during a scan when any entry is a file. updateSelectionState does nothing while it is
     * false, so a folder-only listing always keeps its selection state.
     */
    private boolean hasPhotos = false;
    /**
     * Cleared by applySelectionState for the length of a bulk change. While it is false,
     * updateSelectionState returns at once instead of recounting after each item.
     */
    private boolean notifyEnabled = true;

    private final List pendingFutures = new ArrayList<>();
    /**
     * Every ThumbnailTask adds itself here in its constructor and removes itself in applyResult.
     * bindItem searches this list before starting a new task for the same row.
     */
    private final List thumbnailTasks = new ArrayList<>();
    private Logger logger;

    private boolean showExif = false;

    private int savedPosition = 0;
    /**
     * Used as a stack: openItem pushes the scroll position of the list being left, and goUp pops
     * it. For example, opening a folder at scroll 12, then a subfolder at scroll 5, and going up
     * twice restores 5 and then 12.
     */
    private final List positionHistory = new ArrayList<>();

    public PhotoListAdapter(Context context, DirectoryListener directoryListener, SelectionListener selectionListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.directoryListener = directoryListener;
        this.selectionListener = selectionListener;
        init();
    }

    /**
     * Runs once from the constructor. It gets the logger, locale language, fallback icons, loading
     * dialog and thumbnail size ready before any load starts, then reads the storage volumes and
     * picks the root path from them.
     */
    private void init() {
        logger = LogFactory.getLogger(TAG);
        Configuration configuration = context.getResources().getConfiguration();
        // Configuration.locale is the only locale accessor below API 24. From API 24 on, the first
        // entry of the locale list is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            language = configuration.locale.getLanguage();
        } else {
            language = configuration.getLocales().get(0).getLanguage();
        }
        sdCardIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sd_card);
        directoryIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_directory_blue);
        photoIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_picture);

        loadingDialog = new ProgressDialogView(context);
        loadingDialog.setCancelable(false);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setTitle(context.getString(R.string.loading));

        thumbnailWidth = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_width);
        thumbnailHeight = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_height);

        storageVolumes = StorageVolumes.getStorageVolumes();
        // Must run after storageVolumes is set, because resolveRootName switches on that list's
        // size.
        rootPath = resolveRootName();

        for (StorageVolumes.StorageVolume volume : (List<StorageVolumes.StorageVolume>) storageVolumes) {
            logger.debug("PhotoListAdapter.storageVolume: path=" + volume.getPath() + ", readOnly=" + volume.isReadOnly() + ", removable=" + volume.isRemovable());
        }
    }

    /**
     * Reached from the checkbox listener set in bindItem. It writes the new checked state into the
     * Photo, then recomputes the overall selection state.
     */
    private void setPhotoChecked(Photo item, CompoundButton buttonView, boolean isChecked) {
        logger.debug("PhotoListAdapter.onCheckedChanged<photoItem: " + item + ", view: " + buttonView);
        item.setSelected(isChecked);
        updateSelectionState();
    }

    /**
     * The wrapper around the checkbox forwards its clicks here. Flipping the box fires the
     * checkbox's own listener, so the Photo is updated through setPhotoChecked, not by this
     * method.
     */
    private static void toggleCheckBox(PhotoViewHolder holder, View v) {
        MaterialCheckBox checkBox = holder.checkBox;
        checkBox.setChecked(!checkBox.isChecked());
    }

    /**
     * Despite the name, it only sorts the given list in place by the current sortMode through
     * FileSorter.
     */
    private void persistItems(List items) {
        FileSorter.sortNodes(sortMode, items);
    }

    /**
     * Scans the file entries and stops as soon as both a selected and an unselected photo have
     * been seen. For example, with photos [selected, unselected, selected], it breaks after the
     * second entry and sets the state to 2, mixed.
     */
    private void updateSelectionState() {
        if (!hasPhotos || !notifyEnabled) {
            return;
        }
        boolean hasSelected = false;
        boolean hasUnselected = false;
        for (Photo photoItem : (Iterable<Photo>) items)
        {
            if (photoItem.isFile()) {
                if (photoItem.isSelected()) {
                    if (!hasSelected) {
                        logger.debug("PhotoListAdapter.updateSelectionState: found selected");
                        hasSelected = true;
                    }
                } else {
                    if (!hasUnselected) {
                        logger.debug("PhotoListAdapter.updateSelectionState: found unselected");
                        hasUnselected = true;
                    }
                }
                if (hasSelected && hasUnselected) {
                    break;
                }
            }
        }

        // Collapses the two flags into one state. Selected only gives 1, selected and unselected
        // gives 2, and no selected photo (including no photos at all) gives 0.
        if (hasSelected) {
            if (hasUnselected) {
                selectionState = 2;
            } else {
                selectionState = 1;
            }
        } else {
            selectionState = 0;
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectionState);
        }
    }

    /**
     * Returns the path that counts as the root. With no volumes it is the external storage root;
     * with one volume it is that volume's path. With two or more it is the empty string, which
     * scanPhotos treats as a request to list the volumes themselves.
     */
    private String resolveRootName() {
        String name = "";
        switch (storageVolumes.size()) {
            case 0: {
                name = externalStorageRoot;
                break;
            }
            case 1: {
                StorageVolumes.StorageVolume storageVolume = (StorageVolumes.StorageVolume) storageVolumes.get(0);
                if (storageVolume != null) {
                    name = storageVolume.getPath();
                } else {
                    name = externalStorageRoot;
                }
                break;
            }
            default: {
                break;
            }
        }
        return name;
    }

    public int getSortMode() {
        return sortMode;
    }

    /**
     * Pushes the caller's scroll position before loading, so that goUp can later bring the list
     * back to where it was. Entries with a null path are ignored and push nothing.
     */
    public void openItem(int position, int scrollPosition) {
        Photo photoItem = (Photo)items.get(position);
        if (photoItem != null && photoItem.getPath() != null) {
            positionHistory.add(Integer.valueOf(scrollPosition));
            loadDirectory(photoItem.getPath(), false);
        }
    }

    /**
     * Pops the saved scroll position into savedPosition, or uses 0 when the stack is empty, then
     * loads the parent directory. Nothing happens at the root, or when the current path has no
     * parent.
     */
    public void goUp() {
        if (!isAtRoot()) {
            File currentDir = new File(currentPath);
            String parentPath = currentDir.getParent();
            if (parentPath != null) {
                if (positionHistory.size() > 0) {
                    savedPosition = (Integer) positionHistory.remove(positionHistory.size() - 1);
                } else {
                    savedPosition = 0;
                }
                loadDirectory(parentPath, true);
            }
        }
    }

    /**
     * Clears thumbnail tasks first, so that no task from the old listing goes on working for rows
     * that are about to be replaced. currentPath is updated before the scan starts, so isAtRoot
     * already reflects the new path when the scan's results are applied.
     */
    public void loadDirectory(String path, boolean animDown) {
        logger.debug("PhotoListAdapter.loadDirectory{path=" + path + ", animDown=" + animDown + "}");
        clearTasks();
        currentPath = path;
        loadingDialog.show();
        new DirectoryScanTask(animDown).execute(new String[]{path});
    }

    public int indexOfItem(Photo item) {
        int index = -1;
        if (item != null) {
            index = items.indexOf(item);
        }
        return index;
    }

    public boolean hasPhotosFlag() {
        return hasPhotos;
    }

    /**
     * An exact string comparison. When rootPath is the empty string (several volumes), it is true
     * only after the volume list itself has been loaded.
     */
    public boolean isAtRoot() {
        return currentPath.equals(rootPath);
    }

    public void goRoot() {
        loadDirectory(rootPath, false);
    }

    /**
     * Returns false only at the root, so the caller can handle back there itself. When the current
     * path is exactly one of the volume roots, it jumps to rootPath instead of the volume's parent
     * folder; otherwise it goes up one level.
     */
    public boolean handleBack() {
        boolean result = false;
        if (!isAtRoot()) {
            boolean handled = false;
            for (StorageVolumes.StorageVolume volume : (List<StorageVolumes.StorageVolume>) storageVolumes)
            {
                if (volume.getPath().equals(currentPath)) {
                    goRoot();
                    handled = true;
                    break;
                }
            }
            if (!handled) {
                goUp();
            }
            result = true;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so ids describe slots, not items, and change whenever
        // items is replaced or re-sorted.
        return position;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Flips the Photo's selection, then mirrors the new value into the row's checkbox if that row
     * currently has a view. Setting the box fires its listener, which in turn runs
     * updateSelectionState; a row that is off screen gets no checkbox update here.
     */
    public void toggleSelection(RecyclerView listView, int position) {
        Photo item = (Photo)items.get(position);
        if (item != null) {
            item.setSelected(item.isSelected() ^ true);
            RecyclerView.ViewHolder viewHolder = listView.findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                MaterialCheckBox checkBox = (MaterialCheckBox) viewHolder.itemView.findViewById(R.id.adapter_photo_checkbox);
                if (checkBox != null) {
                    checkBox.setChecked(item.isSelected());
                }
            }
        }
    }

    private static void onCheckChanged(PhotoListAdapter adapter, Photo item, CompoundButton view, boolean isChecked) {
        adapter.setPhotoChecked(item, view, isChecked);
    }

    public int getSavedPosition() {
        return savedPosition;
    }

    /**
     * Fills one row from the item at the given position. It loads the Photo's info on first use,
     * shows storage-volume rows with disk usage and hides the other details for them, adds EXIF
     * details when showExif is on, and starts a thumbnail load when a photo has no bitmap yet.
     */
    public void bindItem(PhotoViewHolder holder, int position) {
        Photo item = (Photo)items.get(position);
        // Stored on the holder so that thumbnail tasks and clicks can later check which row this
        // view currently stands for.
        holder.position = position;
        if (item != null) {
            if (!item.isInfoLoaded()) {
                item.loadInfo();
            }
            holder.titleView.setText(item.getDisplayName());
            // Volume-root entries are the ones marked read-only in scanPhotos. They show the disk
            // space block in place of the date and size block.
            holder.commonInfoContainer.setVisibility(item.isReadOnly() ? View.GONE : View.VISIBLE);
            holder.diskGraphicContainer.setVisibility(item.isReadOnly() ? View.VISIBLE : View.GONE);
            holder.diskSpaceView.setVisibility(item.isReadOnly() ? View.VISIBLE : View.GONE);
            String dateTime = item.getDateTime();
            if (!TextUtils.isEmpty(dateTime)) {
                holder.dateTimeView.setText(dateTime);
                holder.dateTimeContainer.setVisibility(View.VISIBLE);
            } else {
                holder.dateTimeContainer.setVisibility(View.GONE);
            }
            holder.sizeView.setText(item.getSizeText());
            if (showExif && item.isFile()) {
                holder.moreInfoContainer.setVisibility(View.VISIBLE);
                String aperture = item.getExifValue(ExifTags.APERTURE);
                if (!TextUtils.isEmpty(aperture)) {
                    String apertureText = context.getString(R.string.exif_aperture_human_readable, aperture);
                    holder.apertureView.setText(apertureText);
                    holder.apertureContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.apertureContainer.setVisibility(View.GONE);
                }
                int iso = item.getExifInt(ExifTags.ISO);
                if (Photo.isValidIso(iso)) {
                    holder.isoView.setText(context.getString(R.string.exif_iso_human_readable, iso));
                    holder.isoContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.isoContainer.setVisibility(View.GONE);
                }
                String exposureTime = item.getExifValue(ExifTags.EXPOSURE_TIME);
                if (!TextUtils.isEmpty(exposureTime)) {
                    try {
                        // Turns a decimal exposure time into a reduced fraction. For example,
                        // "0.004" becomes 1/250, which uses the fraction format because 1 < 250;
                        // "2.0" becomes 2/1 and uses the plain-seconds format. A value that is not
                        // a decimal number makes parseDouble throw; the exception is logged and
                        // the exposure view is not updated.
                        double value = Double.parseDouble(exposureTime);
                        Fraction fraction = new Fraction(value);
                        Fraction reduced = Fraction.getReducedFraction(fraction.getNumerator(), fraction.getDenominator());
                        String exposure;
                        if (reduced.getNumerator() < reduced.getDenominator()) {
                            exposure = context.getString(R.string.exif_exposure_time_human_readable,
                                    reduced.getNumerator(), reduced.getDenominator(), reduced.doubleValue());
                        } else {
                            exposure = context.getString(R.string.exif_exposure_time_human_readable_1, reduced.doubleValue());
                        }
                        holder.exposureView.setText(exposure);
                        holder.exposureContainer.setVisibility(View.VISIBLE);
                    } catch (Exception ignored) {
                        logger.debug("exposureTime.value=" + exposureTime);
                    }
                } else {
                    holder.exposureContainer.setVisibility(View.GONE);
                }
            } else {
                holder.moreInfoContainer.setVisibility(View.GONE);
            }
            holder.checkBoxWrapper.setVisibility(item.isFile() ? View.VISIBLE : View.GONE);
            // Both listeners are set again on every bind, so a reused view always acts on the item
            // it currently shows. The change listener is replaced before setChecked runs, so that
            // call reaches the new item and not the one the view showed before.
            holder.checkBoxWrapper.setOnClickListener(v -> toggleCheckBox(holder, v));
            holder.checkBox.setOnCheckedChangeListener((v, isChecked) -> onCheckChanged(this, item, v, isChecked));
            holder.checkBox.setChecked(item.isSelected());
            if (item.isFile()) {
                int iconId;
                // Shows the stored place name when there is one. Otherwise it formats the latitude
                // and longitude text, and photos with no location get the no-place icon and
                // default text.
                if (item.hasLocation()) {
                    String locationText;
                    if (item.getLocation() != null) {
                        locationText = item.getLocation();
                    } else {
                        locationText = context.getString(R.string.gps_float_format,
                                item.getLatitudeText(), item.getLongitudeText());
                    }
                    iconId = R.drawable.icon_place;
                    holder.locationView.setText(locationText);
                } else {
                    iconId = R.drawable.icon_no_place;
                    holder.locationView.setText(R.string.default_no_location);
                }
                // Both the relative and the absolute form are set, so the icon sits at the start
                // of the text in either layout direction.
                holder.locationView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconId, 0, 0, 0);
                holder.locationView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
                holder.locationView.setVisibility(View.VISIBLE);
                // A recycled bitmap cannot be drawn, so in that case the generic photo icon is
                // shown.
                if (item.getThumbnail() != null) {
                    if (!item.getThumbnail().isRecycled()) {
                        holder.thumbnailView.setImageBitmap(item.getThumbnail());
                    } else {
                        holder.thumbnailView.setImageBitmap(photoIcon);
                    }
                } else {
                    holder.thumbnailView.setImageBitmap(photoIcon);
                    // Before starting a new task, it looks for a cancelled task whose position
                    // matches this row and gives it this holder. A new ThumbnailTask is started
                    // only when no such task is found.
                    try {
                        boolean taskStarted = false;
                        for (ThumbnailTask task : (Iterable<ThumbnailTask>) thumbnailTasks)
                        {
                            try {
                                if (task.isCancelled() && task.position == holder.position) {
                                    taskStarted = true;
                                    task.attachHolder(holder);
                                    break;
                                }
                            } catch (NullPointerException e) {
                                logger.debug("NullPointerException while checking thumbTask: " + e.getMessage());
                            }
                        }
                        if (!taskStarted) {
                            new ThumbnailTask(holder.position, holder).execute(new Photo[]{item});
                        }
                    } catch (ConcurrentModificationException e) {
                        logger.debug("ConcurrentModificationException: " + e.getMessage());
                    }
                }
                holder.thumbnailView.setColorFilter(null);
            } else {
                holder.locationView.setVisibility(View.GONE);
                holder.thumbnailView.setImageBitmap(item.isReadOnly() ? sdCardIcon : directoryIcon);
                if (item.isReadOnly()) {
                    holder.thumbnailView.setColorFilter(ContextCompat.getColor(context, R.color.color_text));
                } else {
                    holder.thumbnailView.setColorFilter(null);
                }
                long totalBytes = 0;
                long usedBytes = 0;
                // Disk usage is shown only when the read-only entry's path exactly matches a
                // storage volume's path.
                if (item.isReadOnly()) {
                    boolean isRoot = false;
                    for (StorageVolumes.StorageVolume volume : (List<StorageVolumes.StorageVolume>) storageVolumes)
                    {
                        if (volume.getPath().equals(item.getPath())) {
                            isRoot = true;
                            break;
                        }
                    }
                    if (isRoot) {
                        // For example, 64 GB total and 16 GB available gives 48 GB used and a
                        // weight of 75 for the used-space bar. If StatFs throws, both values stay
                        // 0, the text shows zero sizes and the weight is set to 0, which also
                        // avoids dividing by zero.
                        try {
                            StatFs stat = new StatFs(item.getPath());
                            long availableBytes = stat.getAvailableBytes();
                            totalBytes = stat.getTotalBytes();
                            usedBytes = totalBytes - availableBytes;
                        } catch (Exception ignored) {
                        }
                        String diskSpaceText = String.format("%s/%s", FileSizes.formatFileSize(usedBytes), FileSizes.formatFileSize(totalBytes));
                        holder.diskSpaceView.setText(diskSpaceText);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.diskUsedSpaceView.getLayoutParams();
                        layoutParams.weight = totalBytes == 0 ? 0 : usedBytes * 100.0f / totalBytes;
                        holder.diskUsedSpaceView.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated without a parent. The click listener is copied into the holder
        // here, so holders created before setClickListener keep the listener that was current when
        // they were made.
        View view = inflater.inflate(R.layout.adapter_photo, null);
        PhotoViewHolder holder = new PhotoViewHolder(view);
        holder.setClickListener(clickListener);
        return holder;
    }

    /**
     * Frees the cached thumbnail of every current item. publishPhotos calls it before replacing
     * items, so the bitmaps of the old listing are given up.
     */
    public void releaseItems() {
        Photo item;
        for (int i = items.size() - 1; i >= 0; i--) {
            item = (Photo) items.get(i);
            item.releaseThumbnail();
        }
    }

    /**
     * Only replaces a slot that already holds a non-null Photo. getItem throws
     * IndexOutOfBoundsException for a position outside the list.
     */
    public void setItem(int position, Photo item) {
        if (item != null && getItem(position) != null) {
            items.set(position, item);
        }
    }

    /**
     * Cancels and restarts each task that was pending on entry. The loop always takes index 0; the
     * new task's constructor appends itself to the end of the list, and the old task is then
     * removed. For example, with [A, B], A is replaced by A', giving [B, A'], then B by B', giving
     * [A', B'], after exactly two rounds.
     */
    public void restartThumbnailTasks() {
        int count = thumbnailTasks.size();
        for (int i = 0; i < count; i++) {
            ThumbnailTask task;
            try {
                task = (ThumbnailTask) thumbnailTasks.get(0);
                if (!task.isCancelled()) {
                    try {
                        task.cancel(true);
                    } catch (NullPointerException e) {
                        logger.debug("NullPointerException while cancelling thumbTask: " + e.getMessage());
                    }
                }
                new ThumbnailTask(task.position, task.holder).execute(new Photo[]{(Photo) items.get(task.position)});
                thumbnailTasks.remove(task);
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                logger.debug("IndexOutOfBoundsException | NullPointerException while checking thumbTask: " + e.getMessage());
            }
        }
    }

    public void setClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    /**
     * Only states 0 (select none) and 1 (select all) act. Any other value just sets and clears
     * notifyEnabled. Nothing changes or is reported when the requested state already equals
     * selectionState, and only file entries are touched, so directories are never selected.
     */
    public void applySelectionState(int state) {
        notifyEnabled = false;
        if (state != 0) {
            if (state != 1) {
                // no op
            } else {
                if (selectionState != 1) {
                    for (Photo photoItem : (Iterable<Photo>) items)
                    {
                        if (photoItem != null && photoItem.isFile()) {
                            photoItem.setSelected(true);
                        }
                    }
                    selectionState = 1;
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(state);
                    }
                }
            }
        } else {
            if (selectionState != 0) {
                for (Photo photoItem : (Iterable<Photo>) items)
                {
                    if (photoItem != null && photoItem.isFile()) {
                        photoItem.setSelected(false);
                    }
                }
                selectionState = 0;
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(state);
                }
            }
        }
        notifyEnabled = true;
        logger.debug("PhotoListAdapter.applySelectionState: selectionState=" + selectionState);
    }

    public int getSelectionState() {
        return selectionState;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    public void setShowExif(boolean showExif) {
        this.showExif = showExif;
    }

    /**
     * Stores the new mode and re-sorts the current items in place with it.
     */
    public void setSortAndPersist(int sortMode) {
        setSortMode(sortMode);
        persistItems(items);
    }

    /**
     * Collects, in list order, the file entries whose selected flag is set. Directories are left
     * out even if marked.
     */
    public List getSelectedItems() {
        List list = new ArrayList<>();
        for (Photo photoItem : (Iterable<Photo>) items)
        {
            if (photoItem != null && photoItem.isFile() & photoItem.isSelected()) {
                list.add(photoItem);
            }
        }
        return list;
    }

    public Photo getItem(int position) {
        return (Photo) items.get(position);
    }

    /**
     * Asks every thumbnail task and every pending future to stop. A task that has already finished
     * its background work is not affected.
     */
    public void cancelTasks() {
        for (ThumbnailTask task : (Iterable<ThumbnailTask>) thumbnailTasks)
        {
            try {
                task.cancel(true);
            } catch (NullPointerException e) {
                logger.debug("NullPointerException while cancelling thumbTask: " + e.getMessage());
            }
        }
        try {
            for (Object future : pendingFutures)
            {
                Future future1 = (Future) future;
                try {
                    future1.cancel(true);
                } catch (NullPointerException e) {
                    logger.debug("NullPointerException while cancelling future1: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            logger.debug("NullPointerException while cancelling Tasks: " + e.getMessage());
        }
    }

    /**
     * Lists are emptied only after cancelling, so no task is lost before it has been asked to
     * stop.
     */
    public void clearTasks() {
        cancelTasks();
        thumbnailTasks.clear();
        pendingFutures.clear();
    }

    public enum ItemType {
        INVALID,
        PHOTO,
        DIRECTORY
    }

    /**
     * Out-of-range positions give INVALID. A null entry in range is reported as DIRECTORY, like
     * any non-file entry.
     */
    public ItemType getItemType(int position) {
        ItemType type = ItemType.INVALID;
        if (position >= 0 && position < items.size()) {
            Photo item = (Photo) items.get(position);
            if (item != null && item.isFile()) {
                type = ItemType.PHOTO;
            } else {
                type = ItemType.DIRECTORY;
            }
        }
        return type;
    }

    /**
     * Scans one directory in the background. onPreExecute resets hasPhotos, doInBackground builds
     * and sorts the Photo list, and onPostExecute swaps it into items. The flag passed in is
     * carried through to onDirectoryLoaded.
     */
    class DirectoryScanTask extends AsyncTask {
        private String directoryPath;

        private final boolean initialLoad;

        DirectoryScanTask(boolean initialLoad) {
            this.initialLoad = initialLoad;
        }

        /**
         * An empty path lists the storage volume roots as read-only entries; any other path lists
         * that directory through isVisibleEntry. A null path, a path that is not a directory, or a
         * failed listing returns an empty list, which is still sorted and published.
         */
        protected List scanPhotos(String... params) {
            directoryPath = params[0];
            List photoItems = new ArrayList<>();
            if (directoryPath != null) {
                if (directoryPath.isEmpty()) {
                    Photo photoItem;
                    for (StorageVolumes.StorageVolume volume : (List<StorageVolumes.StorageVolume>) storageVolumes)
                    {
                        try {
                            File rootDir = new File(volume.getPath());
                            // An ExceptionInInitializerError while building a Photo skips only
                            // that entry; the rest of the list is still built.
                            photoItem = new Photo(context.getContentResolver(), Uri.fromFile(rootDir), rootDir);
                            photoItem.setReadOnly(true);
                            photoItems.add(photoItem);
                            if (!hasPhotos && photoItem.isFile()) {
                                hasPhotos = true;
                            }
                        } catch (ExceptionInInitializerError e) {
                            logger.debug("error on loading sdcard: " + e.getMessage());
                        }
                    }
                } else {
                    FilenameFilter filter = DirectoryScanTask::isVisibleEntry;
                    File directory = new File(directoryPath);
                    if (directory.isDirectory()) {
                        File[] files = directory.listFiles(filter);
                        if (files != null) {
                            Photo photoItem;
                            for (File file : files) {
                                try {
                                    photoItem = new Photo(context.getContentResolver(), Uri.fromFile(file), file);
                                    photoItems.add(photoItem);
                                    if (!hasPhotos && photoItem.isFile()) {
                                        hasPhotos = true;
                                    }
                                } catch (ExceptionInInitializerError e) {
                                    logger.debug("error on loading file: " + e.getMessage());
                                }
                            }
                        }
                    }
                }
            }
            // Sorting happens here, on the background thread, so items is already in order when
            // publishPhotos installs it.
            persistItems(photoItems);
            return photoItems;
        }

        /**
         * Runs on the main thread. It releases the old thumbnails, installs the new list and
         * resets selectionState to 0 before the listeners are told through applyPublishedItems.
         */
        protected void publishPhotos(List photos) {
            releaseItems();
            items = photos;
            selectionState = 0;
            logger.debug("items=" + items.size());
            loadingDialog.postToMessageView(() -> applyPublishedItems());
        }

        /**
         * The title is empty at the root, and also when the scanned path is not a directory.
         * Otherwise it is the directory's own name, for example "Camera" for a path ending in
         * /DCIM/Camera.
         */
        protected void applyPublishedItems() {
            if (directoryListener != null) {
                String title = "";
                if (!isAtRoot()) {
                    File dir = new File(directoryPath);
                    if (dir.isDirectory()) {
                        title = dir.getName();
                    }
                }
                directoryListener.onDirectoryLoaded(title, initialLoad);
            }
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(selectionState);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared on the main thread before the scan starts. scanPhotos sets it again as soon
            // as it meets the first file entry.
            hasPhotos = false;
        }

        @Override
        protected List doInBackground(Object[] args) {
            return scanPhotos((String[]) args);
        }

        @Override
        protected void onPostExecute(Object photos) {
            publishPhotos((List) photos);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            loadingDialog.postToMessageView(() -> {});
        }

        // Hidden entries are skipped; plain files must have an image name.
        static boolean isVisibleEntry(File dir, String name) {
            // For example, ".nomedia" is skipped by the leading dot, a subfolder is kept whatever
            // its name, and a plain file is kept only when Photo.isImageName accepts its name.
            return dir != null && !name.startsWith(".") && (!new File(dir, name).isFile() || Photo.isImageName(name));
        }
    }

    /**
     * Loads one photo's thumbnail off the main thread and puts it on the row's image view if that
     * row still shows the same position. The holder can be swapped through attachHolder while the
     * task is running.
     */
    private class ThumbnailTask extends AsyncTask {
        private final int position;
        private Bitmap scaledBitmap;
        private Bitmap fullBitmap;
        private Photo photo;
        private PhotoViewHolder holder;

        ThumbnailTask(int position, PhotoViewHolder holder) {
            thumbnailTasks.add(this);
            this.position = position;
            this.holder = holder;
        }

        /**
         * Tries the image's embedded thumbnail first and uses it as-is when both sides are at most
         * 192 pixels. A larger one is scaled and center-cropped to 192x192, so 320x240 becomes
         * 192x192. Without a usable embedded image, the file itself is decoded at thumbnail size.
         * Either result is then rotated by the EXIF orientation.
         */
        protected Boolean decodeThumbnail(Photo... photos) {
            boolean success = false;
            photo = photos[0];
            if (photo != null && photo.isFile()) {
                if (photo.getThumbnail() == null) {
                    Bitmap thumb = null;
                    // Prefer the embedded thumbnail; fall back to decoding the file itself.
                    byte[] bytes = photo.getThumbnailBytes();
                    if (bytes != null) {
                        thumb = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (thumb != null) {
                            logger.debug("thumbBmp size = " + thumb.getWidth() + "x" + thumb.getHeight());
                            int limit = 192;
                            if (thumb.getWidth() <= limit && thumb.getHeight() <= limit) {
                                scaledBitmap = thumb;
                                logger.debug("dynamic jpeg thumbnail loaded, " + scaledBitmap.getWidth() + "x" + scaledBitmap.getHeight());
                            } else {
                                try {
                                    Bitmap scaledThumb = ThumbnailUtils.extractThumbnail(thumb, limit, limit);
                                    // extractThumbnail can return a new bitmap; the source is
                                    // recycled only when a different bitmap came back, so the
                                    // result is never recycled.
                                    if (!scaledThumb.equals(thumb)) {
                                        thumb.recycle();
                                    }
                                    scaledBitmap = scaledThumb;
                                    logger.debug("static jpeg thumbnail loaded, " + scaledBitmap.getWidth() + "x" + scaledBitmap.getHeight());
                                } catch (Exception e) {
                                    thumb.recycle();
                                    logger.debug("error on extracting static thumbnail: " + e.getMessage());
                                }
                            }
                        }
                    }
                    if (scaledBitmap != null) {
                        scaledBitmap = FileSizes.applyExifOrientation(scaledBitmap, photo.getOrientation());
                        success = true;
                    } else {
                        try {
                            File imageFile = new File(photo.getPath());
                            fullBitmap = FileSizes.decodeSampledFile(imageFile, thumbnailWidth, thumbnailHeight, true);
                            fullBitmap = FileSizes.applyExifOrientation(fullBitmap, photo.getOrientation());
                            success = true;
                            logger.debug("jpeg large file thumbnail loaded, " + fullBitmap.getWidth() + "x" + fullBitmap.getHeight());
                        } catch (Exception e2) {
                            logger.debug("error on decoding from file: " + e2.getMessage());
                        }
                    }
                } else {
                    // A photo that already has a thumbnail counts as success without decoding
                    // anything again.
                    success = true;
                }
            } else {
                success = false;
            }
            return success;
        }

        /**
         * Saves the bitmap only if the photo is still in items, so results from a listing that has
         * since been replaced are not stored. The image view is set only while the holder is still
         * bound to this task's position. The task always removes itself from thumbnailTasks.
         */
        protected void applyResult(Boolean result) {
            if (result && items.contains(photo)) {
                if (scaledBitmap != null) {
                    photo.setThumbnail(scaledBitmap);
                } else if (fullBitmap != null) {
                    photo.setThumbnail(fullBitmap);
                }
                if (position == holder.position) {
                    if (holder.thumbnailView != null && photo.getThumbnail() != null && !photo.getThumbnail().isRecycled()) {
                        holder.thumbnailView.setImageBitmap(photo.getThumbnail());
                    }
                }
            }
            thumbnailTasks.remove(this);
        }

        void attachHolder(PhotoViewHolder holder) {
            this.holder = holder;
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return decodeThumbnail((Photo[]) args);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyResult((Boolean) result);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PhotoListAdapter.PhotoViewHolder holder, int position);
    }

    /**
     * Looks up every row view once, when the holder is created. Clicks on the whole row are sent
     * to the listener with the position last stored by bindItem.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView thumbnailView;
        MaterialTextView titleView;
        MaterialTextView diskSpaceView;
        ViewGroup diskGraphicContainer;
        View diskUsedSpaceView;
        ViewGroup commonInfoContainer;
        ViewGroup dateTimeContainer;
        MaterialTextView dateTimeView;
        MaterialTextView sizeView;
        ViewGroup moreInfoContainer;
        ViewGroup apertureContainer;
        MaterialTextView apertureView;
        ViewGroup isoContainer;
        MaterialTextView isoView;
        ViewGroup exposureContainer;
        MaterialTextView exposureView;
        MaterialTextView locationView;
        MaterialCheckBox checkBox;
        View checkBoxWrapper;
        public int position;
        private OnItemClickListener clickListener;

        PhotoViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (AppCompatImageView) itemView.findViewById(R.id.adapter_photo_thumbnail);
            titleView = (MaterialTextView) itemView.findViewById(R.id.adapter_photo_title);

            diskSpaceView = (MaterialTextView) itemView.findViewById(R.id.adapter_photo_disk_info_space);
            diskGraphicContainer = (ViewGroup) itemView.findViewById(R.id.adapter_photo_disk_info_graphic_space);
            diskUsedSpaceView = itemView.findViewById(R.id.adapter_photo_disk_info_graphic_used_space);

            commonInfoContainer = (ViewGroup) itemView.findViewById(R.id.adapter_photo_common_info);
            dateTimeContainer = (ViewGroup) itemView.findViewById(R.id.adapter_photo_common_info_date_time);
            dateTimeView = (MaterialTextView) itemView.findViewById(R.id.adapter_photo_date_time);
            sizeView = (MaterialTextView) itemView.findViewById(R.id.adapter_photo_size);

            moreInfoContainer = (ViewGroup) itemView.findViewById(R.id.adapter_photo_more_info);
            apertureContainer = (ViewGroup) itemView.findViewById(R.id.adapter_photo_more_info_aperture);
            apertureView = (MaterialTextView) itemView.findViewById(R.id.adapter_photo_aperture);
            isoContainer = (ViewGroup) itemView.findViewById(R.id.adapter_photo_more_info_iso);
            isoView = (MaterialTextView) itemView.findViewById(R.id.adapter_photo_iso);
            exposureContainer = (ViewGroup) itemView.findViewById(R.id.adapter_photo_more_info_exposure);
            exposureView = (MaterialTextView) itemView.findViewById(R.id.adapter_photo_exposure);

            locationView = (MaterialTextView) itemView.findViewById(R.id.adapter_photo_location);
            checkBox = (MaterialCheckBox) itemView.findViewById(R.id.adapter_photo_checkbox);
            checkBoxWrapper = itemView.findViewById(R.id.adapter_photo_checkbox_wrapper);
            itemView.setOnClickListener(this);
        }

        void setClickListener(OnItemClickListener listener) {
            clickListener = listener;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(this, position);
            }
        }
    }
}
