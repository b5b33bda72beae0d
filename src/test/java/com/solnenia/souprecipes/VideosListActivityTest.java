/*
 * Robolectric tests that drive VideosList_Activity end to end against a YoutubeStandIn HTTP
 * server, started on a free port before each test and stopped after it. They cover the playlist
 * rows, paging, the fetch-failure dialog, favourites read from the app's SQLite table, search
 * filtering, list or grid after rotation, banner click limits, interstitial reloads, the SNTP date
 * and back-press counting. Each test launches the activity through launch() and reads rows through
 * StartApp's helpers. Where the order of background work matters, pauseTasks() holds AsyncTasks so
 * the test runs them one by one; elsewhere waitFor() polls the main looper until the posted
 * results land.
 */
package com.solnenia.souprecipes;

import static com.solnenia.souprecipes.StartApp.launcherIntent;
import static com.solnenia.souprecipes.StartApp.rows;
import static com.solnenia.souprecipes.StartApp.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.SntpStandIn;
import standin.YoutubeStandIn;

@RunWith(RobolectricTestRunner.class)
public class VideosListActivityTest {

	// stubs/playlists.json without its "Deleted video" and "Private video" entries
	static final List<String> PLAYABLE = asList("Tomato Soup", "Chicken Noodle Soup", "French Onion Soup",
			"Lentil Soup", "Miso Soup", "Pumpkin Cream");

	/**
	 * A new server on a new port for each test, so no test sees another's server.
	 */
	HttpServer youtube;

	@Before
	public void startYoutube() throws Exception {
		youtube = YoutubeStandIn.start(0);
	}

	@After
	public void stopYoutube() {
		youtube.stop(0);
	}

	/**
	 * With maxResults 3 each page holds up to three entries, and nextPageToken is the index of the
	 * next unsent entry, for example "3" after the first page.
	 */
	String playlist(int port, int maxResults) {
		return "http://127.0.0.1:" + port + "/youtube/v3/playlistItems?part=snippet&maxResults=" + maxResults
				+ "&playlistId=soups";
	}

	/**
	 * Uses the launcher intent with this url and the title "Soups", and runs setup (create, start,
	 * resume, visible); a null url launches without extras, which opens the favourites screen.
	 */
	ActivityController<VideosList_Activity> launch(String url) {
		return Robolectric.buildActivity(VideosList_Activity.class, launcherIntent(url, "Soups")).setup();
	}

