/*
 * Builds the list of storage volumes. It starts with the primary external storage if mounted, then
 * adds readable mounts parsed from /proc/mounts. Only if /proc/mounts added nothing does it add
 * existing paths from the SECONDARY_STORAGE environment variable. A final pass drops
 * /storage/emulated/legacy when it reports the same space as /storage/emulated/0. Removable
 * volumes are numbered from 1, and non-removable ones get -1.
 */
package app.util3;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public abstract class StorageVolumes {
    public static List getStorageVolumes() {
        ArrayList storageVolumes = new ArrayList<StorageVolume>();

        String primaryStorage = Environment.getExternalStorageDirectory().getPath();
        boolean primaryStorageRemovable = Environment.isExternalStorageRemovable();
        String state = Environment.getExternalStorageState();
        boolean isPrimaryMounted = (state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY));
        boolean primaryIsReadOnly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        // A removable primary takes index 1 and secondaries then start at 2; otherwise secondaries
        // start at 1, and a non-removable primary gets -1.
        int primaryIndex = primaryStorageRemovable ? 1 : -1;
        int secondaryIndex = (isPrimaryMounted && primaryStorageRemovable) ? 2 : 1;
        if (isPrimaryMounted) {
            storageVolumes.add(new StorageVolume(primaryStorage, primaryIsReadOnly, primaryStorageRemovable, primaryIndex));
        }
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/mounts"));
            do {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // Keeps lines whose device looks like a block, SD, FUSE or media_rw mount,
                // skipping secure and asec containers and any line mentioning the primary path.
                if ((line.contains("/dev/block/vold/") || line.startsWith("/dev/block/sd") || line.startsWith("/dev/sd")
                        || line.contains("/dev/fuse") || line.contains("/dev/lefuse")
                        || line.startsWith("/mnt/media_rw/")) && !line.contains("secure") && !line.contains("asec") && !line.contains(primaryStorage)) {
                    try {
                        // A /proc/mounts line lists device, mount point, filesystem type and
                        // options. The fourth token, named fs, is therefore the comma-separated
                        // option list, and "ro" there marks the mount read-only.
                        StringTokenizer stringTokenizer = new StringTokenizer(line, " ");
                        stringTokenizer.nextToken();
                        String mountPoint = stringTokenizer.nextToken();
                        stringTokenizer.nextToken();
                        String fs = stringTokenizer.nextToken();
                        boolean readOnly = Arrays.asList(fs.split(",")).contains("ro");
                        // Only readable mount points are added and advance the index; a malformed
                        // line throws and is skipped.
                        if (new File(mountPoint).canRead()) {
                            int secondaryIndex2 = secondaryIndex + 1;
                            try {
                                storageVolumes.add(new StorageVolume(mountPoint, readOnly, true, secondaryIndex));
                            } catch (Exception ignored) {
                            }
                            secondaryIndex = secondaryIndex2;
                        }
                    } catch (Exception ignored) {
                    }
                }
            } while (true);
            bufferedReader.close();
        } catch (Exception ignored) {
        } finally {
            if (bufferedReader != null)
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
        }
        // This fallback runs only when /proc/mounts contributed no volume beyond the primary.
        if (((!isPrimaryMounted) && (storageVolumes.size() == 0)) || ((isPrimaryMounted) && (storageVolumes.size() == 1))) {
            Object storageString = System.getenv("SECONDARY_STORAGE");
            if (storageString != null) {
                StringTokenizer tokenizer = new StringTokenizer((String) storageString, ":");
                int numTokens = tokenizer.countTokens();
                for (int i = 0; i < numTokens; i++) {
                    String nextToken = tokenizer.nextToken();
                    if (!nextToken.equals(primaryStorage)) {
                        File secondaryFile = new File(nextToken);
                        if (secondaryFile.exists()) {
                            boolean readOnly2 = !secondaryFile.canWrite();
                            boolean removable = true;
                            // From API 21 the read-only and removable states come from Environment
                            // for that path. Earlier, read-only means not writable, and every
                            // entry counts as removable. Non-removable entries get -1 and consume
                            // no index.
                            if (SdkCheck.isSdkAtLeast(21)) {
                                readOnly2 = Environment.getExternalStorageState(secondaryFile).equals(Environment.MEDIA_MOUNTED_READ_ONLY);
                                removable = Environment.isExternalStorageRemovable(secondaryFile);
                            } else {
                                removable = true;
                            }
                            storageVolumes.add(new StorageVolume(nextToken, readOnly2, removable, removable ? secondaryIndex++ : -1));
                        }
                    }
                }
            }
        }
        Iterator iter = storageVolumes.iterator();
        while (iter.hasNext()) {
            StorageVolume storageVolume = (StorageVolume) iter.next();
            // Returns right after the first /storage/emulated/0 entry, once at most one legacy
            // entry has been checked and possibly removed; neither iterator is advanced after a
            // removal.
            if (storageVolume.getPath().equals("/storage/emulated/0")) {
                Iterator iterator = storageVolumes.iterator();
                while (iterator.hasNext()) {
                    StorageVolume volume = (StorageVolume) iterator.next();
                    if (volume.getPath().equals("/storage/emulated/legacy")) {
                        // drop the legacy mount when it reports the same space as the emulated one
                        try {
                            // A StatFs failure leaves the legacy entry in the list.
                            StatFs storageStats1 = new StatFs("/storage/emulated/0");
                            StatFs storageStats2 = new StatFs(volume.getPath());
                            long mStorageAvail1 = storageStats1.getAvailableBytes();
                            long mStorageTotal1 = storageStats1.getTotalBytes();
                            long mStorageAvail2 = storageStats2.getAvailableBytes();
                            long mStorageTotal2 = storageStats2.getTotalBytes();
                            if ((mStorageAvail1 == mStorageAvail2) && (mStorageTotal1 == mStorageTotal2)) {
                                storageVolumes.remove(volume);
                            }
                        } catch (Exception e) {
                        }
                        break;
                    }
                }
                return storageVolumes;
            }
        }
        return storageVolumes;
    }

    /**
     * Holds one mount's details as built by getStorageVolumes; only the path and the two flags
     * have accessors.
     */
    public static class StorageVolume {

        private final String path;
        private final boolean readOnly;
        private final boolean removable;
        private final int index;

        public StorageVolume(String path, boolean readOnly, boolean removable, int index) {
            this.path = path;
            this.readOnly = readOnly;
            this.removable = removable;
            this.index = index;
        }

        public String getPath() {
            return path;
        }

        public boolean isReadOnly() {
            return readOnly;
        }

        public boolean isRemovable() {
            return removable;
        }
    }
}
