/*
 * Disables reordering while a grid animation runs and enables it again when the animation ends; a
 * cancelled animator also reports onAnimationEnd, so reordering is restored in that case too.
 */
package app.widget.drag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.gartetor.zhihuiyixueyuan.widget.DragGridView;

public class DragGridAnimListener extends AnimatorListenerAdapter {
  public final DragGridView view;

  public DragGridAnimListener(DragGridView view) {
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animator animator) {
    DragGridView.setReorderEnabled(view, false);
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    DragGridView.setReorderEnabled(view, true);
  }
}
