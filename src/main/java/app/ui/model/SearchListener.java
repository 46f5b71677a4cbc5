/*
 * Receives search outcomes from SearchManager, with one method per result kind. Each call passes a
 * result object, possibly null, and a code. SearchManager uses 0 for success, 100 for a parse
 * failure and 4 for step results.
 */
package app.ui.model;

public interface SearchListener {
	void onStatus(int status, int errCode);

	void onPlace(PlaceInfo placeInfo, int errCode);

	void onParams(SearchParams searchParams, int errCode);

	void onRoute(RouteResult routeResult, int errCode);

	void onTransit(TransitPlan transitPlan, int transitPlanType, int errCode);

	void onSuggestion(SuggestionResult suggestionResult, int errCode);

	void onPoi(PoiResult poiResult, int errCode);

	void onResult(SearchResult result, int errCode);
}
