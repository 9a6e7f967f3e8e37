/*
 * Recommended home screen that reports install, upgrade and launch analytics and tracks how far
 * the list has been scrolled. On first run, when no install date is stored, onCreate saves the
 * install date and current version, sends event8 and sets app.isEvent8. The next onResume then
 * consumes that flag and sends nothing. Otherwise onResume compares the stored version with the
 * installed versionName. A mismatch sends event9, plus event10 when the activity was not started
 * by another activity, and saves the new version; a match sends either a plain page hit or event10
 * for a fresh launch. List content comes from the base class for the view returned by VIEW().
 */
package ru.lanranix.ozon.Activities;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.AbsListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.lanranix.ozon.Constants;
import ru.lanranix.ozon.R;

public class RecommendActivity extends OzonActivity {
	
	/**
	 * Default shared preferences, assigned in onCreate, which always runs before onResume.
	 */
	SharedPreferences prefs;
	
	@Override
	protected void onResume() {
		
		// Both values are non-null only when the activity was started for a result; when both are
		// null, this is treated as a fresh launch.
		String callingPackage = this.getCallingPackage();
        ComponentName callingActivity = this.getCallingActivity();
        
        app.evar9 = "home-reclst-sdef";
		
		// app.isEvent8 is set only by the first-run branch of onCreate; that first onResume clears
		// it instead of reporting.
		if (!app.isEvent8) {		
			String versionFromPref = prefs.getString("currentVersion", "");
	    	String curversion = null;
	    	try {
	    	    PackageManager pm = this.getPackageManager();
	    	    PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
	    	    // If the package lookup fails, curversion stays null, which never equals the
	    	    // stored string, so the upgrade branch runs.
	    	    curversion = pi.versionName.toString();
	    	} catch (PackageManager.NameNotFoundException e) {
	    	    e.printStackTrace();
	    	}

	    	// Example: a stored "1.2" with "1.3" installed reports an upgrade and then stores
	    	// "1.3".
	    	if (!versionFromPref.equals(curversion)) {
	    		
	    		String event10 = "";
				
				if (callingPackage != null && callingActivity != null) {
					event10 = "";
				} else {
					// The event list becomes "event9,event10".
					event10 = ",event10";
					
					app.isEvent6 = false;
					app.isEvent7 = false;
					isFirstRun = true;
					
					app.evar9 = "";
				}
				
	    		app.omnitureRunUpgrade("Home", "Рекомендовано", "Рекомендовано", "event9" + event10, getString(R.string.app_name) + " " + curversion);
	    		
	    		SharedPreferences.Editor editor = prefs.edit();
		        editor.putString("currentVersion", curversion);
		        // Commit the edits!
		        editor.commit(); 
	    	} else {
	    		// Once isFirstRun is true, later resumes send only plain page hits.
	    		if (!isFirstRun) {									
					
					if (callingPackage == null && callingActivity == null) {
						isFirstRun = true;
						
						app.isEvent6 = false;
						app.isEvent7 = false;
						
						app.evar9 = "";
					
						app.omnitureRunPageWithEvents("Home", "Рекомендовано", "Рекомендовано", "event10");
					} else {
						app.omnitureRunPage("Home", "Рекомендовано", "Рекомендовано");
					}
				} else {
					app.omnitureRunPage("Home", "Рекомендовано", "Рекомендовано");
				}
	    	}
		} else
			app.isEvent8 = false;
		
		// Restores evar9 after the reports above, which may have blanked it.
		app.evar9 = "home-reclst-sdef";
		app.LastPageName = "Рекомендовано";
		
		super.onResume();
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app.openCatalogPath.clear();
		app.openCatalogsOrSectionsByDepth.clear();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // An empty install date marks the very first run.
        if (prefs.getString("appInstallDate", "").equals("")) {        	
        	app.isEvent6 = false;
        	app.isEvent7 = false;
			isFirstRun = true;
			app.evar9 = "";
			
			SharedPreferences.Editor editor = prefs.edit();

        	Date date = new Date();	    
    	    // The pattern is day.month.year hours:minutes:seconds; the same Date is formatted for
    	    // both the stored value and event8.
    	    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

    	    editor.putString("appInstallDate", sdf.format(date));
    	    // Commit the edits!
    	    editor.commit();        	    		
    	    
			app.omnitureRunAppFirst("Home", "Рекомендовано", "Рекомендовано", "event8", sdf.format(date));
			
			app.isEvent8 = true;
			
			String versionFromPref = prefs.getString("currentVersion", "");
	    	String curversion = null;
	    	try {
	    	    PackageManager pm = this.getPackageManager();
	    	    PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
	    	    curversion = pi.versionName.toString();
	    	} catch (PackageManager.NameNotFoundException e) {
	    	    e.printStackTrace();
	    	}
			
			// The version is stored only when none is saved yet, so a later onResume compares
			// against the installed version.
			if (versionFromPref.equals("")) {		    		
	    		SharedPreferences.Editor editor2 = prefs.edit();
		        editor2.putString("currentVersion", curversion);
		        // Commit the edits!
		        editor2.commit(); 	    		
	    	}	
		} 
	}

	public void CheckConnectionAndInitData() {
		CheckConnectionAndInitData(R.layout.view_items_list, VIEW());

		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// firstVisibleItem + visibleItemCount is one past the last visible row.
				// LastScrollItem keeps the largest value seen; for example, first 10 with 5
				// visible gives 15.
				int newScrollItem = firstVisibleItem + visibleItemCount;
				if (newScrollItem > LastScrollItem) {
					LastScrollItem = newScrollItem;
				}
			}
		});
	};

	public void InitData() {
		InitData(VIEW());
		super.InitData();
	}
	
	/**
	 * Selects the recommendation list for the shared loading code in the base class.
	 */
	public Constants.CURRENT_VIEW VIEW() {
		return Constants.CURRENT_VIEW.RECOMMEND_VIEW;
	}

}
