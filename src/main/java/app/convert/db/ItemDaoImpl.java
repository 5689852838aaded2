/*
 * Room-style data access for the item table, working directly on SQLiteConnection statements. Each
 * public write wraps its work in a small Function1 class that DBUtil.performBlocking runs in a
 * transaction; that class calls a static *Transaction method, which reaches a private method using
 * one of three statement adapters or raw SQL. Observed queries are handed to the database's
 * invalidation tracker, which reruns the same kind of block after the item table changes. Every
 * query treats status 2 as finished and status != 2 as pending, so counts, lists and deletes split
 * the table along that line.
 */
package app.convert.db;

import androidx.lifecycle.LiveData;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.ConvertFunction;
import model.FunctionConverter;
import model.MediaItem;

/**
 * Function1 blocks and the Room helpers pass values as Object and raw List, so the casts back to
 * typed lists are unchecked.
 */
@SuppressWarnings("unchecked")
public final class ItemDaoImpl implements ItemDao {

    /**
     * Shared by every method: writes and the blocking read go through DBUtil.performBlocking on
     * it, and observed queries go through its invalidation tracker.
     */
    private final RoomDatabase database;
    /**
     * Built once in the constructor and reused for every insertItems call.
     */
    private final EntityInsertAdapter insertionAdapter;
    /**
     * Matches rows on id alone; the other fields of the passed item play no part in the delete.
     */
    private final EntityDeleteOrUpdateAdapter deletionAdapter;
    /**
     * Rewrites all twenty columns of the row whose id matches, binding 21 parameters in total.
     */
    private final EntityDeleteOrUpdateAdapter updateAdapter;
    /**
     * Turns the ConvertFunction into the long stored in the function column and back again; the
     * adapters and all three readers use it, so stored values and read values stay consistent.
     */
    private final FunctionConverter converter = new FunctionConverter();

