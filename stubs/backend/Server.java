// Stand-in for the app's back-end server: an in-memory HTTP server (GET, JSON arrays) with seed data, on 127.0.0.1.
// Run: java backend.Server [port]  (8080 when not given). Paths may start with any FolderServer prefix.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Server {
	static class NotFound extends Exception {
		NotFound(String what) {
			super(what + " not found");
		}
	}

	/** Table number, then its comanda number and the id of its open order (-1 when free). */
	public final Map<String, Object[]> tables = new LinkedHashMap<>();
	/** Order id, then its items (each a map in the contract's names). */
	final Map<Integer, List<Map<String, Object>>> orders = new HashMap<>();
	final List<Map<String, Object>> products = new ArrayList<>();
	final List<Map<String, Object>> hints = new ArrayList<>();
	private int nextId = 1;
	private HttpServer http;

	/** The seed data: tables 1 to 10 (table 5 open with two items), dishes in groups 1 and 3, beverages in group 2. */
	public static Server seeded() throws Exception {
		Server s = new Server();
		for (int i = 1; i <= 10; i++)
			s.tables.put(String.valueOf(i), new Object[] {"0", -1});
		s.product(1, "Feijoada", 42.0, "1");
		s.product(2, "Filé à parmegiana", 35.5, "1");
		s.product(3, "Pudim", 12.0, "3");
		s.product(4, "Refrigerante", 6.0, "2");
		s.product(5, "Suco de laranja", 8.5, "2");
		for (String h : new String[] {"sem sal", "sem cebola", "bem passado"})
			s.hints.add(map("category", "dishes", "hint", h));
		for (String h : new String[] {"com gelo", "sem açúcar"})
			s.hints.add(map("category", "beverages", "hint", h));
		int order = s.open("5", "0");
		s.addItem(order, 1, 2, "sem sal");
		s.addItem(order, 4, 1, "");
		return s;
	}

	private void product(int id, String name, double price, String group) {
		products.add(map("id", id, "pro_descricao", name, "preco", price, "gru_codigo", group));
	}

	static Map<String, Object> map(Object... pairs) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2)
			m.put((String) pairs[i], pairs[i + 1]);
		return m;
	}

	public int start(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws java.io.IOException {
		int status = 200;
		String body;
		try {
			Map<String, String> q = new HashMap<>();
			String raw = ex.getRequestURI().getRawQuery();
			if (raw != null)
				for (String pair : raw.split("&")) {
					String[] kv = pair.split("=", 2);
					q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
			String[] parts = ex.getRequestURI().getPath().split("/");
			String path = parts.length < 2 ? "" : parts[parts.length - 2] + "/" + parts[parts.length - 1];
			synchronized (this) {
				body = json(answer(path, q));
			}
		} catch (NotFound e) {
			status = 404;
			body = e.getMessage();
		} catch (RuntimeException e) {
			status = 400;
			body = "bad request: " + e;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	List<?> answer(String path, Map<String, String> q) throws NotFound {
		List<Object> out = new ArrayList<>();
		switch (path) {
		case "TABLE/GET":
			for (Map.Entry<String, Object[]> t : tables.entrySet())
				out.add(map("num_mesa", t.getKey(), "orderid", t.getValue()[1]));
			return out;
		case "TABLE/GET_STATUS": {
			Object[] t = tables.get(q.get("NUM_MESA"));
			if (t != null)
				out.add(map("orderid", t[1], "num_mesa", q.get("NUM_MESA"), "num_mesa2", t[0], "status", (int) t[1] == -1 ? "" : "A"));
			return out;
		}
		case "TABLE/OPEN":
			return Arrays.asList(map("id_mesa", open(q.get("NUM_MESA"), q.get("NUM_MESA2"))));
		case "ORDER/GET_ITEMS":
			return order(q.get("OrderID"));
		case "ORDER/ADD_ITEM":
			return Arrays.asList(map("id_mesaitens", addItem(Integer.parseInt(q.get("OrderID")), Integer.parseInt(q.get("ProductID")),
					Double.parseDouble(q.get("Quantity")), q.get("Observations"))));
		case "ORDER/UPDATE_ITEM": {
			Map<String, Object> item = item(q);
			item.put("itl_quantidade", Double.parseDouble(q.get("Quantity")));
			item.put("observacao", q.get("Observations"));
			return Arrays.asList(map("id_mesaitens", item.get("id_mesaitens")));
		}
		case "ORDER/REMOVE_ITEM":
			order(q.get("OrderID")).remove(item(q));
			return Arrays.asList(map("id_mesaitens", Integer.parseInt(q.get("ItemID"))));
		case "CONFIG/GET_OBS_HINTS":
			return hints;
		case "PRODUCT/GET":
			List<String> groups = Arrays.asList(q.getOrDefault("GroupID", "").split(","));
			for (Map<String, Object> p : products)
				if (groups.contains(p.get("gru_codigo")))
					out.add(p);
			return out;
		default:
			throw new NotFound(path);
		}
	}

	int open(String table, String table2) throws NotFound {
		Object[] t = tables.get(table);
		if (t == null)
			throw new NotFound("table " + table);
		if ((int) t[1] == -1) {
			t[0] = table2 == null ? "0" : table2;
			t[1] = nextId++;
			orders.put((int) t[1], new ArrayList<>());
		}
		return (int) t[1];
	}

	private List<Map<String, Object>> order(String id) throws NotFound {
		List<Map<String, Object>> items = orders.get(Integer.valueOf(id));
		if (items == null)
			throw new NotFound("order " + id);
		return items;
	}

	private Map<String, Object> item(Map<String, String> q) throws NotFound {
		for (Map<String, Object> i : order(q.get("OrderID")))
			if (String.valueOf(i.get("id_mesaitens")).equals(q.get("ItemID")))
				return i;
		throw new NotFound("item " + q.get("ItemID"));
	}

	/** Adds the product to the order at the product's price; returns the new item's id. */
	public int addItem(int order, int productId, double quantity, String observation) throws NotFound {
		for (Map<String, Object> p : products)
			if ((int) p.get("id") == productId) {
				int id = nextId++;
				order(String.valueOf(order)).add(map("id_mesaitens", id, "pro_descricao", p.get("pro_descricao"), "itl_quantidade", quantity,
						"itl_precoatual", p.get("preco"), "observacao", observation, "gru_codigo", p.get("gru_codigo")));
				return id;
			}
		throw new NotFound("product " + productId);
	}

	static String json(Object o) {
		if (o instanceof String)
			return "\"" + ((String) o).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
		if (o instanceof Map) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
				sb.append(sb.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
			return sb.length() == 0 ? "{}" : sb.append('}').toString();
		}
		if (o instanceof List) {
			StringBuilder sb = new StringBuilder();
			for (Object e : (List<?>) o)
				sb.append(sb.length() == 0 ? "[" : ",").append(json(e));
			return sb.length() == 0 ? "[]" : sb.append(']').toString();
		}
		return String.valueOf(o);
	}

	public static void main(String[] args) throws Exception {
		int port = seeded().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("back end listening on http://127.0.0.1:" + port);
	}
}
