package app.convert.db;

import model.MediaItem;

import vb.l_2;

/**
 * Callback that writes one item, matched by id, inside the database call.
 */
public final class UpdateItemFunction implements l_2 {

    public final ItemDaoImpl dao;
    public final MediaItem task;

    public UpdateItemFunction(ItemDaoImpl dao, MediaItem task) {
        this.dao = dao;
        this.task = task;
    }

    @Override
    public final Object invoke(Object database) {
        return ItemDaoImpl.updateItemTransaction(this.dao, this.task, (k2.b_2) database);
    }
}
