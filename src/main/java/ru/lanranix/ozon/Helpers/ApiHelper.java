/*
 * Wraps a remote JSON web API behind one method per call: each public method asks UrlBuilder for a
 * request URL, and for some calls also a form-parameter list, then sends it and maps the JSON body
 * to a model class with Gson. getJSONData (GET) and executeHttpPost (POST) do the transport, each
 * with a fresh DefaultHttpClient, and return the raw body stream or null after logging an error.
 * The two private innerGet overloads pick GET or POST by whether a parameter list is given and
 * handle a missing or unreadable body differently, so which overload a method uses decides what
 * its caller must null-check. The only field is the log tag.
 */
package ru.lanranix.ozon.Helpers;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

import ru.lanranix.ozon.Constants;
import ru.lanranix.ozon.Models.Remote.CartAddResult;
import ru.lanranix.ozon.Models.Remote.CartGetResult;
import ru.lanranix.ozon.Models.Remote.CatalogsGetResult;
import ru.lanranix.ozon.Models.Remote.CheckoutStartResult;
import ru.lanranix.ozon.Models.Remote.ContextInfoGetResult;
import ru.lanranix.ozon.Models.Remote.DeliveryAddressesGetResult;
import ru.lanranix.ozon.Models.Remote.DeliveryVariantsGetResult;
import ru.lanranix.ozon.Models.Remote.DetailCommentsGetResult;
import ru.lanranix.ozon.Models.Remote.DetailGetResult;
import ru.lanranix.ozon.Models.Remote.DetailRatingGetResult;
import ru.lanranix.ozon.Models.Remote.GetHierarchyResult;
import ru.lanranix.ozon.Models.Remote.ItemsRecursiveGetResult;
import ru.lanranix.ozon.Models.Remote.OrderGetResult;
import ru.lanranix.ozon.Models.Remote.OrderParametersGetForCollectResult;
import ru.lanranix.ozon.Models.Remote.OrderParametersSaveResult;
import ru.lanranix.ozon.Models.Remote.OrderSummaryGetResult;
import ru.lanranix.ozon.Models.Remote.OrdersGetResult;
import ru.lanranix.ozon.Models.Remote.OzonResult;
import ru.lanranix.ozon.Models.Remote.PaymentVariantsGetResult;
import ru.lanranix.ozon.Models.Remote.PurchaseOzonResult;
import ru.lanranix.ozon.Models.Remote.SearchItemsResult;
import ru.lanranix.ozon.Models.Remote.SimpleOzonResult;
import ru.lanranix.ozon.Models.Remote.SuggestResult;
import ru.lanranix.ozon.Models.Remote.Suggestion;

public class ApiHelper
{
	/**
	 * Tag passed to every android.util.Log.e call in this class.
	 */
	private static final String TAG = "com.lanranix.ozon.ApiHelper";

