package app.convert.db;

import vb.l_2;

/**
 * Callback that deletes every row in the table.
 */
public final class DeleteAllFunction implements l_2 {

    @Override
    public final Object invoke(Object database) {
        return ItemDaoImpl.deleteAllTransaction((k2.b_2) database);
    }
}
