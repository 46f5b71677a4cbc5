/*
 * Binds rows of the book, journal and newspaper lists to the shared resource row layout; each row
 * is a map holding a BookInfo under "hotBook". setChannel picks which BookInfo fields make the
 * cover key and the detail line. showCover decodes the cover from the CacheFileUtils file for that
 * key, and VideoAdapter uses it as well.
 */
package app.feed.resource.adapter;

import java.util.ArrayList;
import java.util.Map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.scholarship.document.BookInfo;
import com.gartetor.zhihuiyixueyuan.R;

import app.feed.cache.CacheFileUtils;
import app.feed.ui.ChannelSearchFragment;

/**
 * Rows of the book, journal and newspaper lists: cover, title and a detail line. The cover is the
 * cached file of the row's key (dxNumber, journalId or newspaperId by channel).
 */
public class BookListAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<Map<String, Object>> list;
	/**
	 * Book by default; any value other than the journal or newspaper channel is bound as a book.
	 */
	private int channel = ChannelSearchFragment.BOOK_CHANNEL;

	public BookListAdapter(Context context, ArrayList<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	public void setChannel(int channel) {
		this.channel = channel;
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
			// Inflated only when no row is recycled; every later step sets each view, so a
			// recycled row keeps nothing from its old item.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_resource_row, parent, false);
		}
		// Rows must carry a BookInfo under "hotBook", as DataFetcher builds them; any other type
		// fails the cast.
		BookInfo book = (BookInfo) list.get(position).get("hotBook");
		String key;
		String detail;
		if (channel == ChannelSearchFragment.JOURNAL_CHANNEL) {
			key = book.getJournalId();
			detail = book.getSummary() + "  " + book.getLatestIssue();
		} else if (channel == ChannelSearchFragment.NEWSPAPER_CHANNEL) {
			key = book.getNewspaperId();
			detail = book.getSummary() + "  " + book.getLatestIssue();
		} else {
			key = book.getDxNumber();
			detail = book.getAuthor() + "  " + book.getPublisher();
		}
		((TextView) convertView.findViewById(R.id.textRowTitle)).setText(book.getTitle());
		((TextView) convertView.findViewById(R.id.textRowDetail)).setText(detail);
		showCover((ImageView) convertView.findViewById(R.id.imageRowCover), key);
		return convertView;
	}

	/** Shows the cached cover of key, or the placeholder when there is none. */
	static void showCover(ImageView view, String key) {
		String path = CacheFileUtils.getCoverPath(key);
		// An empty path, from an empty key or missing storage, skips decoding; a missing or
		// unreadable file decodes to null, and both cases show the placeholder.
		Bitmap bitmap = path.length() == 0 ? null : BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			view.setImageResource(R.drawable.cover_placeholder);
		}
	}
}
