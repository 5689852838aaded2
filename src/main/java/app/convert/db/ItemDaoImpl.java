package app.convert.db;

import androidx.lifecycle.LiveData;

import b2.a0_2;
import b2.g_2;
import b2.i_2;

import h2.j_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.ConvertFunction;
import model.FunctionConverter;
import model.MediaItem;

/**
 * The casts to List are unchecked because each callback returns Object.
 */
@SuppressWarnings("unchecked")
public final class ItemDaoImpl implements ItemDao {

    private final a0_2 database;
    private final i_2 insertionAdapter;
    private final g_2 deletionAdapter;
    private final g_2 updateAdapter;
    private final FunctionConverter converter = new FunctionConverter();

    public ItemDaoImpl(a0_2 database) {
        this.database = database;
        // Binds 20 parameters in the column order of the INSERT text, so any change to the column
        // list must also change this numbering.
        insertionAdapter = new i_2() {
            @Override
            protected void a(k2.e_2 statement, Object item) {
                bind(statement, (MediaItem) item);
            }

            protected void bind(k2.e_2 statement, MediaItem item) {
                // The function is stored as the integer the converter gives, and toFunction must
                // turn that integer back into the same function.
                statement.d(1, converter.fromFunction(item.getFunction()));
                if (item.getSrcName() == null) statement.f(2);
                else statement.k(2, item.getSrcName());
                if (item.getSrcPath() == null) statement.f(3);
                else statement.k(3, item.getSrcPath());
                if (item.getSrcUri() == null) statement.f(4);
                else statement.k(4, item.getSrcUri());
                if (item.getSrcSize() == null) statement.f(5);
                else statement.k(5, item.getSrcSize());
                if (item.getDstName() == null) statement.f(6);
                else statement.k(6, item.getDstName());
                if (item.getDstUriString() == null) statement.f(7);
                else statement.k(7, item.getDstUriString());
                if (item.getDstRelateDir() == null) statement.f(8);
                else statement.k(8, item.getDstRelateDir());
                if (item.getDstAbsoluteDirPath() == null) statement.f(9);
                else statement.k(9, item.getDstAbsoluteDirPath());
                if (item.getDstDirUri() == null) statement.f(10);
                else statement.k(10, item.getDstDirUri());
                if (item.getDstSize() == null) statement.f(11);
                else statement.k(11, item.getDstSize());
                if (item.getDstFormat() == null) statement.f(12);
                else statement.k(12, item.getDstFormat());
                // The boolean is stored as 1 or 0, and the readers take any nonzero value as true.
                statement.d(13, item.isDstLossless() ? 1L : 0L);
                statement.d(14, item.getDstQuality());
                statement.d(15, item.getStatus());
                statement.d(16, item.getFinishedCode());
                if (item.getCreateTime() == null) statement.f(17);
                else statement.k(17, item.getCreateTime());
                statement.d(18, item.getStartTime());
                statement.d(19, item.getEndTime());
                statement.d(20, item.getId());
            }
            @Override
            protected String b() {
                // nullif turns an id of 0 into NULL, so a new item with id 0 gets a generated id,
                // while a nonzero id is inserted as it is and makes the insert abort if that id
                // already exists.
                return "INSERT OR ABORT INTO `item` (`function`,`src_name`,`src_path`,`src_uri`,`src_size`,`dst_name`,`dst_uri_string`,`dst_relate_dir`,`dst_absolute_dir_path`,`dst_dir_uri`,`dst_size`,`dst_format`,`dst_lossless`,`dst_quality`,`status`,`finished_code`,`create_time`,`start_time`,`end_time`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }
        };
        deletionAdapter = new g_2() {
            @Override
            protected void a(k2.e_2 statement, Object item) {
                bind(statement, (MediaItem) item);
            }

            // Only the id is bound, so the row with that id is deleted whatever the other fields
            // hold.
            protected void bind(k2.e_2 statement, MediaItem item) {
                statement.d(1, item.getId());
            }
            @Override
            protected String b() {
                return "DELETE FROM `item` WHERE `id` = ?";
            }
        };
        updateAdapter = new g_2() {
            @Override
            protected void a(k2.e_2 statement, Object item) {
                bind(statement, (MediaItem) item);
            }

            // Parameters 1 to 20 are the SET values and 21 is the WHERE key, so the id is bound
            // twice and a row keeps its id.
            protected void bind(k2.e_2 statement, MediaItem item) {
                statement.d(1, converter.fromFunction(item.getFunction()));
                if (item.getSrcName() == null) statement.f(2);
                else statement.k(2, item.getSrcName());
                if (item.getSrcPath() == null) statement.f(3);
                else statement.k(3, item.getSrcPath());
                if (item.getSrcUri() == null) statement.f(4);
                else statement.k(4, item.getSrcUri());
                if (item.getSrcSize() == null) statement.f(5);
                else statement.k(5, item.getSrcSize());
                if (item.getDstName() == null) statement.f(6);
                else statement.k(6, item.getDstName());
                if (item.getDstUriString() == null) statement.f(7);
                else statement.k(7, item.getDstUriString());
                if (item.getDstRelateDir() == null) statement.f(8);
                else statement.k(8, item.getDstRelateDir());
                if (item.getDstAbsoluteDirPath() == null) statement.f(9);
                else statement.k(9, item.getDstAbsoluteDirPath());
                if (item.getDstDirUri() == null) statement.f(10);
                else statement.k(10, item.getDstDirUri());
                if (item.getDstSize() == null) statement.f(11);
                else statement.k(11, item.getDstSize());
                if (item.getDstFormat() == null) statement.f(12);
                else statement.k(12, item.getDstFormat());
                statement.d(13, item.isDstLossless() ? 1L : 0L);
                statement.d(14, item.getDstQuality());
                statement.d(15, item.getStatus());
                statement.d(16, item.getFinishedCode());
                if (item.getCreateTime() == null) statement.f(17);
                else statement.k(17, item.getCreateTime());
                statement.d(18, item.getStartTime());
                statement.d(19, item.getEndTime());
                statement.d(20, item.getId());
                statement.d(21, item.getId());
            }
            @Override
            protected String b() {
                // An item whose id matches no row changes nothing and raises no error.
                return "UPDATE OR ABORT `item` SET `function` = ?,`src_name` = ?,`src_path` = ?,`src_uri` = ?,`src_size` = ?,`dst_name` = ?,`dst_uri_string` = ?,`dst_relate_dir` = ?,`dst_absolute_dir_path` = ?,`dst_dir_uri` = ?,`dst_size` = ?,`dst_format` = ?,`dst_lossless` = ?,`dst_quality` = ?,`status` = ?,`finished_code` = ?,`create_time` = ?,`start_time` = ?,`end_time` = ?,`id` = ? WHERE `id` = ?";
            }
        };
    }

    @Override
    public void deleteAll() {
        // Every write passes false and true, and the blocking read passes true and false, so the
        // two flags differ between reads and writes.
        h2.b_2.d(this.database, false, true, new DeleteAllFunction());
    }
    @Override
    public LiveData<Integer> observePendingCount() {
        // Watches the `item` table, so the count is queried again after each change to that table.
        return this.database.y().m(new String[]{"item"}, false, new CountPendingFunction());
    }


    @Override
    public List<MediaItem> getPendingItems() {
        // Runs at once on the calling thread and returns a plain list, unlike observePendingItems.
        final List<MediaItem> result = (List<MediaItem>) h2.b_2.d(this.database, true, false, new PendingItemsAltFunction(this));
        return result;
    }
    @Override
    public LiveData<List<MediaItem>> observeFinishedPage(int pageSize, int page) {
        // The page and page size are captured when this is called, so another page needs a new
        // call.
        return this.database.y().m(new String[]{"item"}, false, new FinishedPageFunction(this, pageSize, page));
    }
    @Override
    public LiveData<Integer> observeFinishedCount() {
        return this.database.y().m(new String[]{"item"}, false, new CountFinishedFunction());
    }

    public static List emptyItemList() {
        return Collections.emptyList();
    }

    @Override
    public LiveData<List<MediaItem>> observePendingItems() {
        return this.database.y().m(new String[]{"item"}, false, new PendingItemsFunction(this));
    }
    @Override
    public void updateItem(MediaItem task) {
        // Fails at once with a NullPointerException when task is null, before any database work
        // begins.
        task.getClass();
        h2.b_2.d(this.database, false, true, new UpdateItemFunction(this, task));
    }

    private Object updateItemRow(MediaItem task, k2.b_2 database) {
        this.updateAdapter.c(database, task);
        return null;
    }

    @Override
    public void updateItems(List<MediaItem> tasks) {
        // Fails at once when the list is null, and an empty list writes nothing.
        tasks.getClass();
        h2.b_2.d(this.database, false, true, new UpdateItemsFunction(this, tasks));
    }

    private Object updateItemRows(List<MediaItem> tasks, k2.b_2 database) {
        this.updateAdapter.d(database, tasks);
        return null;
    }

    @Override
    public List<Long> insertItems(List<MediaItem> items) {
        // Fails at once when the list is null, and the ids come back in the same order as the
        // items.
        items.getClass();
        return (List<Long>) h2.b_2.d(this.database, false, true, new InsertItemsFunction(this, items));
    }

    private List<Long> insertItemRows(List<MediaItem> items, k2.b_2 database) {
        return this.insertionAdapter.c(database, items);
    }

    @Override
    public void deleteItem(MediaItem task) {
        task.getClass();
        h2.b_2.d(this.database, false, true, new DeleteItemFunction(this, task));
    }

    private Object deleteItemRow(MediaItem task, k2.b_2 database) {
        this.deletionAdapter.c(database, task);
        return null;
    }

    public static Object deleteItemTransaction(ItemDaoImpl dao, MediaItem task, k2.b_2 database) {
        return dao.deleteItemRow(task, database);
    }

    public static Integer countFinishedTransaction(k2.b_2 database) {
        k2.e_2 statement = database.F0("select count(*) from item where status = 2");
        try {
            // Gives null if no row comes back or the count is NULL, so callers must allow for a
            // null Integer.
            Integer value = statement.step() && !statement.isNull(0) ? (int) statement.getLong(0) : null;
            return value;
        } finally {
            statement.close();
        }
    }

    public static List queryFinishedPageTransaction(ItemDaoImpl dao, int pageSize, int page, k2.b_2 database) {
        return dao.selectFinishedPage(pageSize, page, database);
    }

    public static Object updateItemTransaction(ItemDaoImpl dao, MediaItem task, k2.b_2 database) {
        return dao.updateItemRow(task, database);
    }

    public static List queryPendingItemsTransaction(ItemDaoImpl dao, k2.b_2 database) {
        return dao.queryPendingItems(database);
    }

    public static Integer countPendingTransaction(k2.b_2 database) {
        // Uses the same filter as deletePending and the pending queries, so these three always
        // agree on which rows are pending.
        k2.e_2 statement = database.F0("select count(*) from item where status != 2");
        try {
            Integer value = statement.step() && !statement.isNull(0) ? (int) statement.getLong(0) : null;
            return value;
        } finally {
            statement.close();
        }
    }

    public static Object deletePendingTransaction(k2.b_2 database) {
        k2.e_2 statement = database.F0("delete from item where status != 2");
        try {
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }

    public static Object deleteAllTransaction(k2.b_2 database) {
        k2.e_2 statement = database.F0("delete from item");
        try {
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }

    @Override
    public void deletePending() {
        h2.b_2.d(this.database, false, true, new DeletePendingFunction());
    }

    public static Object updateItemsTransaction(ItemDaoImpl dao, List list, k2.b_2 database) {
        return dao.updateItemRows(list, database);
    }

    public static List queryPendingItemsAltTransaction(ItemDaoImpl dao, k2.b_2 database) {
        return dao.queryPendingItemsAlt(database);
    }

    public static List insertItemsTransaction(ItemDaoImpl dao, List list, k2.b_2 database) {
        return dao.insertItemRows(list, database);
    }

    private List<MediaItem> queryPendingItems(k2.b_2 database) {
        // Ordered by ascending id, so items come back in the order their ids were given, the
        // oldest first when ids are generated.
        k2.e_2 statement = database.F0("select * from item where status != 2 order by id");
        try {
            // Columns are looked up by name, not by position, so the query works whatever column
            // order `select *` returns.
            int functionIndex = j_2.c(statement, "function");
            int srcNameIndex = j_2.c(statement, "src_name");
            int srcPathIndex = j_2.c(statement, "src_path");
            int srcUriIndex = j_2.c(statement, "src_uri");
            int srcSizeIndex = j_2.c(statement, "src_size");
            int dstNameIndex = j_2.c(statement, "dst_name");
            int dstUriIndex = j_2.c(statement, "dst_uri_string");
            int dstRelateDirIndex = j_2.c(statement, "dst_relate_dir");
            int dstAbsoluteDirIndex = j_2.c(statement, "dst_absolute_dir_path");
            int dstDirUriIndex = j_2.c(statement, "dst_dir_uri");
            int dstSizeIndex = j_2.c(statement, "dst_size");
            int dstFormatIndex = j_2.c(statement, "dst_format");
            int dstLosslessIndex = j_2.c(statement, "dst_lossless");
            int dstQualityIndex = j_2.c(statement, "dst_quality");
            int statusIndex = j_2.c(statement, "status");
            int finishedCodeIndex = j_2.c(statement, "finished_code");
            int createTimeIndex = j_2.c(statement, "create_time");
            int startTimeIndex = j_2.c(statement, "start_time");
            int endTimeIndex = j_2.c(statement, "end_time");
            int idIndex = j_2.c(statement, "id");
            List<MediaItem> items = new ArrayList<>();
            while (statement.step()) {
                int functionValue = (int) statement.getLong(functionIndex);
                ConvertFunction function = converter.toFunction(functionValue);
                String srcName = statement.isNull(srcNameIndex) ? null : statement.m0(srcNameIndex);
                String srcPath = statement.isNull(srcPathIndex) ? null : statement.m0(srcPathIndex);
                String srcUri = statement.isNull(srcUriIndex) ? null : statement.m0(srcUriIndex);
                String srcSize = statement.isNull(srcSizeIndex) ? null : statement.m0(srcSizeIndex);
                String dstName = statement.isNull(dstNameIndex) ? null : statement.m0(dstNameIndex);
                String dstUriString = statement.isNull(dstUriIndex) ? null : statement.m0(dstUriIndex);
                String dstRelateDir = statement.isNull(dstRelateDirIndex) ? null : statement.m0(dstRelateDirIndex);
                String dstAbsoluteDirPath = statement.isNull(dstAbsoluteDirIndex) ? null : statement.m0(dstAbsoluteDirIndex);
                String dstDirUri = statement.isNull(dstDirUriIndex) ? null : statement.m0(dstDirUriIndex);
                String dstSize = statement.isNull(dstSizeIndex) ? null : statement.m0(dstSizeIndex);
                String dstFormat = statement.isNull(dstFormatIndex) ? null : statement.m0(dstFormatIndex);
                // Status, quality, code, times and the lossless flag are read without a null
                // check, so a NULL in those columns is read as 0.
                boolean dstLossless = ((int) statement.getLong(dstLosslessIndex)) != 0;
                int dstQuality = (int) statement.getLong(dstQualityIndex);
                int status = (int) statement.getLong(statusIndex);
                int finishedCode = (int) statement.getLong(finishedCodeIndex);
                String createTime = statement.isNull(createTimeIndex) ? null : statement.m0(createTimeIndex);
                long startTime = statement.getLong(startTimeIndex);
                long endTime = statement.getLong(endTimeIndex);
                MediaItem item = new MediaItem(function, srcName, srcPath, srcUri, srcSize, dstName, dstUriString, dstRelateDir, dstAbsoluteDirPath, dstDirUri, dstSize, dstFormat, dstLossless, dstQuality, status, finishedCode, createTime, startTime, endTime);
                // The id is set after construction because the constructor takes no id.
                item.setId(statement.getLong(idIndex));
                items.add(item);
            }
            return items;
        } finally {
            statement.close();
        }
    }

    /**
     * Same query and mapping as queryPendingItems, and used for the blocking read.
     */
    private List<MediaItem> queryPendingItemsAlt(k2.b_2 database) {
        k2.e_2 statement = database.F0("select * from item where status != 2 order by id");
        try {
            int functionIndex = j_2.c(statement, "function");
            int srcNameIndex = j_2.c(statement, "src_name");
            int srcPathIndex = j_2.c(statement, "src_path");
            int srcUriIndex = j_2.c(statement, "src_uri");
            int srcSizeIndex = j_2.c(statement, "src_size");
            int dstNameIndex = j_2.c(statement, "dst_name");
            int dstUriIndex = j_2.c(statement, "dst_uri_string");
            int dstRelateDirIndex = j_2.c(statement, "dst_relate_dir");
            int dstAbsoluteDirIndex = j_2.c(statement, "dst_absolute_dir_path");
            int dstDirUriIndex = j_2.c(statement, "dst_dir_uri");
            int dstSizeIndex = j_2.c(statement, "dst_size");
            int dstFormatIndex = j_2.c(statement, "dst_format");
            int dstLosslessIndex = j_2.c(statement, "dst_lossless");
            int dstQualityIndex = j_2.c(statement, "dst_quality");
            int statusIndex = j_2.c(statement, "status");
            int finishedCodeIndex = j_2.c(statement, "finished_code");
            int createTimeIndex = j_2.c(statement, "create_time");
            int startTimeIndex = j_2.c(statement, "start_time");
            int endTimeIndex = j_2.c(statement, "end_time");
            int idIndex = j_2.c(statement, "id");
            List<MediaItem> items = new ArrayList<>();
            while (statement.step()) {
                int functionValue = (int) statement.getLong(functionIndex);
                ConvertFunction function = converter.toFunction(functionValue);
                String srcName = statement.isNull(srcNameIndex) ? null : statement.m0(srcNameIndex);
                String srcPath = statement.isNull(srcPathIndex) ? null : statement.m0(srcPathIndex);
                String srcUri = statement.isNull(srcUriIndex) ? null : statement.m0(srcUriIndex);
                String srcSize = statement.isNull(srcSizeIndex) ? null : statement.m0(srcSizeIndex);
                String dstName = statement.isNull(dstNameIndex) ? null : statement.m0(dstNameIndex);
                String dstUriString = statement.isNull(dstUriIndex) ? null : statement.m0(dstUriIndex);
                String dstRelateDir = statement.isNull(dstRelateDirIndex) ? null : statement.m0(dstRelateDirIndex);
                String dstAbsoluteDirPath = statement.isNull(dstAbsoluteDirIndex) ? null : statement.m0(dstAbsoluteDirIndex);
                String dstDirUri = statement.isNull(dstDirUriIndex) ? null : statement.m0(dstDirUriIndex);
                String dstSize = statement.isNull(dstSizeIndex) ? null : statement.m0(dstSizeIndex);
                String dstFormat = statement.isNull(dstFormatIndex) ? null : statement.m0(dstFormatIndex);
                boolean dstLossless = ((int) statement.getLong(dstLosslessIndex)) != 0;
                int dstQuality = (int) statement.getLong(dstQualityIndex);
                int status = (int) statement.getLong(statusIndex);
                int finishedCode = (int) statement.getLong(finishedCodeIndex);
                String createTime = statement.isNull(createTimeIndex) ? null : statement.m0(createTimeIndex);
                long startTime = statement.getLong(startTimeIndex);
                long endTime = statement.getLong(endTimeIndex);
                MediaItem item = new MediaItem(function, srcName, srcPath, srcUri, srcSize, dstName, dstUriString, dstRelateDir, dstAbsoluteDirPath, dstDirUri, dstSize, dstFormat, dstLossless, dstQuality, status, finishedCode, createTime, startTime, endTime);
                item.setId(statement.getLong(idIndex));
                items.add(item);
            }
            return items;
        } finally {
            statement.close();
        }
    }

    private List<MediaItem> selectFinishedPage(int pageSize, int page, k2.b_2 database) {
        // The offset is pageSize times page, so pages start at 0; with pageSize 20 and page 2 this
        // skips 40 rows and returns rows 41 to 60, newest first.
        k2.e_2 statement = database.F0("select * from item where status = 2 order by id desc limit ? offset ? * ?");
        try {
            // Parameter 1 is the limit, and parameters 2 and 3 are multiplied together to give the
            // offset.
            statement.d(1, (long) pageSize);
            statement.d(2, (long) pageSize);
            statement.d(3, (long) page);
            int functionIndex = j_2.c(statement, "function");
            int srcNameIndex = j_2.c(statement, "src_name");
            int srcPathIndex = j_2.c(statement, "src_path");
            int srcUriIndex = j_2.c(statement, "src_uri");
            int srcSizeIndex = j_2.c(statement, "src_size");
            int dstNameIndex = j_2.c(statement, "dst_name");
            int dstUriIndex = j_2.c(statement, "dst_uri_string");
            int dstRelateDirIndex = j_2.c(statement, "dst_relate_dir");
            int dstAbsoluteDirIndex = j_2.c(statement, "dst_absolute_dir_path");
            int dstDirUriIndex = j_2.c(statement, "dst_dir_uri");
            int dstSizeIndex = j_2.c(statement, "dst_size");
            int dstFormatIndex = j_2.c(statement, "dst_format");
            int dstLosslessIndex = j_2.c(statement, "dst_lossless");
            int dstQualityIndex = j_2.c(statement, "dst_quality");
            int statusIndex = j_2.c(statement, "status");
            int finishedCodeIndex = j_2.c(statement, "finished_code");
            int createTimeIndex = j_2.c(statement, "create_time");
            int startTimeIndex = j_2.c(statement, "start_time");
            int endTimeIndex = j_2.c(statement, "end_time");
            int idIndex = j_2.c(statement, "id");
            List<MediaItem> items = new ArrayList<>();
            while (statement.step()) {
                int functionValue = (int) statement.getLong(functionIndex);
                ConvertFunction function = converter.toFunction(functionValue);
                String srcName = statement.isNull(srcNameIndex) ? null : statement.m0(srcNameIndex);
                String srcPath = statement.isNull(srcPathIndex) ? null : statement.m0(srcPathIndex);
                String srcUri = statement.isNull(srcUriIndex) ? null : statement.m0(srcUriIndex);
                String srcSize = statement.isNull(srcSizeIndex) ? null : statement.m0(srcSizeIndex);
                String dstName = statement.isNull(dstNameIndex) ? null : statement.m0(dstNameIndex);
                String dstUriString = statement.isNull(dstUriIndex) ? null : statement.m0(dstUriIndex);
                String dstRelateDir = statement.isNull(dstRelateDirIndex) ? null : statement.m0(dstRelateDirIndex);
                String dstAbsoluteDirPath = statement.isNull(dstAbsoluteDirIndex) ? null : statement.m0(dstAbsoluteDirIndex);
                String dstDirUri = statement.isNull(dstDirUriIndex) ? null : statement.m0(dstDirUriIndex);
                String dstSize = statement.isNull(dstSizeIndex) ? null : statement.m0(dstSizeIndex);
                String dstFormat = statement.isNull(dstFormatIndex) ? null : statement.m0(dstFormatIndex);
                boolean dstLossless = ((int) statement.getLong(dstLosslessIndex)) != 0;
                int dstQuality = (int) statement.getLong(dstQualityIndex);
                int status = (int) statement.getLong(statusIndex);
                int finishedCode = (int) statement.getLong(finishedCodeIndex);
                String createTime = statement.isNull(createTimeIndex) ? null : statement.m0(createTimeIndex);
                long startTime = statement.getLong(startTimeIndex);
                long endTime = statement.getLong(endTimeIndex);
                MediaItem item = new MediaItem(function, srcName, srcPath, srcUri, srcSize, dstName, dstUriString, dstRelateDir, dstAbsoluteDirPath, dstDirUri, dstSize, dstFormat, dstLossless, dstQuality, status, finishedCode, createTime, startTime, endTime);
                item.setId(statement.getLong(idIndex));
                items.add(item);
            }
            return items;
        } finally {
            statement.close();
        }
    }
}