    /**
     * Only stores the database and builds the adapters; no statement is prepared until a public
     * method runs.
     */
    public ItemDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertAdapter() {
            @Override
            protected void bind(SQLiteStatement statement, Object item) {
                // Room hands the entity over as Object; the cast routes it to the typed overload
                // below, so anything other than a MediaItem fails with ClassCastException.
                bind(statement, (MediaItem) item);
            }

            protected void bind(SQLiteStatement statement, MediaItem item) {
                // Parameter positions follow the column list in createQuery: 1 is function and 20
                // is id. Changing the order on one side without the other stores values in the
                // wrong columns.
                statement.bindLong(1, converter.fromFunction(item.getFunction()));
                // Each nullable text field is bound as SQL NULL when its getter returns null and
                // as text otherwise; the same pattern covers positions 2 to 12 and 17.
                if (item.getSrcName() == null) statement.bindNull(2);
                else statement.bindText(2, item.getSrcName());
                if (item.getSrcPath() == null) statement.bindNull(3);
                else statement.bindText(3, item.getSrcPath());
                if (item.getSrcUri() == null) statement.bindNull(4);
                else statement.bindText(4, item.getSrcUri());
                if (item.getSrcSize() == null) statement.bindNull(5);
                else statement.bindText(5, item.getSrcSize());
                if (item.getDstName() == null) statement.bindNull(6);
                else statement.bindText(6, item.getDstName());
                if (item.getDstUriString() == null) statement.bindNull(7);
                else statement.bindText(7, item.getDstUriString());
                if (item.getDstRelateDir() == null) statement.bindNull(8);
                else statement.bindText(8, item.getDstRelateDir());
                if (item.getDstAbsoluteDirPath() == null) statement.bindNull(9);
                else statement.bindText(9, item.getDstAbsoluteDirPath());
                if (item.getDstDirUri() == null) statement.bindNull(10);
                else statement.bindText(10, item.getDstDirUri());
                if (item.getDstSize() == null) statement.bindNull(11);
                else statement.bindText(11, item.getDstSize());
                if (item.getDstFormat() == null) statement.bindNull(12);
                else statement.bindText(12, item.getDstFormat());
                // The boolean is stored as 1 or 0; the readers turn any nonzero value back into
                // true.
                statement.bindLong(13, item.isDstLossless() ? 1L : 0L);
                // Quality, status and finished code are always bound as integers, with no null
                // case.
                statement.bindLong(14, item.getDstQuality());
                statement.bindLong(15, item.getStatus());
                statement.bindLong(16, item.getFinishedCode());
                if (item.getCreateTime() == null) statement.bindNull(17);
                else statement.bindText(17, item.getCreateTime());
                // Start and end times are bound as longs, while create_time above is stored as
                // text.
                statement.bindLong(18, item.getStartTime());
                statement.bindLong(19, item.getEndTime());
                // Bound last to match nullif(?, 0) at the end of VALUES: an id of 0 is stored as
                // NULL rather than 0, and insertAndReturnIdsList reports the id each inserted row
                // ends up with.
                statement.bindLong(20, item.getId());
            }
            @Override
            protected String createQuery() {
                // OR ABORT makes a constraint clash, such as an id already in the table, fail the
                // statement with an exception instead of skipping the row.
                return "INSERT OR ABORT INTO `item` (`function`,`src_name`,`src_path`,`src_uri`,`src_size`,`dst_name`,`dst_uri_string`,`dst_relate_dir`,`dst_absolute_dir_path`,`dst_dir_uri`,`dst_size`,`dst_format`,`dst_lossless`,`dst_quality`,`status`,`finished_code`,`create_time`,`start_time`,`end_time`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }
        };
        deletionAdapter = new EntityDeleteOrUpdateAdapter() {
            @Override
            protected void bind(SQLiteStatement statement, Object item) {
                // Same Object-to-MediaItem bridge as in the insert adapter.
                bind(statement, (MediaItem) item);
            }

            protected void bind(SQLiteStatement statement, MediaItem item) {
                // Only the id is bound; if no row has that id, nothing is deleted and no error is
                // raised.
                statement.bindLong(1, item.getId());
            }
            @Override
            protected String createQuery() {
                return "DELETE FROM `item` WHERE `id` = ?";
            }
        };
        updateAdapter = new EntityDeleteOrUpdateAdapter() {
            @Override
            protected void bind(SQLiteStatement statement, Object item) {
                bind(statement, (MediaItem) item);
            }

            protected void bind(SQLiteStatement statement, MediaItem item) {
                // Positions 1 to 20 repeat the insert binding, so the SET list receives the same
                // values in the same order.
                statement.bindLong(1, converter.fromFunction(item.getFunction()));
                if (item.getSrcName() == null) statement.bindNull(2);
                else statement.bindText(2, item.getSrcName());
                if (item.getSrcPath() == null) statement.bindNull(3);
                else statement.bindText(3, item.getSrcPath());
                if (item.getSrcUri() == null) statement.bindNull(4);
                else statement.bindText(4, item.getSrcUri());
                if (item.getSrcSize() == null) statement.bindNull(5);
                else statement.bindText(5, item.getSrcSize());
                if (item.getDstName() == null) statement.bindNull(6);
                else statement.bindText(6, item.getDstName());
                if (item.getDstUriString() == null) statement.bindNull(7);
                else statement.bindText(7, item.getDstUriString());
                if (item.getDstRelateDir() == null) statement.bindNull(8);
                else statement.bindText(8, item.getDstRelateDir());
                if (item.getDstAbsoluteDirPath() == null) statement.bindNull(9);
                else statement.bindText(9, item.getDstAbsoluteDirPath());
                if (item.getDstDirUri() == null) statement.bindNull(10);
                else statement.bindText(10, item.getDstDirUri());
                if (item.getDstSize() == null) statement.bindNull(11);
                else statement.bindText(11, item.getDstSize());
                if (item.getDstFormat() == null) statement.bindNull(12);
                else statement.bindText(12, item.getDstFormat());
                statement.bindLong(13, item.isDstLossless() ? 1L : 0L);
                statement.bindLong(14, item.getDstQuality());
                statement.bindLong(15, item.getStatus());
                statement.bindLong(16, item.getFinishedCode());
                if (item.getCreateTime() == null) statement.bindNull(17);
                else statement.bindText(17, item.getCreateTime());
                statement.bindLong(18, item.getStartTime());
                statement.bindLong(19, item.getEndTime());
                // Position 20 writes the id back into itself, and position 21 selects the row, so
                // an update never moves a row to another id. Unlike insert, an id of 0 is bound as
                // 0 here.
                statement.bindLong(20, item.getId());
                statement.bindLong(21, item.getId());
            }
            @Override
            protected String createQuery() {
                // A missing id updates zero rows without error; OR ABORT only matters when a
                // constraint is violated.
                return "UPDATE OR ABORT `item` SET `function` = ?,`src_name` = ?,`src_path` = ?,`src_uri` = ?,`src_size` = ?,`dst_name` = ?,`dst_uri_string` = ?,`dst_relate_dir` = ?,`dst_absolute_dir_path` = ?,`dst_dir_uri` = ?,`dst_size` = ?,`dst_format` = ?,`dst_lossless` = ?,`dst_quality` = ?,`status` = ?,`finished_code` = ?,`create_time` = ?,`start_time` = ?,`end_time` = ?,`id` = ? WHERE `id` = ?";
            }
        };
    }

