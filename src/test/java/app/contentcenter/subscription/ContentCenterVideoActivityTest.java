/*
 * Robolectric test that opens the video catalog screen for one catalog, waits for a first page of
 * at least ten rows, then scrolls to the last row and checks that the list grows to twelve and
 * that the covers of the first and last video are written to the cover cache.
 */
package app.contentcenter.subscription;

import android.content.Intent;
import android.widget.ListView;

import com.gartetor.document.RssCataInfo;
import com.gartetor.ui.contentcenter.ContentCenterVideoActivity;
import com.gartetor.zhihuiyixueyuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.feed.cache.CacheFileUtils;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContentCenterVideoActivityTest {

    @Test
    public void videoCatalogLoadsPagesOnScrollAndCachesCovers() throws Exception {
        StandInServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentCenterVideoActivity.class)
                .putExtra("cataInfo", new RssCataInfo("c2", "公开课视频", "", 4));
        final ContentCenterVideoActivity activity =
                Robolectric.buildActivity(ContentCenterVideoActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);

        // Waits.until keeps running the main looper while the page loads off the main thread.
        // Selecting the last row afterwards is what asks for the next page, which brings 10 rows
        // up to the expected 12.
        Waits.until(() -> ContentCenterVideoActivity.getAdapter(activity).getCount() >= 10);
        list.setSelection(list.getCount() - 1);
        Waits.until(() -> ContentCenterVideoActivity.getAdapter(activity).getCount() == 12);
        Waits.until(() -> new File(CacheFileUtils.getCoverPath("v01")).exists()
                && new File(CacheFileUtils.getCoverPath("v12")).exists());
    }
}
