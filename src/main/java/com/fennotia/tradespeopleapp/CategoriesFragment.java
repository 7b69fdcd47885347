/*
 * Shows the categories for the saved country as a searchable list and opens the trader list for
 * the tapped one. onCreateView first sends the user to the country picker when no country_id is
 * stored, or to the location screen when the shared singleton has no latitude or longitude, and
 * then starts LoadListTask. The task fills categoryList with id and name pairs and fills
 * categories with the sorted names. It reads these from the CATEGORY_LIST JSON cached in the
 * "UserSettings" preferences, or fetches them from the server and refills that cache. The adapter
 * holds names only, so a click maps the name back to its id through categoryList.
 */
package com.fennotia.tradespeopleapp;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennotia.tradespeopleapp.adapter.CategoryAdapter;
import com.fennotia.tradespeopleapp.model.CategoryList;
import com.fennotia.tradespeopleapp.model.appSingletonClasses;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class CategoriesFragment extends ListFragment implements SearchView.OnQueryTextListener{
	ListView listViewCategory;
	CategoryAdapter categoryAdapter;
	
	ViewGroup rootView;
	private ArrayList<CategoryList> categoryList;
	/**
	 * Names only, sorted ignoring case, so the adapter's positions do not follow categoryList's
	 * order.
	 */
	ArrayList<String> categories ;
	JSONObject jsonObjRecv;
	ProgressDialog progress;
	
	SharedPreferences settings;  
	appSingletonClasses singleton;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //fragment instance is kept across configuration changes
        setRetainInstance(true);
    }
    
	@Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_categories, container, false);
		getActivity().setTitle("Categories");
		listViewCategory = (ListView) rootView.findViewById(android.R.id.list);
	
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			listViewCategory.setFastScrollAlwaysVisible(true);
		}
		try {
			singleton = appSingletonClasses.getInstance();
			settings = getActivity().getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
			int country_id = settings.getInt("country_id", 0);
			
			// A country_id of 0 is the getInt default, so no country has been saved yet and the
			// country picker replaces this fragment. Nothing below runs, so no category load starts.
			if(country_id == 0){
				FragmentTransaction ft; 
				  ft = getFragmentManager().beginTransaction();
				  Fragment changeCountryFragment = new ChangeCountryFragment();
				  ft.replace(R.id.frame_container, changeCountryFragment );
				  ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				  ft.commit();
				  return rootView;
			}
			// An empty latitude or longitude sends the user to the location screen, but unlike the
			// country check there is no return here, so the category load below still starts.
			if("".equals(singleton.getLatitude()) 
					|| "".equals(singleton.getLongitude())){
				FragmentTransaction ft; 
				  ft = getFragmentManager().beginTransaction();
				  Fragment locationFragment = new LocationFragment();
				  ft.replace(R.id.frame_container, locationFragment, "LocationFragment" );
				  ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				  ft.commit();
			}
			//loading all categories from server to listview
			categoryList = new ArrayList<CategoryList>();
			LoadListTask task = new LoadListTask();
			task.execute("none");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		setHasOptionsMenu(true);
		  
        return rootView;
    }
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.categorylist_search, menu);
	    SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
	    // Each keystroke in this SearchView reaches onQueryTextChange, and the submit button is
	    // hidden because filtering happens while typing.
	    SearchView searchView = (SearchView) menu.findItem(R.id.menu_item_search).getActionView();
	    searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
	    searchView.setSubmitButtonEnabled(false);
	    searchView.setOnQueryTextListener(this);
	}
	
	//clicking list to go to traderlist page
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{	int category_id = 0;
	
		// The id is found by scanning categoryList for the first entry with the same name, so if
		// two categories share a name, the first one's id is used.
		String category_name = categoryAdapter.getItem(position).toString();

		for(int i=0; i<categoryList.size(); i++){
			if(category_name.equals(categoryList.get(i).getCategoryName())){
				category_id = categoryList.get(i).getCategoryId();
				break;
			}
		}
		
		// category_id stays 0 when no entry matched, and the click then does nothing. The id and
		// name go to the shared singleton for the next screen, and the back stack entry lets Back
		// return here.
		if(category_id != 0){
			singleton.setCategoryId(category_id);
			singleton.setCategoryName(category_name);
			FragmentTransaction ft; 
			ft = getFragmentManager().beginTransaction();
			Fragment traderListFragment = new TraderListFragment();
			traderListFragment.setTargetFragment(this,0);
			ft.replace(R.id.frame_container, traderListFragment, "TraderListFragment" );
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.addToBackStack(null);
			ft.commit();
		} 
	}
	
	//reads an input stream into a single string without line breaks
	public static String convertinputStreamToString(InputStream ists) throws IOException {
		if (ists != null) {
			StringBuilder sb = new StringBuilder();
			String line;

			// readLine drops line terminators, so lines are joined with nothing between them; for
			// example, the lines {"1": and "A"} become {"1":"A"}. The stream is closed in finally
			// even when reading throws, and a null stream gives an empty string.
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(ists, "UTF-8"));
				while ((line = reader.readLine()) != null) {
					sb.append(line.replace("\r", "").replace("\n", ""));
				}
			} finally {
				ists.close();
			}
			return sb.toString();
		} else {
			return "";
		}
	}

	//loading categories list task
	private class LoadListTask extends AsyncTask<String, Void, Integer> {

		@Override
		protected void onPreExecute(){
			// The dialog cannot be dismissed by Back or by an outside touch, so it stays until
			// onPostExecute dismisses it on either outcome.
			progress = new ProgressDialog(getActivity());
			progress.setCancelable(false);
			progress.setCanceledOnTouchOutside(false);
			progress.setTitle("Loading...");
			progress.setMessage("Loading...");
			progress.show();
		}
		@Override
		protected Integer doInBackground(String... params) {
			// Returns 0 after filling categories and categoryList, or 1 if any step throws, such
			// as a network error, malformed JSON or a non-numeric key.
			try
			{
				String baseurl = singleton.getBaseURL();	
				SharedPreferences settings = getActivity().getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
				categories = new ArrayList<String>();
				//getting category list from shared preferences
				Gson gson = new Gson();
				String jsonReturnString = settings.getString("CATEGORY_LIST", "");   
				// An empty CATEGORY_LIST means nothing is cached. ChangeCountryFragment writes an
				// empty string there when the country changes, so the next load fetches the new
				// country's list.
				if(!"".equals(jsonReturnString)){
					categoryList = new Gson().fromJson( jsonReturnString,
				            new TypeToken<List<CategoryList>>(){}.getType());
				}
				// A cache that parses to a non-empty list skips the network; otherwise
				// categoryList is still empty and the server is asked.
				if(categoryList.size() > 0){
					for (CategoryList single : categoryList)
					{
						categories.add(single.getCategoryName());
					}
					IgnoreCaseComparator icc = new IgnoreCaseComparator();
					Collections.sort(categories,icc);
				}
				else{
					int country_id = settings.getInt("country_id", 0);
					String finalbaseurl = baseurl + "categorylist?country_id=" + country_id;
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(finalbaseurl);
		  			HttpResponse httpResponse = httpClient.execute(httpGet);
		  			HttpEntity httpEntity = httpResponse.getEntity();			
		  			InputStream httpResponseStream = httpEntity.getContent();
		  			String resultString = convertinputStreamToString(httpResponseStream);
		  			httpResponseStream.close();
					
		  			// The response is one JSON object whose keys are numeric category ids and
		  			// whose values are names. For {"3":"Plumbing","1":"electrics"}, categoryList
		  			// gets (3, Plumbing) and (1, electrics), and after sorting, categories reads
		  			// electrics, Plumbing.
		  			jsonObjRecv = new JSONObject(resultString);
					//getting categories from json response
					Iterator<?> keys = jsonObjRecv.keys();
					while( keys.hasNext() ) {
					    String key = (String)keys.next();
					    String value = jsonObjRecv.optString(key);
					    CategoryList singleCategory = new CategoryList();
					    singleCategory.setCategoryId(Integer.parseInt(key));
					    singleCategory.setCategoryName(value);
					    categoryList.add(singleCategory);
					    categories.add(value);
					}
					
					IgnoreCaseComparator icc = new IgnoreCaseComparator();
					Collections.sort(categories,icc);
					//putting category list to shared preference
					SharedPreferences.Editor editor = settings.edit(); 
					// The new list is cached so later loads read preferences instead of the
					// server.
					String jsonPut = gson.toJson(categoryList);
					editor.putString("CATEGORY_LIST", jsonPut);	
					editor.commit();
				}
				return 0;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return 1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			progress.dismiss();
			if(result==0) {
    			categoryAdapter = new CategoryAdapter(getActivity(),categories);
				listViewCategory.setAdapter(categoryAdapter);
				// Filtering is switched on here so the filter text set in onQueryTextChange is
				// applied to this list.
				listViewCategory.setTextFilterEnabled(true); 
			}
			else{
				new AlertDialog.Builder(getActivity())
					.setTitle("Service Unavailable")
					.setMessage("Failed to retrive categories. Please close app and try again")
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) { 

						}
						})
					.setIcon(android.R.drawable.ic_dialog_alert)
					.show();
			}
		}

	}
	@Override
	public boolean onQueryTextChange(String arg0) {
		// A null or empty query clears the filter and shows every category again, while any other
		// text narrows the list; returning true marks the change as handled.
		if (TextUtils.isEmpty(arg0)) {
			listViewCategory.clearTextFilter();
        } 
		else {
            listViewCategory.setFilterText(arg0);
        }
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String arg0) {
		// Returning false leaves submit to the SearchView's default handling, since filtering has
		// already happened on each change.
		return false;
	}
	
	/**
	 * Orders names without regard to case, so "apple" sorts before "Banana", where plain compareTo
	 * would put every uppercase-initial name first.
	 */
	class IgnoreCaseComparator implements Comparator<String>
	{
	    @Override
	    public int compare(String strA, String strB) {
	        return strA.compareToIgnoreCase(strB);
	    }
	}
}
