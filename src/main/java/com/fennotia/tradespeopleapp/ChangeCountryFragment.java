/*
 * Lets the user pick a country from a list fetched from the server and saves the choice in the
 * "UserSettings" preferences. onCreateView binds a spinner to the countries list, installs the Go
 * button handler and starts LoadListTask. The task fills countryList with id and name pairs and,
 * on success, appends the sorted names to the spinner's list. Pressing Go maps the chosen name
 * back to its id, stores the id and name, clears the cached CATEGORY_LIST so that categories are
 * fetched again, and moves to the location screen.
 */
package com.fennotia.tradespeopleapp;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.fennotia.tradespeopleapp.model.CountryList;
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

public class ChangeCountryFragment extends Fragment{
	
	Spinner spnr;
	Button btnCountryGo;

	ArrayAdapter<String> adapter;
	ArrayList<String> countries ;
	/**
	 * Searched by name when Go is pressed, because the spinner holds names only.
	 */
	private List<CountryList> countryList;
	LoadListTask task ;
	JSONObject jsonObjRecv;
	ProgressDialog progress;
	
	appSingletonClasses singleton;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //fragment instance is kept across configuration changes
        setRetainInstance(true);
    }
	
	@Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 View rootView = inflater.inflate(R.layout.fragment_change_country, container, false);
	     getActivity().setTitle("Change Country");

		 btnCountryGo = (Button) rootView.findViewById(R.id.btnCountryGo);
		 spnr = (Spinner) rootView.findViewById(R.id.spinnerChangeCountry);
		 
		 countryList = new ArrayList<CountryList>();
		 countries = new ArrayList<String>();
		 
		 try {
			singleton = appSingletonClasses.getInstance();
			
			//country change and redirect to location page
			btnCountryGo.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						// If nothing is selected, getSelectedItem returns null and toString
						// throws; the catch below then disables both controls and shows the alert.
						// The first country whose name matches supplies the id.
						String country_name = spnr.getSelectedItem().toString();
						int country_id=0;
						for(int i=0; i<countryList.size(); i++){
							if(country_name.equals(countryList.get(i).getCountryName())){
								country_id = countryList.get(i).getCountryId();
								break;
							}
						}
						//updating country and location from country change page
						if(country_id != 0){
							SharedPreferences settings = getActivity().getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit(); 
							editor.putInt("country_id", country_id);
							editor.putString("country_name", country_name);
							editor.putString("CATEGORY_LIST","");
							editor.commit();
							editor.commit();
							MainActivity.changeSelectedMenuItem(0);
							FragmentTransaction ft; 
							ft = getFragmentManager().beginTransaction();
							Fragment locationFragment = new LocationFragment();
							// No back stack entry is added, so Back does not return to this
							// picker.
							ft.replace(R.id.frame_container, locationFragment, "StartingFragment" );
							ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
							ft.commit();
						}
						else{
							spnr.setEnabled(false);
							btnCountryGo.setEnabled(false);
							
							new AlertDialog.Builder(getActivity())
								.setTitle("Service Unavailable")
								.setMessage("Could not update settings. Please close app and try again")
								.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) { 

									}
									})
								.setIcon(android.R.drawable.ic_dialog_alert)
								.show();
						}
					}
					catch(Exception e){
						spnr.setEnabled(false);
						btnCountryGo.setEnabled(false);
						
						new AlertDialog.Builder(getActivity())
							.setTitle("Service Unavailable")
							.setMessage("Could not update settings. Please close app and try again")
							.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) { 

								}
								})
							.setIcon(android.R.drawable.ic_dialog_alert)
							.show();
					}
					
				}
			});
			
			//loading countries to country change ddl
			task = new LoadListTask();
			// The adapter below wraps countries, and onPostExecute adds the loaded names to it on
			// the UI thread, then refreshes it.
			task.execute("none");
			
			adapter = new ArrayAdapter<String> (getActivity(),R.layout.change_country_dropdown, countries); 
			// The closed spinner uses change_country_dropdown, while the open list uses the
			// platform's dropdown item layout.
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);			
			spnr.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		  
        return rootView;
	}

	//getting countries and loading countries to ddl
	private class LoadListTask extends AsyncTask<String, Void, Integer> {
		// The names read off the UI thread, kept apart from the adapter's list while it shows.
		ArrayList<String> names = new ArrayList<String>();

		@Override
		protected void onPreExecute(){
			// The dialog cannot be cancelled, so the spinner cannot be used before the list
			// arrives; onPostExecute dismisses it on both outcomes.
			progress = new ProgressDialog(getActivity());
			progress.setCancelable(false);
			progress.setCanceledOnTouchOutside(false);
			progress.setTitle("Loading...");
			progress.setMessage("Loading...");
			progress.show();
		}
		@Override
		protected Integer doInBackground(String... params) {
			// Returns 0 once every entry is parsed and the names are sorted, or 1 if the request,
			// the JSON parsing or Integer.parseInt on a key throws.
			try
			{
				String baseurl = singleton.getBaseURL();	
				String finalbaseurl = baseurl + "countrylist";
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(finalbaseurl);
	  			HttpResponse httpResponse = httpClient.execute(httpGet);
	  			HttpEntity httpEntity = httpResponse.getEntity();			
	  			InputStream httpResponseStream = httpEntity.getContent();
	  			String resultString = convertinputStreamToString(httpResponseStream);
	  			httpResponseStream.close();
	  			
	  			// Keys are numeric country ids and values are names. For
	  			// {"7":"norway","2":"Chile"}, the task adds (7, norway) and (2, Chile), and the
	  			// names sort to Chile, norway.
	  			jsonObjRecv = new JSONObject(resultString);
				//getting countries from json response
	  			Iterator<?> keys = jsonObjRecv.keys();
				while( keys.hasNext() ) {
				    String key = (String)keys.next();
				    String value = jsonObjRecv.optString(key);
				    
				    CountryList singleCountry = new CountryList();
				    singleCountry.setCountryId(Integer.parseInt(key));
				    singleCountry.setCountryName(value);
				    countryList.add(singleCountry);
				    names.add(value);
				}
				//sorting in alphabetical order
				IgnoreCaseComparator icc = new IgnoreCaseComparator();
				Collections.sort(names,icc);
				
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
			if(result == 0) {
				spnr.setEnabled(true);
				// The loaded names join the adapter's list here, on the UI thread.
				countries.addAll(names);
				adapter.notifyDataSetChanged();	
			}
			else{
				// A placeholder entry keeps the spinner from being blank, and both controls are
				// disabled so Go cannot be pressed without a real country.
				countries.add("No records available.");
				spnr.setAdapter(adapter);
				spnr.setEnabled(false);
				btnCountryGo.setEnabled(false);
				
				new AlertDialog.Builder(getActivity())
					.setTitle("Service Unavailable")
					.setMessage("Failed to connect to TPA Services. Please close app and try again")
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) { 

					}
					})
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();
			}
		}
	}
	
	/**
	 * readLine drops line terminators, so lines are joined without separators. The stream is
	 * closed in finally, and a null stream gives an empty string.
	 */
	public static String convertinputStreamToString (InputStream ists) throws IOException
	{
		if (ists != null){
			StringBuilder sb = new StringBuilder();
			String line;

			try {
				BufferedReader reader =new BufferedReader (new InputStreamReader(ists, "UTF-8"));
				while ((line = reader.readLine()) != null) {
					sb.append(line.replace("\r","").replace("\n", ""));
				}
			}
			finally{
				ists.close();
			}
			return sb.toString();
		}
		else	{
			return "";
		}
	}
	
	/**
	 * Case-insensitive ordering, so "austria" sorts before "Belgium" instead of uppercase-initial
	 * names coming first.
	 */
	class IgnoreCaseComparator implements Comparator<String>
	{
	    @Override
	    public int compare(String strA, String strB) {
	        return strA.compareToIgnoreCase(strB);
	    }
	}
}
