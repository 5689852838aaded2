package app.convert.db;

import vb.l_2;

/**
 * Callback used by the blocking read of pending rows.
 */
public final class PendingItemsAltFunction implements l_2 {

    public final ItemDaoImpl dao;

    public PendingItemsAltFunction(ItemDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public final Object invoke(Object database) {
        return ItemDaoImpl.queryPendingItemsAltTransaction(this.dao, (k2.b_2) database);
    }
}
