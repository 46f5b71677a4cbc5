/*
 * Parcelable creator that rebuilds a StaggeredGridView.SavedState from a parcel, passing null as
 * the constructor's second argument, and allocates arrays of the requested size.
 */
package app.widget.drag;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartetor.zhihuiyixueyuan.widget.StaggeredGridView;

public final class SavedStateCreator implements Parcelable.Creator<StaggeredGridView.SavedState> {
  @Override
  public StaggeredGridView.SavedState createFromParcel(Parcel source) {
    return new StaggeredGridView.SavedState(source, null);
  }

  @Override
  public StaggeredGridView.SavedState[] newArray(int size) {
    return new StaggeredGridView.SavedState[size];
  }
}
