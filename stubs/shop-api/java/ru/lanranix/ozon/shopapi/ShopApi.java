// Stand-in for the shop's web service, which cannot be reached from here (see the class comment).
package ru.lanranix.ozon.shopapi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import ru.lanranix.ozon.Constants;
import ru.lanranix.ozon.Models.Remote.Address;
import ru.lanranix.ozon.Models.Remote.AreaAddress;
import ru.lanranix.ozon.Models.Remote.AreaGroup;
import ru.lanranix.ozon.Models.Remote.CartGetResult;
import ru.lanranix.ozon.Models.Remote.CartItem;
import ru.lanranix.ozon.Models.Remote.CartSummary;
import ru.lanranix.ozon.Models.Remote.CatalogItem;
import ru.lanranix.ozon.Models.Remote.CatalogPath;
import ru.lanranix.ozon.Models.Remote.CatalogWebSection;
import ru.lanranix.ozon.Models.Remote.CatalogsGetResult;
import ru.lanranix.ozon.Models.Remote.CheckoutStartResult;
import ru.lanranix.ozon.Models.Remote.ClassAttribute;
import ru.lanranix.ozon.Models.Remote.ClientOrderInfo;
import ru.lanranix.ozon.Models.Remote.Comment;
import ru.lanranix.ozon.Models.Remote.ContextInfoGetResult;
import ru.lanranix.ozon.Models.Remote.Delivery;
import ru.lanranix.ozon.Models.Remote.DeliveryAddressesGetResult;
import ru.lanranix.ozon.Models.Remote.DeliveryGroup;
import ru.lanranix.ozon.Models.Remote.DeliveryModel;
import ru.lanranix.ozon.Models.Remote.DeliveryPoint;
import ru.lanranix.ozon.Models.Remote.DeliveryVariantsGetResult;
import ru.lanranix.ozon.Models.Remote.Detail;
import ru.lanranix.ozon.Models.Remote.DetailCommentsGetResult;
import ru.lanranix.ozon.Models.Remote.DetailGetResult;
import ru.lanranix.ozon.Models.Remote.DetailRatingGetResult;
import ru.lanranix.ozon.Models.Remote.FullAddress;
import ru.lanranix.ozon.Models.Remote.FullAddressCollection;
import ru.lanranix.ozon.Models.Remote.GetHierarchyResult;
import ru.lanranix.ozon.Models.Remote.GroupWeight;
import ru.lanranix.ozon.Models.Remote.Item;
import ru.lanranix.ozon.Models.Remote.ItemType;
import ru.lanranix.ozon.Models.Remote.ItemsRecursiveGetResult;
import ru.lanranix.ozon.Models.Remote.Metro;
import ru.lanranix.ozon.Models.Remote.MetroResult;
import ru.lanranix.ozon.Models.Remote.Order;
import ru.lanranix.ozon.Models.Remote.OrderDetails;
import ru.lanranix.ozon.Models.Remote.OrderGetResult;
import ru.lanranix.ozon.Models.Remote.OrderParametersGetForCollectResult;
import ru.lanranix.ozon.Models.Remote.OrderParametersSaveResult;
import ru.lanranix.ozon.Models.Remote.OrderSummaryGetResult;
import ru.lanranix.ozon.Models.Remote.OrdersGetResult;
import ru.lanranix.ozon.Models.Remote.OzonDate;
import ru.lanranix.ozon.Models.Remote.OzonResult;
import ru.lanranix.ozon.Models.Remote.PaymentGroup;
import ru.lanranix.ozon.Models.Remote.PaymentModel;
import ru.lanranix.ozon.Models.Remote.PaymentType;
import ru.lanranix.ozon.Models.Remote.PaymentVariantsGetResult;
import ru.lanranix.ozon.Models.Remote.Posting;
import ru.lanranix.ozon.Models.Remote.PostingItem;
import ru.lanranix.ozon.Models.Remote.PurchaseOzonResult;
import ru.lanranix.ozon.Models.Remote.RatingInfo;
import ru.lanranix.ozon.Models.Remote.ResultError;
import ru.lanranix.ozon.Models.Remote.SearchItemsResult;
import ru.lanranix.ozon.Models.Remote.SimpleOzonResult;
import ru.lanranix.ozon.Models.Remote.SuggestResult;
import ru.lanranix.ozon.Models.Remote.Suggestion;
import ru.lanranix.ozon.Models.Remote.TotalOrder;
import ru.lanranix.ozon.shopapi.ShopData.Checkout;
import ru.lanranix.ozon.shopapi.ShopData.Client;
import ru.lanranix.ozon.shopapi.ShopData.Good;
import ru.lanranix.ozon.shopapi.ShopData.Node;

/**
 * Stand-in for the shop's web service (part 1 of 2), which cannot be reached from here: a small
 * HTTP server on the JDK's com.sun.net.httpserver at the port of Constants.API_URL. It answers
 * every request that Helpers.ApiHelper makes (GET, or POST with form fields) with the app's own
 * Models.Remote objects written by Gson, computed from the data file (catalog.json) and the state
 * kept in ShopData, and a plain placeholder PNG for every path under /multimedia/. Success is
 * Status 2; a failure has Status 1 and an ErrorCode.
 */
public class ShopApi
{
	/** The data file, relative to the project's root (the working directory of tests and runs). */
	public static final String DATA_FILE = "stubs/shop-api/catalog.json";
	static final String NOT_SIGNED_IN = "Client_NotAuthorized";

	private static final Gson gson = new Gson();
	private static final Node MISSING = new Node();
	private static final Comparator<Good> NEWEST = Comparator.comparing((Good g) -> g.date).reversed();
	private static final Comparator<Good> MOST_SOLD = Comparator.comparingInt((Good g) -> g.sold).reversed();
	private static final Comparator<Good> BEST_RATED = Comparator.comparingDouble((Good g) -> g.rating()).reversed().thenComparing(MOST_SOLD);
	private static final Comparator<Good> AVAILABLE_FIRST = Comparator.comparingInt((Good g) -> g.orderable() ? 0 : g.availability == 8 ? 1 : 2);

	private static HttpServer server;
	private static ExecutorService executor;
	private static ShopData data;

