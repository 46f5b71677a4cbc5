/*
 * One-shot pre-draw listener that, once the new layout is ready, animates the grid's reorder from
 * the stored drag position to pos and then records pos as the drag position.
 */
package app.widget.drag;

import android.view.ViewTreeObserver;

import com.gartetor.zhihuiyixueyuan.widget.DragGridView;

public class ItemPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  public final DragGridView view;
  public final ViewTreeObserver observer;
  public final int pos;

  public ItemPreDrawListener(DragGridView view, ViewTreeObserver observer, int pos) {
    this.view = view;
    this.observer = observer;
    this.pos = pos;
  }

  @Override
  public boolean onPreDraw() {
    // Removing itself first stops later frames from running the reorder again; returning true lets
    // this frame draw.
    observer.removeOnPreDrawListener(this);
    view.animateReorder(DragGridView.getDragPosition(view), pos);
    DragGridView.setDragPosition(view, pos);
    return true;
  }
}
