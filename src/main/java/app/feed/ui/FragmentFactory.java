/*
 * Abstract factory that returns the fragment to show for a given index.
 */
package app.feed.ui;

import android.support.v4.app.Fragment;

public abstract class FragmentFactory {

    public abstract Fragment createFragment(int index);
}