	/** Starts the stand-in on this port unless it runs already. */
	public static synchronized void start(int port) throws IOException
	{
		if (server != null)
			return;
		reset();
		server = HttpServer.create(new InetSocketAddress(port), 0);
		executor = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "shop-api");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", ShopApi::handle);
		server.start();
	}

	public static synchronized void stop()
	{
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	/** Reads the data file again and forgets the state the requests made. */
	public static synchronized void reset() throws IOException
	{
		try (Reader r = new InputStreamReader(new FileInputStream(System.getProperty("shopapi.data", DATA_FILE)), StandardCharsets.UTF_8)) {
			ShopData d = gson.fromJson(r, ShopData.class);
			d.index();
			data = d;
		}
	}

	/** The data and state the stand-in works on, for tests to look at. */
	public static synchronized ShopData data()
	{
		return data;
	}

	public static void main(String[] args) throws Exception
	{
		start(URI.create(Constants.API_URL).getPort());
		System.out.println("Shop web service stand-in listening at " + Constants.API_URL);
		Thread.currentThread().join();
	}

	private static void handle(HttpExchange exchange) throws IOException
	{
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/multimedia/")) {
				send(exchange, 200, "image/png", png(path));
				return;
			}
			Map<String, String> p = params(exchange);
			Object result;
			synchronized (ShopApi.class) {
				result = answer(path.substring(1), p);
			}
			if (result == null)
				send(exchange, 404, "text/plain", ("No such request: " + path).getBytes(StandardCharsets.UTF_8));
			else
				send(exchange, 200, "application/json; charset=utf-8", ascii(gson.toJson(result)).getBytes(StandardCharsets.US_ASCII));
		}
		catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Object answer(String request, Map<String, String> p)
	{
		switch (request) {
		case "NewItems": return itemList(p, NEWEST);
		case "Bestsellers": return itemList(p, MOST_SOLD);
		case "Recommends": return itemList(p, BEST_RATED);
		case "SearchItems": return searchItems(p);
		case "Suggests": return suggests(s(p, "searchText"));
		case "ContextInfoGetResult": return contextInfo(s(p, "contextName"));
		case "CatalogsGetResult": return catalogs(p, false);
		case "CatalogsRecursiveGet": return catalogs(p, true);
		case "GetItemsRecursive": return itemsRecursive(p);
		case "Detail": return detail(num(s(p, "detailId")));
		case "DetailRating": return rating(num(s(p, "detailId")));
		case "DetailComments": return comments(num(s(p, "detailId")));
		case "GetHierarchy": return hierarchy(num(s(p, "detailId")));
		case "ClientRegistration": return register(p);
		case "Authorize": return authorize(p);
		case "CartGet": return cartGet(p);
		case "AddToCart": case "AddToProposalCart": case "DelayCartAdd": case "CartDelay": case "ModifyCart":
		case "MultipleModifyCart": case "RemoveFromCart": case "AddToFav": case "RemoveFromFav":
			return cartChange(request, p);
		case "CheckoutStart": return checkoutStart(p);
		case "DeliveryAddressesGet": return deliveryAddresses(p);
		case "DeliveryVariantsGet": return deliveryVariants(p);
		case "PaymentVariantsGet": return paymentVariants(p);
		case "OrderParametersGetForCollect": return collect(p);
		case "OrderParametersSave": return save(p);
		case "OrderParametersCheck": return check(p);
		case "OrderSummaryGet": return orderSummary(p);
		case "OrderCreate": return create(p);
		case "OrdersGet": return orders(p);
		case "OrderGet": return order(p);
		default: return null;
		}
	}

	// ---- goods and catalogue

	private static OzonResult itemList(Map<String, String> p, Comparator<Good> order)
	{
		Node group = group(s(p, "startItemGroupId"), s(p, "startGroupName"));
		List<Good> goods = group == MISSING ? new ArrayList<Good>() : data.goodsOf(group);
		goods.sort(order);
		OzonResult r = new OzonResult();
		r.setItems(items(page(goods, p)));
		r.setTotalItems(goods.size());
		r.setStatus(group == MISSING ? 1 : 2);
		r.setError(group == MISSING);
		return r;
	}

	/** Name (or ISBN, hyphens aside) hits before author hits; case-insensitive; within the group when one is given. */
	private static SearchItemsResult searchItems(Map<String, String> p)
	{
		String text = s(p, "searchText").trim().toLowerCase();
		Node group = group(s(p, "itemGroupId"), "");
		List<Good> hits = new ArrayList<Good>(), byAuthor = new ArrayList<Good>();
		if (group != MISSING && !text.isEmpty())
			for (Good g : data.goodsOf(group))
				if (g.name.toLowerCase().contains(text) || text.replace("-", "").equals(g.isbn))
					hits.add(g);
				else if (g.author.toLowerCase().contains(text))
					byAuthor.add(g);
		hits.addAll(byAuthor);
		SearchItemsResult r = new SearchItemsResult();
		r.setSearchedItems(items(page(hits, p)));
		r.setItemsCount(hits.size());
		r.setGroupWeights(groupWeights(hits));
		r.setWordForms(text);
		return group == MISSING ? fail(r, "Catalog_NotFound") : ok(r);
	}

	/** The sub-sections the hits fall in, each with its catalogues that hold hits. */
	private static List<GroupWeight> groupWeights(List<Good> hits)
	{
		Map<Node, List<Node>> groups = new LinkedHashMap<Node, List<Node>>();
		for (Good g : hits) {
			Node catalog = data.nodes.get(g.catalog);
			List<Node> childs = groups.computeIfAbsent(ancestor(catalog, 2), k -> new ArrayList<Node>());
			Node child = ancestor(catalog, 3);
			if (child != null && !childs.contains(child))
				childs.add(child);
		}
		List<GroupWeight> list = new ArrayList<GroupWeight>();
		for (Map.Entry<Node, List<Node>> e : groups.entrySet()) {
			GroupWeight w = weight(e.getKey());
			List<GroupWeight> childs = new ArrayList<GroupWeight>();
			for (Node c : e.getValue())
				childs.add(weight(c));
			w.setChilds(childs);
			list.add(w);
		}
		return list;
	}

	private static GroupWeight weight(Node n)
	{
		GroupWeight w = new GroupWeight();
		w.setId(n.id);
		w.setName(n.title);
		return w;
	}

	/** Names and authors that contain the text, those that more goods match first. */
	private static SuggestResult suggests(String text)
	{
		text = text.trim().toLowerCase();
		TreeSet<String> phrases = new TreeSet<String>();
		for (Good g : data.goods)
			for (String phrase : new String[] { g.name, g.author })
				if (!text.isEmpty() && phrase.toLowerCase().contains(text))
					phrases.add(phrase);
		List<Suggestion> list = new ArrayList<Suggestion>();
		for (String phrase : phrases) {
			int count = 0;
			for (Good g : data.goods)
				if (g.name.toLowerCase().contains(phrase.toLowerCase()) || g.author.toLowerCase().contains(phrase.toLowerCase()))
					count++;
			Suggestion s = new Suggestion();
			s.setSearchedText(phrase);
			s.setHits(count);
			s.setItemsCount(count);
			list.add(s);
		}
		list.sort(Comparator.comparingInt((Suggestion s) -> s.getItemsCount()).reversed());
		SuggestResult r = new SuggestResult();
		r.setSearchSuggestions(new ArrayList<Suggestion>(list.subList(0, Math.min(10, list.size()))));
		return ok(r);
	}

	/** The section tree for "", else the section of that code. */
	private static ContextInfoGetResult contextInfo(String name)
	{
		ContextInfoGetResult r = new ContextInfoGetResult();
		if (name.isEmpty()) {
			CatalogWebSection root = new CatalogWebSection();
			root.setName("");
			List<CatalogWebSection> childs = new ArrayList<CatalogWebSection>();
			for (Node n : data.sections)
				childs.add(webSection(n));
			root.setChilds(childs);
			r.setWebSection(root);
			return ok(r);
		}
		Node n = data.section(name);
		if (n == null)
			return fail(r, "Catalog_NotFound");
		r.setWebSection(webSection(n));
		return ok(r);
	}

	/** A top section with its sub-sections; a sub-section's catalogues come from CatalogsRecursiveGet. */
	private static CatalogWebSection webSection(Node n)
	{
		CatalogWebSection s = new CatalogWebSection();
		s.setName(n.code);
		s.setDisplayName(n.title);
		s.setCatalogId(n.id);
		if (n.level == 1) {
			List<CatalogWebSection> childs = new ArrayList<CatalogWebSection>();
			for (Node c : n.childs)
				childs.add(webSection(c));
			s.setChilds(childs);
		}
		return s;
	}

	private static CatalogsGetResult catalogs(Map<String, String> p, boolean recursive)
	{
		Node group = group(s(p, "startItemGroupId"), s(p, "startGroupName"));
		CatalogsGetResult r = new CatalogsGetResult();
		r.setCatalogItems(new ArrayList<CatalogItem>());
		if (group == null || group == MISSING)
			return fail(r, "Catalog_NotFound");
		addCatalogs(r.getCatalogItems(), group, recursive);
		return ok(r);
	}

	private static void addCatalogs(List<CatalogItem> list, Node parent, boolean recursive)
	{
		for (Node n : parent.childs) {
			if (n.level >= 3) {
				CatalogItem c = new CatalogItem();
				c.setId(n.id);
				c.setParentID(parent.id);
				c.setName(n.title);
				c.setWebSectionName(ancestor(n, 2).code);
				list.add(c);
			}
			if (recursive)
				addCatalogs(list, n, true);
		}
	}

	private static ItemsRecursiveGetResult itemsRecursive(Map<String, String> p)
	{
		Node group = group(s(p, "startItemGroupId"), s(p, "startGroupName"));
		List<Good> goods = group == MISSING ? new ArrayList<Good>() : data.goodsOf(group);
		if (s(p, "sortTags").equals("istAvail"))
			goods.sort(AVAILABLE_FIRST);
		ItemsRecursiveGetResult r = new ItemsRecursiveGetResult();
		r.setGoodsItems(items(page(goods, p)));
		r.setTotalItems(goods.size());
		return group == MISSING ? fail(r, "Catalog_NotFound") : ok(r);
	}

	/** A good's class attributes, or the attributes of a delivery information page. */
	private static DetailGetResult detail(int id)
	{
		DetailGetResult r = new DetailGetResult();
		Good g = data.good(id);
		ShopData.InfoDetail info = data.detail(id);
		if (g == null && info == null)
			return fail(r, "Detail_NotFound");
		Detail d = new Detail();
		d.setId(id);
		List<ClassAttribute> attributes = new ArrayList<ClassAttribute>();
		if (g != null) {
			d.setItemType(itemType(g));
			attributes.add(attribute("Annotation", null, g.annotation));
			attributes.add(attribute("Picture", null, g.picture));
			for (String image : g.images)
				attributes.add(attribute("Images", null, image));
		}
		else
			for (ShopData.Attribute a : info.attributes)
				attributes.add(attribute(a.tag, a.name, a.value));
		d.setClassAttributes(attributes);
		r.setDetail(d);
		r.setDetailId(id);
		return ok(r);
	}

	private static ClassAttribute attribute(String tag, String name, String value)
	{
		ClassAttribute a = new ClassAttribute();
		a.setTag(tag);
		a.setName(name);
		a.setValue(value);
		return a;
	}

	/** The average of the good's votes; no RatingInfo while nobody voted. */
	private static DetailRatingGetResult rating(int id)
	{
		DetailRatingGetResult r = new DetailRatingGetResult();
		Good g = data.good(id);
		if (g == null)
			return fail(r, "Detail_NotFound");
		if (!g.votes.isEmpty()) {
			RatingInfo info = new RatingInfo();
			info.setClientRating(g.rating());
			info.setClientRatingCount(g.votes.size());
			r.setRatingInfo(info);
		}
		return ok(r);
	}

	/** The good's comments; no list while it has none. */
	private static DetailCommentsGetResult comments(int id)
	{
		DetailCommentsGetResult r = new DetailCommentsGetResult();
		Good g = data.good(id);
		if (g == null)
			return fail(r, "Detail_NotFound");
		if (!g.comments.isEmpty()) {
			List<Comment> list = new ArrayList<Comment>();
			for (ShopData.Comment c : g.comments) {
				Comment m = new Comment();
				m.setTitle(c.title);
				m.setComment(c.text);
				m.setFIO(c.author);
				m.setRate(c.rate);
				m.setDate(date(ShopData.ms(c.date)));
				list.add(m);
			}
			r.setComments(list);
		}
		return ok(r);
	}

	/** The catalogue path of a good, top section first; sections carry their code as Name (the channel). */
	private static GetHierarchyResult hierarchy(int id)
	{
		GetHierarchyResult r = new GetHierarchyResult();
		List<CatalogPath> paths = new ArrayList<CatalogPath>();
		r.setCatalogPaths(paths);
		Good g = data.good(id);
		if (g == null) {
			r.setStatus(1);
			r.setError(error("Detail_NotFound"));
			return r;
		}
		for (Node n = data.nodes.get(g.catalog); n != null; n = n.parent) {
			CatalogPath c = new CatalogPath();
			c.setName(n.code);
			c.setDisplayName(n.title);
			c.setShortDisplayName(n.title);
			c.setCatalogId(n.id);
			c.setLevel(n.level);
			paths.add(0, c);
		}
		r.setStatus(2);
		return r;
	}

	// ---- clients

	private static SimpleOzonResult register(Map<String, String> p)
	{
		SimpleOzonResult r = new SimpleOzonResult();
		String email = s(p, "email").trim();
		if (email.isEmpty() || s(p, "clientPassword").isEmpty())
			return fail(r, "ClientRegistration_EmptyLoginOrPassword");
		if (data.client(email) != null)
			return fail(r, "ClientRegistration_ClientAlreadyExists");
		Client c = new Client();
		for (Client other : data.clients)
			c.id = Math.max(c.id, other.id + 1);
		c.email = email;
		c.password = s(p, "clientPassword");
		c.firstName = s(p, "firstName");
		c.middleName = s(p, "middleName");
		c.lastName = s(p, "lastName");
		data.clients.add(c);
		return ok(r);
	}

	/** A right e-mail and password binds the sent guid to the client. */
	private static SimpleOzonResult authorize(Map<String, String> p)
	{
		SimpleOzonResult r = new SimpleOzonResult();
		Client c = data.client(s(p, "login").trim());
		if (c == null || !c.password.equals(s(p, "password")))
			return fail(r, "Authorize_WrongLoginOrPassword");
		if (s(p, "guid").isEmpty())
			return fail(r, "Authorize_EmptyGuid");
		data.sessions.put(s(p, "guid"), c);
		return ok(r);
	}

	/** The client bound to the request's guid (named guid or userGuid), or null. */
	private static Client client(Map<String, String> p)
	{
		return data.sessions.get(p.containsKey("guid") ? s(p, "guid") : s(p, "userGuid"));
	}

	// ---- cart

	private static CartGetResult cartGet(Map<String, String> p)
	{
		CartGetResult r = new CartGetResult();
		Client c = client(p);
		if (c == null)
			return fail(r, NOT_SIGNED_IN);
		r.setCartItems(cartItems(c.cart));
		r.setPreReleaseCartItems(cartItems(c.preRelease));
		r.setDelayedCartItems(cartItems(c.delayed));
		for (CartItem i : r.getDelayedCartItems())
			i.setIsDelayed(true);
		r.setProposalCartItems(cartItems(c.proposal));
		r.setCartSummary(summary(c.cart));
		r.setPreReleaseCartSummary(summary(c.preRelease));
		return ok(r);
	}

	/**
	 * The cart calls, on "id[:qty[:...]]" lists. Orderable goods go to the cart, pre-orders
	 * (availability 8) to the pre-release list, unavailable ones (4, 5) to the proposal list;
	 * favourites of orderable goods are the delayed list, those of the rest the proposal list.
	 */
	private static SimpleOzonResult cartChange(String request, Map<String, String> p)
	{
		SimpleOzonResult r = new SimpleOzonResult();
		Client c = client(p);
		if (c == null)
			return fail(r, NOT_SIGNED_IN);
		Map<Good, Integer> lines = new LinkedHashMap<Good, Integer>();
		for (String line : s(p, p.containsKey("items") ? "items" : "item").split(",")) {
			if (line.trim().isEmpty())
				continue;
			String[] f = line.trim().split(":");
			Good g = data.good(num(f[0]));
			if (g == null)
				return fail(r, "Cart_ItemNotFound");
			lines.put(g, f.length > 1 ? num(f[1]) : 1);
		}
		boolean delay = request.equals("CartDelay") || (request.equals("ModifyCart") && s(p, "isDelayed").matches("(?i)true|1"));
		for (Map.Entry<Good, Integer> e : lines.entrySet()) {
			Good g = e.getKey();
			int qty = e.getValue();
			Map<Integer, Integer> favourites = g.orderable() ? c.delayed : c.proposal;
			Map<Integer, Integer> inCart = c.cart.containsKey(g.id) ? c.cart : c.preRelease.containsKey(g.id) ? c.preRelease : null;
			if (delay) {
				if (inCart != null)
					favourites.put(g.id, inCart.remove(g.id));
				else if (!favourites.containsKey(g.id))
					return fail(r, "Cart_ItemNotInCart");
			}
			else if (request.equals("AddToCart"))
				(g.availability == 8 ? c.preRelease : g.orderable() ? c.cart : c.proposal).merge(g.id, qty, Integer::sum);
			else if (request.equals("AddToProposalCart"))
				c.proposal.merge(g.id, qty, Integer::sum);
			else if (request.equals("DelayCartAdd") || request.equals("AddToFav")) {
				if (inCart != null)
					inCart.remove(g.id);
				favourites.put(g.id, qty);
			}
			else if (request.equals("ModifyCart") || request.equals("MultipleModifyCart")) {
				if (inCart == null && request.equals("ModifyCart"))
					return fail(r, "Cart_ItemNotInCart");
				if (inCart != null && qty > 0)
					inCart.put(g.id, qty);
				else if (inCart != null)
					inCart.remove(g.id);
			}
			else if (request.equals("RemoveFromCart")) {
				c.cart.remove(g.id);
				c.preRelease.remove(g.id);
			}
			else {
				c.delayed.remove(g.id);
				c.proposal.remove(g.id);
			}
		}
		return ok(r);
	}

	private static List<CartItem> cartItems(Map<Integer, Integer> lines)
	{
		List<CartItem> list = new ArrayList<CartItem>();
		for (Map.Entry<Integer, Integer> e : lines.entrySet()) {
			Good g = data.good(e.getKey());
			ShopData.Type t = data.type(g.type);
			CartItem i = new CartItem();
			i.setItemId(g.id);
			i.setName(g.name);
			i.setAuthor(g.author);
			i.setPrice(g.price);
			i.setClientPrice(g.clientPrice());
			i.setDiscount(g.price - g.clientPrice());
			i.setQuantity(e.getValue());
			i.setIsDelayed(false);
			i.setRequiredQty(e.getValue());
			i.setItemAvailabilityId(g.availability);
			i.setAvailability(data.availabilities.get(String.valueOf(g.availability)));
			i.setItemType(t.name);
			i.setItemTypeId(t.id);
			i.setPath(picture(g.picture));
			if (g.release != null)
				i.setPreReleaseDate(date(ShopData.ms(g.release)));
			list.add(i);
		}
		return list;
	}

	private static CartSummary summary(Map<Integer, Integer> lines)
	{
		CartSummary s = new CartSummary();
		int qty = 0;
		for (int q : lines.values())
			qty += q;
		s.setItemQty(qty);
		s.setSum(data.sum(lines, false));
		s.setFullSum(data.sum(lines, true));
		s.setDiscount(s.getFullSum() - s.getSum());
		return s;
	}

	// ---- checkout

	/** A new order guid for the client's cart, or for its pre-release list. */
	private static CheckoutStartResult checkoutStart(Map<String, String> p)
	{
		CheckoutStartResult r = new CheckoutStartResult();
		Client c = client(p);
		if (c == null)
			return fail(r, NOT_SIGNED_IN);
		Checkout co = new Checkout();
		co.client = c;
		co.preRelease = Boolean.parseBoolean(s(p, "isPredRelease"));
		if (co.lines().isEmpty())
			return fail(r, "Checkout_CartIsEmpty");
		String guid = UUID.randomUUID().toString();
		data.checkouts.put(guid, co);
		r.setOrderGuid(guid);
		return ok(r);
	}

	/** The request's open checkout, when its guid binds the client that started it. */
	private static Checkout checkout(Map<String, String> p)
	{
		Checkout co = data.checkouts.get(s(p, "orderGuid"));
		return co != null && co.client == client(p) && !co.created ? co : null;
	}

	private static String checkoutError(Map<String, String> p)
	{
		return client(p) == null ? NOT_SIGNED_IN : checkout(p) == null ? "Checkout_OrderNotFound" : null;
	}

	/** What is wrong with the chosen delivery variant, payment type and address, if anything. */
	private static String choiceError(Checkout co, Map<String, String> p)
	{
		ShopData.Variant v = data.variant(num(s(p, "deliveryVariantId")));
		ShopData.PayType t = data.payType(num(s(p, "paymentTypeId")));
		int addressId = num(s(p, "addressId"));
		if (v == null)
			return "Checkout_DeliveryVariantNotFound";
		if (t == null || !data.allows(t, v.id))
			return "Checkout_PaymentTypeNotFound";
		if (data.address(co.client, addressId) == null && data.point(v, addressId) == null)
			return "Checkout_OrderParameters_AddressNotFound";
		return null;
	}

	/** Every area group with its areas and the client's saved addresses in them. */
	private static DeliveryAddressesGetResult deliveryAddresses(Map<String, String> p)
	{
		DeliveryAddressesGetResult r = new DeliveryAddressesGetResult();
		if (checkoutError(p) != null)
			return fail(r, checkoutError(p));
		Client c = client(p);
		List<AreaGroup> groups = new ArrayList<AreaGroup>();
		for (ShopData.AreaGroup g : data.areaGroups) {
			List<Address> areas = new ArrayList<Address>();
			List<FullAddress> saved = new ArrayList<FullAddress>();
			for (ShopData.Area a : g.areas) {
				Address area = new Address();
				area.setName(a.name);
				area.setAreaId(a.id);
				areas.add(area);
				for (ShopData.Address s : c.addresses)
					if (s.area == a.id) {
						FullAddress f = new FullAddress();
						f.setAddressId(s.id);
						f.setAreaID(s.area);
						f.setAddressTail(s.tail);
						f.setAddressee(or(s.lastName, c.lastName) + " " + or(s.firstName, c.firstName));
						f.setFullAddressDescription(data.addressText(c, s.id));
						saved.add(f);
					}
			}
			AreaGroup ag = new AreaGroup();
			ag.setId(g.id);
			ag.setName(g.name);
			AreaAddress aa = new AreaAddress();
			aa.setAddressCollection(areas);
			ag.setAreaAddressCollection(aa);
			FullAddressCollection fc = new FullAddressCollection();
			fc.setFullAddresses(saved);
			ag.setFullAddressCollection(fc);
			groups.add(ag);
		}
		r.setAreaGroupCollection(groups);
		return ok(r);
	}

	/** The area of the request: its areaId, or else that of the client's saved address. */
	private static ShopData.Area area(Map<String, String> p, Client c)
	{
		ShopData.Address saved = data.address(c, num(s(p, "addressId")));
		return saved != null ? data.area(saved.area) : data.area(num(s(p, "areaId")));
	}

	/** The delivery groups whose variants reach the area, with sums for the checkout's lines. */
	private static DeliveryVariantsGetResult deliveryVariants(Map<String, String> p)
	{
		DeliveryVariantsGetResult r = new DeliveryVariantsGetResult();
		if (checkoutError(p) != null)
			return fail(r, checkoutError(p));
		ShopData.Area area = area(p, client(p));
		if (area == null)
			return fail(r, "Checkout_AreaNotFound");
		int items = data.sum(checkout(p).lines(), false);
		List<DeliveryGroup> groups = new ArrayList<DeliveryGroup>();
		int count = 0;
		for (ShopData.DeliveryGroup g : data.deliveryGroups) {
			List<Delivery> list = new ArrayList<Delivery>();
			for (ShopData.Variant v : g.variants)
				if (v.areas == null || v.areas.contains(area.id)) {
					Delivery d = new Delivery();
					d.setDeliveryVariantId(v.id);
					d.setName(v.name);
					d.setDeliverySumm(v.sum);
					d.setInfoDetailId(v.detail);
					d.setItemSumm(items);
					d.setFullOrderSumm(items + v.sum);
					d.setDeliveryVariantGroupId(g.id);
					d.setDeliveryVariantGroupName(g.name);
					if (v.points != null) {
						List<DeliveryPoint> points = new ArrayList<DeliveryPoint>();
						for (ShopData.Point pt : v.points) {
							DeliveryPoint dp = new DeliveryPoint();
							dp.setDeliveryPointAddressId(pt.id);
							dp.setDeliveryVariantId(v.id);
							dp.setName(pt.name);
							dp.setFirstName(pt.firstName);
							dp.setDeliverySumm(pt.sum);
							dp.setInfoDetailId(pt.detail);
							dp.setItemSumm(items);
							dp.setFullOrderSumm(items + pt.sum);
							dp.setIsOzon(1);
							points.add(dp);
						}
						d.setDeliveryPoints(points);
					}
					list.add(d);
				}
			if (!list.isEmpty()) {
				DeliveryGroup dg = new DeliveryGroup();
				dg.setDeliveryGroupID(g.id);
				dg.setDeliveryGroupName(g.name);
				dg.setDelivery(list);
				groups.add(dg);
				count += list.size();
			}
		}
		DeliveryModel m = new DeliveryModel();
		m.setDeliveryGroups(groups);
		m.setICount(count);
		m.setHaveRestrict(0);
		r.setDeliveryModel(m);
		return ok(r);
	}

	/** The payment groups whose types the chosen delivery variant allows, with the sums. */
	private static PaymentVariantsGetResult paymentVariants(Map<String, String> p)
	{
		PaymentVariantsGetResult r = new PaymentVariantsGetResult();
		if (checkoutError(p) != null)
			return fail(r, checkoutError(p));
		ShopData.Variant v = data.variant(num(s(p, "deliveryVariantId")));
		if (v == null)
			return fail(r, "Checkout_DeliveryVariantNotFound");
		int items = data.sum(checkout(p).lines(), false), delivery = data.deliverySum(v, num(s(p, "addressId")));
		List<PaymentGroup> groups = new ArrayList<PaymentGroup>();
		for (ShopData.PayGroup g : data.paymentGroups) {
			List<PaymentType> types = new ArrayList<PaymentType>();
			for (ShopData.PayType t : g.types)
				if (data.allows(t, v.id)) {
					PaymentType pt = new PaymentType();
					pt.setPaymentTypeId(t.id);
					pt.setName(t.name);
					pt.setGroupID(g.id);
					pt.setItemSumm(items);
					pt.setDeliverySumm(delivery);
					pt.setFullOrderSumm(items + delivery);
					pt.setDiscount(0);
					pt.setRequiredMobilePhone(t.mobilePhone);
					types.add(pt);
				}
			if (!types.isEmpty()) {
				PaymentGroup pg = new PaymentGroup();
				pg.setGroupName(g.name);
				pg.setPaymentTypes(types);
				groups.add(pg);
			}
		}
		PaymentModel m = new PaymentModel();
		m.setClientAccountSumm(0);
		m.setPaymentGroups(groups);
		r.setPaymentModel(m);
		return ok(r);
	}

	/** The form's prefill: from the saved address or pick-up point chosen, else from the client and area. */
	private static OrderParametersGetForCollectResult collect(Map<String, String> p)
	{
		OrderParametersGetForCollectResult r = new OrderParametersGetForCollectResult();
		if (checkoutError(p) != null)
			return fail(r, checkoutError(p));
		Client c = client(p);
		int addressId = num(s(p, "addressId"));
		ShopData.Address saved = data.address(c, addressId);
		ShopData.Point point = data.point(data.variant(num(s(p, "deliveryVariantId"))), addressId);
		ShopData.Area area = area(p, c);
		if (area == null)
			return fail(r, "Checkout_AreaNotFound");
		ShopData.PayType pay = data.payType(num(s(p, "paymentTypeId")));
		ClientOrderInfo i = new ClientOrderInfo();
		i.setFirstName(saved != null ? or(saved.firstName, c.firstName) : c.firstName);
		i.setMiddleName(saved != null ? or(saved.middleName, c.middleName) : c.middleName);
		i.setLastName(saved != null ? or(saved.lastName, c.lastName) : c.lastName);
		i.setCountry(area.country);
		i.setRegion(area.region);
		i.setDistrict(area.district);
		i.setCity(area.city);
		i.setZipCode(saved != null ? saved.zip : area.zip);
		i.setAddressTail(saved != null ? saved.tail : point != null ? point.address : null);
		i.setAddress(data.addressText(c, addressId));
		i.setPhone(saved != null ? or(saved.phone, c.phone) : c.phone);
		i.setMetroID(saved != null ? saved.metro : null);
		i.setShowZipCode(area.showZip);
		i.setIsAddressTailReadOnly(point != null);
		i.setIsNecessaryPhone(pay != null && pay.mobilePhone);
		List<ShopData.Metro> stations = data.metroOf(area);
		i.setShowMetro(!stations.isEmpty());
		if (!stations.isEmpty()) {
			List<Metro> list = new ArrayList<Metro>();
			for (ShopData.Metro m : stations) {
				Metro metro = new Metro();
				metro.setId(m.id);
				metro.setName(m.name);
				list.add(metro);
			}
			MetroResult mr = new MetroResult();
			mr.setMetroList(list);
			r.setMetroCollection(ok(mr));
		}
		r.setClientOrderInfo(i);
		return ok(r);
	}

	/** Keeps a new delivery address for the client; it needs a well-formed phone. */
	private static OrderParametersSaveResult save(Map<String, String> p)
	{
		OrderParametersSaveResult r = new OrderParametersSaveResult();
		if (checkoutError(p) != null)
			return fail(r, checkoutError(p));
		String phone = s(p, "phone").trim();
		if (phone.isEmpty())
			return fail(r, "Checkout_OrderParameters_RequiredPhone");
		if (!phone.replaceAll("[ ()-]", "").matches("\\+?\\d{10,11}"))
			return fail(r, "Checkout_OrderParameters_FailedPhoneFormat");
		ShopData.Area area = data.area(num(s(p, "areaId")));
		if (area == null)
			return fail(r, "Checkout_AreaNotFound");
		ShopData.Address a = new ShopData.Address();
		a.id = data.nextAddressId++;
		a.area = area.id;
		a.tail = s(p, "addressTail");
		a.zip = s(p, "zipCode");
		a.phone = phone;
		a.metro = num(s(p, "metroId")) > 0 ? num(s(p, "metroId")) : null;
		a.firstName = s(p, "firstName");
		a.middleName = s(p, "middleName");
		a.lastName = s(p, "lastName");
		client(p).addresses.add(a);
		r.setNewAddressId(a.id);
		return ok(r);
	}

	private static SimpleOzonResult check(Map<String, String> p)
	{
		SimpleOzonResult r = new SimpleOzonResult();
		if (checkoutError(p) != null)
			return fail(r, checkoutError(p));
		String error = choiceError(checkout(p), p);
		return error != null ? fail(r, error) : ok(r);
	}

	/** The items' sum, the delivery sum, the total and the chosen names. */
	private static OrderSummaryGetResult orderSummary(Map<String, String> p)
	{
		OrderSummaryGetResult r = new OrderSummaryGetResult();
		if (checkoutError(p) != null)
			return fail(r, checkoutError(p));
		Checkout co = checkout(p);
		if (choiceError(co, p) != null)
			return fail(r, choiceError(co, p));
		ShopData.Variant v = data.variant(num(s(p, "deliveryVariantId")));
		int items = data.sum(co.lines(), false), full = data.sum(co.lines(), true);
		int delivery = data.deliverySum(v, num(s(p, "addressId")));
		TotalOrder o = new TotalOrder();
		o.setItemSumm(items);
		o.setItemSummWithoutDiscount(full);
		o.setDiscountSumm((float) (full - items));
		o.setDeliverySumm(delivery);
		o.setFullOrderSumm(items + delivery);
		o.setDeliveryVariantName(v.name);
		o.setPaymentTypeName(data.payType(num(s(p, "paymentTypeId"))).name);
		o.setClientAccountPayment(0);
		o.setPaymentDiscount(0);
		r.setTotalOrder(o);
		return ok(r);
	}

	/** Makes the order of the checkout's lines, which then leave the cart; gives its number. */
	private static PurchaseOzonResult create(Map<String, String> p)
	{
		PurchaseOzonResult r = new PurchaseOzonResult();
		if (checkoutError(p) != null)
			return fail(r, checkoutError(p));
		Checkout co = checkout(p);
		if (choiceError(co, p) != null)
			return fail(r, choiceError(co, p));
		if (co.lines().isEmpty())
			return fail(r, "Checkout_CartIsEmpty");
		ShopData.Order o = new ShopData.Order();
		o.number = String.valueOf(data.nextOrderNumber++);
		o.dateMs = o.stateMs = System.currentTimeMillis();
		o.state = 1;
		o.variant = num(s(p, "deliveryVariantId"));
		o.payment = num(s(p, "paymentTypeId"));
		o.address = num(s(p, "addressId"));
		o.firstName = s(p, "firstName");
		o.middleName = s(p, "middleName");
		o.lastName = s(p, "lastName");
		o.phone = s(p, "phone");
		ShopData.Posting posting = new ShopData.Posting();
		posting.state = o.state;
		for (Map.Entry<Integer, Integer> e : co.lines().entrySet()) {
			ShopData.Line l = new ShopData.Line();
			l.id = e.getKey();
			l.qty = e.getValue();
			l.price = data.good(l.id).clientPrice();
			posting.lines.add(l);
		}
		o.postings.add(posting);
		co.lines().clear();
		co.created = true;
		co.client.orders.add(o);
		r.setOrderNumber(o.number);
		return ok(r);
	}

	// ---- orders

	private static OrdersGetResult orders(Map<String, String> p)
	{
		OrdersGetResult r = new OrdersGetResult();
		Client c = client(p);
		if (c == null)
			return fail(r, NOT_SIGNED_IN);
		List<ShopData.Order> orders = new ArrayList<ShopData.Order>(c.orders);
		orders.sort(Comparator.comparingLong((ShopData.Order o) -> o.dateMs).reversed());
		List<OrderDetails> list = new ArrayList<OrderDetails>();
		for (ShopData.Order o : orders) {
			int delivery = data.deliverySum(data.variant(o.variant), o.address);
			OrderDetails d = new OrderDetails();
			d.setNumber(o.number);
			d.setSumm(data.itemSum(o) + delivery);
			d.setDeliveryPrice(delivery);
			d.setState(data.orderStates.get(String.valueOf(o.state)));
			d.setClientOrderStateId(o.state);
			d.setDateOrder(date(o.dateMs));
			d.setStateChangeMoment(date(o.stateMs));
			d.setDeliveryVariant(data.variant(o.variant).name);
			d.setPaymentType(data.payType(o.payment).name);
			d.setPaymentTypeId(o.payment);
			list.add(d);
		}
		r.setOrderDetails(list);
		return ok(r);
	}

	/** One order of the client with its postings and their items. */
	private static OrderGetResult order(Map<String, String> p)
	{
		OrderGetResult r = new OrderGetResult();
		Client c = client(p);
		if (c == null)
			return fail(r, NOT_SIGNED_IN);
		ShopData.Order o = null;
		for (ShopData.Order each : c.orders)
			if (each.number.equals(s(p, "orderNumber")))
				o = each;
		if (o == null)
			return fail(r, "Order_NotFound");
		int items = data.itemSum(o), delivery = data.deliverySum(data.variant(o.variant), o.address);
		Order m = new Order();
		m.setDateOrder(date(o.dateMs));
		m.setStateChangeMoment(date(o.stateMs));
		m.setState(data.orderStates.get(String.valueOf(o.state)));
		m.setClientOrderStateId(o.state);
		m.setDeliveryVariant(data.variant(o.variant).name);
		m.setDeliveryVariantId(o.variant);
		m.setDeliveryPrice(delivery);
		m.setAddressId(o.address);
		m.setAddressTail(data.addressText(c, o.address));
		m.setOrderSumm(items);
		m.setPayOrderSumm(items + delivery);
		m.setPaymentType(data.payType(o.payment).name);
		m.setFirstName(or(o.firstName, c.firstName));
		m.setMiddleName(or(o.middleName, c.middleName));
		m.setLastName(or(o.lastName, c.lastName));
		m.setPhone(or(o.phone, c.phone));
		List<Posting> postings = new ArrayList<Posting>();
		for (ShopData.Posting sp : o.postings) {
			Posting ps = new Posting();
			List<PostingItem> list = new ArrayList<PostingItem>();
			int sum = 0;
			for (ShopData.Line l : sp.lines) {
				Good g = data.good(l.id);
				PostingItem pi = new PostingItem();
				pi.setItemId(g.id);
				pi.setName(g.name);
				pi.setAuthor(g.author);
				pi.setPath(picture(g.picture));
				pi.setPrice(data.price(l));
				pi.setQty(l.qty);
				list.add(pi);
				sum += data.price(l) * l.qty;
			}
			ps.setId(postings.size() + 1);
			ps.setFullNum(o.number + "-" + (postings.size() + 1));
			ps.setClientOrderStateId(sp.state);
			ps.setPostingStateId(sp.state);
			ps.setStateName(data.orderStates.get(String.valueOf(sp.state)));
			ps.setItemSumm(sum);
			ps.setPostingItems(list);
			postings.add(ps);
		}
		m.setPostings(postings);
		r.setOrder(m);
		return ok(r);
	}

	// ---- building blocks

	private static List<Item> items(List<Good> goods)
	{
		List<Item> list = new ArrayList<Item>();
		for (Good g : goods) {
			ShopData.Type t = data.type(g.type);
			Item i = new Item();
			i.setId(g.id);
			i.setName(g.name);
			i.setAuthor(g.author);
			i.setPrice(g.price);
			i.setDiscountPrice(g.clientPrice());
			i.setDiscount(Math.round(100f * (g.price - g.clientPrice()) / g.price));
			i.setIsSpecialPrice(g.discountPrice != null);
			i.setIsNew(g.isNew);
			i.setItemAvailabilityId(g.availability);
			i.setAvailability(data.availabilities.get(String.valueOf(g.availability)));
			if (g.release != null)
				i.setAvailabilityDate(date(ShopData.ms(g.release)));
			i.setItemType(t.name);
			i.setItemTypeId(t.id);
			i.setPath(g.picture);
			i.setAnnotation(g.annotation);
			i.setYear(g.year);
			i.setClientRating(Math.round(g.rating()));
			i.setClientRatingCount(g.votes.size());
			Detail d = new Detail();
			d.setId(g.id);
			d.setItemType(itemType(g));
			i.setDetail(d);
			list.add(i);
		}
		return list;
	}

	private static ItemType itemType(Good g)
	{
		ShopData.Type t = data.type(g.type);
		ItemType it = new ItemType();
		it.setId(t.id);
		it.setName(t.name);
		it.setBrief(t.brief);
		return it;
	}

	/** A picture's full address on this stand-in. */
	private static String picture(String path)
	{
		return Constants.API_URL + "multimedia/" + path;
	}

	private static OzonDate date(long ms)
	{
		OzonDate d = new OzonDate();
		d.setDateTime("/Date(" + ms + ")/");
		d.setOffsetMinutes(0);
		return d;
	}

	/** The group named by a non-zero id, or else by a section code; null when neither is given. */
	private static Node group(String id, String code)
	{
		if (num(id) != 0)
			return data.nodes.containsKey(num(id)) ? data.nodes.get(num(id)) : MISSING;
		if (!code.isEmpty())
			return data.section(code) != null ? data.section(code) : MISSING;
		return null;
	}

	/** The node's ancestor (or itself) at this level; null above the node. */
	private static Node ancestor(Node n, int level)
	{
		while (n != null && n.level > level)
			n = n.parent;
		return n != null && n.level == level ? n : null;
	}

	/** One page, numbered from 1, of itemsOnPage (20 when not given); empty past the end. */
	private static <T> List<T> page(List<T> all, Map<String, String> p)
	{
		int size = num(s(p, "itemsOnPage")) > 0 ? num(s(p, "itemsOnPage")) : 20;
		int page = num(s(p, "pageNumber")) > 0 ? num(s(p, "pageNumber")) : 1;
		int from = Math.min(all.size(), (page - 1) * size);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private static <T extends SimpleOzonResult> T ok(T r)
	{
		r.setStatus(2);
		return r;
	}

	private static <T extends SimpleOzonResult> T fail(T r, String code)
	{
		r.setStatus(1);
		r.setError(error(code));
		return r;
	}

	private static ResultError error(String code)
	{
		ResultError e = new ResultError();
		e.setErrorCode(code);
		return e;
	}

	private static String s(Map<String, String> p, String name)
	{
		return p.containsKey(name) ? p.get(name) : "";
	}

	/** The number in the text; 0 when there is none. */
	private static int num(String text)
	{
		try {
			return Integer.parseInt(text.trim());
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String or(String value, String otherwise)
	{
		return value != null && !value.isEmpty() ? value : otherwise;
	}

	/** The query's and the form's fields. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException
	{
		Map<String, String> p = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String text : new String[] { exchange.getRequestURI().getRawQuery(), body })
			if (text != null)
				for (String pair : text.split("&"))
					if (!pair.isEmpty()) {
						int eq = pair.indexOf('=');
						String name = eq < 0 ? pair : pair.substring(0, eq);
						p.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
								eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
					}
		return p;
	}

	/** JSON with every non-ASCII character escaped, so the reader's default charset cannot garble it. */
	private static String ascii(String json)
	{
		StringBuilder sb = new StringBuilder(json.length());
		for (char ch : json.toCharArray())
			if (ch < 128)
				sb.append(ch);
			else
				sb.append(String.format("\\u%04x", (int) ch));
		return sb.toString();
	}

	/** A plain rectangle in a colour of its own for each picture path. */
	private static byte[] png(String path) throws IOException
	{
		BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
