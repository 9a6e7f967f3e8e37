/*
 * Turns each web-service request into either a GET address or a list of POST form fields. Every
 * public build method names the request and lists its name-value pairs in a fixed order. url()
 * joins them onto Constants.API_URL with URL-encoded values, while params() wraps the same pairs
 * as BasicNameValuePair objects without encoding. The order-save and order-create requests share
 * private pair arrays, so their address and form variants carry the same fields in the same order.
 * No fields are kept, so one instance can serve any number of calls.
 */
package ru.lanranix.ozon.Helpers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import ru.lanranix.ozon.Constants;

/**
 * Builds the web service's request addresses: Constants.API_URL, the request name, then
 * name=value pairs with the values URL-encoded as UTF-8 (null as empty). Each build...Params gives
 * the same pairs as form fields for a POST.
 */
public class UrlBuilder
{
	/**
	 * Uses URLEncoder's form style, so a space becomes + and a slash becomes %2F. A null value
	 * becomes empty, which gives name= in the address. Every Java platform must support UTF-8, so
	 * the checked exception is only rethrown as an unchecked one.
	 */
	private static String encode(String value)
	{
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * pairs must alternate name and value; an odd count makes pairs[i + 1] throw
	 * ArrayIndexOutOfBoundsException. The first pair is joined with ? and the rest with &, and
	 * names are not encoded. For example, url("Detail", "detailId", "a b") gives Constants.API_URL
	 * followed by Detail?detailId=a+b. With no pairs, only the request name is appended.
	 */
	private static String url(String request, String... pairs)
	{
		StringBuilder sb = new StringBuilder(Constants.API_URL).append(request);
		for (int i = 0; i < pairs.length; i += 2)
			sb.append(i == 0 ? "?" : "&").append(pairs[i]).append("=").append(encode(pairs[i + 1]));
		return sb.toString();
	}

	/**
	 * Follows the same pairing rule as url(), but values are not URL-encoded here and only null is
	 * replaced by the empty string. A new list is built on each call, so callers may change it
	 * freely.
	 */
	private static List<NameValuePair> params(String... pairs)
	{
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (int i = 0; i < pairs.length; i += 2)
			list.add(new BasicNameValuePair(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]));
		return list;
	}

	/**
	 * The order of the pairs fixes the order of the query string: startItemGroupId, itemsOnPage,
	 * sortTags, startGroupName, pageNumber. Numbers arrive as strings, so the caller formats them.
	 */
	public String buildNewItems(String startItemGroupId, String itemsOnPage, String sortTags, String startGroupName, String pageNumber)
	{
		return url("NewItems", "startItemGroupId", startItemGroupId, "itemsOnPage", itemsOnPage, "sortTags", sortTags,
				"startGroupName", startGroupName, "pageNumber", pageNumber);
	}

	/**
	 * Same fields in the same order as buildNewItems; only the request name differs.
	 */
	public String buildBestsellers(String startItemGroupId, String itemsOnPage, String sortTags, String startGroupName, String pageNumber)
	{
		return url("Bestsellers", "startItemGroupId", startItemGroupId, "itemsOnPage", itemsOnPage, "sortTags", sortTags,
				"startGroupName", startGroupName, "pageNumber", pageNumber);
	}

	/**
	 * Unlike the two builders above, this one has no startItemGroupId or sortTags, and
	 * startGroupName comes first.
	 */
	public String buildRecommends(String startGroupName, String itemsOnPage, String pageNumber)
	{
		return url("Recommends", "startGroupName", startGroupName, "itemsOnPage", itemsOnPage, "pageNumber", pageNumber);
	}

	/**
	 * A null itemGroupId or sortTags still appears in the address as an empty value, such as
	 * itemGroupId=, because encode maps null to the empty string.
	 */
	public String buildSearchItems(String searchText, String itemGroupId, String itemsOnPage, String responseTags, String sortTags, String pageNumber)
	{
		return url("SearchItems", "searchText", searchText, "itemGroupId", itemGroupId, "itemsOnPage", itemsOnPage,
				"responseTags", responseTags, "sortTags", sortTags, "pageNumber", pageNumber);
	}

	/**
	 * The search text is encoded, so spaces become + and Cyrillic letters become %XX escapes of
	 * their UTF-8 bytes.
	 */
	public String buildSuggests(String searchText)
	{
		return url("Suggests", "searchText", searchText);
	}

	/**
	 * Each value is encoded, so an & or = inside a password stays part of that value instead of
	 * starting a new pair.
	 */
	public String buildAuthorize(String login, String password, String guid)
	{
		return url("Authorize", "login", login, "password", password, "guid", guid);
	}

