/*
 * Reads the image addresses and the catalogue channel from the intent extras. It shows the
 * pictures in a Gallery through ImageListAdapter and reports the page with that channel on each
 * resume.
 */
package ru.lanranix.ozon.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Gallery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.lanranix.ozon.Adapters.ImageListAdapter;
import ru.lanranix.ozon.Logging.ExceptionHandler;
import ru.lanranix.ozon.OzonApp;
import ru.lanranix.ozon.R;

/**
 * Shows a good's pictures one after another. The "urls" extra holds the full image addresses and
 * "channel" the good's catalogue channel for the page report.
 */
public class ImageGalleryActivity extends Activity {

	private String channel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagegallery);

		ExceptionHandler.register(this);

		Bundle extras = getIntent().getExtras();
		// Missing extras or a missing urls array leave this list empty, so the gallery shows no
		// pictures instead of failing.
		List<String> urls = new ArrayList<String>();
		if (extras != null) {
			String[] urls_arr = extras.getStringArray("urls");
			if (urls_arr != null)
				urls.addAll(Arrays.asList(urls_arr));
			// Stays null when no channel was passed, and the page report then gets null.
			channel = extras.getString("channel");
		}

		Gallery gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(new ImageListAdapter(this, R.layout.row, urls));
	}

	@Override
	protected void onResume() {
		OzonApp app = (OzonApp) getApplicationContext();
		// The report is sent before the base class's resume work runs.
		app.omnitureRunPage(channel, "Галерея изображений", "Галерея изображений");
		super.onResume();
	}
}
