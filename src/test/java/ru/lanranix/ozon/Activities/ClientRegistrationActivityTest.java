/*
 * Exercises client registration, reached through LoginActivity's register button. register fills
 * every field, taps register and waits for either a toast or a started screen. The tests cover an
 * empty form, a new client who ends up signed in and sent home, and an email that already belongs
 * to a client.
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
import ru.lanranix.ozon.shopapi.ShopData;

@RunWith(RobolectricTestRunner.class)
public class ClientRegistrationActivityTest extends ShopApiTestBase
{
	/** Opens the form through the sign-in screen's register tab, fills it in and sends it. */
	private ClientRegistrationActivity register(String email) throws InterruptedException
	{
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.register).performClick();
		ClientRegistrationActivity reg = Robolectric.buildActivity(ClientRegistrationActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		((EditText) reg.findViewById(R.id.register_name)).setText("Пётр");
		((EditText) reg.findViewById(R.id.register_surname)).setText("Сидоров");
		((EditText) reg.findViewById(R.id.register_lastname)).setText("Ильич");
		((EditText) reg.findViewById(R.id.register_email)).setText(email);
		((EditText) reg.findViewById(R.id.register_password)).setText("pass1");
		reg.findViewById(R.id.register_register).performClick();
		// peekNextStartedActivity leaves the intent queued, so a test can still take it with
		// getNextStartedActivity.
		idleUntil(() -> ShadowToast.getLatestToast() != null || shadowOf(reg).peekNextStartedActivity() != null);
		return reg;
	}

	@Test
	public void anEmptyNameIsReported()
	{
		ClientRegistrationActivity reg = Robolectric.buildActivity(ClientRegistrationActivity.class).setup().get();
		// With every field empty, the name error shows at once, with no wait needed.
		reg.findViewById(R.id.register_register).performClick();
		assertEquals(reg.getString(R.string.error_name), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewClientIsRegisteredSignedInAndTakenHome() throws Exception
	{
		ClientRegistrationActivity reg = register("sidorov@example.com");
		Intent home = shadowOf(reg).getNextStartedActivity();
		assertEquals(RecommendActivity.class.getName(), home.getComponent().getClassName());
		ShopData.Client c = ShopApi.data().client("sidorov@example.com");
		// The checkout reads the surname back from LastName and the other field from MiddleName.
		assertEquals("Пётр Сидоров Ильич", c.firstName + " " + c.lastName + " " + c.middleName);
		// assertSame shows the session for the app's GUID is this new client's record, so the
		// client is signed in.
		assertSame(c, ShopApi.data().sessions.get(((OzonApp) reg.getApplication()).GUID));
		// The login is stored in preferences, where later screens read it.
		assertEquals("sidorov@example.com", reg.getSharedPreferences(BaseActivity.PREFS, 0).getString(BaseActivity.PREFS_LOGIN, null));
	}

	@Test
	public void aTakenEmailShowsTheError() throws Exception
	{
		int clients = ShopApi.data().clients.size();
		ClientRegistrationActivity reg = register("ivanov@example.com");
		assertEquals(reg.getString(R.string.error_register), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(reg).getNextStartedActivity());
		// The client count stays the same, so a refused registration adds no record.
		assertEquals(clients, ShopApi.data().clients.size());
	}
}