	/**
	 * buildClientRegistrationParams below carries the same eight fields in the same order as form
	 * fields.
	 */
	public String buildClientRegistration(String firstName, String middleName, String lastName, String clientPassword, String userIp, String spamSubscribe, String userAgent, String email)
	{
		return url("ClientRegistration", "firstName", firstName, "middleName", middleName, "lastName", lastName, "clientPassword", clientPassword,
				"userIp", userIp, "spamSubscribe", spamSubscribe, "userAgent", userAgent, "email", email);
	}

	public List<NameValuePair> buildClientRegistrationParams(String firstName, String middleName, String lastName, String clientPassword, String userIp, String spamSubscribe, String userAgent, String email)
	{
		return params("firstName", firstName, "middleName", middleName, "lastName", lastName, "clientPassword", clientPassword,
				"userIp", userIp, "spamSubscribe", spamSubscribe, "userAgent", userAgent, "email", email);
	}

	public String buildCartGet(String guid)
	{
		return url("CartGet", "guid", guid);
	}

	/**
	 * The detail, rating, comments and hierarchy requests share the single detailId field and
	 * differ only in the request name.
	 */
	public String buildDetail(String detailId)
	{
		return url("Detail", "detailId", detailId);
	}

	public String buildDetailRating(String detailId)
	{
		return url("DetailRating", "detailId", detailId);
	}

	public String buildDetailComments(String detailId)
	{
		return url("DetailComments", "detailId", detailId);
	}

	public String buildGetHierarchy(String detailId)
	{
		return url("GetHierarchy", "detailId", detailId);
	}

	/**
	 * items is sent as one value, so any list syntax inside it is encoded as a whole; for example,
	 * a comma becomes %2C.
	 */
	public String buildAddToCart(String guid, String items)
	{
		return url("AddToCart", "guid", guid, "items", items);
	}

	public List<NameValuePair> buildAddToCartParams(String guid, String items)
	{
		return params("guid", guid, "items", items);
	}

	/**
	 * Unlike AddToCart, this request has no form-field variant.
	 */
	public String buildAddToProposalCart(String guid, String items)
	{
		return url("AddToProposalCart", "guid", guid, "items", items);
	}

	/**
	 * isDelayed is taken as a string, so its exact text is up to the caller and is only encoded.
	 */
	public String buildModifyCart(String guid, String item, String isDelayed)
	{
		return url("ModifyCart", "guid", guid, "item", item, "isDelayed", isDelayed);
	}

	public List<NameValuePair> buildModifyCartParams(String guid, String item, String isDelayed)
	{
		return params("guid", guid, "item", item, "isDelayed", isDelayed);
	}

	/**
	 * DelayCartAdd and CartDelay both send guid and items, but only DelayCartAdd has a form-field
	 * variant.
	 */
	public String buildDelayCartAdd(String guid, String items)
	{
		return url("DelayCartAdd", "guid", guid, "items", items);
	}

	public List<NameValuePair> buildDelayCartAddParams(String guid, String items)
	{
		return params("guid", guid, "items", items);
	}

	public String buildCartDelay(String guid, String items)
	{
		return url("CartDelay", "guid", guid, "items", items);
	}

	public String buildMultipleModifyCart(String guid, String items)
	{
		return url("MultipleModifyCart", "guid", guid, "items", items);
	}

	public List<NameValuePair> buildMultipleModifyCartParams(String guid, String items)
	{
		return params("guid", guid, "items", items);
	}

	/**
	 * The remove requests send a single item, while the add requests send items.
	 */
	public String buildRemoveFromCart(String guid, String item)
	{
		return url("RemoveFromCart", "guid", guid, "item", item);
	}

	public List<NameValuePair> buildRemoveFromCartParams(String guid, String item)
	{
		return params("guid", guid, "item", item);
	}

	/**
	 * The favourite requests use the same guid and items pairs as the cart requests, under their
	 * own request names.
	 */
	public String buildAddToFav(String guid, String items)
	{
		return url("AddToFav", "guid", guid, "items", items);
	}

	public List<NameValuePair> buildAddToFavParams(String guid, String items)
	{
		return params("guid", guid, "items", items);
	}

	public String buildRemoveFromFav(String guid, String item)
	{
		return url("RemoveFromFav", "guid", guid, "item", item);
	}

	public List<NameValuePair> buildRemoveFromFavParams(String guid, String item)
	{
		return params("guid", guid, "item", item);
	}

