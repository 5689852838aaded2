/*
 * Adapts a page query to Kotlin's Function1 so the database layer can call it with its connection;
 * invoke casts the argument to SQLiteConnection and passes the stored dao, page size and page to
 * ItemDaoImpl.queryFinishedPageTransaction.
 */
package app.convert.db;

import kotlin.jvm.functions.Function1;

/**
 * Callback that reads one page of finished rows inside the database call.
 */
public final class FinishedPageFunction implements Function1 {

    public final ItemDaoImpl dao;
    public final int pageSize;
    public final int page;

    public FinishedPageFunction(ItemDaoImpl dao, int pageSize, int page) {
        this.dao = dao;
        this.pageSize = pageSize;
        this.page = page;
    }

    @Override
    public final Object invoke(Object database) {
        return ItemDaoImpl.queryFinishedPageTransaction(this.dao, this.pageSize, this.page, (androidx.sqlite.SQLiteConnection) database);
    }
}
