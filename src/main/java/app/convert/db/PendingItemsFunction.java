package app.convert.db;

import vb.l_2;

/**
 * Callback that reads pending rows inside the database call that is handed to it.
 */
public final class PendingItemsFunction implements l_2 {

    public final ItemDaoImpl dao;

    public PendingItemsFunction(ItemDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public final Object invoke(Object database) {
        return ItemDaoImpl.queryPendingItemsTransaction(this.dao, (k2.b_2) database);
    }
}
