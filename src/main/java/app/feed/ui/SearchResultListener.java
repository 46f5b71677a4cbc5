package app.feed.ui;

import android.view.View;
import android.widget.Toast;

import com.gartetor.zhihuiyixueyuan.R;
import com.gartetor.zhihuiyixueyuan.ui.LibraryMapActivity;

/**
 * Map search callbacks. A handled success clears all overlays, adds one new overlay and records
 * the result on the activity. Unhandled callbacks do nothing.
 */
public class SearchResultListener implements a.a.d.b.n {
	public final LibraryMapActivity activity;
	
	public SearchResultListener(LibraryMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(a.a.d.b.d_2 route, int errorCode) {
		activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
		// Success needs errorCode 0 and a non-null result; anything else shows a toast. Sets
		// checkedIndex 0 and lastCheckedId -1.
		if (errorCode == 0 && route != null) {
			activity.checkedIndex = 0;
			a.a.d.a.p overlay = new a.a.d.a.p(activity, LibraryMapActivity.getMapView(activity));
			overlay.a(route.a(0).b(0));
			LibraryMapActivity.getMapView(activity).getOverlays().clear();
			LibraryMapActivity.getMapView(activity).getOverlays().add(overlay);
			LibraryMapActivity.getMapView(activity).k();
			LibraryMapActivity.getMapView(activity).getController().a(overlay.f(), overlay.g());
			LibraryMapActivity.getMapView(activity).getController().a(route.b().b);
			activity.searchResult = route.a(0).b(0);
			activity.lastCheckedId = -1;
		} else {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void a(a.a.d.b.i transit, int errorCode, int sid) {
	}

	@Override
	public void a(a.a.d.b.t result, int type) {
		// Type 4 returns silently. Any other non-zero type, or a null result, shows a toast. This
		// callback never hides the progress bar.
		if (type == 4) {
			return;
		}
		if (type != 0 || result == null) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		// checkedIndex 2 here, with lastCheckedId -1.
		activity.checkedIndex = 2;
		a.a.d.a.p overlay = new a.a.d.a.p(activity, LibraryMapActivity.getMapView(activity));
		overlay.a(result.a(0).b(0));
		LibraryMapActivity.getMapView(activity).getOverlays().clear();
		LibraryMapActivity.getMapView(activity).getOverlays().add(overlay);
		LibraryMapActivity.getMapView(activity).k();
		LibraryMapActivity.getMapView(activity).getController().a(overlay.f(), overlay.g());
		LibraryMapActivity.getMapView(activity).getController().a(result.b().b);
		activity.searchResult = result.a(0).b(0);
		activity.lastCheckedId = -1;
	}

	@Override
	public void a(a.a.d.b.s poi, int errorCode) {
		activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
		// Sets checkedIndex 1 and lastCheckedId 0. Stores the overlay itself in routeResult.
		if (errorCode == 0 && poi != null) {
			activity.checkedIndex = 1;
			a.a.d.a.t overlay = new a.a.d.a.t(activity, LibraryMapActivity.getMapView(activity));
			overlay.a(poi.a(0));
			LibraryMapActivity.getMapView(activity).getOverlays().clear();
			LibraryMapActivity.getMapView(activity).getOverlays().add(overlay);
			LibraryMapActivity.getMapView(activity).k();
			LibraryMapActivity.getMapView(activity).getController().a(overlay.f(), overlay.g());
			LibraryMapActivity.getMapView(activity).getController().a(poi.a().b);
			activity.routeResult = overlay;
			activity.lastCheckedId = 0;
		} else {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void a(a.a.d.b.q r, int errorCode) {
	}

	@Override
	public void a(a.a.d.b.a_2 params, int errorCode) {
	}

	@Override
	public void a(int status, int errorCode) {
	}

	@Override
	public void a(a.a.d.b.b_2 place, int errorCode) {
	}
}
