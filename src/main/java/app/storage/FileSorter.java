/*
 * Sorts lists in place with Collections.sort, using one of two comparators picked by an integer
 * order code. sortEntries orders ObserverGroup items by tag or by getVersion. sortNodes orders
 * Photo items with directories ahead of other paths, then by name, size or date taken. Both
 * comparators end with a case-insensitive name tie-break and treat any unknown code as code 0. Any
 * exception during a comparison is swallowed, and the result computed so far, usually 0 (equal),
 * is returned.
 */
package app.storage;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.exif.ObserverGroup;
import app.exif.Photo;

public abstract class FileSorter {

    /**
     * The raw List is sorted in place. Its elements must be ObserverGroup, because the
     * comparator's bridge method casts them before compare runs, outside the try block.
     */
    public static void sortEntries(final int order, List list) {
        // A null list is a no-op; an empty or single-element list is left as is by
        // Collections.sort.
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<ObserverGroup>() {

            @Override
            public int compare(ObserverGroup mEntry1, ObserverGroup mEntry2) {
                int res = 0;
                try {
                    switch (order) {
                        // default sits directly above case 0, so any code other than 1 to 3,
                        // including negatives, behaves as name ascending.
                        default:
                        case 0: // name ascending
                            if (mEntry1.getTag() != null && mEntry2.getTag() != null) {
                                // A non-zero tag comparison returns at once. Equal or null tags
                                // break out of the switch to the tie-break below.
                                res = mEntry1.getTag().compareToIgnoreCase(mEntry2.getTag());
                                if (res != 0) {
                                    return res;
                                }
                            }
                            break;
                        case 1: // name descending
                            if (mEntry1.getTag() != null && mEntry2.getTag() != null) {
                                res = -mEntry1.getTag().compareToIgnoreCase(mEntry2.getTag());
                                if (res != 0) {
                                    return res;
                                }
                            }
                            break;
                        case 2: // size ascending
                            // Codes 2 and 3 return the numeric getVersion comparison with no
                            // tie-break. Collections.sort is stable, so items with equal versions
                            // keep their earlier relative order.
                            return Long.compare(mEntry1.getVersion(), mEntry2.getVersion());
                        case 3: // size descending
                            return Long.compare(mEntry2.getVersion(), mEntry1.getVersion());
                    }
                    // Reached when tags are equal or null. Equal tags fall back to getName,
                    // reversed for order 1. A null tag sorts after any non-null tag.
                    if (mEntry1.getTag() != null && mEntry2.getTag() != null) {
                        res = mEntry1.getTag().compareToIgnoreCase(mEntry2.getTag());
                        if (res == 0) {
                            res = mEntry1.getName().compareToIgnoreCase(mEntry2.getName());
                        }
                        // Only code 1 is reversed here, and code 0 keeps ascending order. Example:
                        // tags "a" and "A" compare equal and names "x" and "Y" give a negative
                        // result; code 1 turns it positive, so "Y" comes first.
                        if (order == 1) {
                            return -1 * res;
                        }
                    } else if (mEntry1.getTag() != null || mEntry2.getTag() != null) {
                        res = mEntry1.getTag() == null ? 1 : -1;
                    }
                } catch (Exception ignored) {
                }
                // res is 0 when both tags are null. It is also 0 when getName is null on the
                // tie-break path, because the NullPointerException is caught after res was already
                // 0. Such pairs compare equal.
                return res;
            }

        });
    }

    /**
     * Same contract as sortEntries, but for Photo elements. Codes 4 and 5 add ordering by date
     * taken.
     */
    public static void sortNodes(final int order, List list) {
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<Photo>() {

            @Override
            public int compare(Photo mEntry1, Photo mEntry2) {
                int res = 0;
                try {
                    // allFiles starts true, so a pair where either path is null skips the
                    // directory check and is sized like two files.
                    boolean allFiles = true;
                    if (mEntry1.getPath() != null && mEntry2.getPath() != null) {
                        File file1 = new File(mEntry1.getPath());
                        File file2 = new File(mEntry2.getPath());
                        // When either side is a directory, directories come before
                        // non-directories. Two directories get past this block and go on to the
                        // order switch.
                        allFiles = !file1.isDirectory() && !file2.isDirectory();
                        if (!allFiles) {
                            // file2 is a directory here, so file2.isFile() is false and 1 is
                            // returned, placing the directory ahead of file1. The mirrored check
                            // below returns -1 for the same reason.
                            if (!file1.isDirectory()) {
                                if (file2.isFile()) {
                                    return -1;
                                } else {
                                    return 1;
                                }
                            }
                            if (!file2.isDirectory()) {
                                if (file1.isFile()) {
                                    return 1;
                                } else {
                                    return -1;
                                }
                            }
                        }
                    }
                    switch (order) {
                        default:
                        case 0: // name ascending
                            if (mEntry1.getName() != null && mEntry2.getName() != null) {
                                res = mEntry1.getName().compareToIgnoreCase(mEntry2.getName());
                                if (res != 0) {
                                    return res;
                                }
                            }
                            break;
                        case 1: // name descending
                            if (mEntry1.getName() != null && mEntry2.getName() != null) {
                                res = -mEntry1.getName().compareToIgnoreCase(mEntry2.getName());
                                if (res != 0) {
                                    return res;
                                }
                            }
                            break;
                        case 2: // size ascending
                            // allFiles is false here only when both entries are directories.
                            // Directories are then ordered by ascending name for both size codes.
                            if (allFiles) {
                                return Long.compare(mEntry1.getSize(), mEntry2.getSize());
                            } else {
                                return mEntry1.getName().compareToIgnoreCase(mEntry2.getName());
                            }
                        case 3: // size descending
                            if (allFiles) {
                                return Long.compare(mEntry2.getSize(), mEntry1.getSize());
                            } else {
                                return mEntry1.getName().compareToIgnoreCase(mEntry2.getName());
                            }
                        case 4: // date ascending
                            // Undated photos sort after dated ones, and two undated photos fall
                            // through to the name tie-break.
                            if (mEntry1.getDateTaken() != null && mEntry2.getDateTaken() != null) {
                                return mEntry1.getDateTaken().compareTo(mEntry2.getDateTaken());
                            }
                            if (mEntry1.getDateTaken() != null || mEntry2.getDateTaken() != null) {
                                return mEntry1.getDateTaken() == null ? 1 : -1;
                            }
                            break;
                        // Only the date comparison is negated. Undated photos still sort last, as
                        // in code 4.
                        case 5: // date descending
                            if (mEntry1.getDateTaken() != null && mEntry2.getDateTaken() != null) {
                                return -mEntry1.getDateTaken().compareTo(mEntry2.getDateTaken());
                            }
                            if (mEntry1.getDateTaken() != null || mEntry2.getDateTaken() != null) {
                                return mEntry1.getDateTaken() == null ? 1 : -1;
                            }
                            break;
                    }
                    // The name tie-break is reversed for codes 1 and 5, and stays ascending for
                    // codes 0, 2, 3 and 4. If either name is null, res stays 0.
                    if (mEntry1.getName() != null && mEntry2.getName() != null) {
                        res = mEntry1.getName().compareToIgnoreCase(mEntry2.getName());
                        if (order == 1 || order == 5) {
                            return -1 * res;
                        }
                    }
                } catch (Exception ignored) {
                }
                return res;
            }

        });
    }

}
