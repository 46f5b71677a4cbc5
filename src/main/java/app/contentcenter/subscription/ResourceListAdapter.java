/*
 * Adapter for a mixed list of catalogs, channels and web apps. getView binds each row, and a
 * button click finds its item from the position stored in the button's tag. For a web app, the
 * click first turns the item into a channel record. It then adds or removes that record through
 * the DataManager and reports the change to the listener. A DataManager must be set before a
 * web-app row is drawn with a listener present and before any click, because both paths call it.
 */
package app.contentcenter.subscription;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.document.IResourceInfo;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.WebAppInfo;
import com.gartetor.zhihuiyixueyuan.R;

import java.io.File;
import java.util.List;

import app.core.data.DataManager;
import app.core.prefs.UserPrefs;
import app.feed.cache.CacheFileUtils;

/**
 * Rows of catalogs, channels and web apps: cached cover, name and, when a listener is set, a
 * control that subscribes or unsubscribes the row for the current school and user.
 */
public class ResourceListAdapter extends BaseResourceAdapter implements View.OnClickListener {
    private final Context context;
    /**
     * The list passed in is kept as it is, not copied, so addItem, clear and getList all act on
     * the caller's list. Neither addItem nor clear redraws the view.
     */
    private final List<IResourceInfo> list;
    private DataManager dataManager;
    private ResourceActionListener listener;
    /**
     * This catalog id is passed back to the listener with every add or delete; it is null until
     * setCataId is called.
     */
    private String cataId;

    public ResourceListAdapter(Context context, List<IResourceInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setDataManager(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void setResourceActionListener(ResourceActionListener listener) {
        this.listener = listener;
    }

    public void setCataId(String cataId) {
        this.cataId = cataId;
    }

    public void addItem(IResourceInfo item) {
        list.add(item);
    }

    public void clear() {
        list.clear();
    }

    public List<IResourceInfo> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every field, including the button's tag and
        // visibility, is set again below so no stale value carries over.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.resource_list_item, parent, false);
        IResourceInfo item = list.get(position);
        TextView name = (TextView) row.findViewById(R.id.resourceName);
        ImageView cover = (ImageView) row.findViewById(R.id.resourceCover);
        Button action = (Button) row.findViewById(R.id.resourceAction);
        // Catalog rows leave the key null, so they never show the action button and their cover
        // path comes from getCoverPath(null).
        String key = null;
        if (item instanceof RssCataInfo) {
            name.setText(((RssCataInfo) item).getCataName());
        } else if (item instanceof RssChannelInfo) {
            name.setText(((RssChannelInfo) item).getChannelName());
            key = ((RssChannelInfo) item).getUuid();
        } else if (item instanceof WebAppInfo) {
            name.setText(((WebAppInfo) item).getAppName());
            key = ((WebAppInfo) item).getAppId();
        }
        String path = CacheFileUtils.getCoverPath(key);
        // A cached cover is shown only when the path is non-empty and the file exists; otherwise
        // the placeholder appears. A file saved later shows up on the next redraw.
        if (path.length() > 0 && new File(path).exists()) {
            cover.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            cover.setImageResource(R.drawable.cover_placeholder);
        }
        // A click needs both an item id and a listener to report to, so the button is hidden when
        // either one is missing.
        if (key == null || listener == null) {
            action.setVisibility(View.GONE);
        } else {
            action.setVisibility(View.VISIBLE);
            action.setText(isAdded(item) ? R.string.res_unsubscribe : R.string.res_subscribe);
            // One listener, this adapter, serves every row, so the row position is stored in the
            // tag for onClick to read back.
            action.setTag(position);
            action.setOnClickListener(this);
        }
        return row;
    }

    /** A channel says so through its add state; a web app is looked up in the store. */
    private boolean isAdded(IResourceInfo item) {
        if (item instanceof RssChannelInfo) {
            // An addState of 2 means subscribed and 0 means not; onClick and the loader write
            // these same values.
            return ((RssChannelInfo) item).addState == 2;
        }
        // Any item that is not a channel is cast to WebAppInfo. This line is reached only for rows
        // with a key, which are always channels or web apps.
        return dataManager.isSubscribed(((WebAppInfo) item).getAppId(),
                UserPrefs.getUserId(context), UserPrefs.getUserName(context));
    }

    @Override
    public void onClick(View v) {
        IResourceInfo item = list.get((Integer) v.getTag());
        RssChannelInfo channel;
        // A web app is stored as a channel: appId becomes the uuid, the logo becomes the cover,
        // and the resource type is 10 for a web app or 0 otherwise.
        if (item instanceof WebAppInfo) {
            WebAppInfo webApp = (WebAppInfo) item;
            channel = new RssChannelInfo();
            channel.setUuid(webApp.getAppId());
            channel.setChannelName(webApp.getAppName());
            channel.coverUrl = webApp.getLogoUrl();
            channel.setUrl(webApp.getUrl());
            channel.setResourceType(webApp.isWebApp() ? 10 : 0);
        } else {
            channel = (RssChannelInfo) item;
        }
        int schoolId = UserPrefs.getSchoolId(context);
        String userId = UserPrefs.getUserId(context);
        // The state is read before the change, so this single value decides both the store call
        // and which listener method runs.
        boolean added = isAdded(item);
        if (added) {
            dataManager.removeChannel(channel.getUuid(), schoolId, userId);
        } else {
            dataManager.addChannel(channel, schoolId, userId);
        }
        // For a web app, this changes only the temporary channel. Its row still flips, because
        // isAdded asks the store again on redraw.
        channel.setAddState(added ? 0 : 2);
        // The redraw switches the button text between subscribe and unsubscribe before the
        // listener is told.
        notifyDataSetChanged();
        if (added) {
            listener.onDeleteResource(cataId, item);
        } else {
            listener.onAddResource(cataId, item);
        }
    }
}
