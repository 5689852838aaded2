/*
 * Task supplier that holds a Photo, a flag and a list and defers to Photo.buildOutcome with them
 * until call runs.
 */
package app.exif;

import java.util.List;

import ui.Outcome;

public final class ReplaceTask implements Photo.TaskSupplier
{
    public final List items;
    public final Photo task;
    public final boolean flag;

    public ReplaceTask(Photo task, boolean flag, List items)
    {
        this.task = task;
        this.flag = flag;
        this.items = items;
    }

    @Override
    public final Outcome call()
    {
        return Photo.buildOutcome(task, flag, items);
    }
}
