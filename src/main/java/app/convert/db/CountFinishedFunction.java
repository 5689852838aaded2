/*
 * Room calls this block with a connection, and it returns the number of item rows whose status is
 * 2.
 */
package app.convert.db;

import kotlin.jvm.functions.Function1;

public final class CountFinishedFunction implements Function1 {

    public CountFinishedFunction() {
    }

    @Override
    public final Object invoke(Object database) {
        return ItemDaoImpl.countFinishedTransaction((androidx.sqlite.SQLiteConnection) database);
    }
}
