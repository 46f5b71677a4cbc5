/*
 * Callbacks for a drag's start, position changes, item swaps and stop.
 */
package app.widget.drag;

public interface DragListener {

    void onDragStarted();

    void onPositionChanged(int position);

    void onItemSwapped(int oldPos, int newPos);

    void onDragStopped();

}
