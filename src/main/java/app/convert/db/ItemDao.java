/*
 * Contract for item storage: blocking calls for every write and for a one-shot pending list, plus
 * LiveData streams for the pending list, a page of finished items and both counts.
 */
package app.convert.db;

import androidx.lifecycle.LiveData;

import java.util.List;

import model.MediaItem;

public interface ItemDao {

    void deletePending();
    void deleteAll();

    LiveData<List<MediaItem>> observePendingItems();
    List<MediaItem> getPendingItems();
    LiveData<List<MediaItem>> observeFinishedPage(int pageSize, int page);
    LiveData<Integer> observeFinishedCount();
    LiveData<Integer> observePendingCount();

    List<Long> insertItems(List<MediaItem> items);
    void updateItem(MediaItem task);
    void updateItems(List<MediaItem> tasks);
    void deleteItem(MediaItem task);

}
