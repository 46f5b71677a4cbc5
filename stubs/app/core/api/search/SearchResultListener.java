package app.core.api.search;

/** Stand-in for the search SDK's raw callback: each result arrives as its JSON text. */
public interface SearchResultListener {
    void onError(int errCode);

    void onTransitResult(String result);

    void onAddressResult(String result);

    void onSuggestionResult(String result);

    void onPlaceResult(String result);

    void onParamsResult(String result);

    void onPoiResult(String result);

    void onSearchResult(String result);

    void onRouteResult(String result);

    void onLocationResult(String result);

    void onPlaceDetailResult(String result);

    void onShareResult(String result);

    void onCityResult(String result);

    void onRouteStepsResult(String result);

    void onTransitStepsResult(String result);

    void onExtraResult(String result);
}
