/*
 * Bridges the SearchEngine singleton to a SearchListener. init registers the inner SearchCallback
 * with the engine and must run before results reach the listener; routeSearch builds route nodes
 * and starts a route query. The mode field records the pending query kind, and most callbacks read
 * it to pick the parser and listener method, so mode must be set before the matching engine result
 * arrives. Each non-empty callback does nothing unless a listener is set and SdkStatus.active is
 * true.
 */
package app.ui.model;

import android.content.Intent;

import org.json.JSONException;

import app.core.api.SdkStatus;
import app.core.api.coord.CoordinateConverter;
import app.core.api.geo.GeoClient;
import app.core.api.geo.GeoCoordinate;
import app.core.api.geo.GeoPoint;
import app.core.api.search.RouteNode;
import app.core.api.search.SearchEngine;
import app.core.api.search.SearchResultListener;
import app.ui.MapManager;

public class SearchManager {
	public SearchListener listener;
	public MapManager searcher;
	public GeoClient client = new GeoClient();
	public int maxRetry = 3;
	/**
	 * Page number passed to searchRoute; it starts at 0.
	 */
	public int pageIndex = 0;
	// 切り替え前の検索種別
	public int savedMode = 0;
	// 現在の検索種別
	public int mode = 0;
	/**
	 * Single callback instance registered with the engine in init. As an inner class, it reads
	 * this manager's mode and listener at the moment each result arrives.
	 */
	public SearchCallback callback = new SearchCallback();

	/**
	 * Not assigned in this class. Its value is handed to ResultParser as the route mode when
	 * transit results are parsed.
	 */
	public int callbackState = 0;

	/**
	 * These static accessors let the inner callback read and write this manager's fields.
	 */
	private static int getMode(SearchManager manager) {
		return manager.mode;
	}

	private static int setMode(SearchManager manager, int mode) {
		manager.mode = mode;
		return mode;
	}

	private static MapManager getSearcher(SearchManager manager) {
		return manager.searcher;
	}

	private static int getSavedMode(SearchManager manager) {
		return manager.savedMode;
	}

	private static int getCallbackState(SearchManager manager) {
		return manager.callbackState;
	}

	/**
	 * Turns micro-degrees into degrees before conversion, so a longitudeE6 of 139700000 becomes
	 * 139.7f. Longitude goes first, then latitude, together with the "bd09ll" system name.
	 * location must not be null.
	 */
	public static GeoCoordinate toPoint(GeoPoint location) {
		return CoordinateConverter.getInstance().convert(
				(float) (location.getLongitudeE6() / 1E6),
				(float) (location.getLatitudeE6() / 1E6),
				"bd09ll"
		);
	}

	// 路線検索
	public int routeSearch(String startCity, LocationPoint startNode, String endCity, LocationPoint endNode) {
		// Both endpoints are required. If either is null, nothing is sent and -1 is returned.
		if (startNode != null && endNode != null) {
			RouteNode start = new RouteNode();
			RouteNode end = new RouteNode();

			if (startNode.name != null) {
				start.name = startNode.name;
			}

			// A node with a point is sent as converted coordinates and marked type 1. A node
			// without one keeps only its name, and then an empty or null city becomes "1": a
			// name-only start with startCity "" sends "1".
			if (startNode.point != null) {
				start.point = toPoint(startNode.point);
				start.type = 1;
			} else {
				if (startCity == null || "".equals(startCity)) {
					startCity = "1";
				}
			}

			if (endNode.name != null) {
				end.name = endNode.name;
			}

			if (endNode.point != null) {
				end.point = toPoint(endNode.point);
				end.type = 1;
			} else {
				if (endCity == null || "".equals(endCity)) {
					endCity = "1";
				}
			}

			// The current mode is saved before switching to mode 2, so onError and
			// onRouteStepsResult report through onRoute. In this class, only onPlaceDetailResult
			// restores savedMode.
			savedMode = mode;
			mode = 2;
			// The engine's boolean is mapped to the return code: true gives 0 and false gives -1.
			return SearchEngine.getInstance().searchRoute(start, end, null, startCity, endCity, null, 12, pageIndex, 0, null, null) ? 0 : -1;
		}

		return -1;
	}

	/**
	 * Returns false and changes nothing when searcher is null. A null listener keeps the one
	 * already set.
	 */
	public boolean init(MapManager searcher, SearchListener listener) {
		if (null == searcher) {
			return false;
		}
		this.searcher = searcher;
		if (listener != null) {
			this.listener = listener;
		}

		SearchEngine.getInstance().setListener(callback);
		return true;
	}

