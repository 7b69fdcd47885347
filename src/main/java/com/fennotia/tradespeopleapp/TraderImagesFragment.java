/*
 * Shows a swipeable gallery of one trader's images downloaded from the server. onCreateView first
 * works out where the screen was opened from: from favourites, the country and title come from the
 * arguments, and otherwise the country comes from the "UserSettings" preferences and the category
 * and location from the shared singleton. A missing country sends the user to another screen
 * instead. Otherwise it reads trader_id and starts LoadListTask, which shows a blocking dialog and
 * fetches a JSON array of image paths on a background thread. Back on the main thread it binds
 * those paths to the ViewPager through ImageAdapter, or shows an error toast and closes the
 * screen. The action bar is hidden while the screen is resumed and shown again once it stops.
 */
package com.fennotia.tradespeopleapp;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fennotia.tradespeopleapp.adapter.ImageAdapter;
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

public class TraderImagesFragment extends Fragment {

	/**
	 * Both ids stay 0 until onCreateView reads them, and doInBackground treats a trader_id of 0 as
	 * a failure without making any request.
	 */
	int trader_id = 0, country_id=0;
	JSONObject jsonObject;
	ViewPager viewPager;
	ImageAdapter adapter;
	/**
	 * Written on the background thread and read in onPostExecute; each successful parse replaces
	 * it with a fresh list.
	 */
	ArrayList<String> traderimages;
	appSingletonClasses singleton;
	ProgressDialog progress;
	ViewGroup rootView;
	String category_name;
	Boolean from_favorite_list= false;
	
	public TraderImagesFragment (){
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_trader_images, container, false);		
		
		try{
			
			singleton = appSingletonClasses.getInstance();	
			// A null arguments Bundle throws here, and the catch below swallows it, so the view is
			// returned without any load starting.
			from_favorite_list = this.getArguments().getBoolean("from_favorite_list", false);
			if (!from_favorite_list){
				SharedPreferences settings = getActivity().getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
				country_id = settings.getInt("country_id", 0);	
			// A country id of 0 means none is chosen, so the country picker replaces this screen
			// and no image load starts.
			if (country_id==0){
				android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
				android.app.Fragment addFragment = new ChangeCountryFragment();
				ft.replace(R.id.frame_container,addFragment);
				ft.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.commit();
				return rootView;
			}	
			
			// An empty latitude or longitude means no location is known yet, so LocationFragment
			// is shown under the tag "LocationFragment".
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
			
			}
			else
			{
				// In favourites mode the country comes from the arguments, not from preferences,
				// and a 0 falls back to the favourites list.
				country_id =  this.getArguments().getInt("country_id",0);				
				if (country_id==0){
					android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
					android.app.Fragment addFragment = new FavoritesFragment();
					ft.replace(R.id.frame_container,addFragment);
					ft.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.commit();
					return rootView;
				}	
				getActivity().setTitle(this.getArguments().getString("favorite_category_name",""));
			}
			
					
			viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
			
			Bundle bundle = getArguments();
			// If the argument is missing, the id defaults to 0; the task still runs and reports
			// the error toast.
			trader_id = bundle.getInt("trader_id",0);
		
			new LoadListTask().execute("none");
		
			
		}
		
		catch(Exception e){
			
			e.printStackTrace();
		}
		
		return rootView;
	}

	@Override
	public void onResume(){
		
		ActionBar actionbar = this.getActivity().getActionBar();
	    actionbar.hide();
	    super.onResume();
	}
	
	@Override
	public void onStop(){
		
		ActionBar actionbar = this.getActivity().getActionBar();
	    actionbar.show();
	    super.onStop();
	}
	
	/**
	 * Reads the stream as UTF-8 line by line and joins the lines with no separator, so
	 * "[\r\n{..}\r\n]" becomes "[{..}]". A null stream gives "", and the finally block closes the
	 * stream even if reading fails.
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
	 * Orders strings without regard to case, so "apple" sorts before "Banana".
	 */
	class IgnoreCaseComparator implements Comparator<String> {

	    public int compare(String strA, String strB) {

	        return strA.compareToIgnoreCase(strB);

	    }

	}
	
	private class LoadListTask extends AsyncTask <String, Void, Integer>{

        
		protected void onPreExecute() {
			
			// The dialog cannot be cancelled by Back or by touch, so it blocks the screen until
			// onPostExecute dismisses it.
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
        		if (trader_id==0){
        			result = 1;
				}else{
        	        	        	        	
					String baseurl = singleton.getBaseURL();
					
					// For example, country 3 and trader 42 give the base URL followed by
					// "traderimages?country_id=3&trader_id=42".
					String finalbaseurl = baseurl+"traderimages?country_id="+country_id+"&trader_id="+trader_id;
					
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(finalbaseurl);
					 
					HttpResponse httpResponse = httpClient.execute(httpGet);

					HttpEntity httpEntity = httpResponse.getEntity();
					InputStream httpResponseStream = httpEntity.getContent();
					
					String s = convertinputStreamToString(httpResponseStream);
					         
						
					httpResponseStream.close();
					
					// An empty body counts as failure. A non-empty body that is not a JSON array
					// throws, and the catch turns that into result 1.
					if (s.length()>0)
					{
						JSONArray jarray = new JSONArray(s);
						
						traderimages = new ArrayList<String>();
						
						// An empty array "[]" still counts as success, with no images. Each
						// element needs an "image_path" key, or the whole load fails.
						if(jarray.length()>0)
						{   
							 for(int i = 0; i < jarray.length(); i++){
								 
								 JSONObject jsonObject = jarray.getJSONObject(i);
								 traderimages.add(jsonObject.get("image_path").toString());
								 				 
							 }	 
							 
						}
						
						result=0;
					}
					else
					{
						result=1;
						
					}
        	
			}	
        }	
		        		
        		catch(Exception e){
        			
        			e.printStackTrace();
            		result=1;
            	}
        	
        	return result;
        }
        
       
        protected void onPostExecute(Integer result) {
        	
        	// The screen is gone (its activity was recreated); its dialog went with that activity.
        	if (getActivity() == null) {
        		return;
        	}
        	if (result==0){
        		
        		// The swipe hint appears only when there is a second page to swipe to.
        		if (traderimages.size()>1){
        			Toast.makeText(getActivity(), "Swipe left to view more images", Toast.LENGTH_SHORT).show();
        		}
          	 	
        		adapter = new ImageAdapter(getActivity(),traderimages);
          	 	
          	 	viewPager.setAdapter(adapter);
          	 	
             	adapter.notifyDataSetChanged();
        	}
        	else
        	{
        		Toast.makeText(getActivity(), "Error occured in getting images", Toast.LENGTH_SHORT).show();
        		
        		// Close Fragment 
	 	    	android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
	 	    	// Found by tag, so this screen is removed only if it was added as
	 	    	// "TraderImagesFragment" and is visible.
	 	    	android.app.Fragment traderImagesFragment = getFragmentManager().findFragmentByTag("TraderImagesFragment");
		 	    if (traderImagesFragment != null && traderImagesFragment.isVisible()) {
		 	    	ft.remove(traderImagesFragment);
		 	    	ft.commit();
		 	    	getFragmentManager().popBackStack();
		 	    }
        	}
        	
        	progress.dismiss();
           
        }
        
    }
}
