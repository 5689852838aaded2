/*
 * Deletes an adapter item by index: invoke casts its argument to Integer and returns
 * AddFilesAdapter.deleteAt(owner, index).
 */
package app.addfiles;

import functions.Callback;

public final class ItemIndexLambda implements Callback {

    public final AddFilesAdapter owner;

    public ItemIndexLambda(AddFilesAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        return AddFilesAdapter.deleteAt(owner, (Integer) obj);
    }
}