	/**
	 * Receives raw result strings from the engine, parses them into model objects with
	 * ResultParser, and forwards them to the listener method chosen by the manager's mode.
	 */
	private class SearchCallback implements SearchResultListener {
		@Override
		public void onError(int errCode) {
			if (null != listener && SdkStatus.active) {
				// SDKのエラーコードを通知用のコードにまとめる
				if (errCode != 5 && errCode != 8 && errCode != 404) {
					// Worked cases: 5, 8 and 404 become 2; 11 to 14 become 100; any other code,
					// such as 7, passes through unchanged.
					switch (errCode) {
						case 11:
						case 12:
						case 13:
						case 14:
							errCode = 100;
							break;
						default:
							break;
					}
				} else {
					errCode = 2;
				}

				// The error goes to the listener method for the pending mode, with a null result;
				// transit modes use plan type 1. Modes with no case here, such as 5, 10, 11 and
				// 12, drop the error.
				switch (getMode(SearchManager.this)) {
					case 1:
						listener.onResult(null, errCode);
						break;
					case 2:
						listener.onRoute(null, errCode);
						break;
					case 3:
						listener.onPoi(null, errCode);
						break;
					case 4:
						listener.onPlace(null, errCode);
						break;
					case 6:
						listener.onSuggestion(null, errCode);
						break;
					case 7:
					case 8:
					case 9:
						listener.onTransit(null, 1, errCode);
						break;
					case 13:
						listener.onParams(null, errCode);
						break;
					default:
						break;
				}
			}
		}

		@Override
		public void onTransitResult(String result) {
			if (null != listener && SdkStatus.active) {
				TransitPlan plan;

				int mode = getMode(SearchManager.this);

				// Mode 4 is parsed as place detail and sent through onPlace. Modes 7 to 9 report
				// code 0, with plan type 11 for mode 7 and 21 for modes 8 and 9. Modes 10 and 11
				// report 0 or 100 from parseDetail, with plan type 45.
				switch (mode) {
					case 4:
						PlaceInfo placeInfo = new PlaceInfo();
						listener.onPlace(placeInfo, ResultParser.parseDetail(result, placeInfo) ? 0 : 100);
						break;
					case 7:
						plan = new TransitPlan();
						ResultParser.parse(result, plan, getCallbackState(SearchManager.this));
						listener.onTransit(plan, 11, 0);
						break;
					case 8:
					case 9:
						plan = new TransitPlan();
						ResultParser.parse(result, plan, getCallbackState(SearchManager.this));
						listener.onTransit(plan, 21, 0);
						break;
					case 10:
					case 11:
						plan = new TransitPlan();
						int routeMode = getCallbackState(SearchManager.this);

						listener.onTransit(plan, 45, ResultParser.parseDetail(result, plan, routeMode) ? 0 : 100);
						break;
					default:
						break;
				}
			}
		}

		@Override
		public void onAddressResult(String result) {
		}

		@Override
		public void onSuggestionResult(String result) {
			if (null != listener && SdkStatus.active) {
				int mode = getMode(SearchManager.this);

				// Only mode 6 is handled. In any other mode, the suggestion result is dropped
				// without notifying the listener.
				switch (mode) {
					case 6:
						SuggestionResult suggestionResult = new SuggestionResult();
						listener.onSuggestion(suggestionResult, ResultParser.parse(result, suggestionResult) ? 0 : 100);

						break;
				}

			}
		}

		@Override
		public void onPlaceResult(String result) {
			if (null != listener && SdkStatus.active) {
				PlaceInfo placeInfo = null;

				int mode = getMode(SearchManager.this);

				// Mode 4 uses the detail parser and mode 5 the plain one. Both report 0 on parse
				// success and 100 on failure; other modes drop the result.
				switch (mode) {
					case 4:
						placeInfo = new PlaceInfo();
						listener.onPlace(placeInfo, ResultParser.parseDetail(result, placeInfo) ? 0 : 100);

						break;
					case 5:
						placeInfo = new PlaceInfo();
						listener.onPlace(placeInfo, ResultParser.parse(result, placeInfo) ? 0 : 100);

						break;
				}

			}
		}

		@Override
		public void onParamsResult(String result) {
			if (null != listener && SdkStatus.active) {
				// Parsed regardless of mode, reporting 0 on success and 100 on failure.
				SearchParams searchParams = new SearchParams();
				listener.onParams(searchParams, ResultParser.parse(result, searchParams) ? 0 : 100);
			}
		}

