package com.fennotia.tradespeopleapp;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.fennotia.tradespeopleapp.model.ConstantsSettings;
import com.fennotia.tradespeopleapp.model.appSingletonClasses;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The launcher. It fetches the services' base URL into the singleton, then shows the first drawer
 * item. The drawer list (0 Find traders, 1 Favorites, 2 Change country) opens and closes from the
 * action bar's home button.
 */
public class MainActivity extends Activity {

	private static ListView mDrawerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		final String[] navMenuTitles = getResources().getStringArray(R.array.menu_drawer_item);
		final TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.menu_icon);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		mDrawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item, R.id.title, navMenuTitles) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View rowView = super.getView(position, convertView, parent);
				((ImageView) rowView.findViewById(R.id.icon)).setImageDrawable(navMenuIcons.getDrawable(position));
				return rowView;
			}
		});
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				displayView(position);
			}
		});

		getActionBar().setIcon(R.drawable.ic_drawer);
		getActionBar().setHomeButtonEnabled(true);

		// A recreated activity gets its screen back from the fragment manager.
		if (savedInstanceState == null) {
			new LoadBaseUrlTask().execute();
		}
	}

	/**
	 * Marks the drawer item of the screen that is shown.
	 */
	public static void changeSelectedMenuItem(int position) {
		mDrawerList.setItemChecked(position, true);
		mDrawerList.setSelection(position);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			mDrawerList.setVisibility(mDrawerList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void displayView(int position) {
		Fragment fragment;
		switch (position) {
			case 1:
				fragment = new FavoritesFragment();
				break;
			case 2:
				fragment = new ChangeCountryFragment();
				break;
			default:
				fragment = new LocationFragment();
				break;
		}
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.frame_container, fragment);
		ft.commit();
		changeSelectedMenuItem(position);
		mDrawerList.setVisibility(View.GONE);
	}

	/**
	 * Reads the base URL off the UI thread. On failure it stays "", which the Location screen
	 * shows as "Service Unavailable".
	 */
	private class LoadBaseUrlTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				HttpResponse httpResponse = new DefaultHttpClient().execute(new HttpGet(ConstantsSettings.MainUrlBaseUrl));
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					return CategoriesFragment.convertinputStreamToString(httpResponse.getEntity().getContent()).trim();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String baseURL) {
			appSingletonClasses.getInstance().setBaseURL(baseURL);
			displayView(0);
		}
	}
}
