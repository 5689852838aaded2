package app.exif;

import java.util.ArrayList;
import java.util.List;

/**
 * A named, tagged list of Photo items with a version counter; changes to the list are guarded by
 * one lock.
 */
public class ObserverGroup
{
    /**
     * Static, so every group shares this single lock and work on one group blocks work on all the
     * others.
     */
    private static final Object LOCK = new Object();
    private final List items = new ArrayList();
    private final String tag;
    private final String name;
    private int version = 0;

    /**
     * Constructor.
     */
    public ObserverGroup(String name, String tag)
    {
        this.name = name;
        this.tag = tag;
    }

    /**
     * Adds the specified item to the group.
     * Null items and items already in the group are not added.
     *
     * @param content The item to add.
     */
    public void addObserver(Photo content)
    {
        synchronized (LOCK)
        {
            // Duplicates are found with contains, which relies on Photo equality, while
            // indexOfObserver compares by reference.
            if (content != null && !items.contains(content))
                items.add(content);
        }
    }

    /**
     * Calls {@link Photo#onGroupCleared()} on every item,
     * then clears the list.
     */
    public void notifyAndClear()
    {
        synchronized (LOCK)
        {
            Photo content;
            // Each item gets its callback while the lock is held, so a callback that takes the
            // lock again on another thread would block until the list is cleared.
            for (Object item: items)
            {
                content = (Photo) item;
                if (content != null)
                    content.onGroupCleared();
            }
            items.clear();
        }
    }

    /**
     * Get the group name.
     * @return The group name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Get the item at the specified index.
     * @param index The index of the item to retrieve.
     * @return The item, or null if the index is out of bounds.
     */
    public Photo getObserver(int index)
    {
        // Reads without the lock; an index outside the list gives null instead of an exception.
        try
        {
            return (Photo) items.get(index);
        }
        catch (IndexOutOfBoundsException e)
        {
            return null;
        }
    }

    /**
     * Get the version number of this group.
     * @return version number.
     */
    public int getVersion()
    {
        return version;
    }

    /**
     * Gets the index of the specified item.
     *
     * @param content The item to locate.
     * @return The index of the item, or -1 if not found.
     */
    public int indexOfObserver(Photo content)
    {
        // Compares by reference, so an equal but different Photo gives -1.
        synchronized (LOCK)
        {
            for (int i = 0; i < items.size(); i++)
            {
                if (content == items.get(i))
                    return i;
            }
        }
        return -1;
    }

    /**
     * Get the list of items in this group.
     * @return The list of items.
     */
    public List getItems()
    {
        // Returns the live list, so callers can change it without taking the lock.
        return items;
    }

    /**
     * Get the tag of this group.
     * @return tag.
     */
    public String getTag()
    {
        return tag;
    }

    /**
     * Check if the group has the specified name.
     * @param tag name for comparison.
     * @return boolean value indicating whether the name matches.
     */
    public boolean hasName(String tag)
    {
        // Throws NullPointerException if the argument is null; a name match is exact and
        // case-sensitive.
        return this.name.compareTo(tag) == 0;
    }

    /**
     * Increment the version number of this group.
     */
    public void incrementVersion()
    {
        // Not guarded by the lock, so increments from two threads at once can be lost.
        version++;
    }

    /**
     * Sets the item at the specified index.
     *
     * @param index The index where the item should be set.
     * @param content The item to set.
     */
    public void setObserver(int index, Photo content)
    {
        synchronized (LOCK)
        {
            // Only replaces an item that already exists; a null item or an index outside the list
            // leaves the group unchanged.
            if (content != null && getObserver(index) != null)
                items.set(index, content);
        }
    }
}
