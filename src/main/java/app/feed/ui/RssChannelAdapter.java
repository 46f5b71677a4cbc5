/*
 * Fills a staggered grid of RSS channel tiles from a list of RssChannelInfo, where a null entry
 * stands for the add tile. For each call, getView inflates a new row and builds a ViewHolder that
 * sizes the tile and sets its column span. It then colours the tile by position and loads the
 * icon. The icon comes from a fixed drawable, a cached file, or a background IconUrlResolver
 * thread, whose result returns through the handler to IconDownloadTask and IconSaveListener. Those
 * helpers reach the adapter's context, preferences, loader and handler through the static
 * accessors.
 */
package app.feed.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.feed.cache.CacheFileUtils;
import app.util.DensityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.zhihuiyixueyuan.R;
import com.gartetor.zhihuiyixueyuan.widget.StaggeredGridView;

import java.io.File;
import java.util.List;
import java.util.Random;

public class RssChannelAdapter extends ArrayAdapter<RssChannelInfo> {
	public LayoutInflater inflater;
	/**
	 * Total width in pixels, used to derive each tile's height in createHolder.
	 */
	public int width;
	public List<RssChannelInfo> channels;
	public Context context;
	public SharedPreferences preferences;
	public ImageLoader imageLoader;
	public DisplayImageOptions displayOptions;
	/**
	 * Created in the constructor, so posts from IconUrlResolver run on the thread that built the
	 * adapter, which must have a Looper.
	 */
	public Handler handler;
	public Random random;
	public int[] colors;
	/**
	 * When true, getView shows the action button on tiles whose flag is 0.
	 */
	public boolean editable;
	/**
	 * 6 dp converted to pixels once, in the constructor.
	 */
	public int padding;
	public ItemClickListener itemListener;
	public ChannelSelectListener selectListener;
	
	public interface ItemClickListener {
		void onItemClick(int position, RssChannelInfo info);

		void showChannelMenu();
	}

	public interface ChannelSelectListener {
		void onChannelSelected(RssChannelInfo info);
	}

	public RssChannelAdapter(Context context, List<RssChannelInfo> channels, int width) {
		super(context, R.layout.channel_item, channels);
		this.context = context;
		this.handler = new Handler();
		this.channels = channels;
		this.width = width;
		this.padding = DensityUtils.dpToPx(context, 6.0f);
		inflater = LayoutInflater.from(context);
		colors = context.getResources().getIntArray(R.array.channel_colors);
		random = new Random();
		// This preference file holds last_load_icon_time, written by IconSaveListener and read by
		// loadIcon.
		preferences = context.getSharedPreferences("lib_zs", Context.MODE_PRIVATE);
		imageLoader = ImageLoader.getInstance();
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.displayer(new FadeInBitmapDisplayer(500));
		displayOptions = builder.build();
	}

	/**
	 * These static accessors let the listener and loader helper classes reach the adapter's state.
	 */
	public static ItemClickListener getItemListener(RssChannelAdapter adapter) {
		return adapter.itemListener;
	}

	public static ChannelSelectListener getSelectListener(RssChannelAdapter adapter) {
		return adapter.selectListener;
	}

	public static Context getChannelContext(RssChannelAdapter adapter) {
		return adapter.context;
	}

	public static SharedPreferences getPreferences(RssChannelAdapter adapter) {
		return adapter.preferences;
	}

	public static ImageLoader getImageLoader(RssChannelAdapter adapter) {
		return adapter.imageLoader;
	}

	public static Handler getHandler(RssChannelAdapter adapter) {
		return adapter.handler;
	}

