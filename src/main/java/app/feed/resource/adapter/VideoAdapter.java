/*
 * Binds video series rows, each a map holding a VideoInfo under "videoInfo", to the same row
 * layout the book list uses. Each row shows the title and the cached cover found by seriesId.
 */
package app.feed.resource.adapter;

import java.util.ArrayList;
import java.util.Map;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.zhihuiyixueyuan.R;

import app.core.video.model.VideoInfo;

/**
 * Rows of the video list: the series cover (cached by seriesId) and its title.
 */
public class VideoAdapter extends BaseAdapter {
	private final Activity activity;
	private final ArrayList<Map<String, Object>> list;

	public VideoAdapter(Activity activity, ArrayList<Map<String, Object>> list) {
		this.activity = activity;
		this.list = list;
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
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_resource_row, parent, false);
		}
		VideoInfo video = (VideoInfo) list.get(position).get("videoInfo");
		((TextView) convertView.findViewById(R.id.textRowTitle)).setText(video.getTitle());
		((TextView) convertView.findViewById(R.id.textRowDetail)).setText("");
		// An empty seriesId, the VideoInfo default, gives an empty cover path and so the
		// placeholder.
		BookListAdapter.showCover((ImageView) convertView.findViewById(R.id.imageRowCover), video.getSeriesId());
		return convertView;
	}
}
