/*
 * Carries one item and its DAO into Room's blocking write transaction, where invoke deletes the
 * row whose id equals the item's id through the DAO's delete adapter.
 */
package app.convert.db;

import model.MediaItem;

import kotlin.jvm.functions.Function1;

public final class DeleteItemFunction implements Function1 {

    public final ItemDaoImpl dao;
    public final MediaItem task;

    public DeleteItemFunction(ItemDaoImpl dao, MediaItem task) {
        this.dao = dao;
        this.task = task;
    }

    @Override
    public final Object invoke(Object database) {
        return ItemDaoImpl.deleteItemTransaction(this.dao, this.task, (androidx.sqlite.SQLiteConnection) database);
    }
}
