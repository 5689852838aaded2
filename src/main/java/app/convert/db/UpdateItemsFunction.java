/*
 * Holds the list given to updateItems; inside one write transaction it runs the update statement
 * once per item, each matching its row by id.
 */
package app.convert.db;

import java.util.List;

import model.MediaItem;

import kotlin.jvm.functions.Function1;

public final class UpdateItemsFunction implements Function1 {

    public final ItemDaoImpl dao;
    public final List<MediaItem> items;

    public UpdateItemsFunction(ItemDaoImpl dao, List<MediaItem> items) {
        this.dao = dao;
        this.items = items;
    }

    @Override
    public final Object invoke(Object database) {
        return ItemDaoImpl.updateItemsTransaction(this.dao, this.items, (androidx.sqlite.SQLiteConnection) database);
    }
}
