/*
 * Fragment that shows a stack of resource catalog pages. The root list loads a catalog URL built
 * from user prefs, tapping a catalog pushes a new page onto pageStack and gestureLayout, and
 * tapping a channel opens its content screen. Each page keeps its data and paging flags in a
 * PageState stored as the view's tag, which the load tasks, listeners and onScroll read and write.
 * Items arrive one by one through addResource, which may start a cover download. Subscription
 * changes go to RssCloudService once onServiceConnected has stored its binder.
 */
package app.contentcenter.subscription;

import app.core.ApiUrls;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.document.IResourceInfo;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.WebAppInfo;
import com.gartetor.logic.RssCloudService;
import com.gartetor.ui.contentcenter.ContentCenterResourceActivity;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.widget.GestureRelativeLayout;
import com.gartetor.zhihuiyixueyuan.R;
import com.gartetor.zhihuiyixueyuan.ui.AddRssActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.callback.LoadCallback;
import app.core.data.DataManager;
import app.core.loader.ResourceLoader;
import app.core.prefs.UserPrefs;
import app.feed.cache.CacheFileUtils;
import app.feed.util.Analytics;
import app.feed.util.StringUtil;
import app.feed.util.ToastUtil;
import app.util.DensityUtils;
import app.util.HttpFetcher;
import app.util.IntentActions;
import app.util.NetworkUtils;

/**
 * Serves as its own listener for clicks, item taps, list scrolling, service binding and the
 * adapters' add and delete actions. Every GestureDetector callback returns false.
 */
