/*
 * Implements AppDatabase on Room for a schema of one table, item. The open delegate creates that
 * table plus room_master_table holding the identity hash, drops item when Room discards the
 * schema, and on validation compares an expected column map against the layout TableInfo.read
 * finds in the database. The invalidation tracker watches item alone, clearAllTables empties it,
 * and getItemDao hands out one lazily built ItemDaoImpl bound to this database. The auto-migration
 * lists come back empty.
 */
package net.garnovan.android.heifconverter.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import app.convert.db.ItemDao;
import app.convert.db.ItemDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so the unlocked read in getItemDao sees a fully constructed DAO that another thread
     * published.
     */
    private volatile ItemDao itemDao;

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 1; the first hash is the same string createAllTables stores in
        // room_master_table, so a schema change has to update both together.
        final RoomOpenDelegate _openCallback = new RoomOpenDelegate(1, "527da76386b75097629f2bfbb4405fa6", "8d8118ff5d0bf86aecc2bb14866f921f") {
            @Override
            public void createAllTables(SQLiteConnection _db) {
                // Every column here must match its entry in onValidateSchema in type, NOT NULL,
                // key position and default, or validation of a freshly created database fails.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `item` (`function` INTEGER NOT NULL, `src_name` TEXT, `src_path` TEXT, `src_uri` TEXT, `src_size` TEXT NOT NULL, `dst_name` TEXT, `dst_uri_string` TEXT, `dst_relate_dir` TEXT, `dst_absolute_dir_path` TEXT, `dst_dir_uri` TEXT, `dst_size` TEXT NOT NULL, `dst_format` TEXT NOT NULL, `dst_lossless` INTEGER NOT NULL, `dst_quality` INTEGER NOT NULL, `status` INTEGER NOT NULL, `finished_code` INTEGER NOT NULL, `create_time` TEXT NOT NULL DEFAULT '', `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row for the fixed id, so running creation again
                // overwrites the stored hash instead of adding a row.
                SQLite.execSQL(_db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '527da76386b75097629f2bfbb4405fa6')");
            }

            @Override
            public void dropAllTables(SQLiteConnection _db) {
                // Only item is dropped; room_master_table stays and has its row replaced when the
                // tables are created again.
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `item`");
            }

            @Override
            public void onOpen(SQLiteConnection _db) {
                // Starts change tracking on this connection so observers of item are told about
                // writes.
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
            }

            @Override
            public void onPreMigrate(SQLiteConnection _db) {
                // Clears Room's full-text-search sync triggers before any migration runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SQLiteConnection _db) {
            }

            @Override
            public void onCreate(SQLiteConnection _db) {
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection _db) {
                // Sized for the 20 columns of item.
                final HashMap<String, TableInfo.Column> _columnsItem = new HashMap<String, TableInfo.Column>(20);
                // Arguments are name, type affinity, NOT NULL, primary-key position (0 for non-key
                // columns), default as SQL text, and origin 1, meaning declared by the entity.
                _columnsItem.put("function", new TableInfo.Column("function", "INTEGER", true, 0, null, 1));
                _columnsItem.put("src_name", new TableInfo.Column("src_name", "TEXT", false, 0, null, 1));
                _columnsItem.put("src_path", new TableInfo.Column("src_path", "TEXT", false, 0, null, 1));
                _columnsItem.put("src_uri", new TableInfo.Column("src_uri", "TEXT", false, 0, null, 1));
                _columnsItem.put("src_size", new TableInfo.Column("src_size", "TEXT", true, 0, null, 1));
                _columnsItem.put("dst_name", new TableInfo.Column("dst_name", "TEXT", false, 0, null, 1));
                _columnsItem.put("dst_uri_string", new TableInfo.Column("dst_uri_string", "TEXT", false, 0, null, 1));
                _columnsItem.put("dst_relate_dir", new TableInfo.Column("dst_relate_dir", "TEXT", false, 0, null, 1));
                _columnsItem.put("dst_absolute_dir_path", new TableInfo.Column("dst_absolute_dir_path", "TEXT", false, 0, null, 1));
                _columnsItem.put("dst_dir_uri", new TableInfo.Column("dst_dir_uri", "TEXT", false, 0, null, 1));
                _columnsItem.put("dst_size", new TableInfo.Column("dst_size", "TEXT", true, 0, null, 1));
                _columnsItem.put("dst_format", new TableInfo.Column("dst_format", "TEXT", true, 0, null, 1));
                _columnsItem.put("dst_lossless", new TableInfo.Column("dst_lossless", "INTEGER", true, 0, null, 1));
                _columnsItem.put("dst_quality", new TableInfo.Column("dst_quality", "INTEGER", true, 0, null, 1));
                _columnsItem.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsItem.put("finished_code", new TableInfo.Column("finished_code", "INTEGER", true, 0, null, 1));
                // The default is given as the same SQL literal used in CREATE TABLE, so it
                // compares equal to what TableInfo.read returns.
                _columnsItem.put("create_time", new TableInfo.Column("create_time", "TEXT", true, 0, "''", 1));
                _columnsItem.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, 1));
                _columnsItem.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, 1));
                // id is position 1 of the primary key and the key's only column.
                _columnsItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                // Empty foreign-key and index sets, so an on-disk table that has any of these
                // fails the equality check below.
                final HashSet _foreignKeysItem = new HashSet<>(0);
                final HashSet _indicesItem = new HashSet<>(0);
                final TableInfo _infoItem = new TableInfo("item", _columnsItem, _foreignKeysItem, _indicesItem);
                // Reads the live layout of item from the open connection for comparison with the
                // expected one.
                final TableInfo _existingItem = TableInfo.read(_db, "item");
                // Any difference yields a failed result whose message prints the expected and
                // found layouts together for diagnosis.
                if (!_infoItem.equals(_existingItem)) {
                    return new RoomOpenDelegate.ValidationResult(false, "item(net.garnovan.android.heifconverter.model.Item).\n"
                           + " Expected:\n" + _infoItem + "\n"
                           + " Found:\n" + _existingItem);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
        return _openCallback;
    }

    @Override
    public void clearAllTables() {
        // Deletes the rows of item, the only table this database declares.
        super.performClear(false, "item");
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views to map, so the tracker observes item directly.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "item");
    }

    @Override
    protected Map getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Registers the DAO class with the converter list that ItemDaoImpl.emptyItemList supplies.
        _typeConvertersMap.put(ItemDao.class, ItemDaoImpl.emptyItemList());
        return _typeConvertersMap;
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        // Empty: the database declares no auto-migration specs, and getAutoMigrations likewise
        // returns none.
        final Set<Class<?>> _autoMigrationSpecsSet = new HashSet<Class<?>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List getAutoMigrations(Map autoMigrationSpecs) {
        final List<Object> _autoMigrations = new ArrayList<Object>();
        return _autoMigrations;
    }

    @Override
    public ItemDao getItemDao() {
        // Fast path: once the DAO is built it is returned without taking the lock.
        if (itemDao != null) {
            return itemDao;
        } else {
            synchronized(this) {
                // Rechecked under the lock so two threads that both saw null still share one
                // ItemDaoImpl.
                if(itemDao == null) {
                    itemDao = new ItemDaoImpl(this);
                }
                return itemDao;
            }
        }
    }
}
