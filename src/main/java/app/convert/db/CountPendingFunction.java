/*
 * Block behind the pending-count LiveData; each run returns the number of item rows whose status
 * is not 2.
 */
package app.convert.db;

import kotlin.jvm.functions.Function1;

public final class CountPendingFunction implements Function1 {

    public CountPendingFunction() {
    }

    @Override
    public final Object invoke(Object database) {
        return ItemDaoImpl.countPendingTransaction((androidx.sqlite.SQLiteConnection) database);
    }
}
