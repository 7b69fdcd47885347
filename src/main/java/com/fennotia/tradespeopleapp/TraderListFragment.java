/*
 * Lists the traders for the chosen category near the user's location, and keeps this fragment
 * across activity recreation. onCreateView checks for a country in preferences and for a location
 * and category in the singleton, then starts LoadListTask. The task requests a JSON array of
 * traders, builds TraderList objects on a background thread, and binds them through
 * TraderListAdapter on the main thread. The map menu item is enabled only when that list is
 * non-empty. Tapping a row opens TraderDetailsFragment for that trader, and the map item opens
 * TraderMapListFragment with the whole list. Both are added on top of this screen and put on the
 * back stack, so Back returns here.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fennotia.tradespeopleapp.adapter.TraderListAdapter;
import com.fennotia.tradespeopleapp.model.TraderList;
import com.fennotia.tradespeopleapp.model.appSingletonClasses;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class TraderListFragment extends ListFragment {

	ListView traderlist;	
	TraderListAdapter adapterTraderList;
	/**
	 * Built on the background thread and then read by the row-click and map handlers. Each load
	 * replaces it with a new list, and a failed load leaves it empty.
	 */
	ArrayList<TraderList> traderdatalists;
	appSingletonClasses singleton;
	ProgressDialog progress;
	ViewGroup rootView;
	/**
	 * Captured in onPrepareOptionsMenu so that onPostExecute can enable or disable the map item
	 * after a load.
	 */
	Menu menu;

	public TraderListFragment(){
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	 
		super.onCreate(savedInstanceState);
		// Fields survive activity recreation, but onCreateView still runs again on the new
		// activity and starts a fresh load.
		setRetainInstance(true);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
				
		rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_traderslist, container, false);
			
		// Without this call onCreateOptionsMenu is never called, and the map item would not exist.
		setHasOptionsMenu(true);
		
		try{
			
			singleton = appSingletonClasses.getInstance();
			
			SharedPreferences settings = getActivity().getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
			int country_id = settings.getInt("country_id", 0);	
				
			// A country id of 0 means none is chosen, so the country picker replaces this screen.
			// No list load starts.
			if (country_id==0){
				android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
				android.app.Fragment addFragment = new ChangeCountryFragment();
				ft.replace(R.id.frame_container,addFragment);
				ft.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.commit();
				return rootView;
			}		
			
			// An empty coordinate means no location is known, and the request below needs both
			// coordinates.
			if ("".equals(singleton.getLatitude()) || "".equals(singleton.getLongitude())){
				android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
				android.app.Fragment addFragment = new LocationFragment();
				ft.replace(R.id.frame_container,addFragment,"LocationFragment");
				ft.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.commit();
			}
			// A category id of 0 or an empty category name means no category is chosen, so the
			// category list is shown.
			if (singleton.getCategoryId()==0 || "".equals(singleton.getCategoryName())){
				android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
				android.app.Fragment addFragment = new CategoriesFragment();
				ft.replace(R.id.frame_container,addFragment,"CategoriesFragment");
				ft.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.commit();
			}
			
			
			getActivity().setTitle(singleton.getCategoryName());
			
			traderlist = (ListView) rootView.findViewById(android.R.id.list);
			traderlist.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			
			// The "none" argument is not read by doInBackground.
			new LoadListTask().execute("none");
			
		}catch(Exception e){			
			e.printStackTrace();			
		}			

		return rootView;

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		this.menu = menu;
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    super.onCreateOptionsMenu(menu, inflater);
	    // This menu holds menu_item_trader_map, the item that onPostExecute enables or disables.
	    inflater.inflate(R.menu.trader_map, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case R.id.menu_item_trader_map:
	        	startTraderMapList();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	public void startTraderMapList() {
		// The map opens only when there is at least one trader to plot.
		if (traderdatalists.size()>0){		        
			Bundle bundle = new Bundle();
			bundle.putBoolean("from_favorite_list", false);
			// The list is handed over through the singleton rather than the Bundle, which carries
			// only the favourites flag.
			singleton.setTraderMapList(traderdatalists);
			android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
			android.app.Fragment addFragment = new TraderMapListFragment();
			addFragment.setArguments(bundle);
			// Uses add rather than replace, so this list stays underneath and reappears on Back.
			ft.add(R.id.frame_container,addFragment,"TraderMapListFragment");
			ft.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.addToBackStack(null);
			ft.commit();			
        }
    }

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	    	    	
	    // The position indexes the same list the adapter was built from. A row whose trader id is
	    // 0 opens nothing.
	    int trader_id = traderdatalists.get(position).getTraderId();
	    
	    if (trader_id!=0){
	        
	    Bundle bundle = new Bundle();
		bundle.putInt("trader_id", trader_id);
		bundle.putBoolean("from_favorite_list", false);
		android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
		android.app.Fragment addFragment = new TraderDetailsFragment();
		addFragment.setArguments(bundle);
		ft.add(R.id.frame_container,addFragment,"TraderDetailsFragment");
		ft.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.addToBackStack(null);
		ft.commit();
	    }
	    
	}
	
	/**
	 * Reads the stream as UTF-8 and joins its lines without separators, so a JSON body split over
	 * several lines becomes one string. A null stream gives "", and the stream is always closed.
	 */
	public static String convertinputStreamToString(InputStream inputStream)throws IOException{
	    //convert response to string
	    String result = "";
	    if(inputStream != null){
	        StringBuilder sb = new StringBuilder();
	        String line;
	        try{
	            BufferedReader reader = new BufferedReader(       
	            new InputStreamReader(inputStream, "UTF-8")); 
	 
	            while((line=reader.readLine())!=null)        {
	                                              
	                sb.append(line.replace("\r", "").replace("\n", ""));
	            }
	        } finally{
	            inputStream.close();
	        }
	        result = sb.toString();
	    }
	    else{
	        result = "";
	    }
	 
	    return result;
	}
	
	/**
	 * Compares strings without regard to case, so "apple" comes before "Banana".
	 */
	class IgnoreCaseComparator implements Comparator<String> {

	    public int compare(String strA, String strB) {

	        return strA.compareToIgnoreCase(strB);

	    }

	}
	
	
	
	private class LoadListTask extends AsyncTask <String, Void, Integer>{

        
		protected void onPreExecute() {
			
			// The dialog cannot be cancelled, so the list stays blocked until onPostExecute
			// dismisses it.
			progress = new ProgressDialog(getActivity());
			progress.setCancelable(false);
			progress.setCanceledOnTouchOutside(false);
			progress.setTitle("Loading...");
			progress.setMessage("Loading...");
			progress.show();
			
		}
        
        protected Integer doInBackground(String... params) {

        	int result = 0;
        	
        	try{  
        	        	        	        	
				String baseurl = singleton.getBaseURL();
				
				// The country is read from preferences again, on the background thread, through
				// the fragment's current activity.
				SharedPreferences settings = getActivity().getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
				int country_id = settings.getInt("country_id", 0);	
				
				// For example, country 3, category 7 and coordinates "-36.85" and "174.76" give
				// the base URL followed by
				// "traderslistversion102?country_id=3&category_id=7&latitude=-36.85&longitude=174.76".
				// The coordinates are inserted exactly as stored.
				String finalbaseurl = baseurl+"traderslistversion102?country_id="+country_id+"&category_id="+singleton.getCategoryId()+"&latitude="+singleton.getLatitude()+"&longitude="+singleton.getLongitude();
				
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(finalbaseurl);
				 
				HttpResponse httpResponse = httpClient.execute(httpGet);

				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream httpResponseStream = httpEntity.getContent();
				
				String s = convertinputStreamToString(httpResponseStream);
				         
					
				httpResponseStream.close();
				
				// An empty body counts as failure. A body that is not a JSON array throws, and the
				// catch turns that into result 1.
				if (s.length()>0)
				{
					JSONArray jarray = new JSONArray(s);
					
					{
						// A new list is made for every load, so rows from an earlier load never
						// mix with the new ones.
						traderdatalists = new ArrayList<TraderList>();
					}
					
					if(jarray.length()>0)
					{   
						 for(int i = 0; i < jarray.length(); i++){
							 
							 JSONObject jsonObject = jarray.getJSONObject(i);
							 
							 TraderList singleTrader = new TraderList();
							 
							 // The five integer fields go through Integer.parseInt on their string
							 // form, so a missing key or a value such as "" or "3.5" throws. The
							 // whole load then fails, and onPostExecute replaces the partly filled
							 // list with an empty one.
							 singleTrader.setTraderId(Integer.parseInt(jsonObject.get("trader_id").toString()));
							 singleTrader.setTraderName(jsonObject.get("trader_name").toString());
							 singleTrader.setTraderPhone(jsonObject.get("trader_phone").toString());
							 singleTrader.setTraderImage(jsonObject.get("trader_image").toString());
							 singleTrader.setTraderDistance(jsonObject.get("trader_distance").toString());
							 singleTrader.setTraderLatitude(jsonObject.get("trader_latitude").toString());
							 singleTrader.setTraderLongitude(jsonObject.get("trader_longitude").toString());
							 singleTrader.setSortOrder(Integer.parseInt(jsonObject.get("sort_order").toString()));
							 singleTrader.setTraderPaidCustomer(Integer.parseInt(jsonObject.get("trader_paid_customer").toString()));
							 singleTrader.setTraderNationalCustomer(Integer.parseInt(jsonObject.get("trader_national_customer").toString()));
							 singleTrader.setTraderBartercardCustomer(Integer.parseInt(jsonObject.get("trader_bartercard_customer").toString()));
							 
							 traderdatalists.add(singleTrader);
							 				 
						 }	 
						 
					}
					
					// An empty array "[]" also counts as success, and leaves the map item
					// disabled.
					result=0;
				}
				else
				{
					result=1;
				}
        	
			}	
        		
        		catch(Exception e){
        			
        			e.printStackTrace();
            		result=1;
            	}
        	
        	return result;
        }
        
       
        protected void onPostExecute(Integer result) {
        	
        	if (result==0){
          	 	               	  
        		// The adapter is built from the freshly parsed list, the same one that
        		// onListItemClick later indexes.
        		adapterTraderList = new TraderListAdapter(getActivity(), traderdatalists);
                
        		if (traderdatalists.size()>0){
                	MenuItem item = menu.findItem(R.id.menu_item_trader_map);
                	if (item!=null){
                		item.setEnabled(true);
                	}
                }else
                {                	
                	MenuItem item = menu.findItem(R.id.menu_item_trader_map);
                	if (item!=null){
                		item.setEnabled(false);
                	}
                }
        		traderlist.setAdapter(adapterTraderList);
        		adapterTraderList.notifyDataSetChanged();
        	}
        	else
        	{	                	
            	// On failure the map item is disabled and the list is cleared, so no earlier rows
            	// stay visible or clickable.
            	MenuItem item = menu.findItem(R.id.menu_item_trader_map);
            	if (item!=null){
            		item.setEnabled(false);
            	}
            	traderdatalists = new ArrayList<TraderList>();
            	adapterTraderList = new TraderListAdapter(getActivity(), traderdatalists);
        		traderlist.setAdapter(adapterTraderList);
        	}
        	
        	// The dialog is dismissed on both the success path and the failure path.
        	progress.dismiss();
           
        }
        
    }
	
}
