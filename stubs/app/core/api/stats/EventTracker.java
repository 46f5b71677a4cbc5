package app.core.api.stats;

/** Stand-in for the map SDK's usage statistics: records nothing. */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void setParam(String key, String value) {
    }

    public void logEvent(String event) {
    }
}
