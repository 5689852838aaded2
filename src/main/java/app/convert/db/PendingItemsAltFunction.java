/*
 * Block that getPendingItems runs read-only and without a transaction; it returns rows whose
 * status is not 2, in id order.
 */
package app.convert.db;

import kotlin.jvm.functions.Function1;

public final class PendingItemsAltFunction implements Function1 {

    public final ItemDaoImpl dao;

    public PendingItemsAltFunction(ItemDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public final Object invoke(Object database) {
        return ItemDaoImpl.queryPendingItemsAltTransaction(this.dao, (androidx.sqlite.SQLiteConnection) database);
    }
}
