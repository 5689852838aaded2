package app.convert.db;

import vb.l_2;

/**
 * Callback that counts pending rows inside the database call.
 */
public final class CountPendingFunction implements l_2 {

    public CountPendingFunction() {
    }

    @Override
    public final Object invoke(Object database) {
        return ItemDaoImpl.countPendingTransaction((k2.b_2) database);
    }
}
