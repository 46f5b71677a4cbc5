/*
 * Handles the channel select bar in two stages. A tap sets the owner's channel from the tapped
 * view's id and refreshes the search UI at once. Data is loaded only when the bar's move animation
 * ends, for whatever channel is current then. Chapter and thesis load nothing and instead clear
 * both lists. Book uses a fixed recommendation URL, journal and newspaper fill their URL templates
 * with the configured page size, and video passes an empty URL.
 */
package app.feed.ui;

import static app.feed.ui.ChannelSearchFragment.BOOK_CHANNEL;
import static app.feed.ui.ChannelSearchFragment.CHAPTER_CHANNEL;
import static app.feed.ui.ChannelSearchFragment.JOURNAL_CHANNEL;
import static app.feed.ui.ChannelSearchFragment.NEWSPAPER_CHANNEL;
import static app.feed.ui.ChannelSearchFragment.THESIS_CHANNEL;
import static app.feed.ui.ChannelSearchFragment.VIDEO_CHANNEL;
import static app.feed.ui.ChannelSearchFragment.getChannel;
import static app.feed.ui.ChannelSearchFragment.getListView;
import static app.feed.ui.ChannelSearchFragment.getLoadingView;
import static app.feed.ui.ChannelSearchFragment.getVideoAdapter;
import static app.feed.ui.ChannelSearchFragment.getVideoList;
import static app.feed.ui.ChannelSearchFragment.loadChannelOf;
import static app.feed.ui.ChannelSearchFragment.refreshSearchUiOf;
import static app.feed.ui.ChannelSearchFragment.setChannel;

import app.feed.config.AppConfig;
import app.core.ApiUrls;

import com.gartetor.zhihuiyixueyuan.R;
import android.view.View;
import android.widget.ListAdapter;

import com.gartetor.scholarship.widget.SelectBar;

public class SelectBarListener implements SelectBar.OnSelectedViewClickListener {

	public final ChannelSearchFragment owner;

	public SelectBarListener(ChannelSearchFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onSelect(View view) {
		// An unknown view id leaves the channel unchanged, but the search UI is still refreshed.
		if (view.getId() == R.id.channel_chapter) {
			setChannel(owner, CHAPTER_CHANNEL);
		} else if (view.getId() == R.id.channel_book) {
			setChannel(owner, BOOK_CHANNEL);
		} else if (view.getId() == R.id.channel_journal) {
			setChannel(owner, JOURNAL_CHANNEL);
		} else if (view.getId() == R.id.channel_newspaper) {
			setChannel(owner, NEWSPAPER_CHANNEL);
		} else if (view.getId() == R.id.channel_video) {
			setChannel(owner, VIDEO_CHANNEL);
		} else if (view.getId() == R.id.channel_thesis) {
			setChannel(owner, THESIS_CHANNEL);
		}
		refreshSearchUiOf(owner);
	}

	@Override
	public void moveAnimationOver() {
		// The page size is read on every call, even for channels that do not use it.
		int pageSize = AppConfig.getInstance().getPageSize();
		if (getChannel(owner) == CHAPTER_CHANNEL
				|| getChannel(owner) == THESIS_CHANNEL) {
			resetList();
		}
		else if (getChannel(owner) == BOOK_CHANNEL) {
			loadChannelOf(owner, BOOK_CHANNEL, "http://m.books.example/apis/ird/reco.jspx?channel=book&start=&end=");
		}
		else if (getChannel(owner) == JOURNAL_CHANNEL) {
			// String.format puts pageSize into the template's format specifier, so the request
			// asks for one configured page of results.
			loadChannelOf(owner, JOURNAL_CHANNEL, String.format(
					ApiUrls.JOURNAL_URL, pageSize));
		}
		else if (getChannel(owner) == NEWSPAPER_CHANNEL) {
			loadChannelOf(owner, NEWSPAPER_CHANNEL, String.format(
					ApiUrls.NEWSPAPER_URL, pageSize));
		}
		else if (getChannel(owner) == VIDEO_CHANNEL) {
			loadChannelOf(owner, VIDEO_CHANNEL, "");
		}
	}

	/**
	 * Cancels any running load task so it stops, hides the loading view and empties both the book
	 * and video lists.
	 */
	public final void resetList(){
	    	if(owner.loadTask != null){
	    		owner.loadTask.setCancelled(true);
	    	}
		    getLoadingView(owner).setVisibility(View.GONE);
		    owner.bookList.clear();
	        getVideoList(owner).clear();
	        ListAdapter adapter = getListView(owner).getAdapter();
	        // The adapter is compared by identity; anything other than bookAdapter is treated as
	        // the video adapter and notified instead.
	        if(adapter == owner.bookAdapter){
		        owner.bookAdapter.notifyDataSetChanged();
		    } else {
		    	getVideoAdapter(owner).notifyDataSetChanged();
	        }
		}

}
