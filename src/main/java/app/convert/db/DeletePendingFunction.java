/*
 * Block that deletePending runs in a write transaction; it removes every row whose status is not
 * 2.
 */
package app.convert.db;

import kotlin.jvm.functions.Function1;

public final class DeletePendingFunction implements Function1 {

    @Override
    public final Object invoke(Object database) {
        return ItemDaoImpl.deletePendingTransaction((androidx.sqlite.SQLiteConnection) database);
    }
}
