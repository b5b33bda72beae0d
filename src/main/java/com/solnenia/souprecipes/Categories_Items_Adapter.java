package com.solnenia.souprecipes;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

// Shows the titles of the very list it is given, so entries the activity appends to it show after
// notifyDataSetChanged(). The layout manager the activity sets makes it a list or a grid, so the
// rows are the same whatever the refresh and grid flags say.
public class Categories_Items_Adapter extends RecyclerView.Adapter<Categories_Items_Adapter.ViewHolder>
		implements Filterable {

	private Activity activity;
	private List<Data_Model_Videos> videos;
	private List<Data_Model_Videos> shown;

	public Categories_Items_Adapter(Activity activity, List<Data_Model_Videos> videos, boolean refresh, boolean grid) {
		this.activity = activity;
		this.videos = videos;
		// shown starts as the very list videos is, so appends show until a non-empty filter swaps
		// in its own copy.
		this.shown = videos;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.video_row, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.title.setText(shown.get(position).title);
	}

	@Override
	public int getItemCount() {
		return shown.size();
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	// Keeps the entries whose title holds the text, case aside; an empty text shows the whole list.
	private final Filter filter = new Filter() {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			String text = constraint == null ? "" : constraint.toString().toLowerCase();
			// An empty text returns videos itself, not a copy, so shown follows the activity's
			// list again.
			List<Data_Model_Videos> matches = videos;
			if (!text.isEmpty()) {
				matches = new ArrayList<Data_Model_Videos>();
				for (Data_Model_Videos video : videos) {
					if (video.title.toLowerCase().contains(text)) {
						matches.add(video);
					}
				}
			}
			FilterResults results = new FilterResults();
			results.values = matches;
			results.count = matches.size();
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Filter calls this on the UI thread after performFiltering ran on a worker, so shown
			// changes only here.
			shown = (List<Data_Model_Videos>) results.values;
			notifyDataSetChanged();
		}
	};

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView title;

		ViewHolder(View itemView) {
			super(itemView);
			// The video_row layout's root must be the TextView itself, or this cast throws.
			title = (TextView) itemView;
		}
	}
}
