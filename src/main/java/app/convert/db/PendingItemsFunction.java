/*
 * Compute block behind observePendingItems; Room reruns it after item table changes to rebuild the
 * pending list in id order.
 */
package app.convert.db;

import kotlin.jvm.functions.Function1;

public final class PendingItemsFunction implements Function1 {

    public final ItemDaoImpl dao;

    public PendingItemsFunction(ItemDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public final Object invoke(Object database) {
        return ItemDaoImpl.queryPendingItemsTransaction(this.dao, (androidx.sqlite.SQLiteConnection) database);
    }
}
