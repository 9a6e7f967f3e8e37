/*
 * Static helpers for screens: return to the recommendation activity, apply bundled asset fonts,
 * mark a submenu label active, and format a remote date as day.month.year.
 */
package ru.lanranix.ozon.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.lanranix.ozon.Activities.RecommendActivity;
import ru.lanranix.ozon.Models.Remote.OzonDate;
import ru.lanranix.ozon.R;

public class UIUtils {
	
	public static void goHome(Context context) {
	    final Intent intent = new Intent(context, RecommendActivity.class);
	    // CLEAR_TOP finishes the activities above an existing RecommendActivity instead of
	    // stacking a new copy on top.
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    context.startActivity(intent);
	}
	
	public static void SetTypeface(TextView textView) { 
		// Null views are skipped; each call builds a new Typeface from the asset file.
		if (textView != null) {
			
			Resources res = textView.getResources(); 
			Typeface typeface = Typeface.createFromAsset(res.getAssets(), "ALS_Direct_Medium.ttf");
			textView.setTypeface(typeface);
		}
	}
	
	public static void SetTypefaceBold(TextView textView) { 
		if (textView != null) {
			
			Resources res = textView.getResources(); 
			Typeface typeface = Typeface.createFromAsset(res.getAssets(), "ALS_Direct_Bold.ttf");
			textView.setTypeface(typeface);
		}
	}
	
	public static void SetTypefaceCond(TextView textView) {
		if (textView != null) {
			Resources res = textView.getResources(); 
			Typeface typeface = Typeface.createFromAsset(res.getAssets(), "ALS_Direct_Cond.ttf");
			textView.setTypeface(typeface);
		}
	}
	
	/**
	 * Replacing the layout params assumes the view sits in a LinearLayout, where it takes a
	 * weight-1 share of the space.
	 */
	public static void SetSubMenuItemActive(TextView textView) {
		if (textView != null) {
			Resources res = textView.getResources();
			textView.setTextColor(res.getColor(R.color.text_blue));
			textView.setBackgroundDrawable(res.getDrawable(R.drawable.ta));
			UIUtils.SetTypefaceCond(textView);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The -1 top margin pulls the item up one pixel over the edge above it.
			params.setMargins(0, -1, 0, 0);
			params.weight = 1.0f;
			textView.setLayoutParams(params);
		}
	}
	
	public static String GetOzonDateStr(OzonDate date) {
		// Uses the default time zone, so the printed day can differ between zones; input shorter
		// than eight characters or with non-digits inside the markers throws.
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
		// strips the "/Date(" prefix and ")/" suffix to get the millisecond timestamp
		Long timestamp = Long.valueOf(date.getDateTime().substring(6, date.getDateTime().length()-2));
		Date d = new Date(timestamp);
		return sdf.format(d);
	}
}
