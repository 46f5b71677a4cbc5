/*
 * Counterpart of VideoFirstPageTask for later pages. Results go through addNextPageItem instead of
 * addFirstPageItem. Completion runs the same adapter refresh, loading-flag rule and footer hiding.
 */
package app.contentcenter.subscription;

import android.view.View;

import app.core.model.PageResult;
import app.core.task.AsyncLoadTask;

import com.gartetor.ui.contentcenter.ContentCenterVideoActivity;

public class VideoNextPageTask extends AsyncLoadTask {
    public final ContentCenterVideoActivity activity;
    public final ContentCenterVideoActivity.VideoPageState page;

    public VideoNextPageTask(ContentCenterVideoActivity activity, final ContentCenterVideoActivity.VideoPageState page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onUpdateProgress(Object result) {
        ContentCenterVideoActivity.addNextPageItem(activity, result);
    }

    @Override
    public void onPostExecute(Object data) {
        // The adapter is refreshed once per finished page, after all its items were handed over.
        ContentCenterVideoActivity.getAdapter(activity).notifyDataSetChanged();

        PageResult pageResult = (PageResult) data;
        int pageCount = pageResult.getPageCount();
        // False lets the next scroll to the bottom fetch again. Otherwise loading keeps its value.
        if (pageCount > page.pageIndex) {
            page.loading = false;
        }
        if (page.loadMoreLayout != null) {
            page.loadMoreLayout.setVisibility(View.GONE);
        }
        // Overwritten with the latest total on every finished page.
        page.totalCount = pageResult.getTotalCount();
    }
}
