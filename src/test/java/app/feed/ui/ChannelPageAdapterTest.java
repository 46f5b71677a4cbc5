/*
 * Robolectric tests for the cover fragment that ChannelPageAdapter creates, one built from a
 * drawable resource and one from a cover URL. show() attaches a fragment to a bare
 * FragmentActivity. awaitCover polls the main looper until the cover is drawn or a toast appears,
 * and records whether the progress bar showed in between. The URL test runs three cases in order:
 * a first download that writes the cache file, a second fragment served from that file with no
 * spinner, and a missing URL that ends in the failure toast.
 */
package app.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.parser.ImageCacheUtils;

import com.gartetor.zhihuiyixueyuan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelPageAdapterTest {

    /**
     * Records the playback callbacks in order, so one assert checks both their sequence and their
     * count.
     */
    private final List<String> calls = new ArrayList<String>();
    private final ChannelCoverFragment.PlaybackListener listener = new ChannelCoverFragment.PlaybackListener() {
        public void pause() { calls.add("pause"); }
        public void onPlay() { calls.add("play"); }
    };

    private Fragment show(Fragment fragment) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    @Test
    public void iconCoverShowsTitlesAndForwardsPlayAndPause() {
        ChannelPageAdapter adapter = new ChannelPageAdapter(android.R.drawable.ic_media_play, null, "Title", "Sub", listener);
        Fragment fragment = show(adapter.createFragment(3));
        // createFragment returns the same fragment for a later position, and the tag argument
        // keeps the first position, 3.
        assertSame(fragment, adapter.createFragment(5));
        assertEquals("3", fragment.getArguments().getString("tag"));
        ImageView cover = (ImageView) fragment.getView().findViewById(R.id.iv_image);
        assertEquals(android.R.drawable.ic_media_play, shadowOf(cover.getDrawable()).getCreatedFromResId());
        assertEquals("Title", ((TextView) fragment.getView().findViewById(R.id.entry_title)).getText().toString());
        assertEquals("Sub", ((TextView) fragment.getView().findViewById(R.id.tv_subtitle)).getText().toString());
        fragment.getView().findViewById(R.id.btn_play).performClick();
        fragment.getView().findViewById(R.id.btn_pause).performClick();
        assertEquals("[play, pause]", calls.toString());
    }

    /** Runs the main looper until the cover is shown or has failed; tells whether the spinner showed meanwhile. */
    private boolean awaitCover(Fragment fragment) throws InterruptedException {
        View progress = fragment.getView().findViewById(R.id.progressBar);
        ImageView cover = (ImageView) fragment.getView().findViewById(R.id.iv_image);
        boolean shown = false;
        // Ten-second cap. The loop also stops on any toast, which is how a failed download ends
        // it.
        long end = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            shown |= progress.getVisibility() == View.VISIBLE;
        } while (cover.getDrawable() == null && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end);
        // Whatever the outcome, the progress bar must be hidden at the end.
        assertEquals(View.GONE, progress.getVisibility());
        return shown;
    }

    @Test
    public void urlCoverIsDownloadedAndCachedThenShownFromTheCacheAFailureToasts() throws Exception {
        StandInServer.start();
        // Mounts external storage before the download, so the cache file can be checked
        // afterwards.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String url = "http://m.library.example/covers/cover-test.png";
        Fragment fragment = show(new ChannelPageAdapter(0, url, "Title", "Sub", listener).createFragment(0));
        assertTrue(awaitCover(fragment));
        // The cache file is named after the absolute value of the URL's hashCode, plus .jpg.
        assertTrue(new File(ImageCacheUtils.getCacheDirPath(fragment.getActivity()), Math.abs(url.hashCode()) + ".jpg").isFile());

        fragment = show(new ChannelPageAdapter(0, url, "Title", "Sub", listener).createFragment(0));
        // A second fragment for the same URL must find the cached file: the spinner never shows
        // and no toast is raised.
        assertFalse(awaitCover(fragment));
        assertNotNull(((ImageView) fragment.getView().findViewById(R.id.iv_image)).getDrawable());
        assertNull(ShadowToast.getLatestToast());

        awaitCover(show(new ChannelPageAdapter(0, "http://m.library.example/none", "T", "S", listener).createFragment(0)));
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }
}
