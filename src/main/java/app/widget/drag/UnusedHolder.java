/*
 * An empty class that declares no fields or methods.
 */
package app.widget.drag;

public class UnusedHolder {
}
