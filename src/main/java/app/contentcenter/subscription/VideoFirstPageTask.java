/*
 * Load task for the first page of the video list. Each item goes to
 * ContentCenterVideoActivity.addFirstPageItem. When loading ends, it refreshes the activity's
 * adapter once, updates the paging flag, hides the load-more row and stores the total count.
 */
package app.contentcenter.subscription;

import android.view.View;

import app.core.model.PageResult;
import app.core.task.AsyncLoadTask;

import com.gartetor.ui.contentcenter.ContentCenterVideoActivity;

public class VideoFirstPageTask extends AsyncLoadTask {
    public final ContentCenterVideoActivity activity;
    public final ContentCenterVideoActivity.VideoPageState page;

    public VideoFirstPageTask(ContentCenterVideoActivity activity, final ContentCenterVideoActivity.VideoPageState page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onUpdateProgress(Object result) {
        ContentCenterVideoActivity.addFirstPageItem(activity, result);
    }

    @Override
    public void onPostExecute(Object data) {
        // One notify call after the whole batch, rather than one per item in onUpdateProgress.
        ContentCenterVideoActivity.getAdapter(activity).notifyDataSetChanged();

        PageResult pageResult = (PageResult) data;
        int pageCount = pageResult.getPageCount();
        // Same rule as the subscription tasks: false when more pages remain, so the next scroll
        // may fetch. Otherwise loading is left unchanged.
        if (pageCount > page.pageIndex) {
            page.loading = false;
        }
        // The null check covers a page state that has no load-more row.
        if (page.loadMoreLayout != null) {
            page.loadMoreLayout.setVisibility(View.GONE);
        }
        page.totalCount = pageResult.getTotalCount();
    }
}
