/*
 * Block that deleteAll runs in a write transaction to remove every item row.
 */
package app.convert.db;

import kotlin.jvm.functions.Function1;

public final class DeleteAllFunction implements Function1 {

    @Override
    public final Object invoke(Object database) {
        return ItemDaoImpl.deleteAllTransaction((androidx.sqlite.SQLiteConnection) database);
    }
}
