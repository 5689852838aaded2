package app.convert.db;

import vb.l_2;

/**
 * Callback that counts finished rows inside the database call.
 */
public final class CountFinishedFunction implements l_2 {

    public CountFinishedFunction() {
    }

    @Override
    public final Object invoke(Object database) {
        return ItemDaoImpl.countFinishedTransaction((k2.b_2) database);
    }
}
