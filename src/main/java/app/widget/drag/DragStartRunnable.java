package app.widget.drag;

import android.view.View;

import com.gartetor.zhihuiyixueyuan.widget.DragGridView;

public class DragStartRunnable implements Runnable {
  public final DragGridView view;

  public DragStartRunnable(DragGridView view) {
    this.view = view;
  }

  @Override
  public void run() {
    // The adapter's onDragStarted is called as the new drag begins; a null adapter is skipped.
    if (DragGridView.getDragAdapter(view) != null) {
      DragGridView.getDragAdapter(view).onDragStarted();
    }
    // Start Dragging
    DragGridView.setDragging(view, true);
    // Vibrates for 50 ms as feedback, which needs the VIBRATE permission.
    DragGridView.getVibrator(view).vibrate(50);
    // Set the selected view invisible
    DragGridView.getDownView(view).setVisibility(View.INVISIBLE);
    // Create drag image in position
    DragGridView.showDragImage(view, DragGridView.getDragBitmap(view), DragGridView.getDownX(view),
        DragGridView.getDownY(view));
  }
}