    @Override
    public void deleteAll() {
        // The false and true arguments ask for a writable connection inside a transaction; the
        // call returns once the delete has finished.
        DBUtil.performBlocking(this.database, false, true, new DeleteAllFunction());
    }
    @Override
    public LiveData<Integer> observePendingCount() {
        // The tracker watches the item table and reruns CountPendingFunction after changes,
        // publishing the new count to observers.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"item"}, false, new CountPendingFunction());
    }


    @Override
    public List<MediaItem> getPendingItems() {
        // The only blocking read: true asks for a read-only connection and false skips the
        // transaction, because a single select needs no grouping with other statements.
        final List<MediaItem> result = (List<MediaItem>) DBUtil.performBlocking(this.database, true, false, new PendingItemsAltFunction(this));
        return result;
    }
    @Override
    public LiveData<List<MediaItem>> observeFinishedPage(int pageSize, int page) {
        // pageSize and page are passed by value when this LiveData is built, so showing another
        // page takes a new call.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"item"}, false, new FinishedPageFunction(this, pageSize, page));
    }
    @Override
    public LiveData<Integer> observeFinishedCount() {
        // Counterpart of observePendingCount for status 2; together the two counts cover every row
        // whose status is not NULL.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"item"}, false, new CountFinishedFunction());
    }

    public static List emptyItemList() {
        return Collections.emptyList();
    }

    @Override
    public LiveData<List<MediaItem>> observePendingItems() {
        // Rebuilds the full pending list in id order each time the item table changes, through
        // PendingItemsFunction and queryPendingItems.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"item"}, false, new PendingItemsFunction(this));
    }
    @Override
    public void updateItem(MediaItem task) {
        // Calling getClass on a null task throws NullPointerException before any transaction is
        // opened.
        task.getClass();
        DBUtil.performBlocking(this.database, false, true, new UpdateItemFunction(this, task));
    }

    /**
     * Runs the prepared update for one row on the transaction's connection; it returns null only
     * because a Function1 must return a value.
     */
    private Object updateItemRow(MediaItem task, SQLiteConnection database) {
        this.updateAdapter.handle(database, task);
        return null;
    }

    @Override
    public void updateItems(List<MediaItem> tasks) {
        // Checks only that the list itself is not null; null elements are not checked here.
        tasks.getClass();
        DBUtil.performBlocking(this.database, false, true, new UpdateItemsFunction(this, tasks));
    }

    private Object updateItemRows(List<MediaItem> tasks, SQLiteConnection database) {
        // handleMultiple runs the update once per element, so every row changes inside the one
        // transaction that updateItems opened; the affected-row total it returns is dropped.
        this.updateAdapter.handleMultiple(database, tasks);
        return null;
    }

    @Override
    public List<Long> insertItems(List<MediaItem> items) {
        // Rejects a null list; an empty list still opens a transaction and produces an empty id
        // list.
        items.getClass();
        // The unchecked cast holds because the block returns insertItemRows' List<Long>.
        return (List<Long>) DBUtil.performBlocking(this.database, false, true, new InsertItemsFunction(this, items));
    }

