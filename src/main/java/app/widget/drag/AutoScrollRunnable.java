/*
 * Runnable that scrolls a DragGridView while a dragged item is held beyond its upper or lower
 * bound, reposting itself every 25 ms.
 */
package app.widget.drag;

import com.gartetor.zhihuiyixueyuan.widget.DragGridView;

public class AutoScrollRunnable implements Runnable {
  public final DragGridView view;

  public AutoScrollRunnable(DragGridView view) {
    this.view = view;
  }

  @Override
  public void run() {
    int movePos = 0;
    // At the first or last item, pending runs are cancelled, but the bound checks below still
    // repost while the drag stays out of bounds.
    if (view.getFirstVisiblePosition() == 0
        || view.getLastVisiblePosition() == view.getCount() - 1) {
      DragGridView.getDragHandler(view).removeCallbacks(DragGridView.getDragRun(view));
    }
    if (DragGridView.getMoveY(view) > DragGridView.getLowerBound(view)) {
      // Dragged below the lower bound: keep scrolling down
      movePos = 20;
      DragGridView.getDragHandler(view).postDelayed(DragGridView.getDragRun(view), 25);
    } else if (DragGridView.getMoveY(view) < DragGridView.getUpperBound(view)) {
      // Dragged above the upper bound: keep scrolling up
      movePos = -20;
      DragGridView.getDragHandler(view).postDelayed(DragGridView.getDragRun(view), 25);
    } else {
      DragGridView.getDragHandler(view).removeCallbacks(DragGridView.getDragRun(view));
    }
    // Each run scrolls 20 px over 10 ms, so a held drag moves about 20 px every 25 ms; inside the
    // bounds, movePos stays 0.
    view.smoothScrollBy(movePos, 10);
  }
}
