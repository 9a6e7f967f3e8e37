/*
 * Shows the about screen: the header gets the about menu title, and the version view gets a prefix
 * and the installed package's version name appended to the text it already holds.
 */
package ru.lanranix.ozon.Activities;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import ru.lanranix.ozon.R;

public class AboutActivity extends Activity {
	  /** Called when the activity is first created. */
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      setContentView(R.layout.activity_about);
	      
	      TextView header_text = (TextView)findViewById(R.id.header_text);
	      header_text.setText(getText(R.string.menuAbout));
	      TextView version = (TextView)findViewById(R.id.about_version_text);
	      try {
			PackageManager  pm = getPackageManager();
			PackageInfo  pi = pm.getPackageInfo(getPackageName(), 0);	    	  
			// The version is appended to the layout's existing text rather than replacing it, for
			// example existing text, then the prefix, a space and the version name.
			version.setText(version.getText()+getString(R.string.about_ozon_version_prefix)+" "+pi.versionName.toString());
	      } catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the version view keeps only the text set by the layout.
			e.printStackTrace();
	      }		
	  }
}