    private List<Long> insertItemRows(List<MediaItem> items, SQLiteConnection database) {
        // One id per item, in the order of items; an exception on any item stops the call before a
        // list is returned.
        return this.insertionAdapter.insertAndReturnIdsList(database, items);
    }

    @Override
    public void deleteItem(MediaItem task) {
        // Same fail-fast null check as updateItem.
        task.getClass();
        DBUtil.performBlocking(this.database, false, true, new DeleteItemFunction(this, task));
    }

    /**
     * Issues one DELETE by id and returns null only to satisfy the Function1 contract.
     */
    private Object deleteItemRow(MediaItem task, SQLiteConnection database) {
        this.deletionAdapter.handle(database, task);
        return null;
    }

    /**
     * Static bridges like this one let the Function1 classes outside this class reach private
     * methods: each takes the DAO as a parameter and forwards the connection it was given.
     */
    public static Object deleteItemTransaction(ItemDaoImpl dao, MediaItem task, SQLiteConnection database) {
        return dao.deleteItemRow(task, database);
    }

    public static Integer countFinishedTransaction(SQLiteConnection database) {
        // count(*) always produces exactly one row, so step() returns true and the long is
        // narrowed to int.
        SQLiteStatement statement = database.prepare("select count(*) from item where status = 2");
        try {
            Integer value = statement.step() && !statement.isNull(0) ? (int) statement.getLong(0) : null;
            return value;
        } finally {
            // Closed in finally so the prepared statement is released even when step or getLong
            // throws.
            statement.close();
        }
    }

    /**
     * Bridge for the paged read of finished items.
     */
    public static List queryFinishedPageTransaction(ItemDaoImpl dao, int pageSize, int page, SQLiteConnection database) {
        return dao.selectFinishedPage(pageSize, page, database);
    }

    public static Object updateItemTransaction(ItemDaoImpl dao, MediaItem task, SQLiteConnection database) {
        return dao.updateItemRow(task, database);
    }

    /**
     * Serves the LiveData path; queryPendingItemsAltTransaction serves the blocking path, and both
     * run the same select.
     */
    public static List queryPendingItemsTransaction(ItemDaoImpl dao, SQLiteConnection database) {
        return dao.queryPendingItems(database);
    }

    public static Integer countPendingTransaction(SQLiteConnection database) {
        // Complement of the finished count, except that a row with NULL status is counted by
        // neither, because NULL != 2 is not true in SQL.
        SQLiteStatement statement = database.prepare("select count(*) from item where status != 2");
        try {
            Integer value = statement.step() && !statement.isNull(0) ? (int) statement.getLong(0) : null;
            return value;
        } finally {
            statement.close();
        }
    }