	// Fetches and filters finish on other threads: wait up to five seconds for what they post.
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 250 rounds of 20 ms make the five seconds; it returns quietly either way, so callers
		// still assert afterwards.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void assertRows(List<String> expected, VideosList_Activity activity) throws Exception {
		// Polls first so slow background work has time; the assert that follows then fails with
		// both lists shown if it never matched.
		waitFor(() -> expected.equals(rows(activity.video_list)));
		assertEquals(expected, rows(activity.video_list));
	}

	// AsyncTasks then wait in the returned executor until a test runs them.
	static PausedExecutorService pauseTasks() {
		PausedExecutorService tasks = new PausedExecutorService();
		// Must run before launch, so the first page's fetch waits in this executor instead of
		// starting at once.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		return tasks;
	}

	// Runs the waiting tasks, and what their results start, until none is left.
	static void runAll(PausedExecutorService tasks) {
		// A finished task can start another (the next page), so rounds repeat while any task ran;
		// ten rounds at most keeps a chain of tasks from hanging the test.
		for (int i = 0; i < 10 && tasks.runAll() > 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void search(VideosList_Activity activity, String text) {
		// The search view sits in the action bar's menu; setQuery with submit false changes the
		// text without submitting it.
		Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
		((SearchView) bar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
	}

	void addFavourites(String... titles) {
		// Writes straight into the app's "system" database, creating the favorit table if the app
		// has not yet; link is "v" plus the title's length, for example "v11" for "Tomato Soup".
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("system", 0, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS favorit (title TEXT, link TEXT)");
		for (String title : titles) {
			db.execSQL("INSERT INTO favorit (title, link) VALUES (?, ?)", new Object[] {title, "v" + title.length()});
		}
		db.close();
	}

	@Test
	public void playlistShowsTitleAndPlayableEntries() throws Exception {
		VideosList_Activity activity = launch(playlist(youtube.getAddress().getPort(), 50)).get();
		assertEquals("Soups", activity.getSupportActionBar().getTitle());
		// The deleted and private entries are left out, the spinner is gone and portrait uses a
		// plain list.
		assertRows(PLAYABLE, activity);
		assertEquals(View.GONE, activity.findViewById(R.id.main_Progress).getVisibility());
		assertFalse(activity.video_list.getLayoutManager() instanceof GridLayoutManager);
	}

	@Test
	public void pagingAppendsEachPageUntilOneHasNoToken() throws Exception {
		RuntimeEnvironment.setQualifiers("w100dp-h150dp"); // a screen small enough to scroll two rows
		PausedExecutorService tasks = pauseTasks();
		VideosList_Activity activity = launch(playlist(youtube.getAddress().getPort(), 3)).get();
		// Runs only the first page's fetch and delivers it; two of its three entries are playable.
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asList("Tomato Soup", "Chicken Noodle Soup"), rows(activity.video_list));
		View more = activity.findViewById(R.id.more_layout);
		assertEquals(View.VISIBLE, more.getVisibility()); // its last row is on screen: page 2 is asked for
		activity.video_list.scrollBy(0, 5); // scrolling on at the end asks again before page 2 is in
		activity.video_list.scrollBy(0, -5);
		// runNext runs a single waiting task, so the test decides which page arrives when.
		tasks.runNext();
		activity.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				tasks.runNext(); // page 3 comes in while page 2 is being shown
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		runAll(tasks);
		// The rows must equal PLAYABLE exactly, so the extra request made while page 2 was pending
		// must not have added its entries twice.
		assertEquals(PLAYABLE, rows(activity.video_list));
		assertNull(activity.nextPageToken);
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void fetchFailureOffersTryAgainAndExit() throws Exception {
		ServerSocket silent = new ServerSocket(0); // takes the connection, never answers
		int port = silent.getLocalPort();
		VideosList_Activity activity = launch(playlist(port, 50)).get();
		// The connection is taken but never answered, so the spinner stays up while the fetch
		// waits.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_Progress).getVisibility());
		// Closing the socket drops the pending connection, so the fetch fails and the activity
		// shows its dialog.
		silent.close();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(asList("Try again", "Exit"), texts(dialog.getWindow().getDecorView(), new ArrayList<String>()));
		// A server now takes the same port, so Try again refetches the same url and succeeds.
		HttpServer late = YoutubeStandIn.start(port);
		try {
			dialog.findViewById(R.id.tryagain).performClick();
			assertRows(PLAYABLE, activity);
			assertFalse(dialog.isShowing());
		} finally {
			late.stop(0);
		}
		VideosList_Activity failed = launch(playlist(port, 50)).get();
		// Nothing listens on the port again; waiting for a dialog other than the first keeps the
		// click off the stale one.
		waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
		assertTrue(failed.isFinishing());
	}

	@Test
	public void favouritesShowNewestFirstOrTheEmptyNotice() throws Exception {
		// An empty favourites table shows a notice with an Ok button.
		launch(null);
		assertEquals(asList("There Is No Video In Your Favourite List", "Ok"),
				texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<String>()));
		addFavourites("Tomato Soup", "Miso Soup");
		// Inserted Tomato then Miso, shown Miso first: newest first.
		assertRows(asList("Miso Soup", "Tomato Soup"), launch(null).get());
	}

	@Test
	public void searchFiltersPlaylistAndFavouritesAndClearingShowsAll() throws Exception {
		VideosList_Activity activity = launch(playlist(youtube.getAddress().getPort(), 50)).get();
		assertRows(PLAYABLE, activity);
		// The match looks anywhere in the title, and an empty query brings back the full list.
		search(activity, "onion");
		assertRows(asList("French Onion Soup"), activity);
		search(activity, "");
		assertRows(PLAYABLE, activity);

		addFavourites("Tomato Soup", "Miso Soup");
		VideosList_Activity favourites = launch(null).get();
		// Upper-case MISO still finds Miso Soup, since both query and title are lowered.
		search(favourites, "MISO");
		assertRows(asList("Miso Soup"), favourites);
		search(favourites, "");
		assertRows(asList("Miso Soup", "Tomato Soup"), favourites);
	}

	@Test
	public void rotationRebuildsGridOrListAndKeepsSearchAndPaging() throws Exception {
		PausedExecutorService tasks = pauseTasks(); // the first page waits until after the rotation
		ActivityController<VideosList_Activity> controller = launch(playlist(youtube.getAddress().getPort(), 3));
		VideosList_Activity activity = controller.get();
		RuntimeEnvironment.setQualifiers("+land");
		// The first page is fetched only after this rotation, so its rows and later pages must
		// arrive through the landscape grid.
		controller.configurationChange();
		runAll(tasks);
		assertEquals(PLAYABLE, rows(activity.video_list)); // pages 2 and 3 come through the grid's scroll listener
		// Landscape gives a two-column grid; portrait goes back to a list.
		assertEquals(2, ((GridLayoutManager) activity.video_list.getLayoutManager()).getSpanCount());
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		assertFalse(activity.video_list.getLayoutManager() instanceof GridLayoutManager);
		// Searching after rotating back must still filter the rows that paging built.
		search(activity, "lentil");
		assertRows(asList("Lentil Soup"), activity);

		addFavourites("Tomato Soup", "Miso Soup");
		controller = launch(null);
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		// The favourites screen rotates to a grid as well.
		assertTrue(controller.get().video_list.getLayoutManager() instanceof GridLayoutManager);
		search(controller.get(), "tomato");
		assertRows(asList("Tomato Soup"), controller.get());
	}

	@Test
	public void bannerStopsAfterTwoClicksADayAndReturnsTheNextDay() throws Exception {
		// The activity asks this local SNTP server for today's date; without it GetTime stores
		// nothing.
		DatagramSocket sntp = SntpStandIn.start();
		try {
			VideosList_Activity activity = launch(null).get();
			activity.GetTime();
			assertTrue(activity.adViewBanner.isLoading());
			AdListener ad = activity.adViewBanner.getAdListener();
			// Loading shows the banner and a failed load hides it.
			ad.onAdLoaded();
			assertEquals(View.VISIBLE, activity.adViewBanner.getVisibility());
			ad.onAdFailedToLoad(3);
			assertEquals(View.GONE, activity.adViewBanner.getVisibility());
			// Each call counts one click; the second stores today as the day the limit was hit, so
			// a launch that same day asks for no banner.
			ad.onAdLeftApplication();
			ad.onAdLeftApplication();
			SharedPreferences prefs = activity.getSharedPreferences("systemDate", 0);
			assertEquals(2, prefs.getInt("click_numbers", 0));
			String today = prefs.getString("normal_date", null);
			assertNotNull(today);
			assertEquals(today, prefs.getString("maxclick_date", null));
			assertFalse(launch(null).get().adViewBanner.isLoading());

			// Moving the limit day into the past makes the next launch load the banner again and
			// reset the click count to zero.
			prefs.edit().putString("maxclick_date", "2000-01-01").commit();
			assertTrue(launch(null).get().adViewBanner.isLoading());
			assertEquals(0, prefs.getInt("click_numbers", -1));
		} finally {
			sntp.close();
		}
	}

	@Test
	public void interstitialLoadsWithItsUnitOnCreateAndEachResume() {
		ActivityController<VideosList_Activity> controller = launch(null);
		// onCreate has already built an interstitial with the string resource's unit id and asked
		// it to load.
		InterstitialAd first = controller.get().adManager.interstitialAd;
		assertEquals(controller.get().getString(R.string.admob_interstitial), first.getAdUnitId());
		assertTrue(first.isLoading());
		// Resume calls createAd again, so the field now holds a new instance that is loading.
		controller.pause().resume();
		assertNotSame(first, controller.get().adManager.interstitialAd);
		assertTrue(controller.get().adManager.interstitialAd.isLoading());
	}

	@Test
	public void getTimeStoresTodaysEasternDateOnlyWhenTheServerAnswers() throws Exception {
		VideosList_Activity activity = launch(null).get();
		SharedPreferences prefs = activity.getSharedPreferences("systemDate", 0);
		// With no server on port 123 the request fails and normal_date stays unset.
		activity.GetTime();
		assertNull(prefs.getString("normal_date", null));
		DatagramSocket sntp = SntpStandIn.start();
		try {
			activity.GetTime();
		} finally {
			sntp.close();
		}
		// With the server up, the stored value is today's date in New York in LocalDate's
		// yyyy-MM-dd form.
		assertEquals(LocalDate.now(ZoneId.of("America/New_York")).toString(), prefs.getString("normal_date", null));
	}

	@Test
	public void backCountsToThreeThenZeroOrZeroOnceLaterAndCloses() {
		VideosList_Activity activity = launch(null).get();
		SharedPreferences prefs = activity.getSharedPreferences("apprater", 0);
		// Each back press adds one to the apprater count; the fourth press, at 3, sets it back to
		// zero and finishes the activity.
		for (int expected : new int[] {1, 2, 3, 0}) {
			activity.onBackPressed();
			assertEquals(expected, prefs.getInt("count", -1));
		}
		assertTrue(activity.isFinishing());
		// With later set, a single press from 1 resets the count to zero.
		prefs.edit().putInt("count", 1).putBoolean("later", true).commit();
		activity.onBackPressed();
		assertEquals(0, prefs.getInt("count", -1));
	}
}
