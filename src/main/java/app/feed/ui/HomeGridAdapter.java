/*
 * Adapter for a three-column home grid of text items. Each cell shows the item text and an icon,
 * chosen by comparing the text with string resources. Some cells also show a badge count, read
 * from UserPrefs on every bind, or a cache-size subtitle. Cell heights are stretched so that all
 * rows together fill availableHeight.
 */
package app.feed.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.zhihuiyixueyuan.R;

import java.util.List;

import app.core.prefs.UserPrefs;
import app.util.DensityUtils;

public class HomeGridAdapter extends ArrayAdapter<String> {

    public Context context;
    public LayoutInflater inflater;
    public List<String> items;
    /**
     * Subtitle text for the cache cell. When it is null or blank at bind time, a zero-size
     * placeholder is stored in its place.
     */
    public String cacheSize;
    /**
     * Pixel height the whole grid should fill. Zero or a negative value turns off height
     * adjustment.
     */
    public int availableHeight;

    public HomeGridAdapter(Context context, List<String> items, int availableHeight) {
        super(context, R.layout.item_home_grid, items);
        this.context = context;
        this.items = items;
        this.availableHeight = availableHeight;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Splits availableHeight among the rows after taking out a 1dp gap between each pair of rows.
     * Example: 7 items give 3 rows, and at 2px per dp the gaps take 4px, so a 604px height gives
     * each cell (604 - 4) / 3 = 200px.
     */
    public final void adjustItemHeight(ViewHolder vh) {
        if (vh == null || availableHeight <= 0)
            return;
        if (items == null || items.isEmpty()) {
            return;
        }
        
        int itemCount = items.size();
        int columnCount = 3;
        // Ceiling division, so a partly filled last row still counts as a whole row.
        int rowCount = (itemCount + columnCount - 1) / columnCount;
        int totalGap = DensityUtils.dpToPx(context, 1.0F) * (rowCount - 1);
        // Integer division drops the remainder, so up to rowCount - 1 pixels can stay unfilled.
        int itemHeight = (availableHeight - totalGap) / rowCount;
            
        // The container's own params object is edited and set back so the new height takes effect.
        ViewGroup.LayoutParams params = vh.container.getLayoutParams();
        params.height = itemHeight;
        vh.container.setLayoutParams(params);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View view = convertView;

        // Inflation and child lookups happen only for a new view. The holder stored as its tag is
        // reused each time that view is recycled.
        if (convertView == null) {
            vh = new ViewHolder();
            view = inflater.inflate(R.layout.item_home_grid, null);
            vh.container = (RelativeLayout) view.findViewById(R.id.rlItem);
            vh.icon = (ImageView) view.findViewById(R.id.ivIcon);
            vh.titleView = (TextView) view.findViewById(R.id.tvTitle);
            vh.badgeView = (TextView) view.findViewById(R.id.tvValue);
            vh.subtitleView = (TextView) view.findViewById(R.id.tvDescription);

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        
        // Height is applied again on every bind, so recycled views follow the list's current size.
        adjustItemHeight(vh);
        // A recycled view may still show the badge or subtitle from another item, so both are
        // hidden first. Only the matching branches below show them again.
        vh.badgeView.setVisibility(View.GONE);
        vh.subtitleView.setVisibility(View.GONE);
        
        String item = getItem(position);
        vh.titleView.setText("" + item);
        
        // Clearing the icon first leaves a blank icon for any text that matches none of the
        // resources below.
        vh.icon.setImageResource(android.R.color.transparent);
        
        // Items are matched by their display text, so the list must hold exactly these resource
        // strings for icons and extras to appear.
        if (context.getString(R.string.select_home_online).equals(item)) {
            vh.icon.setImageResource(R.drawable.quanzi);
        } else if (context.getString(R.string.select_home_navigation).equals(item)) {// 导航
            vh.icon.setImageResource(R.drawable.daohang);
        } else if (context.getString(R.string.select_home_find_book).equals(item)) {// 找书
            vh.icon.setImageResource(R.drawable.zhaoshu);
        } else if (context.getString(R.string.select_home_homepage).equals(item)) {// 增值
            vh.icon.setImageResource(R.drawable.zengzhi);
        } else if (context.getString(R.string.select_home_my).equals(item)) {// 我的信息
            vh.icon.setImageResource(R.drawable.wode);
            
            int msgCount = UserPrefs.getMessageCount(context);
            if (msgCount <= 0) {
                vh.badgeView.setVisibility(View.GONE);
            } else {
                // Counts above 99 are shown as 99, so 150 messages display as 99. Zero or a
                // negative count hides the badge.
                msgCount = msgCount > 99 ? 99 : msgCount;
                vh.badgeView.setText(msgCount + "");
                vh.badgeView.setVisibility(View.VISIBLE);
            }
        } else if (context.getString(R.string.select_home_contact).equals(item)) {// 通讯录
            vh.icon.setImageResource(R.drawable.tongxunlu);
        } else if (context.getString(R.string.select_home_setting).equals(item)) {// 设置
            vh.icon.setImageResource(R.drawable.shezhi);
        } else if (context.getString(R.string.select_home_cache).equals(item)) {// 缓存大小
            vh.icon.setImageResource(R.drawable.huancun);
            
            // The placeholder is stored back into the field, so later binds reuse it until
            // setCacheSize replaces it.
            if (cacheSize == null || cacheSize.trim().equals("")) {
                cacheSize = "(0.00B)";
            }
            vh.subtitleView.setText(cacheSize);
            vh.subtitleView.setVisibility(View.VISIBLE);
        } else if (context.getString(R.string.select_home_about).equals(item)) {// 关于
            vh.icon.setImageResource(R.drawable.about);
            
            int unReadCounts = UserPrefs.getUnreadCount(context);
            if (unReadCounts <= 0) {
                vh.badgeView.setVisibility(View.GONE);
            } else {
                // Same cap of 99 as the message badge, applied here to the unread count.
                unReadCounts = unReadCounts > 99 ? 99 : unReadCounts;
                vh.badgeView.setText(unReadCounts + "");
                vh.badgeView.setVisibility(View.VISIBLE);
            }
        }
        
        return view;
    }
    
    /**
     * Only stores the text. It appears the next time the cache cell is bound.
     */
    public void setCacheSize(String cacheSize) {
        this.cacheSize = cacheSize;
    }

    static class ViewHolder {
        public RelativeLayout container;
        public ImageView icon;
        public TextView titleView;
        public TextView badgeView;
        public TextView subtitleView;
    }

}
