package app.core.api;

/** Stand-in for the map SDK's state: true once the map manager has been initialised. */
public class SdkStatus {
    public static boolean active;
}
