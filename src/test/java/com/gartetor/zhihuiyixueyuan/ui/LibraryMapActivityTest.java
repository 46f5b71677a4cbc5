/*
 * Drives LibraryMapActivity under Robolectric by opening it with an OpenMapParams extra for a
 * named place. The tests then check map centre, zoom, overlays, popups and toasts. Nearby and
 * route searches are answered by StandInServer, which setUp starts before each test. idle() and
 * awaitNearby() pump the main looper and poll mapOverlayTask so asynchronous results land before
 * assertions. Taps are real touch events at pixel offsets from the map centre, where the opened
 * place sits. title() reads corpOverlay by index, with the place at index 0 and nearby places
 * after it. setFix() feeds location fixes through the shadowed LocationManager.
 */
package com.gartetor.zhihuiyixueyuan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.core.api.geo.GeoPoint;
import app.map.overlay.MapOverlayItem;
import app.map.overlay.RouteOverlay;

import com.gartetor.zhihuiyixueyuan.R;
import com.gartetor.zhihuiyixueyuan.document.OpenMapParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryMapActivityTest {
    // The stand-in server's home library; a hospital and a bookshop lie within reach of it.
    private static final String LIBRARY = "医学院图书馆";
    /**
     * Given in degrees; the map reports E6 integers, so they show up as 113265000 and 23130000 in
     * the assertions.
     */
    private static final double LNG = 113.2650;
    private static final double LAT = 23.1300;

    /**
     * Kept so a test can pause and resume the same activity; each open() call replaces it.
     */
    private ActivityController<LibraryMapActivity> controller;

    @Before
    public void setUp() {
        StandInServer.start();
    }

    private LibraryMapActivity open(String name, double lng, double lat, String address) {
        OpenMapParams params = new OpenMapParams();
        params.setName(name);
        params.setLongitude(lng);
        params.setLatitude(lat);
        params.setMapAddress(address);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibraryMapActivity.class)
                .putExtra("OpenMapParams", params);
        // setup() followed by idle() lets work posted during create and resume run before the test
        // reads any state.
        controller = Robolectric.buildActivity(LibraryMapActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the nearby search that the screen started finish. */
    private static void awaitNearby(LibraryMapActivity a) throws InterruptedException {
        // At most 500 passes of 10 ms, about 5 s. Each pass idles the main looper so the task's
        // completion, posted there, can run. If the search is still running afterwards, the
        // caller's assertions are left to fail.
        for (int i = 0; i < 500 && !a.mapOverlayTask.isFinished(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private static void tap(View v, int x, int y) {
        // Both events share down time t and the up comes 50 ms later, well under the long-press
        // timeout, so the view sees a plain tap; the idle afterwards runs any handler the tap
        // posted.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The place sits at the map's centre: its marker just above, its bubble 32px higher. */
    private static void tapMarker(LibraryMapActivity a) {
        // 2 px above centre hits the place's marker while the map is still centred on it; any pan
        // first requires re-centring, as the route test does.
        tap(a.mapView, a.mapView.getWidth() / 2, a.mapView.getHeight() / 2 - 2);
    }

    private static void tapBubble(LibraryMapActivity a) {
        tap(a.mapView, a.mapView.getWidth() / 2, a.mapView.getHeight() / 2 - 33);
    }

    private static void clickLocate(LibraryMapActivity a) throws InterruptedException {
        // btnBottom1 is the locate button; each click starts a nearby search, which awaitNearby
        // then waits out.
        a.findViewById(R.id.btnBottom1).performClick();
        awaitNearby(a);
    }

    private static String title(LibraryMapActivity a, int index) {
        // getOverlayItem returns null past the last item, so a null title at index 1 shows that
        // only the place is on the map.
        MapOverlayItem item = a.corpOverlay.getOverlayItem(index);
        return item == null ? null : item.getTitle();
    }

    private static void setFix(double lat, double lng) {
        // Grants the permission and stores the fix as the GPS provider's last known location, so
        // the activity's next location read returns these coordinates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static Button zoomButton(LibraryMapActivity a, String label) {
        // Expects the map view's first child to hold the zoom controls, all of them Buttons.
        // Lookup is by visible label ("+" or "-"); an unknown label fails with the label as the
        // message.
        ViewGroup controls = (ViewGroup) a.mapView.getChildAt(0);
        for (int i = 0; i < controls.getChildCount(); i++) {
            Button b = (Button) controls.getChildAt(i);
            if (label.equals(b.getText().toString())) {
                return b;
            }
        }
        throw new AssertionError(label);
    }

    @Test
    public void opensCentredOnThePlaceWithItsMarker() {
        LibraryMapActivity a = open(LIBRARY, LNG, LAT, "");
        assertEquals(LIBRARY, ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        GeoPoint centre = a.mapView.map.getMapStatus().center;
        // A tolerance of one E6 unit absorbs rounding when 23.13 degrees becomes 23130000.
        assertEquals(23130000, centre.getLatitudeE6(), 1);
        assertEquals(113265000, centre.getLongitudeE6(), 1);
        // 19 is the top level: the zoom test shows the + button already disabled at open.
        assertEquals(19f, a.mapView.map.getZoomLevel(), 0f);
        assertTrue(a.mapView.getOverlays().contains(a.corpOverlay));
        assertEquals(LIBRARY, title(a, 0));
        assertNull(title(a, 1));
        TextView locate = (TextView) a.findViewById(R.id.btnBottom1).findViewById(R.id.tvBottomTeam);
        assertEquals(a.getString(R.string.locate), locate.getText().toString());
        // btnTrends is hidden for an empty address and visible for a non-empty one; the second
        // open() also replaces controller.
        assertEquals(View.GONE, a.findViewById(R.id.btnTrends).getVisibility());
        assertEquals(View.VISIBLE, open(LIBRARY, LNG, LAT, "南楼").findViewById(R.id.btnTrends).getVisibility());
    }

    @Test
    public void severalGroupsOfNearbyPlacesOpenThePicker() throws InterruptedException {
        LibraryMapActivity a = open(LIBRARY, LNG, LAT, "");
        // Waiting out the search started on open first means the locate click's own search is the
        // one whose result is checked.
        awaitNearby(a);
        clickLocate(a);
        assertTrue(a.radioPopup.isShowing());
        RadioGroup groups = (RadioGroup) a.radioPopup.getContentView().findViewById(R.id.rgLibraries);
        // Three groups come back, so the picker is shown and the place stays alone at index 0
        // until one is chosen.
        assertEquals(3, groups.getChildCount());
        assertEquals("图书馆", ((RadioButton) groups.getChildAt(0)).getText().toString());
        assertEquals(LIBRARY, title(a, 0));
    }

    @Test
    public void pickingAGroupShowsItsPlacesAndClosingThePickerReturnsToThePlace() throws InterruptedException {
        LibraryMapActivity a = open(LIBRARY, LNG, LAT, "");
        clickLocate(a);
        RadioGroup groups = (RadioGroup) a.radioPopup.getContentView().findViewById(R.id.rgLibraries);
        // check(2) selects the radio button whose view id is 2; ids 1 to 3 are the groups in
        // order. The change fills corpOverlay with the place followed by that group's one place.
        // It also turns the checked label textBlue and the rest textBlack.
        groups.check(2);
        assertEquals(LIBRARY, title(a, 0));
        assertEquals("第一附属医院", title(a, 1));
        assertNull(title(a, 2));
        int blue = a.getResources().getColor(R.color.textBlue);
        int black = a.getResources().getColor(R.color.textBlack);
        assertEquals(blue, ((RadioButton) groups.findViewById(2)).getCurrentTextColor());
        assertEquals(black, ((RadioButton) groups.findViewById(1)).getCurrentTextColor());
        assertEquals(black, ((RadioButton) groups.findViewById(3)).getCurrentTextColor());

        // Dismissing the picker removes the group's markers and leaves only the place.
        a.radioPopup.dismiss();
        assertEquals(LIBRARY, title(a, 0));
        assertNull(title(a, 1));
    }

    @Test
    public void oneGroupShowsItsPlacesAndTheSecondTapReturnsToThePlace() throws InterruptedException {
        // With one group of nearby places, radioPopup is never created and the places are shown
        // directly; a second locate click clears them again, so locate toggles.
        LibraryMapActivity a = open("药学院", 113.3510, 23.0910, "");
        clickLocate(a);
        assertNull(a.radioPopup);
        assertEquals("药学院", title(a, 0));
        assertEquals("药学院分馆", title(a, 1));

        clickLocate(a);
        assertEquals("药学院", title(a, 0));
        assertNull(title(a, 1));
    }

    @Test
    public void aSecondLocateTapWhileTheSearchRunsStillEndsTheSpinner() throws InterruptedException {
        List<Runnable> searches = new ArrayList<Runnable>();
        // Routing AsyncTask work into searches::add means execute() only queues each Runnable, and
        // nothing runs until the test calls run().
        ShadowPausedAsyncTask.overrideExecutor(searches::add);
        LibraryMapActivity a = open(LIBRARY, LNG, LAT, "");
        View spinner = a.findViewById(R.id.library_map_progressbar);
        a.findViewById(R.id.btnBottom1).performClick();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // The second click comes while the first search is still queued. Running just the first
        // queued Runnable must still hide the spinner, and only the place may remain.
        a.findViewById(R.id.btnBottom1).performClick();
        searches.get(0).run();
        awaitNearby(a);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(LIBRARY, title(a, 0));
        assertNull(title(a, 1));
    }

    @Test
    public void noNearbyPlacesKeepThePlaceAloneAndSaySo() throws InterruptedException {
        // For these coordinates no nearby places come back, so the failure toast shows, the place
        // stays alone and the spinner is hidden.
        LibraryMapActivity a = open("国家图书馆", 116.3210, 39.9440, "");
        clickLocate(a);
        assertEquals("对不起，获取附近信息失败", ShadowToast.getTextOfLatestToast());
        assertEquals("国家图书馆", title(a, 0));
        assertNull(title(a, 1));
        assertEquals(View.GONE, a.findViewById(R.id.library_map_progressbar).getVisibility());
    }

    @Test
    public void aMarkerTapShowsItsBubbleAndAnEmptyTapHidesIt() {
        LibraryMapActivity a = open(LIBRARY, LNG, LAT, "");
        tapMarker(a);
        assertSame(a.corpOverlay.getOverlayItem(0), a.selectedItem);
        assertEquals(LIBRARY, a.nameView.getText().toString());

        // A tap at the corner hides the bubble, so the next tap where the bubble was starts no
        // route search and routeSearching stays false.
        tap(a.mapView, 5, 5);
        tapBubble(a);
        assertFalse(a.routeSearching);
    }

    private LibraryMapActivity routeFromFix() {
        // The fix lies south-west of the place (23.12, 113.25 against 23.13, 113.265), which is
        // why the first step heads north-east.
        setFix(23.1200, 113.2500);
        LibraryMapActivity a = open(LIBRARY, LNG, LAT, "");
        tapMarker(a);
        tapBubble(a);
        return a;
    }

    @Test
    public void aBubbleTapSearchesTheRouteFromTheFix() throws InterruptedException {
        LibraryMapActivity a = routeFromFix();
        assertTrue(a.routeSearching);
        assertEquals(View.GONE, a.findViewById(R.id.submenu_progress).getVisibility());
        // The route overlay replaces corpOverlay as the only overlay. Its items are the start at
        // the fix, one step and the end at the place, with null at index 3. The 10-unit tolerance
        // absorbs E6 rounding.
        assertEquals(1, a.mapView.getOverlays().size());
        RouteOverlay route = (RouteOverlay) a.mapView.getOverlays().get(0);
        assertEquals(23120000, route.getOverlayItem(0).point.getLatitudeE6(), 10);
        assertTrue(route.getOverlayItem(1).title.startsWith("从起点向东北方向直行"));
        assertEquals(113265000, route.getOverlayItem(2).point.getLongitudeE6(), 10);
        assertNull(route.getOverlayItem(3));
        // Zoom drops below 19 and the centre moves to the fix's longitude, 113250000, so the whole
        // route is brought into view from its start.
        assertTrue(a.mapView.map.getZoomLevel() < 19f);
        assertEquals(113250000, a.mapView.map.getMapStatus().center.getLongitudeE6(), 10);

        // 附近 after the route: the nearby markers, then the place, come back in its stead
        clickLocate(a);
        ((RadioGroup) a.radioPopup.getContentView().findViewById(R.id.rgLibraries)).check(2);
        assertEquals(Arrays.asList(a.corpOverlay), a.mapView.getOverlays());
        assertEquals("第一附属医院", title(a, 1));

        a.radioPopup.dismiss();
        // The route search moved the map, so it is re-centred on the place to put the marker and
        // bubble back under tapMarker and tapBubble.
        a.mapView.getController().setCenter(new GeoPoint(23130000, 113265000));
        tapMarker(a);
        tapBubble(a);
        assertTrue(a.mapView.getOverlays().get(0) instanceof RouteOverlay);
        // With a route showing and no group picked, locate restores corpOverlay holding only the
        // place.
        clickLocate(a);
        assertEquals(Arrays.asList(a.corpOverlay), a.mapView.getOverlays());
        assertEquals(LIBRARY, title(a, 0));
        assertNull(title(a, 1));
    }

    @Test
    public void withoutAFixNoRouteIsFound() {
        // No fix is set here, so the search still starts but ends with the not-found toast, a
        // hidden spinner and corpOverlay kept on the map.
        LibraryMapActivity a = open(LIBRARY, LNG, LAT, "");
        tapMarker(a);
        tapBubble(a);
        assertTrue(a.routeSearching);
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.submenu_progress).getVisibility());
        assertTrue(a.mapView.getOverlays().contains(a.corpOverlay));
    }

    @Test
    public void aRouteNodeTapMovesThereAndShowsItsText() {
        LibraryMapActivity a = routeFromFix();
        RouteOverlay route = (RouteOverlay) a.mapView.getOverlays().get(0);
        GeoPoint step = route.getOverlayItem(1).point;
        // a few pixels beside the step, so that its marker is still under the tap
        a.mapView.getController().setCenter(new GeoPoint(step.getLatitudeE6(), step.getLongitudeE6() + 250));
        tapMarker(a);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("从起点向东北方向直行"));
        // Tapping the step re-centres exactly on its longitude and toasts its instruction text.
        assertEquals(step.getLongitudeE6(), a.mapView.map.getMapStatus().center.getLongitudeE6());
    }

    @Test
    public void zoomStopsAtItsLimitsWithOneNoticeALevel() {
        LibraryMapActivity a = open(LIBRARY, LNG, LAT, "");
        Button in = zoomButton(a, "+");
        Button out = zoomButton(a, "-");
        // Opening at level 19 already shows the maximum toast and disables +.
        assertEquals("已放大到最大级别", ShadowToast.getTextOfLatestToast());
        assertFalse(in.isEnabled());
        out.performClick();
        assertEquals(18f, a.mapView.map.getZoomLevel(), 0f);
        assertTrue(in.isEnabled());
        // From 18, fifteen more steps reach 3 (18 - 15), the minimum, which brings the minimum
        // toast and disables -.
        for (int i = 0; i < 15; i++) {
            out.performClick();
        }
        assertEquals(3f, a.mapView.map.getZoomLevel(), 0f);
        assertEquals("已缩小到最小级别", ShadowToast.getTextOfLatestToast());
        assertFalse(out.isEnabled());
        int notices = ShadowToast.shownToastCount();
        // performClick calls the listener even on a disabled button, so this checks the activity's
        // own guard: the level stays 3 and no extra toast is shown.
        out.performClick();
        assertEquals(3f, a.mapView.map.getZoomLevel(), 0f);
        assertEquals(notices, ShadowToast.shownToastCount());
        in.performClick();
        assertEquals(4f, a.mapView.map.getZoomLevel(), 0f);
        assertTrue(out.isEnabled());
    }

    @Test
    public void theIntroButtonTogglesTheAddressPopup() {
        // The address is HTML; the popup shows its text with the tags removed.
        LibraryMapActivity a = open(LIBRARY, LNG, LAT, "<b>南楼</b>三层");
        a.introButton.performClick();
        assertTrue(a.introPopup.isShowing());
        TextView intro = (TextView) a.introPopup.getContentView().findViewById(R.id.tvIntro);
        assertEquals("南楼三层", intro.getText().toString());
        assertTrue(a.introIcon.isSelected());
        assertEquals(a.getResources().getColor(R.color.textBlue), a.introText.getCurrentTextColor());

        // The second click closes the popup, deselects the icon and returns the label to
        // bottomUnselect.
        a.introButton.performClick();
        assertFalse(a.introPopup.isShowing());
        assertFalse(a.introIcon.isSelected());
        assertEquals(a.getResources().getColor(R.color.bottomUnselect), a.introText.getCurrentTextColor());
    }

    @Test
    public void backClosesWithItsAnimationAndPauseStopsSearchAndFixes() {
        LibraryMapActivity a = open(LIBRARY, LNG, LAT, "");
        // no fix as the map opens; one that comes later arrives within the 5 s scan span
        setFix(23.1200, 113.2500);
        // idleFor moves the paused main looper's clock, so the activity's scheduled location read
        // runs and picks up the new fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(23.12, a.myLocation.latitude, 0.0);
        // After pause no overlay tasks remain, and a changed fix goes unread until resume lets the
        // next scan see 23.1.
        controller.pause();
        assertTrue(a.overlayTasks.isEmpty());
        setFix(23.1, 113.2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(23.12, a.myLocation.latitude, 0.0);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(23.1, a.myLocation.latitude, 0.0);

        // Back finishes the activity with the tab_in_down and tab_out_up transition.
        a.backButton.performClick();
        assertTrue(a.isFinishing());
        assertEquals(R.anim.tab_in_down, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.tab_out_up, shadowOf(a).getPendingTransitionExitAnimationResourceId());
    }
}
