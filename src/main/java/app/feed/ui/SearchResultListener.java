/*
 * Turns map search callbacks into overlays on LibraryMapActivity's map. A route from onRoute or
 * onResult, or a plan from onPoi, replaces every overlay with a new one. The map then zooms to the
 * overlay's span and moves to its start point. checkedIndex, lastCheckedId and searchResult or
 * transitOverlay record which result is shown. The other callbacks ignore their results.
 */
package app.feed.ui;

import android.view.View;
import android.widget.Toast;

import app.map.overlay.RouteOverlay;
import app.map.overlay.TransitOverlay;
import app.ui.model.PlaceInfo;
import app.ui.model.PoiResult;
import app.ui.model.RouteResult;
import app.ui.model.SearchListener;
import app.ui.model.SearchParams;
import app.ui.model.SearchResult;
import app.ui.model.SuggestionResult;
import app.ui.model.TransitPlan;

import com.gartetor.zhihuiyixueyuan.R;
import com.gartetor.zhihuiyixueyuan.ui.LibraryMapActivity;

public class SearchResultListener implements SearchListener {
	public final LibraryMapActivity activity;
	
	public SearchResultListener(LibraryMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRoute(RouteResult route, int errorCode) {
		// The progress indicator is hidden first, so it goes away on success and failure alike.
		activity.findViewById(R.id.submenu_progress).setVisibility(View.GONE);
		if (errorCode == 0 && route != null) {
			activity.checkedIndex = 0;
			RouteOverlay overlay = new RouteOverlay(activity, activity.mapView);
			// Only the first route of the first plan is drawn and kept.
			overlay.addRoute(route.getRoute(0).getRoute(0));
			// Clearing first removes any previous overlay, including the corpOverlay that
			// AddOverlayTask puts back.
			activity.mapView.getOverlays().clear();
			activity.mapView.getOverlays().add(overlay);
			activity.mapView.refresh();
			// The span is read after the route is added, so it covers that route.
			activity.mapView.getController().zoomToSpan(overlay.getLatSpanE6(), overlay.getLonSpanE6());
			activity.mapView.getController().animateTo(route.getStartNode().point);
			activity.searchResult = route.getRoute(0).getRoute(0);
			// -1 here, against 0 in onPoi, records that a route rather than a transit plan is
			// shown.
			activity.lastCheckedId = -1;
		} else {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Transit, suggestion, parameter, status and place results are ignored.
	 */
	@Override
	public void onTransit(TransitPlan transit, int type, int errorCode) {
	}

	@Override
	public void onResult(SearchResult result, int errorCode) {
		// Error code 4 returns silently. Any other non-zero code, or a null result, shows a toast.
		// This callback never hides the progress bar.
		if (errorCode == 4) {
			return;
		}
		if (errorCode != 0 || result == null) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		// Index 2 tells this result apart from onRoute's 0 and onPoi's 1.
		activity.checkedIndex = 2;
		RouteOverlay overlay = new RouteOverlay(activity, activity.mapView);
		overlay.addRoute(result.getRoute(0).getRoute(0));
		activity.mapView.getOverlays().clear();
		activity.mapView.getOverlays().add(overlay);
		activity.mapView.refresh();
		activity.mapView.getController().zoomToSpan(overlay.getLatSpanE6(), overlay.getLonSpanE6());
		activity.mapView.getController().animateTo(result.getStartNode().point);
		activity.searchResult = result.getRoute(0).getRoute(0);
		activity.lastCheckedId = -1;
	}

	@Override
	public void onPoi(PoiResult poi, int errorCode) {
		activity.findViewById(R.id.submenu_progress).setVisibility(View.GONE);
		// Sets checkedIndex 1 and lastCheckedId 0. Stores the overlay in transitOverlay.
		if (errorCode == 0 && poi != null) {
			activity.checkedIndex = 1;
			TransitOverlay overlay = new TransitOverlay(activity, activity.mapView);
			// Only the first plan is drawn.
			overlay.addTransit(poi.getPlan(0));
			activity.mapView.getOverlays().clear();
			activity.mapView.getOverlays().add(overlay);
			activity.mapView.refresh();
			activity.mapView.getController().zoomToSpan(overlay.getLatSpanE6(), overlay.getLonSpanE6());
			activity.mapView.getController().animateTo(poi.getStartNode().point);
			// The overlay is kept in transitOverlay, not searchResult, so searchResult still holds
			// any earlier route.
			activity.transitOverlay = overlay;
			activity.lastCheckedId = 0;
		} else {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuggestion(SuggestionResult suggestion, int errorCode) {
	}

	@Override
	public void onParams(SearchParams params, int errorCode) {
	}

	@Override
	public void onStatus(int status, int errorCode) {
	}

	@Override
	public void onPlace(PlaceInfo place, int errorCode) {
	}
}