	public void setItemListener(ItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

	public void setSelectListener(ChannelSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is not reused; every call inflates a fresh row, so each ViewHolder belongs
		// to exactly one row view.
		View view = inflater.inflate(R.layout.channel_item, parent, false);
		ViewHolder viewHolder = createHolder(position, view);
		final RssChannelInfo chanInfo = getItem(position);
		// A null item is the add tile: a grey background, the add cover on both images, grey text,
		// and click listeners bound with a null channel.
		if (chanInfo == null) {
			viewHolder.background.setBackgroundResource(R.drawable.bg_linear_grey);
			viewHolder.cover.setImageResource(R.drawable.bg_channel_add_item_cover);
			viewHolder.coverOverlay.setImageResource(R.drawable.bg_channel_add_item_cover);
			viewHolder.cover.setVisibility(View.VISIBLE);
			viewHolder.coverOverlay.setVisibility(View.VISIBLE);
			viewHolder.title.setText(R.string.add_history_words);
			viewHolder.title.setTextColor(Color.rgb(179, 179, 179));
			viewHolder.subtitle.setTextColor(Color.rgb(179, 179, 179));
			bindClickListeners(view, chanInfo);
			return view;
		}

		bindView(position, viewHolder, chanInfo);
		
		// bindView hides the action button first, so it shows only in edit mode and only for flag
		// 0.
		if (isEditable()) {
			if (chanInfo.getFlag() == 0) {
				viewHolder.actionButton.setVisibility(View.VISIBLE);
				viewHolder.actionButton.setOnClickListener(new RssChannelItemClickListener(this, position, chanInfo));
			}
		}
		
		bindClickListeners(view, chanInfo);
		return view;
	}
	
	public void bindView(int position, ViewHolder viewHolder, RssChannelInfo chanInfo) {
		viewHolder.actionButton.setVisibility(View.GONE);
		// Positions past 9 keep this default. Positions 0 to 9 get fixed colours, with 0 and 9
		// sharing one, as do 2 and 8, and 6 and 7.
		int backgroundColor = Color.rgb(8, 102, 174);
		if (position == 0 || position == 9) {
			backgroundColor = Color.rgb(107, 195, 13);
		} else if (position == 1) {
			backgroundColor = Color.rgb(0, 95, 166);
		} else if (position == 2 || position == 8) {
			backgroundColor = Color.rgb(2, 187, 190);
		} else if (position == 3) {
			backgroundColor = Color.rgb(224, 108, 89);
		} else if (position == 4) {
			backgroundColor = Color.rgb(240, 194, 56);
		} else if (position == 5) {
			backgroundColor = Color.rgb(62, 176, 216);
		} else if (position == 6 || position == 7) {
			backgroundColor = Color.rgb(27, 127, 201);
		}
		viewHolder.background.setImageDrawable(new ColorDrawable(backgroundColor));
		// The covers start transparent and visible; loadIcon then sets or hides them.
		viewHolder.cover.setImageResource(android.R.color.transparent);
		viewHolder.cover.setVisibility(View.VISIBLE);
		viewHolder.title.setText(chanInfo.getTitle());
		viewHolder.coverOverlay.setImageResource(android.R.color.transparent);
		viewHolder.coverOverlay.setVisibility(View.VISIBLE);
		viewHolder.subtitle.setText(chanInfo.getTitle());
		loadIcon(position, viewHolder, chanInfo);
	}

	public final void bindClickListeners(View itemView, RssChannelInfo chanInfo) {
		if (itemView == null) {
			return;
		}
		itemView.setOnClickListener(new RssChannelActionListener(this, chanInfo));
		itemView.setOnLongClickListener(new RssChannelLongClickListener(this));
	}

	public final ViewHolder createHolder(int position, View view) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.container = (RelativeLayout) view.findViewById(R.id.content_layout);
		// Example: a width of 1080 and a padding of 18 give (1080 - 72) / 4.5 = 224 px of height.
		int containerHeight = (int) ((width - padding * 4) / 4.5f);
		ViewGroup.LayoutParams params = viewHolder.container.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = containerHeight;
		viewHolder.container.setLayoutParams(params);
		viewHolder.background = (ImageView) view.findViewById(R.id.iv_background);
		viewHolder.flipper = (ViewFlipper) view.findViewById(R.id.flipper);
		viewHolder.cover = (ImageView) view.findViewById(R.id.iv_cover);
		viewHolder.title = (TextView) view.findViewById(R.id.entry_title);
		viewHolder.coverOverlay = (ImageView) view.findViewById(R.id.iv_cover2);
		viewHolder.subtitle = (TextView) view.findViewById(R.id.subtitle);
		viewHolder.title.setTextColor(context.getResources().getColor(android.R.color.white));
		viewHolder.subtitle.setTextColor(context.getResources().getColor(android.R.color.white));
		viewHolder.actionButton = (Button) view.findViewById(R.id.btn_action);
		// The first and the seventh item span two columns
		int type = 0;
		// Two-column tiles show the flipper's second child; single-column tiles show the first.
		if (position == 0 || position == 6) {
			type = 1;
		}
		if (type == 0) {
			viewHolder.flipper.setDisplayedChild(0);
			StaggeredGridView.LayoutParams lp = new StaggeredGridView.LayoutParams(view.getLayoutParams());
			lp.span = 1;
			view.setLayoutParams(lp);
		} else {
			viewHolder.flipper.setDisplayedChild(1);
			StaggeredGridView.LayoutParams lp = new StaggeredGridView.LayoutParams(view.getLayoutParams());
			lp.span = 2;
			view.setLayoutParams(lp);
		}
		return viewHolder;
	}
	