	/**
	 * This is the only builder that takes a boolean: String.valueOf turns it into "true" or
	 * "false" before encoding.
	 */
	public String buildCheckoutStart(String userGuid, boolean isPredRelease)
	{
		return url("CheckoutStart", "userGuid", userGuid, "isPredRelease", String.valueOf(isPredRelease));
	}

	public String buildDeliveryAddressesGet(String userGuid, String orderGuid)
	{
		return url("DeliveryAddressesGet", "userGuid", userGuid, "orderGuid", orderGuid);
	}

	/**
	 * Each checkout step adds fields to the one before. Addresses need userGuid and orderGuid,
	 * delivery variants add areaId and addressId, payment variants add deliveryVariantId, and
	 * collect parameters add paymentTypeId and zipCode.
	 */
	public String buildDeliveryVariantsGet(String userGuid, String orderGuid, String areaId, String addressId)
	{
		return url("DeliveryVariantsGet", "userGuid", userGuid, "orderGuid", orderGuid, "areaId", areaId, "addressId", addressId);
	}

	public String buildPaymentVariantsGet(String userGuid, String orderGuid, String areaId, String addressId, String deliveryVariantId)
	{
		return url("PaymentVariantsGet", "userGuid", userGuid, "orderGuid", orderGuid, "areaId", areaId, "addressId", addressId,
				"deliveryVariantId", deliveryVariantId);
	}

	public String buildOrderParametersGetForCollect(String userGuid, String orderGuid, String areaId, String addressId, String deliveryVariantId,
			String paymentTypeId, String zipCode)
	{
		return url("OrderParametersGetForCollect", "userGuid", userGuid, "orderGuid", orderGuid, "areaId", areaId, "addressId", addressId,
				"deliveryVariantId", deliveryVariantId, "paymentTypeId", paymentTypeId, "zipCode", zipCode);
	}

	/**
	 * Holds the eighteen save fields as one alternating array of thirty-six entries. Sharing it
	 * keeps the address and form builders below identical in names and order.
	 */
	private static String[] orderParametersSavePairs(String userGuid, String orderGuid, String areaId, String addressId, String deliveryVariantId,
			String paymentTypeId, String country, String region, String district, String city, String addressTail, String phone,
			String metroId, String zipCode, String firstName, String middleName, String lastName, String comment)
	{
		return new String[] { "userGuid", userGuid, "orderGuid", orderGuid, "areaId", areaId, "addressId", addressId,
				"deliveryVariantId", deliveryVariantId, "paymentTypeId", paymentTypeId, "country", country, "region", region,
				"district", district, "city", city, "addressTail", addressTail, "phone", phone, "metroId", metroId, "zipCode", zipCode,
				"firstName", firstName, "middleName", middleName, "lastName", lastName, "comment", comment };
	}

	/**
	 * All eighteen values are encoded, and null ones still appear as name=, so the address always
	 * lists every field.
	 */
	public String buildOrderParametersSave(String userGuid, String orderGuid, String areaId, String addressId, String deliveryVariantId,
			String paymentTypeId, String country, String region, String district, String city, String addressTail, String phone,
			String metroId, String zipCode, String firstName, String middleName, String lastName, String comment)
	{
		return url("OrderParametersSave", orderParametersSavePairs(userGuid, orderGuid, areaId, addressId, deliveryVariantId, paymentTypeId,
				country, region, district, city, addressTail, phone, metroId, zipCode, firstName, middleName, lastName, comment));
	}

	public List<NameValuePair> buildOrderParametersSaveParams(String userGuid, String orderGuid, String areaId, String addressId, String deliveryVariantId,
			String paymentTypeId, String country, String region, String district, String city, String addressTail, String phone,
			String metroId, String zipCode, String firstName, String middleName, String lastName, String comment)
	{
		return params(orderParametersSavePairs(userGuid, orderGuid, areaId, addressId, deliveryVariantId, paymentTypeId,
				country, region, district, city, addressTail, phone, metroId, zipCode, firstName, middleName, lastName, comment));
	}

	/**
	 * isPredRelease is a string here, unlike the boolean taken by buildCheckoutStart, so the
	 * caller chooses its text.
	 */
	public String buildOrderParametersCheck(String userGuid, String orderGuid, String addressId, String deliveryVariantId, String deliveryChoiceId,
			String paymentTypeId, String clientAccountSum, String isPredRelease)
	{
		return url("OrderParametersCheck", "userGuid", userGuid, "orderGuid", orderGuid, "addressId", addressId,
				"deliveryVariantId", deliveryVariantId, "deliveryChoiceId", deliveryChoiceId, "paymentTypeId", paymentTypeId,
				"clientAccountSum", clientAccountSum, "isPredRelease", isPredRelease);
	}

