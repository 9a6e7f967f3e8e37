// Stand-in for the shop's web service, which cannot be reached from here (see the class comment).
package ru.lanranix.ozon.shopapi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the shop's web service (part 2 of 2): the shape of its data file (catalog.json,
 * beside this source tree) and the state it keeps in memory while it runs: clients with their
 * passwords and carts, the guids that sign-ins bound, checkouts, saved addresses and orders.
 */
public class ShopData
{
	public static class Node
	{
		public int id;
		public String code;
		public String title;
		public List<Node> childs = new ArrayList<Node>();
		transient Node parent;
		transient int level;
	}

	public static class Comment
	{
		public String title, text, author, date;
		public int rate;
	}

	public static class Good
	{
		public int id, type, catalog, price, availability, sold;
		public Integer discountPrice, year;
		public boolean isNew;
		public String name, author, date, release, annotation, picture, isbn;
		public List<String> images = new ArrayList<String>();
		public List<Integer> votes = new ArrayList<Integer>();
		public List<Comment> comments = new ArrayList<Comment>();

		public int clientPrice()
		{
			return discountPrice != null ? discountPrice : price;
		}

		public float rating()
		{
			float sum = 0;
			for (int v : votes)
				sum += v;
			return votes.isEmpty() ? 0 : sum / votes.size();
		}

		/** Goods that can be ordered now (not a pre-order, not unavailable). */
		public boolean orderable()
		{
			return availability != 8 && availability != 4 && availability != 5;
		}
	}

	public static class Type
	{
		public int id;
		public String name, brief;
	}

	public static class Area
	{
		public int id;
		public String name, country, region, district, city, zip;
		public boolean showZip;
	}

	public static class AreaGroup
	{
		public int id;
		public String name;
		public List<Area> areas = new ArrayList<Area>();
	}

	public static class Metro
	{
		public int id, area;
		public String name;
	}

	public static class Point
	{
		public int id, sum, detail;
		public String name, firstName, address;
	}

	public static class Variant
	{
		public int id, sum, detail;
		public String name;
		public List<Integer> areas;
		public List<Point> points;
	}

	public static class DeliveryGroup
	{
		public int id;
		public String name;
		public List<Variant> variants = new ArrayList<Variant>();
	}

	public static class Attribute
	{
		public String tag, name, value;
	}

	public static class InfoDetail
	{
		public int id;
		public List<Attribute> attributes = new ArrayList<Attribute>();
	}

	public static class PayType
	{
		public int id;
		public String name;
		public List<Integer> variants;
		public boolean mobilePhone;
	}

	public static class PayGroup
	{
		public int id;
		public String name;
		public List<PayType> types = new ArrayList<PayType>();
	}

	public static class Line
	{
		public int id, qty;
		/** The price paid; lines of the data file's orders take the good's price. */
		public Integer price;
	}

	public static class Posting
	{
		public int state;
		public List<Line> lines = new ArrayList<Line>();
	}

	public static class Order
	{
		public String number, date, stateDate, firstName, middleName, lastName, phone;
		public int state, variant, payment, address;
		public List<Posting> postings = new ArrayList<Posting>();
		public transient long dateMs, stateMs;
	}

	public static class Address
	{
		public int id, area;
		public String tail, zip, phone, firstName, middleName, lastName;
		public Integer metro;
	}

	public static class Client
	{
		public int id;
		public String email, password, firstName, middleName, lastName, phone;
		public List<Address> addresses = new ArrayList<Address>();
		public List<Order> orders = new ArrayList<Order>();
		/** Good id to quantity, in the order the lines came. */
		public Map<Integer, Integer> cart = new LinkedHashMap<Integer, Integer>();
		public Map<Integer, Integer> preRelease = new LinkedHashMap<Integer, Integer>();
		public Map<Integer, Integer> delayed = new LinkedHashMap<Integer, Integer>();
		public Map<Integer, Integer> proposal = new LinkedHashMap<Integer, Integer>();
	}

	public static class Checkout
	{
		public Client client;
		public boolean preRelease, created;

		public Map<Integer, Integer> lines()
		{
			return preRelease ? client.preRelease : client.cart;
		}
	}

	public List<Type> types;
	public Map<String, String> availabilities, orderStates;
	public List<Node> sections;
	public List<Good> goods;
	public List<AreaGroup> areaGroups;
	public List<Metro> metro;
	public List<DeliveryGroup> deliveryGroups;
	public List<InfoDetail> details;
	public List<PayGroup> paymentGroups;
	public List<Client> clients;
	public int nextOrderNumber;

	public transient Map<String, Client> sessions = new HashMap<String, Client>();
	public transient Map<String, Checkout> checkouts = new HashMap<String, Checkout>();
	public transient Map<Integer, Node> nodes = new HashMap<Integer, Node>();
	public transient int nextAddressId = 1;

