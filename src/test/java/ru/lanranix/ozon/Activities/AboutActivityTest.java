/*
 * Starts AboutActivity under Robolectric and checks the header and version texts it shows.
 */
package ru.lanranix.ozon.Activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.lanranix.ozon.R;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsHeaderAndVersionAfterLayoutText() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();

		assertEquals(about.getString(R.string.menuAbout),
				((TextView) about.findViewById(R.id.header_text)).getText().toString());
		// The expected version text is the version string, then the prefix string, then a space
		// and 1.0, joined in that order; changing either string resource or that order breaks this
		// test.
		assertEquals(about.getString(R.string.about_ozon_version) + about.getString(R.string.about_ozon_version_prefix) + " 1.0",
				((TextView) about.findViewById(R.id.about_version_text)).getText().toString());
	}
}
