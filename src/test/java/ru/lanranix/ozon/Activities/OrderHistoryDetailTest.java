/*
 * Tests OrderHistoryDetail under Robolectric. open stores credentials and starts the screen with
 * an orderNumber extra, as the order list does. One test waits for the order number text, then
 * checks the order fields, the posting blocks added after them, and a tap on a posted item. The
 * other test passes a number the service does not know and checks that the fields stay empty once
 * the detail task has finished.
 */
package ru.lanranix.ozon.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ru.lanranix.ozon.R;
import ru.lanranix.ozon.ShopApiTestBase;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryDetailTest extends ShopApiTestBase
{
	/** As the order list opens it, signed in earlier. */
	private static OrderHistoryDetail open(String orderNumber)
	{
		RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.PREFS, 0).edit()
				.putString(BaseActivity.PREFS_LOGIN, "ivanov@example.com").putString(BaseActivity.PREFS_PASS, "secret").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderHistoryDetail.class).putExtra("orderNumber", orderNumber);
		return Robolectric.buildActivity(OrderHistoryDetail.class, intent).setup().get();
	}

	@Test
	public void showsTheOrderWithItsPostingsAndOpensAnItem() throws Exception
	{
		OrderHistoryDetail detail = open("10000001");
		ViewGroup main = (ViewGroup) detail.findViewById(R.id.main_layout);
		// The order number text stays empty until the data is shown, so non-empty text marks the
		// load as done.
		idleUntil(() -> !text(main, R.id.order_number).isEmpty());

		assertEquals("Заказ №10000001 от 10.02.2024", text(main, R.id.order_number));
		assertEquals("Доставка: Курьер по Москве", text(main, R.id.order_delivery_description));
		assertEquals("Москва, ул. Арбат, д. 10, кв. 5", text(main, R.id.order_delivery_address));
		assertEquals("Сумма к оплате: 1720 руб.", text(main, R.id.order_sum));
		assertEquals("Оплата: Наличными курьеру", text(main, R.id.order_payment_type));
		assertEquals("Доставлен", text(main, R.id.order_status));
		// The order's six fields, then one block per posting.
		assertEquals(8, main.getChildCount());
		View posting = main.getChildAt(6);
		assertEquals("Отправление № 1", text(posting, R.id.posting_number));
		assertEquals("Доставлен", text(posting, R.id.posting_status));
		ViewGroup items = (ViewGroup) posting.findViewById(R.id.posting_list);
		assertEquals(2, items.getChildCount());
		View second = items.getChildAt(1);
		// The second item's four fields are joined with "|" so one assertion shows all of them on
		// failure.
		assertEquals("Евгений Онегин|Александр Пушкин|300 руб.|x 2", text(second, R.id.name) + "|" + text(second, R.id.author)
				+ "|" + text(second, R.id.price) + "|" + text(second, R.id.qty));
		assertEquals("Симфония № 5", text(((ViewGroup) main.getChildAt(7).findViewById(R.id.posting_list)).getChildAt(0), R.id.name));

		// Tapping the first item row must open ItemActivity with that good's id.
		items.getChildAt(0).performClick();
		Intent item = shadowOf(detail).getNextStartedActivity();
		assertEquals(ItemActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("101", item.getStringExtra("id"));
	}

	@Test
	public void anOrderTheServiceDoesNotKnowLeavesTheScreenEmpty() throws Exception
	{
		OrderHistoryDetail detail = open("99999999");
		// Nothing gets filled in, so the test waits on the task status instead of on text. The
		// looper is then idled so work posted to the main thread, such as onPostExecute, has run
		// before the check.
		idleUntil(() -> ((AsyncTask<?, ?, ?>) detail.getOrderDetailAsyncTask).getStatus() == AsyncTask.Status.FINISHED);
		ShadowLooper.idleMainLooper();
		assertEquals("", text(detail.findViewById(R.id.main_layout), R.id.order_number));
	}
}