public class SubscriptionFragment extends Fragment implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, GestureDetector.OnGestureListener, ServiceConnection,
        BaseResourceAdapter.ResourceActionListener {

    public final int defaultIndex = 0;
    /**
     * The root page's state, built in onActivityCreated. Pushed pages are reached through
     * pageStack instead.
     */
    public PageState currentPage;
    public int startPage = 1;

    public final String className = ContentCenterResourceActivity.class
            .getSimpleName();
    public DataManager dataManager;
    public GestureDetector gestureDetector;
    public Animation pushInAnimation;
    public Animation pushOutAnimation;
    public Animation popInAnimation;
    public Animation popOutAnimation;
    /**
     * Views of the page stack, with the root placeholder first. Each view's tag is its PageState.
     * popPage needs more than one entry, so the root is never popped.
     */
    public ArrayList<View> pageStack;
    public ResourceListAdapter channelAdapter;
    public List<IResourceInfo> resources;
    /**
     * While this is true, animatePage does nothing. removePage sets it back to false.
     */
    public boolean animating;

    /**
     * Null until onServiceConnected runs. The add and delete handlers skip the service call while
     * it is null.
     */
    public RssCloudService.CloudBinder cloudService;
    /**
     * Replaced by every loadFirstPage call, so it targets the page that was prepared last.
     */
    public LoadCallback pageCallback;
    public ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Per-page list, loaders and paging state. pageIndex is the last page requested, starting at
     * 1. loading false means the next page may be fetched (see onScroll).
     */
    class PageState {
        public ListView listView;
        public View footerView;
        public View pageView;
        public RelativeLayout loadMoreLayout;
        public boolean finished = false;
        public String urlTemplate;
        public ResourceLoader loader;
        public ResourceLoader nextLoader;
        public int resourceType;
        public int pageIndex = 1;
        public ResourceListAdapter adapter;
        public boolean loading = true;
        public int totalCount;
        public String catalogId;
        public TextView titleView;
        public ImageView refreshButton;
        public ImageView backButton;
    }

    public Activity activity;
    public View mContainer;
    public GestureRelativeLayout gestureLayout;
    public View emptyView;
    public View placeholderView;
    public Button backButton;
    public ListView listView;
    public TextView titleView;
    public ImageView closeButton;
    public View emptyHint;
    public ImageView reloadButton;

    /**
     * Returns false when only the root page is left. Otherwise it asks animatePage for the pop
     * animation and returns true, even if animatePage skips the pop because an animation is
     * running.
     */
    public boolean popPage() {
        if (pageStack.size() > 1) {
            animatePage(false);
            return true;
        }
        return false;
    }

    /**
     * Depends on each stacked view carrying a PageState tag. createPage tags the child views, and
     * onActivityCreated tags the root placeholder.
     */
    public final PageState getTopPage() {
        return (PageState) pageStack
                .get(pageStack.size() - 1).getTag();
    }

    public static SubscriptionFragment newInstance() {
        SubscriptionFragment fragment = new SubscriptionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", "subscription");
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs after onCreateView, so mContainer exists for initViews. Builds the root page, loads the
     * four page animations and requests the first catalog page.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        initViews();
        dataManager = DataManager.getInstance(activity.getApplicationContext());

        pushInAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.channel_page_in);
        pushOutAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.null_page_out);
        popInAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.null_page_in);
        popOutAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.channel_page_out);

        backButton.setOnClickListener(this);
        titleView.setText(R.string.res_center);
        reloadButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        pageStack = new ArrayList<View>();
        // The placeholder is the bottom entry of the stack, so a pushed page always has a view
        // below it for animatePage.
        pageStack.add(placeholderView);

        resources = new ArrayList<IResourceInfo>();
        channelAdapter = new ResourceListAdapter(activity, resources);
        listView.setAdapter(channelAdapter);
        listView.setOnItemClickListener(this);

        gestureDetector = new GestureDetector(activity,
                new GestureListener(this, activity));
        gestureLayout.setGestureDetector(gestureDetector);

        // createPage(false) inflates a sub-page that is never attached. Its list, loading view and
        // adapter are replaced below with the root's own widgets.
        currentPage = createPage(false);
        placeholderView.setTag(currentPage);
        currentPage.listView = listView;
        currentPage.pageView = emptyHint;

        currentPage.adapter = channelAdapter;
        String userId = UserPrefs.getUserId(activity);
        int uploaderId = UserPrefs.getUploaderId(activity);

        currentPage.urlTemplate = String.format(ApiUrls.RSS_CATALOG_URL, IntentActions.PRODUCT_ID, uploaderId, userId,
                IntentActions.versionName, IntentActions.platform,
                DensityUtils.getDisplayMetrics(activity.getApplicationContext()).densityDpi);

        // The resource type goes out as the second load argument in string form, so -1 is sent as
        // "-1".
        currentPage.resourceType = -1;

        // loadFirstPage only creates the loader and its FirstPageLoadTask. The page-1 request is
        // issued directly in the next lines rather than through pageCallback.
        loadFirstPage(currentPage);
        String pageUrl = buildPageUrl(currentPage.urlTemplate, 1);
        String resourceType = currentPage.resourceType + "";
        currentPage.loader.load(new String[]{pageUrl, resourceType});

        // Flag 0 leaves out BIND_AUTO_CREATE, so the binding connects only while the service is
        // already running. Until then cloudService stays null.
        activity.bindService(new Intent(activity, RssCloudService.class), this, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        // Inflated without attaching; the host attaches the returned view to container.
        mContainer = inflater.inflate(
                R.layout.subscription_page, container, false);
        return mContainer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onActivityCreated.
        activity.unbindService(this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only lists built by createPage get this listener, and each of them carries its PageState
        // as its tag.
        PageState pageState = (PageState) view.getTag();
        // The footer counts as one item. Example: totalCount 20 and 10 rows plus the footer give
        // totalItemCount 11. With firstVisibleItem 3 and 8 rows visible, 3 + 8 == 11, so the
        // bottom is reached. The totalCount test lets an unscrolled list pass when it holds
        // exactly totalCount rows plus the footer.
        if (totalItemCount > 1) {
            if (firstVisibleItem > 0 || totalItemCount - 1 == pageState.totalCount) {
                if (visibleItemCount + firstVisibleItem == totalItemCount) {
                    // loading is set true before the load, so repeated scroll callbacks start no
                    // second request until NextPageLoadTask resets it.
                    if (!pageState.loading) {
                        pageState.loading = true;
                        loadNextPage(pageState);
                    }
                }
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is cast to CloudBinder, which onAddResource and onDeleteResource call.
        cloudService = (RssCloudService.CloudBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Needs mContainer from onCreateView. It hides the title bar ll_title_bar and the close
     * button, and gives the empty view its click listener.
     */
    public final void initViews() {
        emptyView = mContainer.findViewById(R.id.emptyView);
        emptyView.setOnClickListener(new EmptyViewClickListener(this));

        View view = mContainer.findViewById(R.id.ll_title_bar);
        view.setVisibility(View.GONE);

        gestureLayout = (GestureRelativeLayout) mContainer
                .findViewById(R.id.gestureLayout);
        placeholderView = mContainer.findViewById(R.id.subscription_container);
        backButton = (Button) mContainer
                .findViewById(R.id.backBtn);
        titleView = (TextView) mContainer.findViewById(R.id.titleText);

        reloadButton = (ImageView) mContainer
                .findViewById(R.id.img_reload);

        listView = (ListView) mContainer.findViewById(R.id.listView);
        closeButton = (ImageView) mContainer
                .findViewById(R.id.close_service_msg);
        emptyHint = mContainer.findViewById(R.id.emptyHint);

        closeButton.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // warnIfOffline returns true when offline, after showing a toast.
        if (warnIfOffline()) {
            return;
        }

        // Rows are read from the top page's adapter, because that is the page showing.
        PageState pageState = getTopPage();
        IResourceInfo resource = (IResourceInfo) pageState.adapter
                .getItem(position);
        if (resource instanceof RssCataInfo) {
            RssCataInfo cata = (RssCataInfo) resource;
            // 订阅中心添加分类
            if (cata.getResourceType() == 17) {
                Intent intent = new Intent(activity,
                        AddRssActivity.class);
                intent.putExtra("cataId", cata.getCataId());
                activity.startActivity(intent);
                activity.overridePendingTransition(
                        R.anim.channel_page_in, R.anim.hold);
            } else {
                // createPage(true) adds the new view to gestureLayout and pageStack, and
                // animatePage then treats it as the top page.
                PageState newPageState = createPage(true);
                // Stored on the new page. openChannel later sends it as cataId.
                newPageState.catalogId = cata.getCataId();
                newPageState.adapter.setCataId(cata.getCataId());
                newPageState.urlTemplate = cata.getUrl();
                newPageState.resourceType = cata.getResourceType();
                // Prepares the loader and points pageCallback at this page. No request is issued
                // here.
                loadFirstPage(newPageState);
                newPageState.titleView.setText(cata.getCataName());
                animatePage(true);
            }
        } else if (resource instanceof RssChannelInfo) {
            // openChannel receives the page so it can send that page's catalogId.
            openChannel(pageState, position, resource);
        } else if (resource instanceof WebAppInfo) {
        }
    }

    /**
     * Needs at least two stack entries: the top view moves and the one below it is the backdrop.
     * On a push, the top slides in with pushInAnimation while the lower view plays
     * popOutAnimation. On a pop, the top plays pushOutAnimation and the lower view plays
     * popInAnimation. PushOutAnimationListener is given the leaving view.
     */
    public final void animatePage(boolean animPushIn) {
        if (animating) {
            return;
        }
        final View curPage = pageStack.get(pageStack.size() - 1);
        final View prevPage = pageStack.get(pageStack.size() - 2);
        if (animPushIn) {
            curPage.setVisibility(View.VISIBLE);
            curPage.startAnimation(pushInAnimation);
            pushInAnimation
                    .setAnimationListener(new PushInAnimationListener(this));
            prevPage.startAnimation(popOutAnimation);
        } else {
            // Drops any animation still attached to the top view before the pop starts.
            curPage.clearAnimation();
            curPage.startAnimation(pushOutAnimation);
            pushOutAnimation.setAnimationListener(new PushOutAnimationListener(
                    this, curPage));
            prevPage.startAnimation(popInAnimation);
        }
    }

    /**
     * Gives the page a new ResourceLoader whose results go to a FirstPageLoadTask. It also
     * replaces pageCallback with a PageLoadListener for this page, whose startLoad issues the
     * page-1 request.
     */
    public final void loadFirstPage(PageState pageState) {
        pageState.loader = new ResourceLoader(activity);
        pageState.loader.setDataManager(dataManager);
        pageState.loader.setTaskListener(new FirstPageLoadTask(this, pageState));
        pageCallback = new PageLoadListener(this, pageState);
    }

    /**
     * The static wrappers let the task and listener classes in this package call into a fragment
     * instance.
     */
    public static void loadFirstPage(SubscriptionFragment fragment,
                                     PageState pageState) {
        fragment.loadFirstPage(pageState);
    }

    /**
     * Replaces every p_a_g_e marker with the number. Example: a template ending "&page=p_a_g_e"
     * with pageIndex 3 gives "&page=3". A template without the marker comes back unchanged.
     */
    public final String buildPageUrl(String urlTemplate, int pageIndex) {
        return urlTemplate.replace("p_a_g_e", "" + pageIndex);
    }

    public static String buildPageUrl(SubscriptionFragment fragment,
                                      String urlTemplate, int pageIndex) {
        return fragment.buildPageUrl(urlTemplate, pageIndex);
    }

    /**
     * Inflates subscription_sub_page and gives it its own adapter, back and refresh buttons,
     * loading view and load-more footer. The PageState is stored as the tag of both the child view
     * and its list.
     */
    public final PageState createPage(boolean addToStack) {
        ArrayList<IResourceInfo> resources = new ArrayList<IResourceInfo>();
        ResourceListAdapter adapter = new ResourceListAdapter(activity,
                resources);
        adapter.setDataManager(dataManager);
        adapter.setResourceActionListener(this);

        PageState pageState = new PageState();

        View child = LayoutInflater.from(activity).inflate(
                R.layout.subscription_sub_page, null);
        pageState.backButton = (ImageView) child.findViewById(R.id.btnBack);
        // The back button is optional in the layout, so it is set up only when found.
        if (pageState.backButton != null) {
            pageState.backButton.setVisibility(View.VISIBLE);
            pageState.backButton.setOnClickListener(new BackClickListener(this));
        }

        pageState.refreshButton = (ImageView) child.findViewById(R.id.btnRefresh);
        pageState.refreshButton.setVisibility(View.VISIBLE);
        // The refresh button goes to the btnRefresh case in onClick, which pops the page.
        pageState.refreshButton.setOnClickListener(this);

        pageState.titleView = (TextView) child
                .findViewById(R.id.titleText);
        pageState.listView = (ListView) child.findViewById(R.id.listView);
        pageState.pageView = child.findViewById(R.id.loadingView);
        // Starts visible; FirstPageLoadTask hides it when the first page finishes.
        pageState.pageView.setVisibility(View.VISIBLE);

        // 添加底部加载更多布局
        pageState.footerView = LayoutInflater.from(activity).inflate(
                R.layout.color_load_more, pageState.listView, false);
        pageState.loadMoreLayout = (RelativeLayout) pageState.footerView
                .findViewById(R.id.load_more_layout);
        Button btnRefresh = (Button) pageState.footerView
                .findViewById(R.id.btn_refresh);
        // The footer's retry button and the load-more row both start hidden. loadNextPage shows
        // the row and NextPageLoadTask hides it.
        btnRefresh.setVisibility(View.GONE);
        pageState.loadMoreLayout.setVisibility(View.GONE);
        // The footer is added before setAdapter, because older ListView versions reject
        // addFooterView once an adapter is set.
        pageState.listView.addFooterView(pageState.footerView);
        // onScroll reads the PageState back from this tag.
        pageState.listView.setTag(pageState);
        pageState.listView.setFooterDividersEnabled(true);
        pageState.listView.setOnScrollListener(this);

        pageState.listView.setAdapter(adapter);
        pageState.listView.setOnItemClickListener(this);
        pageState.adapter = adapter;

        child.setTag(pageState);
        // With addToStack false, the view is neither attached nor stacked; onActivityCreated uses
        // this for the root state.
        if (addToStack) {
            gestureLayout.addView(child);
            pageStack.add(child);
        }
        return pageState;
    }

    public static void addResource(SubscriptionFragment fragment,
                                   PageState pageState, Object result) {
        fragment.addResource(pageState, result);
    }

    /**
     * Called for each result from the load tasks' onUpdateProgress. The row is added before any
     * cover check, so it appears even without a cover. The adapter is not notified here.
     */
    public final void addResource(PageState pageState, Object result) {
        IResourceInfo resourceInfo = (IResourceInfo) result;
        pageState.adapter.addItem(resourceInfo);

        String resourceCoverUrl = "";

        if (resourceInfo instanceof RssChannelInfo) {
            RssChannelInfo rssChannelInfo = (RssChannelInfo) resourceInfo;

            // Channels without a cover URL or a uuid get no download, because the uuid names the
            // cache file.
            if (rssChannelInfo.getCoverUrl() == null || rssChannelInfo.getCoverUrl().equals("")) {
                return;
            }
            if (rssChannelInfo.getUuid() == null || rssChannelInfo.getUuid().equals("")) {
                return;
            }

            // Normally the cover URL is relative to COVER_BASE_URL. For resource types 16 and 17,
            // the stored value is used without the base.
            resourceCoverUrl = ApiUrls.COVER_BASE_URL + rssChannelInfo.getCoverUrl();
            if ((rssChannelInfo.getResourceType() == 16) || (rssChannelInfo.getResourceType() == 17)) {
                resourceCoverUrl = rssChannelInfo.getCoverUrl();
            }

            String coverPath = CacheFileUtils.getCoverPath(rssChannelInfo.getUuid());

            // A download starts only when the cache path is non-empty and no file exists there
            // yet, so covers already saved are not fetched again.
            if (!StringUtil.isEmpty(coverPath) && !new File(coverPath).exists()) {
                imageLoader.loadImage(resourceCoverUrl,
                        new ResourceDownloadCallback(this, coverPath, pageState));
            }
        } else if (resourceInfo instanceof WebAppInfo) {
            WebAppInfo webInfo = (WebAppInfo) resourceInfo;

            // Web apps get no empty checks; their cache file is keyed by app id.
            resourceCoverUrl = webInfo.getLogoUrl();
            String coverPath = CacheFileUtils.getCoverPath(webInfo.getAppId());

            if (!StringUtil.isEmpty(coverPath) && !new File(coverPath).exists()) {
                imageLoader.loadImage(resourceCoverUrl,
                        new ResourceDownloadCallback(this, coverPath, pageState));
            }
        }
    }

    public final void postPageUpdate(PageState pageState) {
        // runOnUiThread runs the task at once when called on the UI thread, and otherwise queues
        // it there.
        activity.runOnUiThread(new PageUpdateRunnable(this, pageState));
    }

    public static void postPageUpdate(SubscriptionFragment fragment,
                                      PageState pageState) {
        fragment.postPageUpdate(pageState);
    }

    public static Activity getHostActivity(SubscriptionFragment fragment) {
        return fragment.activity;
    }

    public static View getEmptyView(SubscriptionFragment fragment) {
        return fragment.emptyView;
    }

    public static ArrayList getPageStack(SubscriptionFragment fragment) {
        return fragment.pageStack;
    }

    public static PageState getCurrentPage(SubscriptionFragment fragment) {
        return fragment.currentPage;
    }

    public static LoadCallback getPageCallback(SubscriptionFragment fragment) {
        return fragment.pageCallback;
    }

    public static GestureRelativeLayout getGestureLayout(SubscriptionFragment fragment) {
        return fragment.gestureLayout;
    }

    /**
     * Applied to a page being removed. With pageView and loadMoreLayout set to null, the tasks'
     * null checks skip those views if a request for this page finishes later.
     */
    public void resetPage(PageState pageState) {
        pageState.loading = false;
        pageState.pageView = null;

        pageState.loadMoreLayout = null;
        pageState.finished = true;
    }

    public static void removePage(SubscriptionFragment fragment, View popPage) {
        fragment.removePage(popPage);
    }

    /**
     * Resets the state, then posts RemoveViewTask through a Handler on the current thread's
     * looper, so the view is handled after the current callback. It then clears animating so
     * another push or pop can start, and takes the view off pageStack.
     */
    public final void removePage(View popPage) {
        PageState pageState = (PageState) popPage.getTag();
        resetPage(pageState);
        new Handler().post(new RemoveViewTask(this, popPage));
        animating = false;
        pageStack.remove(popPage);
    }

    /**
     * Sends the resource id, name and a type to the cloud service. Web apps send 10 when isWebApp
     * is true and 0 otherwise. Analytics records the add even when no service is bound.
     */
    @Override
    public void onAddResource(String id, IResourceInfo resource) {
        if (resource instanceof RssChannelInfo) {
            RssChannelInfo channel = (RssChannelInfo) resource;
            if (cloudService != null) {
                cloudService.addResource(id, channel.getUuid(), channel.getChannelName(), channel.getResourceType());
            }
        } else if (resource instanceof WebAppInfo) {
            WebAppInfo webApp = (WebAppInfo) resource;
            if (cloudService != null) {
                cloudService.addResource(id, webApp.getAppId(), webApp.getAppName(),
                        webApp.isWebApp() ? 10 : 0);
            }
        }
        Analytics.onResourceAdded(activity);
    }

    @Override
    public void onDeleteResource(String id, IResourceInfo resource) {
        // Stays null when no service is bound or the resource is of another type, so no file is
        // deleted in those cases.
        String cachePath = null;
        if (resource instanceof RssChannelInfo) {
            RssChannelInfo channel = (RssChannelInfo) resource;
            if (cloudService != null && channel != null) {
                cloudService.removeResource(channel.getUuid(), channel.getResourceType());
                cachePath = CacheFileUtils.getCachePath(channel.getUuid());
            }
        } else if (resource instanceof WebAppInfo) {
            WebAppInfo webApp = (WebAppInfo) resource;
            if (cloudService != null && webApp != null) {
                cloudService.removeResource(webApp.getAppId(),
                        webApp.isWebApp() ? 10 : 0);
                cachePath = CacheFileUtils.getCachePath(webApp.getAppId());
            }
        }
        if (cachePath != null) {
            File f = new File(cachePath);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * Each call uses a fresh nextLoader and leaves the first-page loader untouched. pageIndex goes
     * up before the URL is built, so from 1 the request is for page 2. NextPageLoadTask then
     * compares that new index with the page count.
     */
    public final void loadNextPage(final PageState pageState) {
        pageState.loadMoreLayout.setVisibility(View.VISIBLE);
        pageState.nextLoader = new ResourceLoader(activity);
        pageState.nextLoader.setDataManager(dataManager);
        pageState.nextLoader.setTaskListener(new NextPageLoadTask(this, pageState));
        pageState.pageIndex++;
        pageState.nextLoader.load(new String[]{buildPageUrl(
                pageState.urlTemplate, pageState.pageIndex), pageState.resourceType + ""});
    }

    /**
     * The extras carry the channel, the origin "contentCenter" and the row position, which
     * onActivityResult reads back to update that row.
     */
    public final void openChannel(PageState pageState, int position,
                                  IResourceInfo resource) {
        RssChannelInfo channel = (RssChannelInfo) resource;
        Intent intent = new Intent(activity, RssChannelContentActivity.class);
        intent.putExtra("channelInfo", channel);
        intent.putExtra("from", "contentCenter");
        intent.putExtra("position", position);
        // The id of the catalog this page lists; null on the root page.
        intent.putExtra("cataId", pageState.catalogId);
        // Request code 0 is the code onActivityResult checks for.
        startActivityForResult(intent, 0);
        activity.overridePendingTransition(R.anim.channel_page_in,
                R.anim.channel_page_out);
    }

    public boolean warnIfOffline() {
        boolean network = HttpFetcher.isNetworkAvailable(activity);
        if (!network) {
            ToastUtil.showNetworkError(activity);
        }
        return !network;
    }

    /**
     * For request 0 with isAdded true, marks the matching channel on the top page with add state 2
     * and refreshes the list. A returned position is used directly. Otherwise the first channel
     * with the same uuid is marked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && data != null) {
            boolean isAdded = data.getBooleanExtra("isAdded", false);
            int position = data.getIntExtra("position", -1);
            RssChannelInfo channelInfo = data.getParcelableExtra("channelInfo");

            if (isAdded) {
                List<IResourceInfo> resourceInfoList = getTopPage().adapter.getList();
                if (position > -1) {
                    RssChannelInfo rssChannelInfo = (RssChannelInfo) resourceInfoList.get(position);
                    rssChannelInfo.setAddState(2);
                } else if (channelInfo != null) {
                    String uuid = channelInfo.getUuid();
                    for (IResourceInfo res : resourceInfoList) {
                        if (res instanceof RssChannelInfo) {
                            RssChannelInfo rss = (RssChannelInfo) res;
                            if (rss.getUuid().equals(uuid)) {
                                rss.setAddState(2);
                                break;
                            }
                        }
                    }
                }
                getTopPage().adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // btnRefresh comes from the sub-page refresh buttons: it pops the page and then sends the
        // reload broadcast, while img_reload only sends the broadcast. The broadcast is skipped
        // when NetworkUtils.isEmpty reports the action name as empty.
        switch (v.getId()) {
            case R.id.backBtn:
                getActivity().onBackPressed();
                break;
            case R.id.btnRefresh:
                popPage();
                if (!NetworkUtils.isEmpty(IntentActions.ACTION_RELOAD)) {
                    getActivity()
                            .sendBroadcast(new Intent(IntentActions.ACTION_RELOAD));
                }
                break;
            case R.id.img_reload:
                if (!NetworkUtils.isEmpty(IntentActions.ACTION_RELOAD)) {
                    getActivity()
                            .sendBroadcast(new Intent(IntentActions.ACTION_RELOAD));
                }
                break;
            case R.id.close_service_msg:
                // Only sets the exit transition; nothing is finished here.
                activity.overridePendingTransition(R.anim.hold,
                        R.anim.rss_bottom_out);
                break;
            case R.id.btn_refresh:
                break;
        }
    }

}
