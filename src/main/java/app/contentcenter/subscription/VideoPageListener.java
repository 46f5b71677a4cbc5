/*
 * LoadCallback for the video list that issues requests through the activity's shared loader rather
 * than a per-page one. The URL is VIDEO_LIST_URL formatted with the catalog id and the page's
 * current pageIndex, so startLoad fetches whichever page the state points to.
 */
package app.contentcenter.subscription;

import app.core.ApiUrls;

import com.gartetor.ui.contentcenter.ContentCenterVideoActivity;

import app.core.callback.LoadCallback;

public class VideoPageListener implements LoadCallback {
    public final ContentCenterVideoActivity activity;

    public final ContentCenterVideoActivity.VideoPageState page;

    public VideoPageListener(ContentCenterVideoActivity activity,
                             final ContentCenterVideoActivity.VideoPageState page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void startLoad() {
        activity.loader.load(new String[]{String.format(ApiUrls.VIDEO_LIST_URL,
                ContentCenterVideoActivity.getCataInfo(activity).getCataId(), page.pageIndex)});
    }

    @Override
    public void showLoading() {
        activity.loader.setLoading(true);
    }
}
