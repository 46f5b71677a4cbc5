package app.widget.drag;

import app.anim.AnimatorBase;
import app.anim.AnimatorListenerBase;

import com.gartetor.zhihuiyixueyuan.widget.DragGridView;

/**
 * Blocks reordering while an animation runs and enables it again when the animation ends.
 */
public class DragGridAnimListener extends AnimatorListenerBase {
  public final DragGridView view;

  public DragGridAnimListener(DragGridView view) {
    this.view = view;
  }

  @Override
  public void onAnimationStart(AnimatorBase animator) {
    DragGridView.setReorderEnabled(view, false);
  }

  @Override
  public void onAnimationEnd(AnimatorBase animator) {
    DragGridView.setReorderEnabled(view, true);
  }
}