	/**
	 * Returns the response body stream unread, so the caller must consume it; the HTTP status is
	 * not inspected, so any body the server sends back is returned.
	 */
	public InputStream getJSONData(String url)
	{
		HttpClient httpClient = new DefaultHttpClient();
		InputStream data = null;
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			data = response.getEntity().getContent();
		}
		catch (IOException e) {
			// String.valueOf turns a null exception message into the text "null" for the log; the
			// method then returns null, which callers treat as "no response".
			android.util.Log.e(TAG, String.valueOf(e.getMessage()));
		}
		return data;
	}

	/**
	 * POST counterpart of getJSONData: the parameters become a UTF-8 form-encoded body, and the
	 * body stream or null is returned the same way.
	 */
	public InputStream executeHttpPost(String url, List<NameValuePair> postParameters) {
	    
		HttpClient httpClient = new DefaultHttpClient();
		InputStream data = null;
		HttpPost request = new HttpPost(url);
		
	    // UnsupportedEncodingException and ClientProtocolException are both subclasses of
	    // IOException, so their handlers must come before the IOException one or the code would
	    // not compile; all three just log and leave data null.
	    try
	    {
	        request.setEntity(new UrlEncodedFormEntity(postParameters, "UTF-8"));
	        HttpResponse response = httpClient.execute(request);
	        data = response.getEntity().getContent();
	    }
	    catch (UnsupportedEncodingException e) 
	    {
	    	android.util.Log.e(TAG, String.valueOf(e.getMessage()));
	    }
	    catch (ClientProtocolException e) 
	    {
	    	android.util.Log.e(TAG, String.valueOf(e.getMessage()));
	    }
	    catch (IOException e) 
	    {
	    	android.util.Log.e(TAG, String.valueOf(e.getMessage()));
	    }
	    return data;
	}
	
	/**
	 * GET path used by most public methods. Parsed object on success, null when Gson fails, or a
	 * freshly constructed instance when no stream came back.
	 */
	private <T> T innerGet(Class<T> resultclass, String url)
	{
        Calendar.getInstance().getTimeInMillis();
		
		Gson gson = new Gson();	
		InputStream s = getJSONData(url);
		
		Calendar.getInstance().getTimeInMillis();
		
		// no response: hand back an empty result object
        if (s == null) {
			try {
				// Needs an accessible no-argument constructor on resultclass; an example is
				// OzonResult, which the feed methods also build with new OzonResult().
				return resultclass.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
        }
		// No charset is given, so the body is decoded with the platform default charset.
		Reader r = new InputStreamReader(s);
		T result = null;
		try
		{
			// Gson returns null for an empty body, so an empty response also yields a null result
			// here.
			result = gson.fromJson(r,resultclass);
		}
		catch (JsonParseException e) 
		{
			android.util.Log.e(TAG, String.valueOf(e.getMessage()));
		}
		catch (Throwable e)
		{
			// any other failure is logged and leaves the result null
			android.util.Log.e(TAG, String.valueOf(e));
		}
		return result;
	}
	
	/**
	 * POST path for calls that send form parameters. Unlike the GET overload, a parse failure is
	 * not caught: a JsonParseException from Gson propagates to the caller.
	 */
	private <T> T innerGet(Class<T> resultclass, String url, List<NameValuePair> postParams)
	{
		Gson gson = new Gson();
		InputStream s = executeHttpPost(url, postParams);
		// no response: the caller gets null
		if (s == null)
			return null;
		Reader r = new InputStreamReader(s);
		return gson.fromJson(r, resultclass);
	}
	
	/**
	 * Chooses a feed by view: RECOMMEND_VIEW ignores pageNum, NEWITEMS_VIEW pages through new
	 * items, and any other value, including null, falls to bestsellers. For example,
	 * (NEWITEMS_VIEW, 3) calls getNewItems(3).
	 */
	public OzonResult getItems(Constants.CURRENT_VIEW view, Integer pageNum)
	{
		return view == Constants.CURRENT_VIEW.RECOMMEND_VIEW ?
				getRecommend() : 
				view == Constants.CURRENT_VIEW.NEWITEMS_VIEW ? 
						getNewItems(pageNum) : 
						getBestsellers(pageNum);
	}
	
	public OzonResult getNewItems(Integer pageNum)
	{
		OzonResult result = innerGet(OzonResult.class, new UrlBuilder().buildNewItems("0", "20", "rtNewsDate", "div_book", pageNum.toString()));
		// pageNum.toString() above throws on a null page number; a null parse result is replaced
		// by an empty OzonResult so callers never receive null.
		if (result == null)
		{
			result = new OzonResult();
		}
		return result;
		
	}

	public OzonResult getBestsellers(Integer pageNum)
	{
		// Same shape as getNewItems but with an empty third builder argument; null results are
		// likewise replaced.
		OzonResult result = innerGet(OzonResult.class, new UrlBuilder().buildBestsellers("0", "20",  "", "div_book", pageNum.toString()));
		if (result == null)
		{
			result = new OzonResult();
		}
		return result;
	}
	
	public OzonResult getRecommend()
	{
		// All three builder arguments are empty and there is no paging, so every call requests the
		// same URL.
		OzonResult result = innerGet(OzonResult.class, new UrlBuilder().buildRecommends("", "", ""));
		if (result == null)
		{
			result = new OzonResult();
		}
		return result;
	}
	
	public SearchItemsResult SearchItems(String in,String group,String pageNum)
	{
		// May return null on a parse failure or a blank instance when nothing came back, as
		// decided by the GET innerGet.
		return innerGet(SearchItemsResult.class, new UrlBuilder().buildSearchItems(in, group, "20", "FullDetail", "ListRelevance", pageNum));
	}
	
	/**
	 * Parses directly rather than through innerGet, so Gson exceptions reach the caller. The list
	 * is empty when there is no stream, no parsed result or no suggestions; otherwise it holds
	 * each suggestion's searched text in response order.
	 */
	public ArrayList<String> getSuggests(String s)
	{
		ArrayList<String> suggests = new ArrayList<String>();
		
		Gson gson = new Gson();
		
		InputStream stream = getJSONData(new UrlBuilder().buildSuggests(s));
		
		if (stream != null) 
		{
			Reader r = new InputStreamReader(stream);	

			SuggestResult result = gson.fromJson(r, SuggestResult.class);
			
			if (result != null && result.getSearchSuggestions() != null && result.getSearchSuggestions().size() > 0)
			{
				for (Suggestion suggestion : result.getSearchSuggestions()) 
				{
			    	suggests.add(suggestion.getSearchedText());
				}
			}
		}
		return suggests;
	}

	public SimpleOzonResult Authorize(String login, String password, String guid)
	{
		// Credentials and guid all go into the GET URL built by UrlBuilder.
		return innerGet(SimpleOzonResult.class, new UrlBuilder().buildAuthorize(login, password, guid));
	}
	
	public SimpleOzonResult ClientRegistration(String firstName, String middleName, String lastName, String clientPassword, String userIp, String spamSubscribe, String userAgent, String email)
	{
		// The same eight values feed both the URL and the POST body parameters, so a new field
		// must be added to both builder calls.
		return innerGet(SimpleOzonResult.class, new UrlBuilder().buildClientRegistration(firstName, middleName, lastName, clientPassword, userIp, spamSubscribe, userAgent, email), 
				new UrlBuilder().buildClientRegistrationParams(firstName, middleName, lastName, clientPassword, userIp, spamSubscribe, userAgent, email));
	}
	
	public CartGetResult CartGet(String guid)
	{
		return innerGet(CartGetResult.class, new UrlBuilder().buildCartGet(guid));
	}
	
	public DetailGetResult getDetail(String id)
	{
		return innerGet(DetailGetResult.class, new UrlBuilder().buildDetail(id));
	}
	
	public CartAddResult addToCart(String guid, String items)
	{
		// Sent by POST; a missing response yields null rather than a blank CartAddResult.
		return innerGet(CartAddResult.class, 
				new UrlBuilder().buildAddToCart(guid, items), 
				new UrlBuilder().buildAddToCartParams(guid, items));
	}
	
	public SimpleOzonResult modifyCart(String guid, String item, String isDelayed)
	{
		return innerGet(SimpleOzonResult.class, new UrlBuilder().buildModifyCart(guid, item, isDelayed), new UrlBuilder().buildModifyCartParams(guid, item, isDelayed));
	}
	
	public CartAddResult addToProposalCart(String guid, String items)
	{
		// Shares the form parameters of addToCart and differs only in the target URL.
		return innerGet(CartAddResult.class, new UrlBuilder().buildAddToProposalCart(guid, items), new UrlBuilder().buildAddToCartParams(guid, items));
	}
	
	public CartAddResult delayCartAdd(String guid, String items)
	{
		return innerGet(CartAddResult.class, new UrlBuilder().buildDelayCartAdd(guid, items), new UrlBuilder().buildDelayCartAddParams(guid, items));
	}
	
	public CartAddResult cartDelay(String guid, String items)
	{
		// Reuses the parameters of delayCartAdd with a different URL.
		return innerGet(CartAddResult.class, new UrlBuilder().buildCartDelay(guid, items), new UrlBuilder().buildDelayCartAddParams(guid, items));
	}

	public SimpleOzonResult multipleModifyCart(String guid, String items)
	{
		return innerGet(SimpleOzonResult.class, new UrlBuilder().buildMultipleModifyCart(guid, items), new UrlBuilder().buildMultipleModifyCartParams(guid, items));
	}
	
	public SimpleOzonResult removeFromCart(String guid, String item)
	{
		return innerGet(SimpleOzonResult.class, new UrlBuilder().buildRemoveFromCart(guid, item), new UrlBuilder().buildRemoveFromCartParams(guid, item));
	}
	
	public CartAddResult addToFav(String guid, String items)
	{
		return innerGet(CartAddResult.class, new UrlBuilder().buildAddToFav(guid, items), new UrlBuilder().buildAddToFavParams(guid, items));
	}
	

	public SimpleOzonResult removeFromFav(String guid, String item)
	{
		return innerGet(SimpleOzonResult.class, new UrlBuilder().buildRemoveFromFav(guid, item), new UrlBuilder().buildRemoveFromFavParams(guid, item));
	}

	public String CheckoutStart(String userGuid, boolean isPredRelease)
	{
		// When no response arrives, the GET innerGet yields a blank instance, so the value
		// returned is whatever getOrderGuid gives on a freshly constructed object.
		CheckoutStartResult result = innerGet(CheckoutStartResult.class, new UrlBuilder().buildCheckoutStart(userGuid, isPredRelease));
		// An unreadable answer gives no order guid.
		return result == null ? null : result.getOrderGuid();
	}
	
	public DeliveryAddressesGetResult DeliveryAddressesGet(String userGuid, String orderGuid)
	{
		return innerGet(DeliveryAddressesGetResult.class, new UrlBuilder().buildDeliveryAddressesGet(userGuid, orderGuid));
	}
	
	public DeliveryVariantsGetResult DeliveryVariantsGet(String userGuid, String orderGuid, String areaId, String addressId)
	{
		return innerGet(DeliveryVariantsGetResult.class, new UrlBuilder().buildDeliveryVariantsGet(userGuid, orderGuid, areaId, addressId));
	}
	
	public PaymentVariantsGetResult PaymentVariantsGet(String userGuid, String orderGuid, String areaId, String addressId, String deliveryVariantId)
	{
		// Each step of the checkout sequence takes the order guid returned by CheckoutStart plus
		// the choices made in the preceding steps.
		return innerGet(PaymentVariantsGetResult.class, new UrlBuilder().buildPaymentVariantsGet(userGuid, orderGuid, areaId, addressId, deliveryVariantId));
	}
	
	public DetailRatingGetResult getDetailRating(String id)
	{
		return innerGet(DetailRatingGetResult.class, new UrlBuilder().buildDetailRating(id));
	}
	
	public DetailCommentsGetResult getDetailComments(String id)
	{
		return innerGet(DetailCommentsGetResult.class, new UrlBuilder().buildDetailComments(id));
	}
	
	public OrderParametersGetForCollectResult orderParametersGetForCollect(String user_guid, String order_guid, String areaId,
			String addressId, String deliveryVariantId, String zipCode, String paymentTypeId)
	{
		// paymentTypeId is passed before zipCode, the reverse of this method's own parameter
		// order, so the builder's parameter order is what decides placement.
		return innerGet(OrderParametersGetForCollectResult.class, new UrlBuilder().
				buildOrderParametersGetForCollect(user_guid, order_guid, areaId, addressId, deliveryVariantId, 
						paymentTypeId, zipCode));
	}
	
	public OrderParametersSaveResult orderParametersSave(String user_guid, String order_guid, String areaId,
			String addressId, String deliveryVariantId, String paymentTypeId, String country, String region,
			String district, String city, String addressTail, String phone, String metroId, String zipCode, String firstName, 
			String middleName, String lastName, String comment)
	{
		// The eighteen values go in the same order to both the URL builder and the parameter
		// builder; keep the two argument lists identical when editing.
		return innerGet(OrderParametersSaveResult.class, new UrlBuilder().buildOrderParametersSave(user_guid,
				order_guid, areaId, addressId, deliveryVariantId, paymentTypeId, country, region, district,
				city, addressTail, phone, metroId, zipCode, firstName, middleName, lastName, comment),
				new UrlBuilder().buildOrderParametersSaveParams(user_guid,
						order_guid, areaId, addressId, deliveryVariantId, paymentTypeId, country, region, district,
						city, addressTail, phone, metroId, zipCode, firstName, middleName, lastName, comment));
	}

	public SimpleOzonResult orderParametersCheck(String user_guid, String order_guid, String addressId, String deliveryVariantId,
			String paymentTypeId, String isPredRelease)
	{
		// The literals "1" and "0" fill the fifth and seventh builder positions, between
		// deliveryVariantId and paymentTypeId and before isPredRelease.
		return innerGet(SimpleOzonResult.class, new UrlBuilder().buildOrderParametersCheck(user_guid,
				order_guid, addressId, deliveryVariantId, "1", paymentTypeId, "0", isPredRelease));
	}
	
	public OrderSummaryGetResult orderSummaryGet(String user_guid, String order_guid, String addressId, String deliveryVariantId,
			String paymentTypeId)
	{
		// Same fixed "1" and "0" positions as orderParametersCheck, without the isPredRelease
		// argument.
		return innerGet(OrderSummaryGetResult.class, new UrlBuilder().buildOrderSummaryGet(user_guid,
				order_guid, addressId, deliveryVariantId, "1", paymentTypeId, "0"));
	}
	
	public PurchaseOzonResult OrderCreate(String userGuid, String orderGuid, String addressId, 
			String deliveryVariantId, String deliveryChoiceId,
			String paymentTypeId, String isPredRelease, String clientAccountSum,
			String email, String phone, String firstName, String middleName, String lastName, String metroId,
			String comment)
			
		{
		// POST with fifteen values mirrored into the URL and the form body; a parse failure throws
		// rather than returning null.
		return innerGet(PurchaseOzonResult.class, new UrlBuilder().buildOrderCreate(userGuid,
				orderGuid, addressId, deliveryVariantId, deliveryChoiceId,  paymentTypeId, isPredRelease, clientAccountSum, 
				email, phone, firstName, middleName, lastName, metroId, comment),
				new UrlBuilder().buildOrderCreateParams(userGuid,
						orderGuid, addressId, deliveryVariantId, deliveryChoiceId, paymentTypeId, isPredRelease, clientAccountSum, 
						email, phone, firstName, middleName, lastName, metroId, comment));
	}
	
	public CatalogsGetResult getCatalogsResult(String startItemGroupId, String startGroupName, String sortTags)
	{
		return innerGet(CatalogsGetResult.class, new UrlBuilder().buildCatalogsGetResult(startItemGroupId, startGroupName, sortTags));
	}
	
	public CatalogsGetResult getCatalogsRecursive(String startItemGroupId, String startGroupName, String sortTags)
	{
		// Takes the same arguments as getCatalogsResult and differs only in the URL builder
		// method.
		return innerGet(CatalogsGetResult.class, new UrlBuilder().buildCatalogsRecursiveGet(startItemGroupId, startGroupName, sortTags));
	}
	
	public ContextInfoGetResult getContextInfo(String contextName)
	{
		return innerGet(ContextInfoGetResult.class, new UrlBuilder().buildContextInfoGetResult(contextName));
	}
	
	public ItemsRecursiveGetResult getItemsRecursive(String userId, String startItemGroupId, String startGroupName, String sortTags, String responseTags,
			String itemsOnPage, String pageNumber)
	{
		// Paging is controlled by itemsOnPage and pageNumber, passed through as strings.
		return innerGet(ItemsRecursiveGetResult.class, new UrlBuilder().buildGetItemsRecursive(userId, startItemGroupId, startGroupName, sortTags, responseTags,
				itemsOnPage, pageNumber));
	}
	
	public OrdersGetResult getOrders(String guid)
	{
		return innerGet(OrdersGetResult.class, new UrlBuilder().buildOrdersGet(guid));
	}
	
	public OrderGetResult getOrderDetail(String guid, String orderNumber)
	{
		// Takes the user guid plus the order number.
		return innerGet(OrderGetResult.class, new UrlBuilder().buildOrderGet(guid, orderNumber));
	}
	
	public GetHierarchyResult GetHierarchyCatalog(String detailId)
	{
		// May return null or a blank instance, per the GET innerGet.
		return innerGet(GetHierarchyResult.class, new UrlBuilder().buildGetHierarchy(detailId));
	}
}
