package app.event;

import text.Strings;

/**
 * Holds one process-wide default EventData built from empty strings and a false flag.
 */
public abstract class SharedDefaults
{
    /**
     * Shared default instance.
     */
    private final static EventData DEFAULT = new SimpleEventData
    (
        Strings.empty(),
        Strings.empty(),
        Strings.empty(),
        Strings.empty(),
        Strings.empty(),
        false
    );

    /**
     * Retrieves the shared default instance.
     * @return The default instance.
     */
    public static final EventData getDefault()
    {
        // Every caller gets the same instance, so it must not be altered through this reference.
        return DEFAULT;
    }
}
