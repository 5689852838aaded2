/*
 * Holds one item for updateItem; inside Room's write transaction it rewrites every column of the
 * row whose id matches the item's id.
 */
package app.convert.db;

import model.MediaItem;

import kotlin.jvm.functions.Function1;

public final class UpdateItemFunction implements Function1 {

    public final ItemDaoImpl dao;
    public final MediaItem task;

    public UpdateItemFunction(ItemDaoImpl dao, MediaItem task) {
        this.dao = dao;
        this.task = task;
    }

    @Override
    public final Object invoke(Object database) {
        return ItemDaoImpl.updateItemTransaction(this.dao, this.task, (androidx.sqlite.SQLiteConnection) database);
    }
}
