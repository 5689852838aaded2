package app.convert.db;

import java.util.List;

import model.MediaItem;

import vb.l_2;

/**
 * Callback that writes every item in the captured list inside the database call.
 */
public final class UpdateItemsFunction implements l_2 {

    public final ItemDaoImpl dao;
    public final List<MediaItem> items;

    public UpdateItemsFunction(ItemDaoImpl dao, List<MediaItem> items) {
        this.dao = dao;
        this.items = items;
    }

    @Override
    public final Object invoke(Object database) {
        return ItemDaoImpl.updateItemsTransaction(this.dao, this.items, (k2.b_2) database);
    }
}
