package com.solnenia.souprecipes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.SntpStandIn;
import standin.YoutubeStandIn;

// The start: opens VideosList_Activity under Robolectric as the launcher does, with the YouTube
// (port 8765) and NTP stand-ins running, and prints what the screen shows. A plain `mvn test`
// skips it: mvn -q test -Dtest=StartApp [-Durl=... -Dtitle=...]
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Fixed port 8765, so starting fails if something else already holds it.
		HttpServer youtube = YoutubeStandIn.start(8765);
		DatagramSocket sntp = SntpStandIn.start();
		try {
			Intent intent = launcherIntent(System.getProperty("url"), System.getProperty("title"));
			VideosList_Activity activity = Robolectric.buildActivity(VideosList_Activity.class, intent).setup().get();
			settle();
			System.out.println("Title: " + activity.getSupportActionBar().getTitle());
			for (String row : rows(activity.video_list)) {
				System.out.println("Row: " + row);
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView(), new ArrayList<String>()));
			}
		} finally {
			youtube.stop(0);
			sntp.close();
		}
	}

	// The launcher's Intent, with a playlist's extras when a url is given.
	static Intent launcherIntent(String url, String title) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		if (url != null) {
			intent.putExtra("url", url).putExtra("title", title);
		}
		return intent;
	}

	// Waits for the AsyncTasks started so far (the default executor is serial), then runs what
	// they posted to the main thread; again, for the pages that this starts.
	static void settle() throws Exception {
		// Five rounds cover a chain of up to five fetches, each started by the one before.
		for (int round = 0; round < 5; round++) {
			// An empty task on the same serial executor ends only after those queued before it, so
			// get() waits for them.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... none) {
					return null;
				}
			}.execute().get();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// The titles of the list's rows, each bound by its adapter as the screen binds it.
	@SuppressWarnings("unchecked")
	static List<String> rows(RecyclerView list) {
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
			// Each row gets a fresh holder, so rows off screen are read too.
			RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
			adapter.bindViewHolder(holder, i);
			titles.add(((TextView) holder.itemView).getText().toString());
		}
		return titles;
	}

	static List<String> texts(View view, List<String> found) {
		// Only shown, non-empty texts count, so hidden views and blank labels stay out.
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
			found.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), found);
		}
		return found;
	}
}