	/**
	 * Has the same fields as OrderParametersCheck, in the same order, but without isPredRelease.
	 */
	public String buildOrderSummaryGet(String userGuid, String orderGuid, String addressId, String deliveryVariantId, String deliveryChoiceId,
			String paymentTypeId, String clientAccountSum)
	{
		return url("OrderSummaryGet", "userGuid", userGuid, "orderGuid", orderGuid, "addressId", addressId,
				"deliveryVariantId", deliveryVariantId, "deliveryChoiceId", deliveryChoiceId, "paymentTypeId", paymentTypeId,
				"clientAccountSum", clientAccountSum);
	}

	/**
	 * Holds fifteen fields as thirty entries. Unlike the save pairs, it has no areaId or address
	 * parts, but adds deliveryChoiceId, isPredRelease, clientAccountSum and email.
	 */
	private static String[] orderCreatePairs(String userGuid, String orderGuid, String addressId, String deliveryVariantId, String deliveryChoiceId,
			String paymentTypeId, String isPredRelease, String clientAccountSum, String email, String phone, String firstName,
			String middleName, String lastName, String metroId, String comment)
	{
		return new String[] { "userGuid", userGuid, "orderGuid", orderGuid, "addressId", addressId, "deliveryVariantId", deliveryVariantId,
				"deliveryChoiceId", deliveryChoiceId, "paymentTypeId", paymentTypeId, "isPredRelease", isPredRelease,
				"clientAccountSum", clientAccountSum, "email", email, "phone", phone, "firstName", firstName, "middleName", middleName,
				"lastName", lastName, "metroId", metroId, "comment", comment };
	}

	public String buildOrderCreate(String userGuid, String orderGuid, String addressId, String deliveryVariantId, String deliveryChoiceId,
			String paymentTypeId, String isPredRelease, String clientAccountSum, String email, String phone, String firstName,
			String middleName, String lastName, String metroId, String comment)
	{
		return url("OrderCreate", orderCreatePairs(userGuid, orderGuid, addressId, deliveryVariantId, deliveryChoiceId, paymentTypeId,
				isPredRelease, clientAccountSum, email, phone, firstName, middleName, lastName, metroId, comment));
	}

	public List<NameValuePair> buildOrderCreateParams(String userGuid, String orderGuid, String addressId, String deliveryVariantId, String deliveryChoiceId,
			String paymentTypeId, String isPredRelease, String clientAccountSum, String email, String phone, String firstName,
			String middleName, String lastName, String metroId, String comment)
	{
		return params(orderCreatePairs(userGuid, orderGuid, addressId, deliveryVariantId, deliveryChoiceId, paymentTypeId,
				isPredRelease, clientAccountSum, email, phone, firstName, middleName, lastName, metroId, comment));
	}

	/**
	 * CatalogsGetResult and CatalogsRecursiveGet send the same three fields and differ only in the
	 * request name.
	 */
	public String buildCatalogsGetResult(String startItemGroupId, String startGroupName, String sortTags)
	{
		return url("CatalogsGetResult", "startItemGroupId", startItemGroupId, "startGroupName", startGroupName, "sortTags", sortTags);
	}

	public String buildCatalogsRecursiveGet(String startItemGroupId, String startGroupName, String sortTags)
	{
		return url("CatalogsRecursiveGet", "startItemGroupId", startItemGroupId, "startGroupName", startGroupName, "sortTags", sortTags);
	}

	public String buildContextInfoGetResult(String contextName)
	{
		return url("ContextInfoGetResult", "contextName", contextName);
	}

	/**
	 * This request names the user by userId, while the others use guid or userGuid.
	 */
	public String buildGetItemsRecursive(String userId, String startItemGroupId, String startGroupName, String sortTags, String responseTags,
			String itemsOnPage, String pageNumber)
	{
		return url("GetItemsRecursive", "userId", userId, "startItemGroupId", startItemGroupId, "startGroupName", startGroupName,
				"sortTags", sortTags, "responseTags", responseTags, "itemsOnPage", itemsOnPage, "pageNumber", pageNumber);
	}

	/**
	 * OrdersGet needs only the guid, and OrderGet below adds the orderNumber of one order.
	 */
	public String buildOrdersGet(String guid)
	{
		return url("OrdersGet", "guid", guid);
	}

	public String buildOrderGet(String guid, String orderNumber)
	{
		return url("OrderGet", "guid", guid, "orderNumber", orderNumber);
	}
}
