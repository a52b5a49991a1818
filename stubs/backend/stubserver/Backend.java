// Stands in for the app's backend servers (every host and port its code calls): answers from its own state and stubs/data.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend implements HttpHandler {

	static final int[] HTTP_PORTS = { 80, 1753, 8080 };
	static final int HTTPS_PORT = 443;
	static final String IMG = "http://app.service.example/img/";

	private static Backend instance;

	final Random random = new Random();
	final byte[] png = png();
	Map<String, User> users;
	Map<String, String> sessions, codes;
	List<String> feedback;
	Map<String, List<String[]>> data;
	int nextId, orderSeq;

	static class User {
		String phone, password, flat = "0", payType = "", status = "0", end = "";
		int id;
		List<Map<String, Object>> cars = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> licences = new ArrayList<Map<String, Object>>();
		Set<String> read = new HashSet<String>();
		List<String> orders = new ArrayList<String>();
	}

	static class Req {
		Map<String, String> p;
		HttpExchange ex;
		User user;
		String token;

		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}
	}

	/** Starts the listeners (http 80, 1753, 8080; https 443) once per JVM and returns the server. */
	public static synchronized Backend start() {
		if (instance == null) {
			Backend b = new Backend();
			b.reset();
			try {
				b.listen();
			} catch (Exception e) {
				throw new RuntimeException("backend: cannot listen", e);
			}
			instance = b;
		}
		return instance;
	}

	/** Fresh state: no users, sessions, codes or feedback; data files read again. */
	public synchronized void reset() {
		users = new LinkedHashMap<String, User>();
		sessions = new HashMap<String, String>();
		codes = new HashMap<String, String>();
		feedback = new ArrayList<String>();
		data = new HashMap<String, List<String[]>>();
		nextId = 1;
		for (String f : new String[] { "violations", "inspections", "brands", "notices", "ads", "shake", "lucky",
				"weather", "messages" }) {
			data.put(f, read(f));
		}
	}

	public synchronized String issuedCode(String phone) {
		return codes.get(phone);
	}

	/** The only way a user becomes paid: a test's own call. */
	public synchronized void markPaid(String phone) {
		payment(phone, "1", "1",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 365L * 86400000L)));
	}

	/** A paid period (payType, status, end) that the next sign-in reports; a test's own call too. */
	public synchronized void payment(String phone, String payType, String status, String end) {
		User u = users.get(phone);
		u.flat = "1";
		u.payType = payType;
		u.status = status;
		u.end = end;
	}

	public synchronized void addUser(String phone, String password) {
		User u = new User();
		u.phone = phone;
		u.password = password;
		u.id = nextId++;
		users.put(phone, u);
	}

	public synchronized String password(String phone) {
		User u = users.get(phone);
		return u == null ? null : u.password;
	}

	public synchronized boolean signedIn(String phone) {
		return sessions.containsValue(phone);
	}

	public synchronized List<Map<String, Object>> cars(String phone) {
		return copy(users.get(phone).cars);
	}

	public synchronized List<Map<String, Object>> licences(String phone) {
		return copy(users.get(phone).licences);
	}

	public synchronized List<String> orders(String phone) {
		return new ArrayList<String>(users.get(phone).orders);
	}

	public synchronized List<String> feedback() {
		return new ArrayList<String>(feedback);
	}

	private static List<Map<String, Object>> copy(List<Map<String, Object>> l) {
		List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : l) {
			r.add(new LinkedHashMap<String, Object>(m));
		}
		return r;
	}

	// ---- http

	@SuppressWarnings("unchecked")
	private void listen() throws Exception {
		// The servers are kept in the system properties: a Backend loaded again by another class loader
		// (another Robolectric sandbox in the same JVM) takes over the same listeners.
		List<HttpServer> servers = (List<HttpServer>) System.getProperties().get("stubserver.servers");
		if (servers == null) {
			servers = new ArrayList<HttpServer>();
			InetAddress lo = InetAddress.getLoopbackAddress();
			for (int port : HTTP_PORTS) {
				servers.add(HttpServer.create(new InetSocketAddress(lo, port), 50));
			}
			HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, HTTPS_PORT), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			servers.add(https);
			for (HttpServer s : servers) {
				s.setExecutor(Executors.newCachedThreadPool());
				s.start();
			}
			System.getProperties().put("stubserver.servers", servers);
		} else {
			for (HttpServer s : servers) {
				s.removeContext("/");
			}
		}
		for (HttpServer s : servers) {
			s.createContext("/", this);
		}
	}

	private static SSLContext sslContext() throws Exception {
		String file = System.getProperty("javax.net.ssl.trustStore", "target/stub-keystore.jks");
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(KeyStore.getInstance(new File(file), pass), pass);
		SSLContext c = SSLContext.getInstance("TLS");
		c.init(kmf.getKeyManagers(), null, null);
		return c;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
			byte[] body;
			if (path.startsWith("/img/")) {
				body = png;
				ex.getResponseHeaders().set("Content-Type", "image/png");
			} else {
				Req q = new Req();
				q.ex = ex;
				q.p = params(ex);
				String out;
				synchronized (this) {
					q.token = cookie(ex);
					q.user = q.token == null || !sessions.containsKey(q.token) ? null : users.get(sessions.get(q.token));
					out = route(path, q);
				}
				System.out.println("backend: " + path + " -> " + (out == null ? "404" : out.length() > 160 ? out.substring(0, 160) + "…" : out));
				if (out == null) {
					ex.sendResponseHeaders(404, -1);
					return;
				}
				body = out.getBytes(UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			}
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
		for (String s : new String[] { ex.getRequestURI().getRawQuery(),
				type == null || type.contains("urlencoded") ? body : null }) {
			if (s == null || s.isEmpty()) {
				continue;
			}
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8);
				p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
		}
		return p;
	}

	private static String cookie(HttpExchange ex) {
		List<String> h = ex.getRequestHeaders().get("Cookie");
		if (h != null) {
			for (String line : h) {
				for (String c : line.split(";")) {
					c = c.trim();
					if (c.startsWith("sid=")) {
						return c.substring(4);
					}
				}
			}
		}
		return null;
	}

	static final Set<String> API_LOGIN = Set.of("/api/user/updatePassword", "/api/car/list", "/api/car/edit",
			"/api/car/delete", "/api/car/setRemind", "/api/driver/list", "/api/driver/edit", "/api/driver/delete",
			"/api/driver/setRemind", "/api/message/listMessage", "/api/message/listInspectMessage",
			"/api/message/getMessage");
	static final Set<String> OLD_LOGIN = Set.of("/car/queryvio", "/car/drvInfo/getdrv", "/drvInfo/getdrv",
			"/car/drvInfo/add", "/car/drvInfo/addsend", "/car/drvInfo/delsend", "/car/cylerexPay/tempPayNew");

	private String route(String path, Req q) {
		if (q.user == null && (API_LOGIN.contains(path)
				|| "1".equals(q.get("txbj")) && path.matches("/api/(car|driver)/list(Car|Driver)Violation"))) {
			return json(obj("status", 405, "message", "请先登录"));
		}
		if (q.user == null && OLD_LOGIN.contains(path)) {
			return json(obj("status", "8010", "message", "请先登录"));
		}
		switch (path) {
		case "/api/user/registerCode":
		case "/api/user/setPasswordCode":
			return sendCode(q, path.endsWith("registerCode"));
		case "/api/user/register":
			return register(q);
		case "/api/user/signIn":
			return signIn(q);
		case "/api/user/signOut":
			sessions.remove(q.token);
			return ok("已退出登录");
		case "/api/user/setPassword":
			return setPassword(q);
		case "/api/user/updatePassword":
			return updatePassword(q);
		case "/api/feedback/add":
			return addFeedback(q);
		case "/api/index/index":
			return index(q);
		case "/api/car/listCarViolation":
			return carViolations(q);
		case "/api/car/list":
			return json(obj("status", 200, "message", "成功", "count", q.user.cars.size(), "list", q.user.cars));
		case "/api/car/edit":
		case "/api/car/delete":
		case "/api/car/setRemind":
			return change(q, q.user.cars, "clid", path.substring(9));
		case "/api/driver/listDriverViolation":
			return driverViolations(q);
		case "/api/driver/list":
			return json(obj("status", 200, "message", "成功", "count", q.user.licences.size(), "list", q.user.licences));
		case "/api/driver/edit":
		case "/api/driver/delete":
		case "/api/driver/setRemind":
			return change(q, q.user.licences, "jzid", path.substring(12));
		case "/api/message/listMessage":
			List<Map<String, Object>> messages = messages(q.user);
			// 违章消息 asks at vehicle.carservice.example: the violation messages (type 3) only
			if (String.valueOf(q.ex.getRequestHeaders().getFirst("Host")).startsWith("vehicle.carservice.example")) {
				messages.removeIf(m -> !m.get("type").equals(3));
			}
			return json(obj("status", 200, "message", "成功", "count", messages.size(), "list", page(messages, q)));
		case "/api/message/listInspectMessage":
			return json(obj("status", 200, "message", "成功", "list", page(inspectMessages(q.user), q)));
		case "/api/message/getMessage":
			return getMessage(q);
		case "/car/queryvio":
			return queryvio(q);
		case "/car/drvInfo/getdrv":
		case "/drvInfo/getdrv":
			return getdrv(q);
		case "/car/drvInfo/add":
			return addLicence(q, q.user) == null ? json(obj("status", "8001", "message", "每个账号最多绑定两个驾照"))
					: json(obj("status", "8000", "message", "添加成功"));
		case "/car/drvInfo/addsend":
		case "/car/drvInfo/delsend":
			return send(q, path.endsWith("addsend"));
		case "/car/cylerexPay/tempPayNew":
			String order = "CL" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq);
			q.user.orders.add(order);
			return json(obj("status", "8000", "message", "订单已生成", "data", obj("orderId", order)));
		case "/maintenance/cartype.aspx":
			return cartype(q);
		case "/map/share.aspx":
			return notices(q);
		case "/hnxrsms/getguangao":
			return ads(q);
		case "/carapi/shake/shake":
			return shake(q);
		case "/ad/ClientLucky.asmx/GetAll":
			List<Object> items = new ArrayList<Object>();
			for (String[] r : data.get("lucky")) {
				items.add(obj("ID", Integer.parseInt(r[0]), "Name", r[1], "Url", r[2], "IsShow", Integer.parseInt(r[3]),
						"Overdue", Integer.parseInt(r[4])));
			}
			return json(obj("status", 200, "message", "成功", "data", items));
		default:
			return null;
		}
	}

	// ---- users

	private String sendCode(Req q, boolean register) {
		String phone = q.get("phone");
		if (register == users.containsKey(phone)) {
			return fail(register ? "该手机号已注册" : "该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("backend: 验证码 " + phone + " " + code);
		return ok("验证码已发送，请注意查收");
	}

	private String register(Req q) {
		String phone = q.get("phone");
		if (users.containsKey(phone)) {
			return fail("该手机号已注册");
		}
		if (q.get("code").isEmpty() || !q.get("code").equals(codes.get(phone))) {
			return fail("验证码错误");
		}
		codes.remove(phone);
		addUser(phone, q.get("password"));
		return ok("注册成功");
	}

	private String signIn(Req q) {
		User u = users.get(q.get("phone"));
		if (u == null || !u.password.equals(q.get("password"))) {
			return fail("手机号或密码错误");
		}
		String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		sessions.put(token, u.phone);
		String host = q.ex.getRequestHeaders().getFirst("Host");
		// one cookie for every host name the app calls: all of them end in .example
		q.ex.getResponseHeaders().add("Set-Cookie",
				"sid=" + token + (host != null && host.matches("[^:]*\\.example(:\\d+)?") ? "; Domain=.example" : "") + "; Path=/");
		int unread = 0;
		for (Map<String, Object> m : messages(u)) {
			if (!u.read.contains(m.get("type") + ":" + m.get("id"))) {
				unread++;
			}
		}
		return json(obj("status", 200, "message", "登录成功", "data", obj("userId", u.id, "phone", u.phone, "nickName",
				"车主" + u.phone.substring(7), "img", IMG + "avatar.png", "messageCount", unread, "flat", u.flat, "payType",
				u.payType, "status", u.status, "end", u.end, "syts", 0)));
	}

	private String setPassword(Req q) {
		User u = users.get(q.get("phone"));
		if (u == null) {
			return fail("该手机号未注册");
		}
		if (q.get("code").isEmpty() || !q.get("code").equals(codes.get(u.phone))) {
			return fail("验证码错误");
		}
		codes.remove(u.phone);
		u.password = q.get("password");
		return ok("密码重置成功，请使用新密码登录");
	}

	private String updatePassword(Req q) {
		if (!q.user.password.equals(q.get("oldPassword"))) {
			return fail("原密码错误");
		}
		q.user.password = q.get("password");
		return ok("密码修改成功");
	}

	private String addFeedback(Req q) {
		feedback.add(q.get("content"));
		return ok("提交成功，感谢您的反馈");
	}

	// ---- cars and licences

	private String carViolations(Req q) {
		String key = "car|" + q.get("hpzl") + "|" + q.get("hphm").toUpperCase() + "|" + q.get("clsbdh").toUpperCase();
		if (q.user != null && q.p.containsKey("txbj")) {
			Map<String, Object> car = find(q.user.cars, "hpzl", q.get("hpzl"), "hphm", q.get("hphm").toUpperCase(),
					"clsbdh", q.get("clsbdh").toUpperCase());
			if (car == null) {
				car = obj("id", nextId++, "hpzl", q.get("hpzl"), "hphm", q.get("hphm").toUpperCase(), "clsbdh",
						q.get("clsbdh").toUpperCase(), "pp", "", "pptp", "", "cxsj", "", "txbj", 0);
				q.user.cars.add(car);
			}
			update(q, q.user.cars, car, "pp", "pptp", "cxsj");
		}
		boolean done = "1".equals(q.get("cxlb"));
		List<Object> list = new ArrayList<Object>();
		int fines = 0, points = 0;
		for (String[] v : violations(key)) {
			if (done == "1".equals(v[9])) {
				list.add(violation(v));
				fines += Integer.parseInt(v[7]);
				points += Integer.parseInt(v[8]);
			}
		}
		Map<String, Object> sum = carSummary(key);
		String info = q.get("hphm").toUpperCase() + "共有违章" + sum.get("zwzcs") + "次，其中未处理" + sum.get("wclcs") + "次，罚款"
				+ sum.get("zfkje") + "元，扣" + sum.get("zkf") + "分。";
		return json(obj("status", list.isEmpty() ? 201 : 200, "message", list.isEmpty() ? "暂无违章记录" : "查询成功", "info", info,
				"list", list, "data", obj("zwzs", list.size(), "wjkje", fines, "zkf", points, "wjfzs", sum.get("wclcs"),
						"wcljf", sum.get("zkf")), "cardata", sum));
	}

	private String driverViolations(Req q) {
		String key = "driver|" + q.get("sfzmhm").toUpperCase() + "|" + q.get("dabh").toUpperCase() + "|-";
		if (q.user != null && q.p.containsKey("txbj")) {
			Map<String, Object> l = addLicence(q, q.user);
			if (l == null) {
				return fail("每个账号最多绑定两个驾照");
			}
			update(q, q.user.licences, l, "xm");
		}
		boolean done = "1".equals(q.get("cxlb"));
		List<Object> list = new ArrayList<Object>();
		int points = 0;
		for (String[] v : violations(key)) {
			if (done == "1".equals(v[9])) {
				list.add(violation(v));
				points += Integer.parseInt(v[8]);
			}
		}
		int ljjf = ljjf(key);
		String nssj = inspection(key);
		String info = q.get("xm") + "的驾照累计扣分" + ljjf + "分，剩余" + Math.max(0, 12 - ljjf) + "分"
				+ (nssj.isEmpty() ? "。" : "，下次审验日期" + nssj + "。");
		return json(obj("status", list.isEmpty() ? 201 : 200, "message", list.isEmpty() ? "暂无违章记录" : "查询成功", "info", info,
				"list", list, "data", obj("zwzs", list.size(), "zkf", points, "ljjf", ljjf, "nssj", nssj), "driverdata",
				obj("ljjf", ljjf, "syjf", Math.max(0, 12 - ljjf))));
	}

	/** The user's licence for the request's sfzmhm + dabh, added when new; null when the user has two already. */
	private Map<String, Object> addLicence(Req q, User u) {
		String sfzmhm = q.get("sfzmhm").toUpperCase(), dabh = q.get("dabh").toUpperCase();
		Map<String, Object> l = find(u.licences, "sfzmhm", sfzmhm, "dabh", dabh);
		if (l == null) {
			if (u.licences.size() >= 2) {
				return null;
			}
			l = obj("id", nextId++, "sfzmhm", sfzmhm, "dabh", dabh, "xm", q.get("xm"), "jl", 0, "txbj", 0);
			u.licences.add(l);
		}
		return l;
	}

	/** Copies the named request fields (when sent), jl and txbj into the item; txbj 1 turns the others off. */
	private void update(Req q, List<Map<String, Object>> list, Map<String, Object> item, String... fields) {
		for (String f : fields) {
			if (q.p.containsKey(f)) {
				item.put(f, q.get(f));
			}
		}
		if (q.p.containsKey("jl")) {
			item.put("jl", num(q.get("jl"), 0));
		}
		if (q.p.containsKey("txbj")) {
			int on = num(q.get("txbj"), 0);
			if (on == 1) {
				for (Map<String, Object> m : list) {
					m.put("txbj", 0);
				}
			}
			item.put("txbj", on);
		}
	}

	/** api/car and api/driver edit, delete, setRemind on the user's item with that id. */
	private String change(Req q, List<Map<String, Object>> list, String idName, String action) {
		Map<String, Object> item = find(list, "id", num(q.get(idName), -1));
		if (item == null) {
			return fail("记录不存在");
		}
		if ("delete".equals(action)) {
			list.remove(item);
			return ok("删除成功");
		}
		if ("edit".equals(action)) {
			for (String f : new String[] { "hphm", "clsbdh", "sfzmhm", "dabh" }) {
				if (q.p.containsKey(f)) {
					item.put(f, q.get(f).toUpperCase());
				}
			}
			update(q, list, item, "hpzl", "pp", "pptp", "cxsj", "xm");
			return ok("修改成功");
		}
		update(q, list, item);
		return ok("1".equals(q.get("txbj")) ? "提醒已开启" : "提醒已关闭");
	}

	private String getdrv(Req q) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> l : q.user.licences) {
			list.add(obj("drvid", l.get("id"), "uId", q.user.id, "xm", l.get("xm"), "sfzmhm", l.get("sfzmhm"), "dabh",
					l.get("dabh"), "issend", String.valueOf(l.get("txbj"))));
		}
		return json(obj("status", "8000", "message", "成功", "count", list.size(), "data", list));
	}

	private String send(Req q, boolean on) {
		Map<String, Object> l = find(q.user.licences, "id", num(q.get("drvid"), -1));
		if (l == null) {
			return json(obj("status", "8001", "message", "驾照不存在"));
		}
		if (on && !"1".equals(q.user.flat)) {
			return json(obj("status", "8002", "message", "提醒功能仅限VIP会员使用"));
		}
		if (on) {
			for (Map<String, Object> m : q.user.licences) {
				m.put("txbj", 0);
			}
		}
		l.put("txbj", on ? 1 : 0);
		return json(obj("status", "8000", "message", on ? "提醒已开启" : "提醒已取消"));
	}

	private String queryvio(Req q) {
		String key = "driver|" + q.get("sfzmhm").toUpperCase() + "|" + q.get("dabh").toUpperCase() + "|-";
		List<Object> list = new ArrayList<Object>();
		for (String[] v : violations(key)) {
			list.add(violation(v));
		}
		return json(obj("status", "8000", "message", list.isEmpty() ? "暂无违章记录" : "查询成功", "count", list.size(), "data",
				list, "syrq", inspection(key), "ljjf", ljjf(key)));
	}

	private String index(Req q) {
		String[] w = data.get("weather").get(0);
		double lat = dbl(q.get("latitude")), lng = dbl(q.get("longitude"));
		if (lat != 0 || lng != 0) {
			for (String[] r : data.get("weather")) {
				if (dist(lat, lng, r) < dist(lat, lng, w)) {
					w = r;
				}
			}
		}
		Map<String, Object> r = obj("status", 200, "message", "成功", "weatherdata", obj("city", w[0], "temp1", w[3],
				"weather1", w[4], "index_xc", w[5], "img1", IMG + "weather_" + w[6] + ".png"), "countcar",
				q.user == null ? 0 : q.user.cars.size(), "countdriver", q.user == null ? 0 : q.user.licences.size());
		if (q.user != null && !q.user.cars.isEmpty()) {
			Map<String, Object> c = q.user.cars.get(0);
			Map<String, Object> car = obj("hphm", c.get("hphm"), "clsbdh", c.get("clsbdh"), "hpzl", c.get("hpzl"));
			car.putAll(carSummary(carKey(c)));
			r.put("car", car);
		}
		if (q.user != null && !q.user.licences.isEmpty()) {
			List<Object> drivers = new ArrayList<Object>();
			for (Map<String, Object> l : q.user.licences) {
				int ljjf = ljjf(licenceKey(l));
				drivers.add(obj("sfzmhm", l.get("sfzmhm"), "xm", l.get("xm"), "dabh", l.get("dabh"), "ljjf", ljjf, "syjf",
						Math.max(0, 12 - ljjf)));
			}
			r.put("driver", drivers.get(0));
			r.put("listdriver", drivers);
		}
		return json(r);
	}

	// ---- violations

	private static String carKey(Map<String, Object> c) {
		return "car|" + c.get("hpzl") + "|" + c.get("hphm") + "|" + c.get("clsbdh");
	}

	private static String licenceKey(Map<String, Object> l) {
		return "driver|" + l.get("sfzmhm") + "|" + l.get("dabh") + "|-";
	}

	private List<String[]> violations(String key) {
		List<String[]> r = new ArrayList<String[]>();
		for (String[] v : data.get("violations")) {
			if (key.equals(v[0] + "|" + v[1] + "|" + v[2] + "|" + v[3])) {
				r.add(v);
			}
		}
		return r;
	}

	private static Map<String, Object> violation(String[] v) {
		int kf = Integer.parseInt(v[8]), done = Integer.parseInt(v[9]);
		return obj("wfsj", v[4], "wfdz", v[5], "wznr", v[6], "wfxwnote", v[6], "fkje", Integer.parseInt(v[7]), "kf", kf,
				"wfjfs", kf, "clbj", done, "jkbj", done);
	}

	/** zwzcs all violations; wclcs, zfkje, zkf: count, fines and points of the unprocessed ones. */
	private Map<String, Object> carSummary(String key) {
		int all = 0, open = 0, fines = 0, points = 0;
		for (String[] v : violations(key)) {
			all++;
			if ("0".equals(v[9])) {
				open++;
				fines += Integer.parseInt(v[7]);
				points += Integer.parseInt(v[8]);
			}
		}
		return obj("zwzcs", all, "wclcs", open, "zfkje", fines, "zkf", points);
	}

	/** A licence's points: those of all its violations, processed or not. */
	private int ljjf(String key) {
		int points = 0;
		for (String[] v : violations(key)) {
			points += Integer.parseInt(v[8]);
		}
		return points;
	}

	private String inspection(String key) {
		for (String[] r : data.get("inspections")) {
			if (key.equals(r[0] + "|" + r[1] + "|" + r[2] + "|" + r[3])) {
				return r[4];
			}
		}
		return "";
	}

	// ---- messages

	/** Type 3: the unprocessed violations of the user's cars; 1 and 2: inspection dates of cars and licences; 4: notices. */
	private List<Map<String, Object>> messages(User u) {
		List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : u.cars) {
			for (String[] v : violations(carKey(c))) {
				if ("0".equals(v[9])) {
					Map<String, Object> m = obj("id", data.get("violations").indexOf(v) + 1, "type", 3, "name", c.get("hphm"),
							"hphm", c.get("hphm"), "content", v[4] + " " + v[5] + " " + v[6] + "，罚款" + v[7] + "元，扣" + v[8] + "分",
							"createtime", v[4], "url", "");
					m.putAll(violation(v));
					r.add(m);
				}
			}
		}
		for (Map<String, Object> m : inspectMessages(u)) {
			m.put("content", (m.get("type").equals(1) ? "审车" : "审照") + "日期" + m.get("date"));
			m.put("createtime", m.get("date"));
			m.put("url", "");
			r.add(m);
		}
		for (String[] n : data.get("messages")) {
			r.add(obj("id", Integer.parseInt(n[0]), "type", 4, "name", n[1], "content", n[2], "createtime", n[3], "url", n[4]));
		}
		return r;
	}

	private List<Map<String, Object>> inspectMessages(User u) {
		List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
		for (int type = 1; type <= 2; type++) {
			for (Map<String, Object> item : type == 1 ? u.cars : u.licences) {
				String date = inspection(type == 1 ? carKey(item) : licenceKey(item));
				if (!date.isEmpty()) {
					long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(date));
					r.add(obj("id", item.get("id"), "type", type, "name", item.get(type == 1 ? "hphm" : "xm"), "date", date,
							"daycount", (int) days));
				}
			}
		}
		return r;
	}

	private String getMessage(Req q) {
		for (Map<String, Object> m : messages(q.user)) {
			if (q.get("type").equals(String.valueOf(m.get("type"))) && q.get("id").equals(String.valueOf(m.get("id")))) {
				q.user.read.add(m.get("type") + ":" + m.get("id"));
				return json(obj("status", 200, "message", "成功", "data", m));
			}
		}
		return fail("消息不存在");
	}

	// ---- public data

	private String cartype(Req q) {
		String level = q.get("level");
		List<Object> list = new ArrayList<Object>();
		for (String[] b : data.get("brands")) {
			if (!b[0].equals(level) || !"1".equals(level) && !b[2].equals(q.get("cid"))) {
				continue;
			}
			Map<String, Object> m = obj("id", Integer.parseInt(b[1]), "brands", b[4]);
			if ("1".equals(level)) {
				m.put("coding", b[3]);
				m.put("cid", Integer.parseInt(b[2]));
			} else if ("3".equals(level)) {
				m.put("filepath", IMG + "car_" + b[5] + ".png");
			}
			list.add(m);
		}
		return json(obj("status", list.isEmpty() ? "201" : "200", "message", list.isEmpty() ? "暂无车型数据" : "成功", "data", list));
	}

	private String notices(Req q) {
		List<Object> list = new ArrayList<Object>();
		for (String[] n : data.get("notices")) {
			if ((q.get("mtype").isEmpty() || q.get("mtype").equals(n[5])) && n[4].contains(q.get("roadname"))) {
				long t;
				try {
					t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(n[3]).getTime() / 1000;
				} catch (ParseException e) {
					throw new RuntimeException(e);
				}
				list.add(obj("no", n[0], "name", n[1], "date", n[2], "addtime", String.valueOf(t), "message", n[6]));
			}
		}
		return json(obj("status", list.isEmpty() ? "201" : "200", "message", list.isEmpty() ? "暂无路况信息" : "成功", "data", list));
	}

	private String ads(Req q) {
		List<Object> list = new ArrayList<Object>();
		for (String[] a : data.get("ads")) {
			if (a[0].equals(q.get("pid"))) {
				list.add(obj("title", a[1], "l_picurl", IMG + "ad_" + a[2] + ".png", "g_url", a[3]));
			}
		}
		return json(obj("status", "200", "message", "成功", "data", list));
	}

	/** Products of the business, nearest first when a position is sent, one page of them. */
	private String shake(Req q) {
		final double lat = dbl(q.get("latitude")), lng = dbl(q.get("longitude"));
		List<String[]> found = new ArrayList<String[]>();
		for (String[] s : data.get("shake")) {
			if (s[1].equals(q.get("business"))) {
				found.add(s);
			}
		}
		if (lat != 0 || lng != 0) {
			found.sort((a, b) -> Double.compare(dist(lat, lng, a, 7), dist(lat, lng, b, 7)));
		}
		List<String[]> page = page(found, q);
		if (page.isEmpty()) {
			return json(obj("status", 201, "message", "附近暂无优惠"));
		}
		String[] s = page.get(0);
		double km = lat != 0 || lng != 0 ? Math.round(dist(lat, lng, s, 7) * 1000) / 1000.0 : 0;
		return json(obj("status", 200, "message", "成功", "data", obj("productId", Integer.parseInt(s[0]), "businessName",
				s[2], "salePrice", s[3], "marketPrice", new BigDecimal(s[4]).subtract(new BigDecimal(s[3]))
						.stripTrailingZeros().toPlainString(), "name", s[5], "address", s[6], "distance", km)));
	}

	private static double dist(double lat, double lng, String[] r) {
		return dist(lat, lng, r, 1);
	}

	/** Great-circle distance in km to the row's latitude and longitude (columns at and at + 1). */
	private static double dist(double lat, double lng, String[] r, int at) {
		double la = Math.toRadians(Double.parseDouble(r[at])), lb = Math.toRadians(lat);
		double d = Math.sin((la - lb) / 2), e = Math.sin(Math.toRadians(Double.parseDouble(r[at + 1]) - lng) / 2);
		return 2 * 6371 * Math.asin(Math.sqrt(d * d + Math.cos(la) * Math.cos(lb) * e * e));
	}

	// ---- helpers

	private static <T> List<T> page(List<T> all, Req q) {
		int size = num(q.get("pageSize"), all.size()), from = (Math.max(1, num(q.get("pageNo"), 1)) - 1) * size;
		return from >= all.size() || size <= 0 ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	private static Map<String, Object> find(List<Map<String, Object>> list, Object... kv) {
		for (Map<String, Object> m : list) {
			boolean match = true;
			for (int i = 0; i < kv.length; i += 2) {
				match &= kv[i + 1].equals(m.get(kv[i]));
			}
			if (match) {
				return m;
			}
		}
		return null;
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static double dbl(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String ok(String message) {
		return json(obj("status", 200, "message", message));
	}

	private static String fail(String message) {
		return json(obj("status", 400, "message", message));
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		write(sb, o);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object o) {
		if (o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		} else if (o instanceof Map) {
			String sep = "{";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sep);
				write(sb, e.getKey());
				sb.append(':');
				write(sb, e.getValue());
				sep = ",";
			}
			sb.append(sep.equals("{") ? "{}" : "}");
		} else if (o instanceof List) {
			String sep = "[";
			for (Object item : (List<?>) o) {
				sb.append(sep);
				write(sb, item);
				sep = ",";
			}
			sb.append(sep.equals("[") ? "[]" : "]");
		} else {
			sb.append('"');
			for (char c : String.valueOf(o).toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		}
	}

	private static List<String[]> read(String name) {
		List<String[]> rows = new ArrayList<String[]>();
		try {
			for (String line : Files.readAllLines(Paths.get("stubs/data", name + ".tsv"))) {
				if (!line.isEmpty() && !line.startsWith("#")) {
					rows.add(line.split("\t", -1));
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return rows;
	}

	private static byte[] png() {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				img.setRGB(x, y, (x / 12 + y / 12) % 2 == 0 ? 0x2b7bd6 : 0xf2f2f2);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}
}
