package app.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.zhihuiyixueyuan.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelPageAdapterTest {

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
}
