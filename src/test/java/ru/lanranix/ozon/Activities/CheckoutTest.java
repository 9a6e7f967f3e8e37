/*
 * Walks the checkout screens one at a time. Each screen is built from the Intent the previous one
 * started, taken by next, which also checks the target class. Before each test the client's login
 * and password are put in the app's preferences, and that client's record is kept from
 * ShopApi.data(). Tests then fill its cart or pre-release map directly and later read its orders
 * and addresses. The screens load asynchronously, so each check first waits through idleUntil for
 * the rows or fields it reads. Some tests stop the shop service with ShopApi.stop and bring it
 * back with startShopApi to cover failed calls.
 */
package ru.lanranix.ozon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.OzonApp;
import ru.lanranix.ozon.R;
import ru.lanranix.ozon.ShopApiTestBase;
import ru.lanranix.ozon.shopapi.ShopApi;
import ru.lanranix.ozon.shopapi.ShopData;

/** The checkout chain that the cart's "create order" starts, for the seeded client. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends ShopApiTestBase
{
	/**
	 * Both fields are set again by signedInEarlier before every test.
	 */
	private OzonApp app;
	private ShopData.Client client;

	@Before
	public void signedInEarlier()
	{
		app = (OzonApp) RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the credentials are stored before any screen reads them.
		app.getSharedPreferences(BaseActivity.PREFS, 0).edit().putString(BaseActivity.PREFS_LOGIN, "ivanov@example.com")
				.putString(BaseActivity.PREFS_PASS, "secret").commit();
		// Tests change this record directly (cart, preRelease, addresses) and read it back after
		// the screens have acted on it.
		client = ShopApi.data().client("ivanov@example.com");
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent)
	{
		// Builds the screen through the whole start-up with exactly the given Intent, as if the
		// previous screen had started it.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static Intent next(Activity from, Class<?> screen) throws Exception
	{
		// A one-element array lets the lambda keep the intent it found. getNextStartedActivity
		// removes it from the queue, so two next calls on one screen need two starts.
		Intent[] started = new Intent[1];
		idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	private static String textOf(Object shown, int id)
	{
		View v = shown instanceof Activity ? ((Activity) shown).findViewById(id) : ((View) shown).findViewById(id);
		// The text is trimmed so padding around a value does not break the exact comparisons.
		return ((TextView) v).getText().toString().trim();
	}

	/** OrderExistentAddressActivity as the cart's "create order" starts it, once its list shows. */
	private ListView addresses(OrderExistentAddressActivity[] start, boolean preOrderTab) throws Exception
	{
		// Price goes as the string "980". The array hands the screen back beside the list
		// returned.
		start[0] = open(OrderExistentAddressActivity.class, new Intent(app, OrderExistentAddressActivity.class)
				.putExtra("Price", "980").putExtra("IsPredRelease", preOrderTab));
		ListView list = (ListView) start[0].findViewById(R.id.items_listview);
		// Two rows are expected: row 0 is the saved address, and row 1 leads to OrderNewAddress.
		idleUntil(() -> list.getChildCount() == 2);
		return list;
	}

	@Test
	public void savedAddressLeadsThroughTheChainToAnOrder() throws Exception
	{
		// Item 101 once and item 113 twice: two cart lines.
		client.cart.put(101, 1);
		client.cart.put(113, 2);
		OrderExistentAddressActivity[] start = new OrderExistentAddressActivity[1];
		ListView list = addresses(start, false);
		assertTrue(textOf(list.getChildAt(0), R.id.checkout_adr).contains("ул. Арбат, д. 10, кв. 5"));

		list.performItemClick(list.getChildAt(0), 0, 0);
		DeliveryVariantsActivity delivery = open(DeliveryVariantsActivity.class, next(start[0], DeliveryVariantsActivity.class));
		ExpandableListView variants = (ExpandableListView) delivery.findViewById(R.id.deliveryvariants_expandable);
		// Four rows at this point; child 1 is the courier variant, priced at 200.
		idleUntil(() -> variants.getChildCount() == 4);
		assertEquals("Курьер по Москве", textOf(variants.getChildAt(1), R.id.tvChild));
		assertEquals("200 руб.", textOf(variants.getChildAt(1), R.id.tvSumm));

		variants.getChildAt(1).findViewById(R.id.tvChild).performClick();
		PaymentVariantsActivity payment = open(PaymentVariantsActivity.class, next(delivery, PaymentVariantsActivity.class));
		ExpandableListView types = (ExpandableListView) payment.findViewById(R.id.paymentvariants_expandable);
		idleUntil(() -> types.getChildCount() == 3);
		assertEquals("Наличными курьеру", textOf(types.getChildAt(1), R.id.tvChild));

		types.performItemClick(types.getChildAt(1), 1, 0);
		AdresseeActivity adressee = open(AdresseeActivity.class, next(payment, AdresseeActivity.class));
		EditText phone = (EditText) adressee.findViewById(R.id.phone);
		// A filled phone shows the form has loaded the saved address.
		idleUntil(() -> phone.length() > 0);
		assertEquals("Иванов", textOf(adressee, R.id.surname));
		assertEquals("ул. Арбат, д. 10, кв. 5", textOf(adressee, R.id.adress));
		assertEquals("Арбатская", ((Spinner) adressee.findViewById(R.id.metro)).getSelectedItem().toString());

		adressee.findViewById(R.id.checkout_create_new_address).performClick();
		OrderConfirmationActivity confirm = open(OrderConfirmationActivity.class, next(adressee, OrderConfirmationActivity.class));
		idleUntil(() -> textOf(confirm, R.id.sumPrice).length() > 0);
		// The total is the goods price plus delivery: 980 + 200 = 1180.
		assertEquals("980 200 1180 Курьер по Москве Наличными курьеру", textOf(confirm, R.id.price) + " " + textOf(confirm, R.id.deliveryPrice)
				+ " " + textOf(confirm, R.id.sumPrice) + " " + textOf(confirm, R.id.delivery_variant_name) + " " + textOf(confirm, R.id.payment_type_name));
		assertTrue(textOf(confirm, R.id.checkout_adr).endsWith("ул. Арбат, д. 10, кв. 5"));

		confirm.findViewById(R.id.create_order).performClick();
		// Ordering starts the cart with CLEAR_TOP, which drops the checkout screens from the back
		// stack.
		assertTrue((next(confirm, CartActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(client.cart.isEmpty());
		// The new order is the client's third (index 2). It carries the number ApiHelper lists
		// first, saved address 301, and one posting with one line per cart item, two here.
		ShopData.Order order = client.orders.get(2);
		assertEquals(new ApiHelper().getOrders(app.GUID).getOrderDetails().get(0).getNumber(), order.number);
		assertEquals(301, order.address);
		assertEquals(2, order.postings.get(0).lines.size());

		// A second tap: the stand-in refuses the checkout that is already ordered, and its code shows.
		confirm.findViewById(R.id.create_order).performClick();
		// The toast text is the code the service returns for the second attempt.
		idleUntil(() -> ShadowToast.showedToast("Checkout_OrderNotFound"));
		assertTrue(ShadowToast.showedToast("Checkout_OrderNotFound"));
	}
	@Test
	public void newAddressOffersTheAreasAndTheirDeliveryVariants() throws Exception
	{
		// From the pre-order cart tab: the checkout starts on the pre-release lines.
		client.preRelease.put(109, 1);
		OrderExistentAddressActivity[] start = new OrderExistentAddressActivity[1];
		ListView list = addresses(start, true);

		// A last group without areas opens empty.
		ShopData.AreaGroup empty = new ShopData.AreaGroup();
		empty.id = 5;
		empty.name = "Пусто";
		// The group is added to the live data before OrderNewAddress loads, so the screen gets
		// three groups.
		ShopApi.data().areaGroups.add(empty);

		list.performItemClick(list.getChildAt(1), 1, 0);
		OrderNewAddress areas = open(OrderNewAddress.class, next(start[0], OrderNewAddress.class));
		ExpandableListView groups = (ExpandableListView) areas.findViewById(R.id.expandableNewAddress);
		idleUntil(() -> groups.getChildCount() == 3);
		// Tapping the empty group expands it, yet it adds no child rows.
		groups.performItemClick(groups.getChildAt(2), 2, 2);
		assertTrue(groups.isGroupExpanded(2));
		groups.performItemClick(groups.getChildAt(1), 1, 1);
		// After group 1 opens, five rows are shown: three groups plus its two areas,
		// Санкт-Петербург and Казань.
		idleUntil(() -> groups.getChildCount() == 5);
		assertEquals("Россия Санкт-Петербург Казань", textOf(groups.getChildAt(1), android.R.id.text1) + " "
				+ textOf(groups.getChildAt(2), R.id.tvChild) + " " + textOf(groups.getChildAt(3), R.id.tvChild));

		groups.performItemClick(groups.getChildAt(3), 3, 0);
		Intent kazan = next(areas, DeliveryVariantsActivity.class);
		// Picking Казань passes AreaId 3, and the pre-release flag is carried on to the delivery
		// screen.
		assertEquals(3, kazan.getIntExtra("AreaId", 0));
		assertTrue(kazan.getBooleanExtra("IsPredRelease", false));
		DeliveryVariantsActivity delivery = open(DeliveryVariantsActivity.class, kazan);
		ExpandableListView variants = (ExpandableListView) delivery.findViewById(R.id.deliveryvariants_expandable);
		idleUntil(() -> variants.getChildCount() == 3);
		assertEquals("Курьерская доставка Курьерская служба 350 руб. Почта", textOf(variants.getChildAt(0), R.id.tvGroup) + " "
				+ textOf(variants.getChildAt(1), R.id.tvChild) + " " + textOf(variants.getChildAt(1), R.id.tvSumm) + " "
				+ textOf(variants.getChildAt(2), R.id.tvGroup));
	}

	@Test
	public void recipientFormNamesEmptyFieldsAndABadPhoneThenSavesTheAddress() throws Exception
	{
		// The form as PaymentVariantsActivity opens it for a new address, on the pre-order tab's chain.
		client.preRelease.put(109, 1);
		ApiHelper api = new ApiHelper();
		api.Authorize("ivanov@example.com", "secret", app.getAndroidUniqueId());
		// The test signs ApiHelper in with the same login and device id the app uses, so
		// CheckoutStart yields a real order guid for the pre-release lines.
		Intent fromPayment = new Intent(app, AdresseeActivity.class).putExtra("OrderGuid", api.CheckoutStart(app.getAndroidUniqueId(), true))
				.putExtra("AreaId", 2).putExtra("AddressId", 0).putExtra("DeliveryVariantId", 12).putExtra("Price", "400")
				.putExtra("DeliveryVariantName", "Курьерская служба").putExtra("PaymentTypeName", "Наличными курьеру")
				.putExtra("PaymentTypeId", 1).putExtra("IsPredRelease", true).putExtra("DeliverySum", "350");
		AdresseeActivity form = open(AdresseeActivity.class, fromPayment);
		EditText phone = (EditText) form.findViewById(R.id.phone);
		idleUntil(() -> phone.length() > 0);
		// For area 2 the form prefills the city and the postcode 190000.
		assertEquals("Россия, Санкт-Петербург 190000", textOf(form, R.id.city) + " " + textOf(form, R.id.postindex));

		for (int id : new int[] { R.id.name, R.id.surname, R.id.postindex, R.id.phone })
			((EditText) form.findViewById(id)).setText("");
		// One tap with name, surname, postcode and phone cleared, and the address still empty for
		// AddressId 0, shows five toasts, one per field.
		form.findViewById(R.id.checkout_create_new_address).performClick();
		for (int message : new int[] { R.string.error_name_empty, R.string.error_lastname_empty, R.string.error_adres_empty,
				R.string.error_phone_empty, R.string.error_zipcode_empty })
			assertTrue(ShadowToast.showedToast(form.getString(message)));

		((EditText) form.findViewById(R.id.name)).setText("Пётр");
		((EditText) form.findViewById(R.id.surname)).setText("Сидоров");
		((EditText) form.findViewById(R.id.postindex)).setText("191186");
		((EditText) form.findViewById(R.id.adress)).setText("Невский пр., д. 1");
		phone.setText("12345");
		form.findViewById(R.id.checkout_create_new_address).performClick();
		// A phone of only five digits is refused with the format error, and no next screen starts.
		idleUntil(() -> ShadowToast.showedToast(form.getString(R.string.error_phone_format)));
		assertTrue(ShadowToast.showedToast(form.getString(R.string.error_phone_format)));
		assertNull(shadowOf(form).getNextStartedActivity());

		phone.setText("+7 921 123-45-67");
		form.findViewById(R.id.checkout_create_new_address).performClick();
		OrderConfirmationActivity confirm = open(OrderConfirmationActivity.class, next(form, OrderConfirmationActivity.class));
		// The saved address is the client's second (index 1), with the street and the names just
		// typed.
		ShopData.Address saved = client.addresses.get(1);
		assertEquals("Невский пр., д. 1 Сидоров Пётр", saved.tail + " " + saved.lastName + " " + saved.firstName);
		idleUntil(() -> textOf(confirm, R.id.sumPrice).length() > 0);
		// 400 for goods plus 350 for delivery gives 750.
		assertEquals("400 350 750", textOf(confirm, R.id.price) + " " + textOf(confirm, R.id.deliveryPrice) + " " + textOf(confirm, R.id.sumPrice));
	}

	@Test
	public void infoButtonShowsTheDetailsOfTheVariant() throws Exception
	{
		client.cart.put(101, 1);
		ApiHelper api = new ApiHelper();
		api.Authorize("ivanov@example.com", "secret", app.getAndroidUniqueId());
		DeliveryVariantsActivity delivery = open(DeliveryVariantsActivity.class, new Intent(app, DeliveryVariantsActivity.class)
				.putExtra("AreaId", 1).putExtra("AddressId", 301).putExtra("OrderGuid", api.CheckoutStart(app.getAndroidUniqueId(), false))
				.putExtra("Price", "380").putExtra("AddressName", "Москва, ул. Арбат, д. 10, кв. 5").putExtra("IsPredRelease", false));
		ExpandableListView variants = (ExpandableListView) delivery.findViewById(R.id.deliveryvariants_expandable);
		// Four rows with the courier group open.
		idleUntil(() -> variants.getChildCount() == 4);

		// Opening the pick-up group closes the courier group.
		variants.performItemClick(variants.getChildAt(2), 2, 1);
		// Five rows after the switch; the Arbat pick-up point is child 3.
		idleUntil(() -> variants.getChildCount() == 5);
		View arbat = variants.getChildAt(3);
		assertEquals("Пункт выдачи на Арбате 50 руб.", textOf(arbat, R.id.tvChild) + " " + textOf(arbat, R.id.tvSumm));

		// Without the service no dialog opens, and a later tap asks again.
		ShopApi.stop();
		arbat.findViewById(R.id.delivery_info).performClick();
		// The failed call only logs under this tag, and the wait for that log shows the request
		// has ended before the service restarts.
		idleUntil(() -> !ShadowLog.getLogsForTag("com.lanranix.ozon.ApiHelper").isEmpty());
		startShopApi();
		arbat.findViewById(R.id.delivery_info).performClick();
		idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Пункт выдачи на Арбате", shadowOf(dialog).getTitle());
		// The details arrive as HTML that the dialog loads into its WebView.
		String page = shadowOf((WebView) dialog.findViewById(R.id.dialog_text)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("<b>Адрес</b><br/>ул. Арбат, д. 20<br/><br/><b>Телефон</b><br/>+7 495 000-00-00"));
		dialog.findViewById(R.id.dialog_close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aSavedStationMissingFromTheListLeavesTheFirstStation() throws Exception
	{
		client.cart.put(101, 1);
		// Station 99 is not in the station list, so the spinner keeps its first entry.
		client.addresses.get(0).metro = 99;
		ApiHelper api = new ApiHelper();
		api.Authorize("ivanov@example.com", "secret", app.getAndroidUniqueId());
		AdresseeActivity form = open(AdresseeActivity.class, new Intent(app, AdresseeActivity.class)
				.putExtra("OrderGuid", api.CheckoutStart(app.getAndroidUniqueId(), false)).putExtra("AreaId", 1)
				.putExtra("AddressId", 301).putExtra("DeliveryVariantId", 11).putExtra("PaymentTypeId", 1));
		EditText phone = (EditText) form.findViewById(R.id.phone);
		idleUntil(() -> phone.length() > 0);
		assertEquals("Арбатская", ((Spinner) form.findViewById(R.id.metro)).getSelectedItem().toString());
	}

	@Test
	public void withoutTheServiceTheFormAndTheSummaryGoBackToTheCartAndCreateStaysPut() throws Exception
	{
		// The extras are shared by both screens, and "order-1" only needs to be a guid string.
		Intent chosen = new Intent().putExtra("OrderGuid", "order-1").putExtra("AreaId", 2).putExtra("AddressId", 0)
				.putExtra("DeliveryVariantId", 12).putExtra("PaymentTypeId", 1);
		ShopApi.stop();
		AdresseeActivity form = open(AdresseeActivity.class, new Intent(app, AdresseeActivity.class).putExtras(chosen));
		// With the service down, the form's load fails and it sends the user back to the cart with
		// CLEAR_TOP.
		assertTrue((next(form, CartActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The form never loaded, so a save sends nothing.
		((EditText) form.findViewById(R.id.name)).setText("Пётр");
		((EditText) form.findViewById(R.id.surname)).setText("Сидоров");
		((EditText) form.findViewById(R.id.adress)).setText("Невский пр., д. 1");
		form.findViewById(R.id.checkout_create_new_address).performClick();

		OrderConfirmationActivity confirm = open(OrderConfirmationActivity.class, new Intent(app, OrderConfirmationActivity.class).putExtras(chosen));
		next(confirm, CartActivity.class);
		confirm.findViewById(R.id.create_order).performClick();
		// The wait lets the create task finish, and idling the looper then delivers its result
		// before the checks.
		idleUntil(() -> ((AsyncTask<?, ?, ?>) confirm.createOrderAsyncTask).getStatus() == AsyncTask.Status.FINISHED);
		ShadowLooper.idleMainLooper();
		// Neither the save nor the create may start any screen after the failure.
		assertNull(shadowOf(form).getNextStartedActivity());
		assertNull(shadowOf(confirm).getNextStartedActivity());
		// crashes, from the base class, must still be empty after both failed paths.
		assertTrue(crashes.isEmpty());
	}
}
