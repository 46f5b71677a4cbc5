package app.main.event;

/**
 * Marks a screen that takes part in the app's events; it declares no callbacks.
 */
public interface EventListener {
}
