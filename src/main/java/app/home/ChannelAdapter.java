/*
 * Binds the channel tiles of the library home in list order, and a null entry draws the add tile.
 * The title strip takes the theme colour, and the cover comes from the cached file for the
 * channel's uuid. Deleting a tile and entering edit mode are only reported to the
 * OnChannelListener, which must change the list or the mode itself and then call refresh.
 */
package app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.zhihuiyixueyuan.R;

import java.util.ArrayList;

import app.core.data.DataManager;
import app.feed.cache.CacheFileUtils;
import app.main.support.ThemeConfig;

/**
 * The library home's tiles: the cached cover and the title on the theme colour. A null entry is
 * the trailing "add" tile. A long press asks the listener for edit mode; in edit mode each channel
 * tile shows a delete button.
 */
public class ChannelAdapter extends BaseAdapter {
	public interface OnChannelListener {
		void onChannelDeleted(RssChannelInfo channel, int index);

		void onEnterEditMode();
	}

	private final Context context;
	private final ArrayList<RssChannelInfo> channels;
	private OnChannelListener listener;
	private DataManager dataManager;
	private boolean folderMode;
	private boolean editMode;

	public ChannelAdapter(Context context, ArrayList<RssChannelInfo> channels) {
		this.context = context;
		this.channels = channels;
	}

	public void setFolderMode(boolean folderMode) {
		this.folderMode = folderMode;
	}

	public void setDataManager(DataManager dataManager) {
		this.dataManager = dataManager;
	}

	public void setOnChannelListener(OnChannelListener listener) {
		this.listener = listener;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		// Does not redraw; refresh must follow for the delete buttons to appear or hide.
		this.editMode = editMode;
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.home_channel_item, parent, false);
		ImageView cover = (ImageView) view.findViewById(R.id.iv_cover);
		TextView title = (TextView) view.findViewById(R.id.entry_title);
		Button delete = (Button) view.findViewById(R.id.btn_action);
		// Set for every tile, the add tile included, so the strip follows the current theme.
		title.setBackgroundColor(context.getResources().getColor(ThemeConfig.getSelectedColor()));
		final RssChannelInfo channel = channels.get(position);
		if (channel == null) {
			title.setText(R.string.l_add);
			cover.setImageResource(R.drawable.bg_channel_add_item_cover);
			delete.setVisibility(View.GONE);
			// Cleared because a recycled view may still carry a channel tile's long-press handler.
			view.setOnLongClickListener(null);
			return view;
		}
		// A missing title falls back to the channel name.
		title.setText(channel.getTitle() != null ? channel.getTitle() : channel.getChannelName());
		// An empty uuid gives an empty cover path, which decodes to null and so shows the default
		// cover.
		Bitmap bitmap = BitmapFactory.decodeFile(CacheFileUtils.getCoverPath(channel.getUuid()));
		if (bitmap != null) {
			cover.setImageBitmap(bitmap);
		} else {
			cover.setImageResource(R.drawable.bg_channel_grid_item_cover);
		}
		delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// position is the tile's index in the list when it was bound; the listener
					// does the removal.
					listener.onChannelDeleted(channel, position);
				}
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!editMode && listener != null) {
					listener.onEnterEditMode();
				}
				// Returning true consumes every long press, so a long press in edit mode does
				// nothing and no click follows it.
				return true;
			}
		});
		return view;
	}
}
