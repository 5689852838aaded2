package app.convert.db;

import vb.l_2;

/**
 * Callback that deletes every row whose status is not 2.
 */
public final class DeletePendingFunction implements l_2 {

    @Override
    public final Object invoke(Object database) {
        return ItemDaoImpl.deletePendingTransaction((k2.b_2) database);
    }
}
