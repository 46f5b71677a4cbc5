/*
 * Lists one catalog's videos in a ListView with a load-more footer. The ResourceLoader is given a
 * first-page task and VideoPageListener starts the load. Reaching the end of the list swaps in a
 * next-page task and starts again. The public static helpers let outside code add items and reach
 * the adapter and the catalog. VideoPageState is shared with those objects, and this class only
 * ever sets loading to true, so each further page depends on them clearing it.
 */
package com.gartetor.ui.contentcenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.document.IResourceInfo;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.zhihuiyixueyuan.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

import app.contentcenter.subscription.CoverCacheListener;
import app.contentcenter.subscription.CoverSaveListener;
import app.contentcenter.subscription.ResourceListAdapter;
import app.contentcenter.subscription.VideoFirstPageTask;
import app.contentcenter.subscription.VideoNextPageTask;
import app.contentcenter.subscription.VideoPageListener;
import app.core.ApiUrls;
import app.core.callback.LoadCallback;
import app.core.data.DataManager;
import app.core.loader.ResourceLoader;
import app.feed.cache.CacheFileUtils;

/**
 * The videos of one catalog (extra "cataInfo"), page by page as the list is scrolled to its end;
 * covers are cached and shown.
 */
public class ContentCenterVideoActivity extends Activity implements AbsListView.OnScrollListener {

    /** pageIndex is the last page asked for; loading false means a further page may be asked. */
    public static class VideoPageState {
        public int pageIndex = 1;
        /**
         * Starts true so onScroll asks for nothing while the first page is still loading.
         */
        public boolean loading = true;
        /**
         * The footer's progress area, made visible each time a further page is requested.
         */
        public View loadMoreLayout;
        public int totalCount;
    }

    public ResourceLoader loader;
    private RssCataInfo cataInfo;
    private ResourceListAdapter adapter;
    private final VideoPageState page = new VideoPageState();
    private LoadCallback pageCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_center_video);
        // getSerializableExtra gives null when the extra is missing, and the next line then fails.
        cataInfo = (RssCataInfo) getIntent().getSerializableExtra("cataInfo");
        ((TextView) findViewById(R.id.titleText)).setText(cataInfo.getCataName());

        ListView listView = (ListView) findViewById(R.id.listView);
        View footer = LayoutInflater.from(this).inflate(R.layout.color_load_more, listView, false);
        // The refresh button is hidden, so more pages are requested only by scrolling.
        footer.findViewById(R.id.btn_refresh).setVisibility(View.GONE);
        page.loadMoreLayout = footer.findViewById(R.id.load_more_layout);
        listView.addFooterView(footer);
        adapter = new ResourceListAdapter(this, new ArrayList<IResourceInfo>());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        loader = new ResourceLoader(this);
        loader.setDataManager(DataManager.getInstance(this));
        // The task listener must be set before startLoad, so the first response goes to the
        // first-page handler.
        loader.setTaskListener(new VideoFirstPageTask(this, page));
        pageCallback = new VideoPageListener(this, page);
        pageCallback.startLoad();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // totalItemCount includes the footer, so more than 1 means at least one video is listed.
        // With 20 videos plus the footer the total is 21, and the load fires when, for example,
        // row 15 is first and 6 rows are visible.
        if (!page.loading && totalItemCount > 1 && firstVisibleItem + visibleItemCount == totalItemCount) {
            // Set before starting the load, so the many onScroll calls during the same fling do
            // not request the page again.
            page.loading = true;
            page.pageIndex++;
            page.loadMoreLayout.setVisibility(View.VISIBLE);
            loader.setTaskListener(new VideoNextPageTask(this, page));
            pageCallback.startLoad();
        }
    }

    private void addItem(Object item, boolean firstPage) {
        adapter.addItem((IResourceInfo) item);
        // Only RssChannelInfo items get a cover fetched; any other item is just added to the
        // adapter.
        if (!(item instanceof RssChannelInfo)) {
            return;
        }
        RssChannelInfo video = (RssChannelInfo) item;
        String coverPath = CacheFileUtils.getCoverPath(video.getUuid());
        String coverUrl = video.getCoverUrl();
        // A cover is fetched only when a cache path is known, no file exists there yet and the
        // item has a non-empty cover URL.
        if (coverPath.length() > 0 && !new File(coverPath).exists()
                && coverUrl != null && coverUrl.length() > 0) {
            // First-page covers go to CoverCacheListener and later pages to CoverSaveListener;
            // both are given the target path.
            ImageLoadingListener listener = firstPage ? new CoverCacheListener(this, coverPath)
                    : new CoverSaveListener(this, coverPath);
            ImageLoader.getInstance().loadImage(ApiUrls.COVER_BASE_URL + coverUrl, listener);
        }
    }

    /**
     * These public static methods give outside code the adapter and the catalog, and let it add
     * items as first-page or next-page entries.
     */
    public static BaseAdapter getAdapter(ContentCenterVideoActivity activity) {
        return activity.adapter;
    }

    public static void addFirstPageItem(ContentCenterVideoActivity activity, Object item) {
        activity.addItem(item, true);
    }

    public static void addNextPageItem(ContentCenterVideoActivity activity, Object item) {
        activity.addItem(item, false);
    }

    public static RssCataInfo getCataInfo(ContentCenterVideoActivity activity) {
        return activity.cataInfo;
    }
}
