/*
 * Shows the user's saved favorite traders as a list, or sends the user to country selection when
 * no country has been stored. onCreateView checks the stored country id and, when one is set,
 * starts LoadListTask, which reads the favorites from preferences on a background thread and binds
 * them to the list in onPostExecute. The list in traderdatalists is shared by the task and
 * onListItemClick, whose position indexes into it, so clicks depend on the adapter being built
 * from that same list.
 */
package com.fennotia.tradespeopleapp;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fennotia.tradespeopleapp.adapter.FavoriteListAdapter;
import com.fennotia.tradespeopleapp.model.FavoriteList;
import com.fennotia.tradespeopleapp.model.appSingletonClasses;

import java.util.ArrayList;

public class FavoritesFragment extends ListFragment {
	View rootView;
	appSingletonClasses singleton;
	ListView traderlist;
	FavoriteListAdapter adapterTraderList;
	ArrayList<FavoriteList> traderdatalists;
	ProgressDialog progress;
	LoadListTask task;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps fields such as traderdatalists and task across
		// configuration changes rather than rebuilding them.
		setRetainInstance(true);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_favorites,
				container, false);
		getActivity().setTitle("Favorites");
		try {
			singleton = appSingletonClasses.getInstance();
			SharedPreferences settings = getActivity()
					.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
			int country_id = settings.getInt("country_id", 0);
			traderlist = (ListView) rootView.findViewById(android.R.id.list);
			// The stored id defaults to 0 when no country was saved, so the user is redirected to
			// choose one and menu item 2 is highlighted instead of loading favorites.
			if (country_id == 0) {
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				Fragment changeCountryFragment = new ChangeCountryFragment();
				MainActivity.changeSelectedMenuItem(2);
				ft.replace(R.id.frame_container, changeCountryFragment);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.commit();
			} else {
				traderlist.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				traderdatalists = new ArrayList<FavoriteList>();
				task = new LoadListTask();
				// The "none" argument reaches doInBackground but is never read there.
				task.execute("none");
			}
		} catch (Exception t) {
			t.printStackTrace();
		}
		return rootView;
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
		int trader_id = traderdatalists.get(position).getTraderId();
		int country_id = traderdatalists.get(position).getCountryId();
		// A trader id of 0 makes the click do nothing; any other id opens the details screen with
		// a back stack entry, so Back returns to this list.
		if (trader_id != 0) {
			Bundle bundle = new Bundle();
			bundle.putInt("trader_id", trader_id);
			bundle.putInt("country_id", country_id);
			bundle.putBoolean("from_favorite_list", true);
			bundle.putString("favorite_category_name", traderdatalists
					.get(position).getTraderCategory());
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment traderDetailsFragment = new TraderDetailsFragment();
			traderDetailsFragment.setArguments(bundle);
			ft.replace(R.id.frame_container, traderDetailsFragment,
					"TraderDetailsFragment");
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.addToBackStack(null);
			ft.commit();
		}
	}

	private class LoadListTask extends AsyncTask<String, Void, Integer> {
		@Override
		protected void onPreExecute() {
			progress = new ProgressDialog(getActivity());
			progress.setCancelable(false);
			progress.setCanceledOnTouchOutside(false);
			progress.setTitle("Loading...");
			progress.setMessage("Loading...");
			progress.show();
			return;
		}

		@Override
		protected Integer doInBackground(final String... args) {
			Integer status = 0;
			try {
				SharedPreferences prefs = getActivity().getSharedPreferences(
						"FAVORITESLIST", Context.MODE_PRIVATE);
				// The default handed to getString is a serialized empty list, so a missing key
				// deserializes like an empty favorites list; any exception here sets status to 1.
				traderdatalists = (ArrayList<FavoriteList>) ObjectSerializer
						.deserialize(prefs.getString("FAVORITESLIST",
								ObjectSerializer.serialize(new ArrayList())));
				if (traderdatalists == null) {
					traderdatalists = new ArrayList<FavoriteList>();
				}
			} catch (Exception e) {
				e.printStackTrace();
				status = 1;
			}
			return status;
		}

		@Override
		protected void onPostExecute(final Integer status) {
			// Status 1 hides the list instead of binding it, and the progress dialog is dismissed
			// on both paths.
			if (status == 0) {
				if (traderdatalists != null) {
					try {
						adapterTraderList = new FavoriteListAdapter(
								getActivity(), traderdatalists);
						traderlist.setAdapter(adapterTraderList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				adapterTraderList.notifyDataSetChanged();
			} else {
				traderlist.setVisibility(View.INVISIBLE);
			}
			progress.dismiss();
		}
	}

}
