package ru.lanranix.ozon;

import java.io.IOException;
import java.net.URI;

import org.junit.Before;

import ru.lanranix.ozon.shopapi.ShopApi;

/**
 * Base for tests that reach the shop's web service: starts its stand-in (stubs/shop-api) at the
 * port of Constants.API_URL once for the whole run, and sets it back to the data file's state
 * before each test. ShopApi.data() shows that state.
 */
public abstract class ShopApiTestBase
{
	@Before
	public void startShopApi() throws IOException
	{
		ShopApi.start(URI.create(Constants.API_URL).getPort());
		ShopApi.reset();
	}
}
