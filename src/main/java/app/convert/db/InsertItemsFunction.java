/*
 * Holds the list passed to insertItems; when Room runs it inside a write transaction, it inserts
 * each item and returns the new row ids in list order.
 */
package app.convert.db;

import java.util.List;

import model.MediaItem;

import kotlin.jvm.functions.Function1;

public final class InsertItemsFunction implements Function1 {

    public final ItemDaoImpl dao;
    public final List<MediaItem> items;

    public InsertItemsFunction(ItemDaoImpl dao, List<MediaItem> items) {
        this.dao = dao;
        this.items = items;
    }

    @Override
    public final Object invoke(Object database) {
        return ItemDaoImpl.insertItemsTransaction(this.dao, this.items, (androidx.sqlite.SQLiteConnection) database);
    }
}