		@Override
		public void onPoiResult(String result) {
			if (null != listener && SdkStatus.active) {
				PoiResult poiResult = new PoiResult();

				// The listener is called exactly once: with 0 or 100 from the parse, or with 100
				// when parse throws JSONException. In that case it gets the same, possibly
				// incomplete, object.
				try {
					listener.onPoi(poiResult, ResultParser.parse(result, poiResult) ? 0 : 100);
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onPoi(poiResult, 100);
				}
			}
		}

		@Override
		public void onSearchResult(String result) {
			if (null != listener && SdkStatus.active) {
				SearchResult searchResult = new SearchResult();
				// Same single notification as in onPoiResult: a JSONException becomes code 100.
				try {
					listener.onResult(searchResult, ResultParser.parse(result, searchResult) ? 0 : 100);
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onResult(searchResult, 100);
				}

			}
		}

		@Override
		public void onRouteResult(String result) {
			if (null != listener && SdkStatus.active) {
				RouteResult routeResult = new RouteResult();

				// Same single notification as in onPoiResult: a JSONException becomes code 100.
				try {
					listener.onRoute(routeResult, ResultParser.parse(result, routeResult) ? 0 : 100);
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onRoute(routeResult, 100);
				}
			}
		}

		@Override
		public void onLocationResult(String result) {
		}

		@Override
		public void onPlaceDetailResult(String result) {
			if (null != listener && SdkStatus.active) {
				int mode = getMode(SearchManager.this);

				// Only mode 12 is handled. When no detail screen is showing and the result parses,
				// the raw result string goes to PlaceDetailActivity as the "result" extra and the
				// listener gets status 52 with 0. A parse failure gives status 52 with 100.
				if (mode == 12) {
					if (!PlaceDetailActivity.isShowing()) {
						PlaceDetailResult detailResult = new PlaceDetailResult();

						if (ResultParser.parse(result, detailResult)) {
							Intent intent = new Intent(getSearcher(SearchManager.this).getContext(), PlaceDetailActivity.class);

							intent.putExtra("result", result);
							// The searcher's context may not be an Activity, and starting an
							// activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
							// throws.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							getSearcher(SearchManager.this).getContext().startActivity(intent);
							listener.onStatus(52, 0);
						} else {
							listener.onStatus(52, 100);
						}
					}

					// The mode is restored to the value saved before the switch, even when a
					// detail screen was already showing. A later result is then routed by the
					// previous mode again.
					setMode(SearchManager.this, getSavedMode(SearchManager.this));
				}

			}
		}

		@Override
		public void onShareResult(String result) {
		}

		@Override
		public void onCityResult(String result) {
		}

		@Override
		public void onRouteStepsResult(String result) {
			if (null != listener && SdkStatus.active) {

				RouteSteps routeSteps = new RouteSteps();

				// Step results reuse the result types of modes 1 to 3, carrying only the parsed
				// RouteSteps, with code 4 on success. A failed parse sends the otherwise empty
				// result with 100. Other modes drop the step data.
				switch (getMode(SearchManager.this)) {
					default:
						break;
					case 1:
						SearchResult searchResult = new SearchResult();

						if (ResultParser.parse(result, routeSteps)) {
							searchResult.setSteps(routeSteps);
							listener.onResult(searchResult, 4);
						} else {
							listener.onResult(searchResult, 100);
						}

						break;
					case 2:
						RouteResult routeResult = new RouteResult();

						if (ResultParser.parse(result, routeSteps)) {
							routeResult.setSteps(routeSteps);
							listener.onRoute(routeResult, 4);
						} else {
							listener.onRoute(routeResult, 100);
						}

						break;
					case 3:
						PoiResult poiResult = new PoiResult();

						if (ResultParser.parse(result, routeSteps)) {
							poiResult.setSteps(routeSteps);
							listener.onPoi(poiResult, 4);
						} else {
							listener.onPoi(poiResult, 100);
						}

						break;
				}
			}
		}

		@Override
		public void onTransitStepsResult(String result) {
			if (null != listener && SdkStatus.active) {
				TransitPlan plan;

				int mode = getMode(SearchManager.this);

				// Modes 7 to 9 report plan type 7 with code 4. Modes 10 and 11 report type 45 with
				// 4 or 100 from parseDetail, passing callbackState as the route mode.
				switch (mode) {
					case 7:
					case 8:
					case 9:
						plan = new TransitPlan();
						ResultParser.parse(result, plan);
						listener.onTransit(plan, 7, 4);
						break;
					case 10:
					case 11:
						plan = new TransitPlan();
						int routeMode = getCallbackState(SearchManager.this);

						listener.onTransit(plan, 45, ResultParser.parseDetail(result, plan, routeMode) ? 4 : 100);

						break;
					default:
						break;
				}
			}
		}

		@Override
		public void onExtraResult(String result) {
		}
	}
}
