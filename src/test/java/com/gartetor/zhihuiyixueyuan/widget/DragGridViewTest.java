/*
 * Tests DragGridView on a two-column grid of four tiles, each 100 px tall, whose adapter Tiles
 * also acts as the grid's DragListener. Touches are dispatched 10 px inside a chosen child.
 * Holding the looper for 1500 ms after a down acts as the long press that lifts a tile. The
 * listener callbacks change the adapter's list and hidden position, and notifyDataSetChanged
 * rebuilds the views. So the tests check both the adapter state and the grid's dragImage and
 * dragPosition fields.
 */
package com.gartetor.zhihuiyixueyuan.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.widget.drag.DragListener;

@RunWith(RobolectricTestRunner.class)
public class DragGridViewTest {
    /** The README's example: swaps the items it is told to and hides the lifted one. */
    static class Tiles extends BaseAdapter implements DragListener {
        /**
         * The list order is the order the grid shows. A swap reorders it in place, so assertions
         * compare whole lists.
         */
        final List<String> items = new ArrayList<String>(Arrays.asList("A", "B", "C", "D"));
        /**
         * -1 means no tile is hidden; otherwise getView draws that position INVISIBLE.
         */
        int hidden = -1;
        int started;

        public int getCount() { return items.size(); }
        public Object getItem(int p) { return items.get(p); }
        public long getItemId(int p) { return p; }

        /**
         * A new view is built on each call and convert is ignored, so every rebuild reflects the
         * current hidden position.
         */
        public View getView(int p, View convert, ViewGroup parent) {
            TextView v = new TextView(parent.getContext());
            v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            v.setText(items.get(p));
            v.setVisibility(p == hidden ? View.INVISIBLE : View.VISIBLE);
            return v;
        }

        public void onDragStarted() { started++; }
        public void onPositionChanged(int position) { hidden = position; }
        /**
         * Swaps the two positions in the data and rebuilds the views, so the lifted tile's text
         * follows the finger.
         */
        public void onItemSwapped(int from, int to) { Collections.swap(items, from, to); notifyDataSetChanged(); }
        /**
         * Resets hidden before the rebuild, so every tile becomes visible again.
         */
        public void onDragStopped() { hidden = -1; notifyDataSetChanged(); }
    }

    private void touch(DragGridView grid, int action, View over) {
        long t = SystemClock.uptimeMillis();
        // getLeft and getTop are relative to the grid. Adding 10 places the event inside that
        // child, which is needed for the grid to map it to the right position.
        MotionEvent e = MotionEvent.obtain(t, t, action, over.getLeft() + 10, over.getTop() + 10, 0);
        grid.dispatchTouchEvent(e);
    }

    private DragGridView show(Tiles tiles) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragGridView grid = new DragGridView(activity);
        grid.setNumColumns(2);
        grid.setAdapter(tiles);
        activity.setContentView(grid);
        // Draining the looper lets layout run so the children exist before the tests call
        // getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    private static void longPress() {
        shadowOf(Looper.getMainLooper()).idleFor(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void longPressLiftsMoveSwapsReleaseDrops() {
        Tiles tiles = new Tiles();
        DragGridView grid = show(tiles);

        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0));
        longPress();
        assertNotNull(grid.dragImage);
        assertEquals(View.INVISIBLE, grid.getChildAt(0).getVisibility());
        assertEquals(1, tiles.started);

        // Moving over child 1 swaps positions 0 and 1, giving B, A, C, D, and the drag position
        // becomes 1.
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("B", "A", "C", "D"), tiles.items);
        assertEquals(1, grid.dragPosition);

        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(grid.dragImage);
        assertEquals(-1, tiles.hidden);
    }

    @Test
    public void cancelBeforeTheLiftLiftsNothingAndCancelDuringADragDropsIt() {
        Tiles tiles = new Tiles();
        DragGridView grid = show(tiles);
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0));
        // A cancel before the 1500 ms pass means no lift happens: there is no drag image and
        // onDragStarted is never called.
        touch(grid, MotionEvent.ACTION_CANCEL, grid.getChildAt(0));
        longPress();
        assertNull(grid.dragImage);
        assertEquals(0, tiles.started);

        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0));
        longPress();
        // A cancel during a drag drops the tile the same way an up does: the image is cleared and
        // child 0 is visible again.
        touch(grid, MotionEvent.ACTION_CANCEL, grid.getChildAt(0));
        assertNull(grid.dragImage);
        assertEquals(View.VISIBLE, grid.getChildAt(0).getVisibility());
    }
}