	public final void loadIcon(int position, ViewHolder viewHolder, RssChannelInfo chanInfo) {
		// Two channels, matched by their localized names, always use bundled drawables and never
		// touch the cache or the network.
		if (chanInfo.getChannelName().equals(context.getString(R.string.stitle_yuanzhuzhongyiguogao))) {
			viewHolder.cover.setImageResource(R.drawable.bg_grid_channel360yuan);
			viewHolder.coverOverlay.setImageResource(R.drawable.bg_grid_channel360yuan);
			return;
		}
		if (chanInfo.getChannelName().equals(context.getString(R.string.stitle_yuanzhuzhongyibowuguan))) {
			viewHolder.cover.setImageResource(R.drawable.bg_grid_channel_museum360yuan);
			viewHolder.coverOverlay.setImageResource(R.drawable.bg_grid_channel_museum360yuan);
			return;
		}
		// Resource types 16 and 17 skip caching and always show the default cover.
		if (chanInfo.getResourceType() != 17 && chanInfo.getResourceType() != 16) {
			// One cache file per channel name, at the same path IconSaveListener writes.
			File cacheFile = new File(CacheFileUtils.getCachePath(chanInfo.getChannelName()));
			boolean needReload = true;
			if (cacheFile.exists()) {
				// Type 5 shows the cached icon as the tile background and hides both covers.
				if (chanInfo.getResourceType() == 5) {
					viewHolder.background.setImageBitmap(BitmapFactory.decodeFile(cacheFile.toString()));
					viewHolder.cover.setVisibility(View.GONE);
					viewHolder.coverOverlay.setVisibility(View.GONE);
				} else {
					viewHolder.cover.setImageBitmap(BitmapFactory.decodeFile(cacheFile.toString()));
					viewHolder.coverOverlay.setImageBitmap(BitmapFactory.decodeFile(cacheFile.toString()));
				}
				// Cached icons are refreshed at most once a day
				long lastLoadTime = preferences.getLong("last_load_icon_time", 0);
				// A timestamp 23 hours old (82,800,000 ms, under 86,400,000) keeps the cached
				// icon, while one 25 hours old starts a reload. With no stored value, the default
				// of 0 makes the cache count as stale.
				if (System.currentTimeMillis() - lastLoadTime < 1000 * 60 * 60 * 24) {
					needReload = false;
				}
			} else {
				// With no cache file, the tile gets the default cover now, and a reload always
				// follows.
				viewHolder.cover.setImageResource(R.drawable.bg_channel_grid_item_cover);
				viewHolder.coverOverlay.setImageResource(R.drawable.bg_channel_grid_item_cover);
			}
			if (needReload) {
				// Starts a new thread for each bound tile; the resolver does the network work and
				// posts the download back through the handler.
				new Thread(new IconUrlResolver(this, chanInfo, viewHolder)).start();
			}
			return;
		}
		viewHolder.cover.setImageResource(R.drawable.bg_channel_grid_item_cover);
		viewHolder.coverOverlay.setImageResource(R.drawable.bg_channel_grid_item_cover);
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	/**
	 * Views of one tile; cover and coverOverlay always receive the same image or visibility in
	 * this code.
	 */
	static class ViewHolder {
		public RelativeLayout container;
		public ImageView background;
		public ViewFlipper flipper;
		public ImageView cover;
		public TextView title;
		public ImageView coverOverlay;
		public TextView subtitle;
		public Button actionButton;
	}
}