    public static Object deletePendingTransaction(SQLiteConnection database) {
        // Keeps the finished rows and deletes the rest; a single step() runs the whole DELETE.
        SQLiteStatement statement = database.prepare("delete from item where status != 2");
        try {
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }

    public static Object deleteAllTransaction(SQLiteConnection database) {
        // No WHERE clause, so every row goes, finished or not.
        SQLiteStatement statement = database.prepare("delete from item");
        try {
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }

    @Override
    public void deletePending() {
        // Runs in a write transaction like deleteAll; the invalidation tracker then reruns any
        // observed query on the item table.
        DBUtil.performBlocking(this.database, false, true, new DeletePendingFunction());
    }

    /**
     * Forwards the raw list; updateItemRows hands it to the update adapter as a list of items.
     */
    public static Object updateItemsTransaction(ItemDaoImpl dao, List list, SQLiteConnection database) {
        return dao.updateItemRows(list, database);
    }

    /**
     * Bridge for getPendingItems, the one-shot read.
     */
    public static List queryPendingItemsAltTransaction(ItemDaoImpl dao, SQLiteConnection database) {
        return dao.queryPendingItemsAlt(database);
    }

    /**
     * Raw List here; insertItemRows treats it as List<MediaItem>, so any element that is not a
     * MediaItem fails at the adapter's cast.
     */
    public static List insertItemsTransaction(ItemDaoImpl dao, List list, SQLiteConnection database) {
        return dao.insertItemRows(list, database);
    }

    /**
     * Reads every row that is not finished, lowest id first, into new MediaItem objects; this
     * reader backs observePendingItems.
     */
    private List<MediaItem> queryPendingItems(SQLiteConnection database) {
        // select * is mapped by column name, not position, so the code does not depend on the
        // table's column order.
        SQLiteStatement statement = database.prepare("select * from item where status != 2 order by id");
        try {
            // Each index is looked up once, before the loop; getColumnIndexOrThrow throws if the
            // result has no column of that name.
            int functionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "function");
            int srcNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "src_name");
            int srcPathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "src_path");
            int srcUriIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "src_uri");
            int srcSizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "src_size");
            int dstNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_name");
            int dstUriIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_uri_string");
            int dstRelateDirIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_relate_dir");
            int dstAbsoluteDirIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_absolute_dir_path");
            int dstDirUriIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_dir_uri");
            int dstSizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_size");
            int dstFormatIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_format");
            int dstLosslessIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_lossless");
            int dstQualityIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_quality");
            int statusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
            int finishedCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "finished_code");
            int createTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "create_time");
            int startTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "start_time");
            int endTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "end_time");
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            // With no matching rows, the result is an empty ArrayList, never null.
            List<MediaItem> items = new ArrayList<>();
            // Each step() moves to the next row and returns false after the last one, which ends
            // the loop.
            while (statement.step()) {
                // Stored as a long and narrowed to int before the converter maps it back to a
                // ConvertFunction.
                int functionValue = (int) statement.getLong(functionIndex);
                ConvertFunction function = converter.toFunction(functionValue);
                // Text columns come back as null when they hold SQL NULL, mirroring the null binds
                // in the adapters.
                String srcName = statement.isNull(srcNameIndex) ? null : statement.getText(srcNameIndex);
                String srcPath = statement.isNull(srcPathIndex) ? null : statement.getText(srcPathIndex);
                String srcUri = statement.isNull(srcUriIndex) ? null : statement.getText(srcUriIndex);
                String srcSize = statement.isNull(srcSizeIndex) ? null : statement.getText(srcSizeIndex);
                String dstName = statement.isNull(dstNameIndex) ? null : statement.getText(dstNameIndex);
                String dstUriString = statement.isNull(dstUriIndex) ? null : statement.getText(dstUriIndex);
                String dstRelateDir = statement.isNull(dstRelateDirIndex) ? null : statement.getText(dstRelateDirIndex);
                String dstAbsoluteDirPath = statement.isNull(dstAbsoluteDirIndex) ? null : statement.getText(dstAbsoluteDirIndex);
                String dstDirUri = statement.isNull(dstDirUriIndex) ? null : statement.getText(dstDirUriIndex);
                String dstSize = statement.isNull(dstSizeIndex) ? null : statement.getText(dstSizeIndex);
                String dstFormat = statement.isNull(dstFormatIndex) ? null : statement.getText(dstFormatIndex);
                // Any nonzero value reads as true; the adapters only ever write 1 or 0.
                boolean dstLossless = ((int) statement.getLong(dstLosslessIndex)) != 0;
                // Quality, status and finished code are narrowed from long to int, matching the
                // ints bound on write.
                int dstQuality = (int) statement.getLong(dstQualityIndex);
                int status = (int) statement.getLong(statusIndex);
                int finishedCode = (int) statement.getLong(finishedCodeIndex);
                String createTime = statement.isNull(createTimeIndex) ? null : statement.getText(createTimeIndex);
                // Read with getLong and no null check; SQLite reports NULL as 0 through this call.
                long startTime = statement.getLong(startTimeIndex);
                long endTime = statement.getLong(endTimeIndex);
                // The constructor takes no id, so it is set afterwards; updateItem and deleteItem
                // on the returned object can then match its row.
                MediaItem item = new MediaItem(function, srcName, srcPath, srcUri, srcSize, dstName, dstUriString, dstRelateDir, dstAbsoluteDirPath, dstDirUri, dstSize, dstFormat, dstLossless, dstQuality, status, finishedCode, createTime, startTime, endTime);
                item.setId(statement.getLong(idIndex));
                items.add(item);
            }
            return items;
        } finally {
            statement.close();
        }
    }

    /**
     * Same select and mapping as queryPendingItems, serving the one-shot getPendingItems call; a
     * change to one reader has to be repeated in the other to keep both paths returning the same
     * items.
     */
    private List<MediaItem> queryPendingItemsAlt(SQLiteConnection database) {
        // Ordering by id puts rows in ascending id order, so the list matches the order the
        // LiveData path delivers.
        SQLiteStatement statement = database.prepare("select * from item where status != 2 order by id");
        try {
            int functionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "function");
            int srcNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "src_name");
            int srcPathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "src_path");
            int srcUriIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "src_uri");
            int srcSizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "src_size");
            int dstNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_name");
            int dstUriIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_uri_string");
            int dstRelateDirIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_relate_dir");
            int dstAbsoluteDirIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_absolute_dir_path");
            int dstDirUriIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_dir_uri");
            int dstSizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_size");
            int dstFormatIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_format");
            int dstLosslessIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_lossless");
            int dstQualityIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_quality");
            int statusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
            int finishedCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "finished_code");
            int createTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "create_time");
            int startTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "start_time");
            int endTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "end_time");
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            // Filled fresh on every call; nothing is cached between calls.
            List<MediaItem> items = new ArrayList<>();
            while (statement.step()) {
                int functionValue = (int) statement.getLong(functionIndex);
                ConvertFunction function = converter.toFunction(functionValue);
                String srcName = statement.isNull(srcNameIndex) ? null : statement.getText(srcNameIndex);
                String srcPath = statement.isNull(srcPathIndex) ? null : statement.getText(srcPathIndex);
                String srcUri = statement.isNull(srcUriIndex) ? null : statement.getText(srcUriIndex);
                String srcSize = statement.isNull(srcSizeIndex) ? null : statement.getText(srcSizeIndex);
                String dstName = statement.isNull(dstNameIndex) ? null : statement.getText(dstNameIndex);
                String dstUriString = statement.isNull(dstUriIndex) ? null : statement.getText(dstUriIndex);
                String dstRelateDir = statement.isNull(dstRelateDirIndex) ? null : statement.getText(dstRelateDirIndex);
                String dstAbsoluteDirPath = statement.isNull(dstAbsoluteDirIndex) ? null : statement.getText(dstAbsoluteDirIndex);
                String dstDirUri = statement.isNull(dstDirUriIndex) ? null : statement.getText(dstDirUriIndex);
                String dstSize = statement.isNull(dstSizeIndex) ? null : statement.getText(dstSizeIndex);
                String dstFormat = statement.isNull(dstFormatIndex) ? null : statement.getText(dstFormatIndex);
                // Nonzero means lossless, as in the other readers.
                boolean dstLossless = ((int) statement.getLong(dstLosslessIndex)) != 0;
                int dstQuality = (int) statement.getLong(dstQualityIndex);
                int status = (int) statement.getLong(statusIndex);
                int finishedCode = (int) statement.getLong(finishedCodeIndex);
                String createTime = statement.isNull(createTimeIndex) ? null : statement.getText(createTimeIndex);
                long startTime = statement.getLong(startTimeIndex);
                long endTime = statement.getLong(endTimeIndex);
                MediaItem item = new MediaItem(function, srcName, srcPath, srcUri, srcSize, dstName, dstUriString, dstRelateDir, dstAbsoluteDirPath, dstDirUri, dstSize, dstFormat, dstLossless, dstQuality, status, finishedCode, createTime, startTime, endTime);
                // Id applied after construction, as in the LiveData reader.
                item.setId(statement.getLong(idIndex));
                items.add(item);
            }
            return items;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns one page of finished rows with the highest ids first. The three placeholders are the
     * limit, then pageSize and page multiplied for the offset: pageSize 20 and page 2 give limit
     * 20 offset 40, so rows 41 to 60 in descending id order. Page 0 is the first page.
     */
    private List<MediaItem> selectFinishedPage(int pageSize, int page, SQLiteConnection database) {
        // The offset is multiplied inside SQLite, in 64-bit integers, instead of in Java int
        // arithmetic.
        SQLiteStatement statement = database.prepare("select * from item where status = 2 order by id desc limit ? offset ? * ?");
        try {
            // Position 1 is the LIMIT; a negative pageSize means no upper bound in SQLite, so all
            // finished rows past the offset come back.
            statement.bindLong(1, (long) pageSize);
            // Positions 2 and 3 make up the offset product, so pageSize is bound twice.
            statement.bindLong(2, (long) pageSize);
            // A page past the last finished row yields an empty list rather than an error.
            statement.bindLong(3, (long) page);
            int functionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "function");
            int srcNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "src_name");
            int srcPathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "src_path");
            int srcUriIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "src_uri");
            int srcSizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "src_size");
            int dstNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_name");
            int dstUriIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_uri_string");
            int dstRelateDirIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_relate_dir");
            int dstAbsoluteDirIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_absolute_dir_path");
            int dstDirUriIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_dir_uri");
            int dstSizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_size");
            int dstFormatIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_format");
            int dstLosslessIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_lossless");
            int dstQualityIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dst_quality");
            int statusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
            int finishedCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "finished_code");
            int createTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "create_time");
            int startTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "start_time");
            int endTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "end_time");
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            // Rows are collected in the descending id order set by the query.
            List<MediaItem> items = new ArrayList<>();
            // The loop stops after at most pageSize rows, as set by the LIMIT.
            while (statement.step()) {
                int functionValue = (int) statement.getLong(functionIndex);
                ConvertFunction function = converter.toFunction(functionValue);
                String srcName = statement.isNull(srcNameIndex) ? null : statement.getText(srcNameIndex);
                String srcPath = statement.isNull(srcPathIndex) ? null : statement.getText(srcPathIndex);
                String srcUri = statement.isNull(srcUriIndex) ? null : statement.getText(srcUriIndex);
                String srcSize = statement.isNull(srcSizeIndex) ? null : statement.getText(srcSizeIndex);
                String dstName = statement.isNull(dstNameIndex) ? null : statement.getText(dstNameIndex);
                String dstUriString = statement.isNull(dstUriIndex) ? null : statement.getText(dstUriIndex);
                String dstRelateDir = statement.isNull(dstRelateDirIndex) ? null : statement.getText(dstRelateDirIndex);
                String dstAbsoluteDirPath = statement.isNull(dstAbsoluteDirIndex) ? null : statement.getText(dstAbsoluteDirIndex);
                String dstDirUri = statement.isNull(dstDirUriIndex) ? null : statement.getText(dstDirUriIndex);
                String dstSize = statement.isNull(dstSizeIndex) ? null : statement.getText(dstSizeIndex);
                String dstFormat = statement.isNull(dstFormatIndex) ? null : statement.getText(dstFormatIndex);
                // Same decoding of the boolean as the pending readers.
                boolean dstLossless = ((int) statement.getLong(dstLosslessIndex)) != 0;
                int dstQuality = (int) statement.getLong(dstQualityIndex);
                int status = (int) statement.getLong(statusIndex);
                int finishedCode = (int) statement.getLong(finishedCodeIndex);
                String createTime = statement.isNull(createTimeIndex) ? null : statement.getText(createTimeIndex);
                long startTime = statement.getLong(startTimeIndex);
                long endTime = statement.getLong(endTimeIndex);
                MediaItem item = new MediaItem(function, srcName, srcPath, srcUri, srcSize, dstName, dstUriString, dstRelateDir, dstAbsoluteDirPath, dstDirUri, dstSize, dstFormat, dstLossless, dstQuality, status, finishedCode, createTime, startTime, endTime);
                // Id set after construction so rows from a page can be passed straight to
                // updateItem or deleteItem.
                item.setId(statement.getLong(idIndex));
                items.add(item);
            }
            // The list holds only finished rows, since the query filters on status = 2.
            return items;
        } finally {
            // Released in finally whether the read completes or throws.
            statement.close();
        }
    }
}
