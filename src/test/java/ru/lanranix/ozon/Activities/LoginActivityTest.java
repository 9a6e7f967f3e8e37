/*
 * Tests sign-in on LoginActivity under Robolectric. signIn fills the email and password fields,
 * taps the login button, waits for either a toast or the activity finishing, and returns the next
 * started intent, which is null when none was started. The tests cover the failure path and the
 * success path with the stored login and app GUID. They also check that a later start signs in
 * again from stored credentials after the GUID and the service's sessions are cleared.
 */
package ru.lanranix.ozon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.lanranix.ozon.OzonApp;
import ru.lanranix.ozon.R;
import ru.lanranix.ozon.ShopApiTestBase;
import ru.lanranix.ozon.shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ShopApiTestBase
{
	private Intent signIn(LoginActivity login, String password) throws InterruptedException
	{
		((EditText) login.findViewById(R.id.account_email)).setText("ivanov@example.com");
		((EditText) login.findViewById(R.id.account_password)).setText(password);
		login.findViewById(R.id.account_btn_login).performClick();
		// The wait ends on either outcome: a toast on failure, or finishing on success.
		idleUntil(() -> ShadowToast.getLatestToast() != null || login.isFinishing());
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void wrongPasswordShowsTheErrorAndRightOneOpensTheAccount() throws Exception
	{
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		OzonApp app = (OzonApp) login.getApplication();

		assertNull(signIn(login, "wrong"));
		assertEquals(login.getString(R.string.error_login), ShadowToast.getTextOfLatestToast());
		assertNull(app.GUID);

		// Clears the earlier error toast; otherwise the wait in the next signIn would end on it at
		// once.
		ShadowToast.reset();
		Intent next = signIn(login, "secret");
		assertEquals(OrderHistoryActivity.class.getName(), next.getComponent().getClassName());
		// On success the app GUID must equal the app's android unique id.
		assertEquals(app.getAndroidUniqueId(), app.GUID);
		assertEquals("ivanov@example.com", login.getSharedPreferences(BaseActivity.PREFS, 0).getString(BaseActivity.PREFS_LOGIN, null));
	}

	@Test
	public void theNextStartSignsInFromTheSavedCredentials() throws Exception
	{
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		signIn(login, "secret");
		// A new start: the process forgot the guid and the service its session.
		OzonApp app = (OzonApp) login.getApplication();
		app.GUID = null;
		ShopApi.data().sessions.clear();

		RecommendActivity home = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		// Building the home screen alone must have signed in again, registering the same client
		// under the new GUID.
		assertSame(ShopApi.data().client("ivanov@example.com"), ShopApi.data().sessions.get(app.GUID));
		home.findViewById(R.id.topmenu_account).performClick();
		assertEquals(OrderHistoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
