/*
 * Shows a scrolling list of videos, in one of two modes picked by the intent. With a "url" extra
 * it fetches a YouTube playlist JSON page by page. Without one it shows the rows of the local
 * SQLite "favorit" table. The list is a single column in portrait and a two-column grid in
 * landscape. Rotation swaps the layout manager and adapter, and the scroll listener and search box
 * use whichever is current. A banner ad is shown or hidden by a daily click cap kept in the
 * "systemDate" preferences. Ad clicks raise the stored count, and a background time request stores
 * the date that the cap is compared with.
 */
package com.solnenia.souprecipes;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class VideosList_Activity extends AppCompatActivity{

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private AdView adView;
	JSONArray jar_array;
	JSONObject jp_obj;
	private HttpConnectionHandler parserVideo;
	/**
	 * Set by the first fetch and replaced by each page fetch. Null means there are no more pages,
	 * and OnScrollList then fetches nothing.
	 */
	String nextPageToken;
	List title;
	List vid;
	List<String> next_title;
	List<String> next_vid;
	private int totalCount;
	String url;
	/**
	 * The list the playlist adapter shows. The first fetch appends to it on a background thread,
	 * and later pages are appended on the UI thread.
	 */
	ArrayList<Data_Model_Videos> videos = new ArrayList<Data_Model_Videos>();
	Data_Model_Videos video;
	RecyclerView video_list;
	Categories_Items_Adapter adapter;
	Categories_Items_Adapter favourit_adapter;
	LinearLayout no_internet;
	LinearLayout main_progress;
	GridLayoutManager gridlayoutManager;
	LinearLayoutManager layoutManager;
	Internet_connection_Check checkingconnection_obj = new Internet_connection_Check(VideosList_Activity.this);
	/**
	 * orientation is written only in favourites mode on rotation. favouritList uses the
	 * single-column layout only when both flags are false.
	 */
	boolean orientation, gridShown;
	/**
	 * Filled by fetch_db in reverse cursor order and shown by the favourites adapter.
	 */
	List<Data_Model_Videos> fav = new ArrayList<Data_Model_Videos>();
	long time;
	String dateFromNtpServer = "";
	/**
	 * Written by GetTime on its own thread. It stays null until that request succeeds, so it is
	 * the fallback for a missing "normal_date" preference.
	 */
	String currentDate;
	String Toolsbar_Title;
	AdManager adManager;
	AdView adViewBanner;
	/**
	 * Updated only by the onResume listener, and used only for logging.
	 */
	int AdClicks = 0;
	/**
	 * True in favourites mode. Rotation uses it to choose between fav and videos.
	 */
	boolean checkfav;
    InterstitialAd mInterstitialAd;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videos_activity);

        // GetTime does a network request with a 30 second timeout, so it runs off the main thread.
        // Its stored date may arrive only after the checks below have read the preferences.
        Thread timeThread = new Thread(new Runnable() {
			public void run() {
				try {
					GetTime();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		timeThread.start();

		SharedPreferences dateprefs = getSharedPreferences("systemDate", MODE_PRIVATE);
		String maxClickDate = dateprefs.getString("maxclick_date", null);

		if(maxClickDate!=null){
			Log.d("Max_Date",maxClickDate);
		}

		// Unless GetTime has already finished, currentDate is still null here, so a missing
		// "normal_date" gives null.
		String normal_Date = dateprefs.getString("normal_date",currentDate);

		if(normal_Date!=null){
			Log.d("Nor_Date",normal_Date);
		}

		int clickNos = dateprefs.getInt("click_numbers",0);

		///ad stuff

		adViewBanner = findViewById(R.id.adViewBanner);
		adViewBanner.setVisibility(View.GONE);

		Bundle extras = new Bundle();
		extras.putString("max_ad_content_rating", "G");
		AdRequest adRequest = new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
				.build();


		// Example: no cap date stored loads the banner. Cap "A", today "B" and 1 click also loads
		// it. Cap "A" with today "A" loads nothing here.
		if (maxClickDate == null || (!normal_Date.equals(maxClickDate) && clickNos<2)) {
            adViewBanner.loadAd(adRequest);
		}
		// A cap from another day with the count at 2 starts a fresh day: the count goes back to 0,
		// the banner loads and is made visible at once.
		if(clickNos==2 && !normal_Date.equals(maxClickDate))
		{
			SharedPreferences.Editor editdateprefs = dateprefs.edit();
			editdateprefs.putInt("click_numbers", 0);
			editdateprefs.commit();
			adViewBanner.loadAd(adRequest);
			adViewBanner.setVisibility(View.VISIBLE);
		}

		// The banner becomes visible only once an ad loads, and a failed load hides it again.
		adViewBanner.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adViewBanner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
				adViewBanner.setVisibility(View.GONE);
			}

			// Each click that leaves the app raises the stored count, clamped at 2. Example:
			// stored 1 becomes 2, which stores 2 and records the cap date.
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				SharedPreferences ad_Prefs = getSharedPreferences("systemDate", MODE_PRIVATE);
				SharedPreferences.Editor editor = ad_Prefs.edit();
				int clickno = ad_Prefs.getInt("click_numbers",0);
				clickno++;
				if (clickno >= 2) {

					editor.putInt("click_numbers", 2);
					editor.commit();
				}
				else
				{
					editor.putInt("click_numbers", clickno);
					editor.commit();
				}
				Log.d("AdClick=", String.valueOf(clickno));
				if (clickno >= 2) {

					// The cap date is the day the checks compare with: the stored "normal_date", or
					// currentDate while none is stored.
					editor.putString("maxclick_date", ad_Prefs.getString("normal_date", currentDate));
					editor.commit();
				}
			}
		});

		// Ad

		adManager = new AdManager(this,getString(R.string.admob_interstitial));
		adManager.createAd();

		// /Ad ends

        video_list = findViewById(R.id.comingSoon_grid);
          // gridShown records which layout manager is in use: true means the two
          // column grid, false means the linear list. The scroll listener reads the matching
          // manager, so the flag and the manager have to agree.
          Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gridShown = true;
            gridlayoutManager = new GridLayoutManager(VideosList_Activity.this, 2);
            gridlayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            video_list.setLayoutManager(gridlayoutManager);

        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridShown = false;
            layoutManager = new LinearLayoutManager(VideosList_Activity.this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            video_list.setLayoutManager(layoutManager);
        }

        

		parserVideo = new HttpConnectionHandler();
        Intent intent = getIntent();
		url = intent.getStringExtra("url");
		Toolsbar_Title = intent.getStringExtra("title");
		
		getSupportActionBar().setTitle(Toolsbar_Title);

		// Only playlist mode loads from the network and pages on scroll.
		if (url != null) {
			new getVideosPlaylist().execute();
			video_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					if (!gridShown) {
						int visibleItemCount = layoutManager.getChildCount();
						int totalItemCount = layoutManager.getItemCount();
						int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
						// Example: 5 children visible, first visible position 15, 20 items in all
						// gives 20 >= 20, so a page task starts. Each scroll event that meets the
						// test starts another task.
						if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
							new OnScrollList().execute();
						}
					} else if (gridShown) {
						int visibleItemCount = gridlayoutManager.getChildCount();
						int totalItemCount = gridlayoutManager.getItemCount();
						int pastVisibleItems = gridlayoutManager.findFirstVisibleItemPosition();
						if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
							new OnScrollList().execute();
						}
					}
				}

				@Override
				public void onScrollStateChanged(RecyclerView recyclerView,
						int newState) {
					super.onScrollStateChanged(recyclerView, newState);
				}
			});
		} else {
            // Favourites mode reads the table first so that favouritList attaches an adapter over
            // the filled fav list.
            checkfav = true;
            fetch_db();
            favouritList();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();


	}

	@Override
	protected void onResume() {

		super.onResume();
		// The interstitial is created again each time the activity returns to the front.
		adManager.createAd();
		SharedPreferences adDateprefs = getSharedPreferences("systemDate", MODE_PRIVATE);
		String maxClickDate = adDateprefs.getString("maxclick_date", null);
		String normal_Date = adDateprefs.getString("normal_date",currentDate);
		int clickNos = adDateprefs.getInt("click_numbers",0);

		// Hidden until onAdLoaded shows it, so a banner that is not loaded stays hidden.
		adViewBanner.setVisibility(View.GONE);

		AdRequest adRequest = new AdRequest.Builder()
				.setRequestAgent("android_studio:ad_template")
				.build();

		// The banner loads unless a cap date exists and either today equals it or two or more
		// clicks are stored. Today at the cap keeps it hidden; a cap from another day with two or
		// more clicks resets the count to zero.
		if (maxClickDate != null && (normal_Date.equals(maxClickDate) || clickNos>=2)) {
			// Example: cap "A", today "A", 0 clicks matches neither inner branch, so the banner
			// stays hidden and no ad loads. Cap "A", today "B", 2 clicks resets the count but
			// loads nothing until the next resume.
			if (normal_Date.equals(maxClickDate) && clickNos >= 2) {
				adViewBanner.setVisibility(View.GONE);
			}
			else if (clickNos >= 2 && !normal_Date.equals(maxClickDate)) {
				SharedPreferences.Editor editdateprefs = adDateprefs.edit();
				editdateprefs.putInt("click_numbers", 0);
				editdateprefs.commit();
			}
		}
		else
			adViewBanner.loadAd(adRequest);

		// Replaces the onCreate listener and does the same counting. It also mirrors the count in
		// AdClicks for the log.
		adViewBanner.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adViewBanner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
				adViewBanner.setVisibility(View.GONE);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();

				AdClicks ++;

				SharedPreferences ad_Prefs = getSharedPreferences("systemDate", MODE_PRIVATE);
				SharedPreferences.Editor editor = ad_Prefs.edit();
				int clickno = ad_Prefs.getInt("click_numbers",0);
				clickno++;
				if (clickno >= 2) {

					editor.putInt("click_numbers", 2);
					editor.commit();
					// Kept at 2 to match the clamped stored count.
					AdClicks = 2;
				}
				else
				{
					editor.putInt("click_numbers", clickno);
					editor.commit();
				}
				Log.d("AdClick=", String.valueOf(AdClicks));
				if (clickno >= 2) {

					editor.putString("maxclick_date", ad_Prefs.getString("normal_date", currentDate));
					editor.commit();
				}
			}
		});
	}

	//Worldclock

	public void GetTime() {


		// If the time request fails, currentDate and the stored date stay as they were.
		SntpClient sntpClient = new SntpClient();

		if (sntpClient.requestTime("0.us.pool.ntp.org", 30000)) {

			time = sntpClient.getNtpTime();
			Log.d("NtpTime",time+"....newTime");

			Calendar c = Calendar.getInstance();

			try {
				c.setTimeInMillis(time);
				c.getTime();
				GMTtoEST gmtToEST = new GMTtoEST();
				// The result is converted by GMTtoEST and " EST" is appended, so a space always
				// exists. currentDate keeps only the text before the first space, and indexOf
				// never returns -1 here.
				dateFromNtpServer = gmtToEST.ReturnMeEst(c.getTime());
				dateFromNtpServer = dateFromNtpServer+"  EST";
				currentDate = dateFromNtpServer;
				int spacePosition = currentDate.indexOf(" ");
				currentDate = currentDate.substring(0,spacePosition);
				Log.d("Date Is:",currentDate);

				// Stored as "normal_date", which the ad checks compare with "maxclick_date".
				SharedPreferences adDateprefs = getSharedPreferences("systemDate", MODE_PRIVATE);
				SharedPreferences.Editor editdateprefs = adDateprefs.edit();
				editdateprefs.putString("normal_date", currentDate);
				editdateprefs.commit();

			} catch (Exception e) {
				dateFromNtpServer = "No Response from NTP";
			}

		}



	}



    @Override
    public void onBackPressed() {
		super.onBackPressed();
		// Counter in the "apprater" preferences. It goes back to 0 when it is 3 or "later" is set,
		// and otherwise goes up by one. Example: 2 becomes 3, and the next back press resets it to
		// 0.
		SharedPreferences myPrefs = getSharedPreferences("apprater", MODE_PRIVATE);
		SharedPreferences.Editor editor = myPrefs.edit();
		int count = myPrefs.getInt("count", 0);
		boolean later = myPrefs.getBoolean("later", false);

		if ((count == 3) || (later)) {
			editor.putInt("count", 0);
			editor.commit();
		} else
		{
			int newCount = myPrefs.getInt("count",0);
			newCount++;
			if(editor!=null) {
				editor.putInt("count", newCount);
				editor.commit();
			}
		}

		finish();

    }

    public void fetch_db() {
		SQLiteDatabase sys_db = openOrCreateDatabase("system",
				SQLiteDatabase.OPEN_READWRITE, null);
		// Creating the table if it is absent lets the query run on a first launch.
		sys_db.execSQL("CREATE TABLE IF NOT EXISTS favorit (title TEXT, link TEXT)");
		Cursor c = sys_db.rawQuery("select * from favorit", null);
		// Walking from the last row back to the first puts fav in reverse cursor order.
		if (c.moveToLast()) {
			do {
				String added_vid = c.getString(c.getColumnIndex("link"));
				String added_Title = c.getString(c.getColumnIndex("title"));
				video = new Data_Model_Videos(added_Title, added_vid);
				fav.add(video);
			} while (c.moveToPrevious());
		} else if (c.getCount() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("There Is No Video In Your Favourite List");
			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
		c.close();
		sys_db.close();
	}

	public void favouritList() {
		// orientation starts false, so at creation gridShown alone decides between the
		// single-column and grid adapters.
		if (orientation == false && gridShown == false) {
			favourit_adapter = new Categories_Items_Adapter(VideosList_Activity.this, fav, true ,false);
			video_list.setAdapter(favourit_adapter);
		} else {
			favourit_adapter = new Categories_Items_Adapter(VideosList_Activity.this, fav, true, true);
			video_list.setAdapter(favourit_adapter);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Builds a new layout manager and a new adapter over the same list, and stores both in
		// fields. The scroll listener, OnScrollList and search read those fields, so they follow
		// the swap.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			gridShown = true;
			if (checkfav) {
			    orientation = true;
				GridLayoutManager myGridlayout = new GridLayoutManager(VideosList_Activity.this, 2);
				myGridlayout.setOrientation(GridLayoutManager.VERTICAL);
				video_list.setLayoutManager(myGridlayout);
				gridlayoutManager = myGridlayout;
				favourit_adapter = new Categories_Items_Adapter(
						VideosList_Activity.this, fav, false, true);
				video_list.setAdapter(favourit_adapter);
			} else {
				GridLayoutManager myGridlayout = new GridLayoutManager(VideosList_Activity.this, 2);
				myGridlayout.setOrientation(GridLayoutManager.VERTICAL);
				video_list.setLayoutManager(myGridlayout);
				gridlayoutManager = myGridlayout;
				adapter = new Categories_Items_Adapter(
						VideosList_Activity.this, videos, false, true);
				video_list.setAdapter(adapter);
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			gridShown = false;
			if (checkfav) {
                orientation = false;
                LinearLayoutManager myLinearLayout = new LinearLayoutManager(VideosList_Activity.this);
				myLinearLayout.setOrientation(LinearLayoutManager.VERTICAL);
				video_list.setLayoutManager(myLinearLayout);
				layoutManager = myLinearLayout;
				favourit_adapter = new Categories_Items_Adapter(VideosList_Activity.this,fav,false,false);
				video_list.setAdapter(favourit_adapter);
			} else {
                LinearLayoutManager myLinearLayout = new LinearLayoutManager(VideosList_Activity.this);
				myLinearLayout.setOrientation(LinearLayoutManager.VERTICAL);
				video_list.setLayoutManager(myLinearLayout);
				layoutManager = myLinearLayout;
				adapter = new Categories_Items_Adapter(VideosList_Activity.this,videos,false,false);
				video_list.setAdapter(adapter);
			}
		}

	}

	public void updateList(Activity context, ArrayList<Data_Model_Videos> videolist, boolean refresh, boolean grid) {
		// Replaces the adapter field, which OnScrollList notifies and the search box filters.
		adapter = new Categories_Items_Adapter(context, videolist, refresh,grid);
		video_list.setAdapter(adapter);
	}

	// Parse youtube playlist data
	class getVideosPlaylist extends AsyncTask<String, String, String> {
		protected String doInBackground(String... args) {
			// Runs on a background thread with the intent's url. A null result means no usable
			// response.
			jp_obj = parserVideo.getJsonFromYoutube(url);
			if (jp_obj != null) {
				try {
					// With no token in the response, nextPageToken stays null and scrolling
					// fetches nothing.
					if (jp_obj.has("nextPageToken")) {
						nextPageToken = jp_obj.getString("nextPageToken");
					}
					jar_array = new JSONArray(jp_obj.getString("items"));
					if (jp_obj != null) {
						// An empty items array makes this read throw JSONException. That is caught
						// below and leaves videos unchanged.
						if (jar_array.getJSONObject(0).getJSONObject("snippet")
								.getString("title") != null) {
							title = new ArrayList(jar_array.length());
							vid = new ArrayList(jar_array.length());
							for (int i = 0; i < jar_array.length(); i++) {
								JSONObject obj = jar_array.getJSONObject(i);
								String videoType = obj.getJSONObject("snippet").getString("title");
								// Entries with these placeholder titles are skipped, so the list
								// can hold fewer items than the page.
								if ((videoType.equals("Deleted video")) || (videoType.equals("Private video"))) {
									Log.d("Video TYpe", "found");
								} else {
								String get_title = obj.getJSONObject("snippet")
										.getString("title").replaceAll("'", "");
								String get_vid = obj.getJSONObject("snippet")
										.getJSONObject("resourceId").getString("videoId");
								video = new Data_Model_Videos(get_title, get_vid);
								videos.add(video);
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (jp_obj == null) {

				// The dialog must be shown on the UI thread, and it is skipped while the activity
				// is finishing.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (isFinishing()) {

						} else {
							internet_dialog();
						}
					}
				});

			}
			return null;
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		@Override
		protected void onPreExecute() {
			main_progress = findViewById(R.id.main_Progress);
			main_progress.bringToFront();
			main_progress.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			if (isFinishing()) {

			} else {
				if (videos != null) {
					// Hides the spinner and attaches a new adapter over videos, using the grid
					// form when gridShown is set.
					main_progress.setVisibility(View.GONE);

					// The grid flag matches the layout manager in use, set in onCreate or on rotation.
					if (gridShown) {
						updateList(VideosList_Activity.this, videos, false, true);
					} else {
						updateList(VideosList_Activity.this, videos, false ,false);
					}
					// Cancelling after completion changes nothing in the list.
					cancel(true);
				} else {
					no_internet.setVisibility(View.VISIBLE);
				}
			}
			super.onPostExecute(result);
		}
	}

	public void internet_dialog() {
		final Dialog dialog = new Dialog(VideosList_Activity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.inter_dialog);
		// Not cancelable, so the user has to choose retry or exit.
		dialog.setCancelable(false);
		Button tryagain = dialog.findViewById(R.id.tryagain);
		Button exit = dialog.findViewById(R.id.exit);
		tryagain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Retry starts a new first fetch, which appends to videos again.
				new getVideosPlaylist().execute();
			}
		});
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dialog.show();
	}


	class OnScrollList extends AsyncTask<String, String, String> {
		/**
		 * Both fields are set when the task is built on the UI thread inside onScrolled.
		 */
		LinearLayout more = findViewById(R.id.more_layout);
		ArrayList<Data_Model_Videos> pageVideos = new ArrayList<Data_Model_Videos>();
		protected String doInBackground(String... args) {
			// With no token, nothing is fetched, and onPostExecute still appends an empty page and
			// notifies.
			if (nextPageToken != null) {
				String token = "&pageToken=" + nextPageToken;
				JSONObject pageJson = parserVideo.getJsonFromYoutube(url+ token);
				// A null response leaves nextPageToken unchanged, so a later scroll asks for the
				// same page again.
				if (pageJson == null) {
					return null;
				}
				try {
					// A page is first gathered in this task's own pageVideos and only added to videos
					// in onPostExecute. This way the adapter's list is changed only on the UI thread.
					JSONArray pageArray = new JSONArray(pageJson.getString("items"));
					if (pageJson != null) {
						if (pageArray.getJSONObject(0).getJSONObject("snippet").getString("title") != null) {
							// These parallel lists are filled alongside pageVideos, but the
							// adapter reads only videos.
							next_title = new ArrayList(pageArray.length());
							next_vid = new ArrayList(pageArray.length());
							for (int i = 0; i < pageArray.length(); i++) {
								JSONObject obj = pageArray.getJSONObject(i);
								String videoType = obj.getJSONObject("snippet").getString("title");
								if ((videoType.equals("Deleted video")) || (videoType.equals("Private video"))) {
									Log.d("Video TYpe", "found");
								} else {
									String get_title = obj.getJSONObject("snippet").getString("title").replaceAll("'", "");
									next_title.add(get_title);
									String get_vid = obj
											.getJSONObject("snippet")
											.getJSONObject("resourceId")
											.getString("videoId");
									next_vid.add(get_vid);

									video = new Data_Model_Videos(get_title,get_vid);
									pageVideos.add(video);
								}
							}
						}
					}
					// The token is replaced or cleared, and clearing it ends paging. A
					// JSONException before this point keeps the old token, so the same page is
					// requested again.
					if (pageJson.has("nextPageToken")) {
						nextPageToken = pageJson.getString("nextPageToken");
					} else if(!pageJson.has("nextPageToken")) {
						nextPageToken = null;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			more.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			more.setVisibility(View.GONE);
			// Each task appends only the page it gathered, so no other task's page is lost or added
			// twice. adapter must already exist, which means the first fetch must have completed.
			videos.addAll(pageVideos);
			if (!gridShown) {
				// Both branches notify the same adapter field, which is whichever adapter
				// updateList or rotation set last.
				adapter.notifyDataSetChanged();
			} else if (gridShown) {
				adapter.notifyDataSetChanged();
			}
			// Cleared only after its items were copied into videos.
			pageVideos.clear();
			cancel(true);
			super.onPostExecute(result);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		MenuItem filterItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView)filterItem.getActionView();
		searchView.setOnQueryTextListener(new android.support.v7.widget
				.SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String newText) {
				// Returning false leaves submit handling to SearchView, since filtering already
				// happens as the text changes.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Reference comparison finds which adapter is attached, so the filter acts on the
				// list currently on screen.
				if(video_list.getAdapter() == adapter) {
					if (adapter != null) {
						adapter.getFilter().filter(newText);
					}
				}else if(video_list.getAdapter() == favourit_adapter) {
					if(favourit_adapter != null){
						favourit_adapter.getFilter().filter(newText);
					}
				}
				return false;
			}
		});
		return super.onCreateOptionsMenu(menu);


	}


}