	/** Links the loaded tree and dates; called once after the data file is read. */
	void index()
	{
		index(sections, null);
		for (Client c : clients)
		{
			for (Address a : c.addresses)
				nextAddressId = Math.max(nextAddressId, a.id + 1);
			for (Order o : c.orders)
			{
				o.dateMs = ms(o.date);
				o.stateMs = ms(o.stateDate);
			}
		}
	}

	private void index(List<Node> list, Node parent)
	{
		for (Node n : list)
		{
			n.parent = parent;
			n.level = parent == null ? 1 : parent.level + 1;
			nodes.put(n.id, n);
			index(n.childs, n);
		}
	}

	static long ms(String day)
	{
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		try {
			return f.parse(day).getTime();
		}
		catch (ParseException e) {
			throw new IllegalArgumentException(day, e);
		}
	}

	public Node section(String code)
	{
		for (Node n : nodes.values())
			if (code.equals(n.code))
				return n;
		return null;
	}

	/** The node itself and every node below it. */
	public List<Node> subtree(Node n)
	{
		List<Node> all = new ArrayList<Node>();
		all.add(n);
		for (Node c : n.childs)
			all.addAll(subtree(c));
		return all;
	}

	/** The goods of a group and of its sub-groups; all goods for a null group. */
	public List<Good> goodsOf(Node group)
	{
		List<Node> groups = group == null ? null : subtree(group);
		List<Good> list = new ArrayList<Good>();
		for (Good g : goods)
			if (groups == null || groups.contains(nodes.get(g.catalog)))
				list.add(g);
		return list;
	}

	public Good good(int id)
	{
		for (Good g : goods)
			if (g.id == id)
				return g;
		return null;
	}

	public Type type(int id)
	{
		for (Type t : types)
			if (t.id == id)
				return t;
		return null;
	}

	public InfoDetail detail(int id)
	{
		for (InfoDetail d : details)
			if (d.id == id)
				return d;
		return null;
	}

	public Area area(int id)
	{
		for (AreaGroup g : areaGroups)
			for (Area a : g.areas)
				if (a.id == id)
					return a;
		return null;
	}

	public List<Metro> metroOf(Area area)
	{
		List<Metro> list = new ArrayList<Metro>();
		for (Metro m : metro)
			if (m.area == area.id)
				list.add(m);
		return list;
	}

	public Variant variant(int id)
	{
		for (DeliveryGroup g : deliveryGroups)
			for (Variant v : g.variants)
				if (v.id == id)
					return v;
		return null;
	}

	public Point point(Variant v, int addressId)
	{
		if (v != null && v.points != null)
			for (Point p : v.points)
				if (p.id == addressId)
					return p;
		return null;
	}

	/** The point with this address id in any variant. */
	public Point point(int addressId)
	{
		for (DeliveryGroup g : deliveryGroups)
			for (Variant v : g.variants)
				if (point(v, addressId) != null)
					return point(v, addressId);
		return null;
	}

	/** A point's own sum, or else the variant's. */
	public int deliverySum(Variant v, int addressId)
	{
		Point p = point(v, addressId);
		return p != null ? p.sum : v.sum;
	}

	public PayType payType(int id)
	{
		for (PayGroup g : paymentGroups)
			for (PayType t : g.types)
				if (t.id == id)
					return t;
		return null;
	}

	public boolean allows(PayType t, int variantId)
	{
		return t.variants == null || t.variants.contains(variantId);
	}

	public Client client(String email)
	{
		for (Client c : clients)
			if (c.email.equalsIgnoreCase(email))
				return c;
		return null;
	}

	public Address address(Client c, int id)
	{
		for (Address a : c.addresses)
			if (a.id == id)
				return a;
		return null;
	}

	/** How an address reads: a saved address as "city, street", a point by its name and street. */
	public String addressText(Client c, int id)
	{
		Address a = address(c, id);
		if (a != null)
			return area(a.area).city + ", " + a.tail;
		Point p = point(id);
		return p != null ? p.name + " " + p.firstName + ", " + p.address : null;
	}

	/** The sum of lines at the goods' current prices. */
	public int sum(Map<Integer, Integer> lines, boolean full)
	{
		int sum = 0;
		for (Map.Entry<Integer, Integer> e : lines.entrySet())
		{
			Good g = good(e.getKey());
			sum += (full ? g.price : g.clientPrice()) * e.getValue();
		}
		return sum;
	}

	public int price(Line l)
	{
		return l.price != null ? l.price : good(l.id).clientPrice();
	}

	public int itemSum(Order o)
	{
		int sum = 0;
		for (Posting p : o.postings)
			for (Line l : p.lines)
				sum += price(l) * l.qty;
		return sum;
	}
}
