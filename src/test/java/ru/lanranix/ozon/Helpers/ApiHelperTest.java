package ru.lanranix.ozon.Helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.lanranix.ozon.Models.Remote.CartGetResult;
import ru.lanranix.ozon.Models.Remote.CartItem;
import ru.lanranix.ozon.Models.Remote.SimpleOzonResult;
import ru.lanranix.ozon.ShopApiTestBase;
import ru.lanranix.ozon.shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class ApiHelperTest extends ShopApiTestBase
{
	private final ApiHelper api = new ApiHelper();

	/**
	 * A wrong password must neither succeed nor bind the guid, so CartGet for that guid fails with
	 * an error code; the right password then makes both calls succeed.
	 */
	@Test
	public void signInBindsTheGuidOnlyWithTheRightPassword()
	{
		SimpleOzonResult wrong = api.Authorize("ivanov@example.com", "wrong", "guid-1");
		assertNotEquals(2, wrong.getStatus().intValue());
		CartGetResult unbound = api.CartGet("guid-1");
		assertNotEquals(2, unbound.getStatus().intValue());
		assertNotNull(unbound.getError().getErrorCode());

		assertEquals(2, api.Authorize("ivanov@example.com", "secret", "guid-1").getStatus().intValue());
		assertEquals(2, api.CartGet("guid-1").getStatus().intValue());
	}

	@Test
	public void cartCallsChangeTheFourLists()
	{
		String guid = "guid-2";
		api.Authorize("ivanov@example.com", "secret", guid);
		// Every call in this sequence must succeed on its own; the order matters because later
		// calls move or remove lines earlier ones added.
		for (SimpleOzonResult r : Arrays.asList(
				api.addToCart(guid, "101:1"),
				api.addToCart(guid, "116:1"),
				api.addToProposalCart(guid, "109:1"),
				api.addToFav(guid, "112:1"),
				api.multipleModifyCart(guid, "101:3:0:0"),
				api.addToCart(guid, "105:1"),
				api.delayCartAdd(guid, "105:1"),
				api.addToCart(guid, "117:1"),
				api.cartDelay(guid, "117"),
				api.modifyCart(guid, "101:2", "false"),
				api.removeFromCart(guid, "116"),
				api.removeFromFav(guid, "105")))
			assertEquals(2, r.getStatus().intValue());

		CartGetResult cart = api.CartGet(guid);
		// Traced through the calls: 101 goes to quantity 1, 3, then 2; 116 is removed; 105 is
		// added, delayed and then dropped from favourites; 117 moves to the delayed list; 112
		// stays a favourite; 109 stays in the proposal list.
		assertEquals(Arrays.asList(101), ids(cart.getCartItems()));
		assertEquals(2, cart.getCartItems().get(0).getQuantity().intValue());
		// The cart sum is the good's client price times the quantity of 2.
		assertEquals(ShopApi.data().good(101).clientPrice() * 2, cart.getCartSummary().getSum().intValue());
		assertEquals(Arrays.asList(), ids(cart.getPreReleaseCartItems()));
		assertEquals(Arrays.asList(112, 117), ids(cart.getDelayedCartItems()));
		// Delayed lines come back flagged as delayed, and cart lines do not.
		assertEquals(Arrays.asList(true, false), Arrays.asList(cart.getDelayedCartItems().get(0).getIsDelayed(), cart.getCartItems().get(0).getIsDelayed()));
		assertEquals(Arrays.asList(109), ids(cart.getProposalCartItems()));
	}

	/**
	 * Keeps the order of the lines, so the assertions also check the order the lists are returned
	 * in.
	 */
	private static List<Integer> ids(List<CartItem> lines)
	{
		List<Integer> ids = new ArrayList<Integer>();
		for (CartItem line : lines)
			ids.add(line.getItemId());
		return ids;
	}
}
