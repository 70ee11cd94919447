// Stand-in for the Cospo backend REST server (https://203.0.113.10:3000/v1/...): in memory, on loopback; check codes are printed, not texted.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

public class CospoServer implements HttpHandler {
	interface H { Object run() throws Exception; }
	static class F extends RuntimeException { int s; F(String m, int s) { super(m); this.s = s; } }
	static final Charset U8 = StandardCharsets.UTF_8, L1 = StandardCharsets.ISO_8859_1;
	static final String EXP = "登录信息已过期,请重新登录", TEAM = "$name,$img,$desc,$addr,$category,#project_id,#is_privated,#is_open,~lat,~lng",
		EVT = "$name,$desc,$addr,$category,$type,#project_id,#master_team_id,#friend_team_id,#location_id,$started_at,$stoped_at,?is_privated,#is_open";
	static final String[] POS = {"1Point_forward,Shooting_guard,Small_forward,Power_forward,Center_forward", "2Forward,Middle,Guard,Door_Guard", "5SinglePlay,DoublePlay", "6SinglePlay,DoublePlay", "7America,NineBall,Snooker"};

	HttpServer hs;
	final Map<String, H> routes = new HashMap<>();
	final Map<Integer, JSONObject> users = new LinkedHashMap<>(), teams = new LinkedHashMap<>(), events = new LinkedHashMap<>(), locs = new LinkedHashMap<>();
	final Map<String, Integer> sessions = new HashMap<>();
	final Map<Integer, Integer> lastProj = new HashMap<>();
	final Map<String, String[]> codes = new HashMap<>();
	final Map<String, int[]> scores = new TreeMap<>();
	final Set<String> rel = new LinkedHashSet<>();
	final List<JSONObject> notes = new ArrayList<>(), feeds = new ArrayList<>(), checks = new ArrayList<>();
	final Map<String, byte[]> files = new HashMap<>();
	final Random rnd = new Random();
	int seq;
	Map<String, String> p;
	JSONObject me;
	double lat, lng;
	String host;
	byte[] file;

	public static CospoServer start(int port) {
		try {
			CospoServer s = new CospoServer();
			s.hs = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.hs.createContext("/", s);
			s.hs.start();
			return s;
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	public int port() { return hs.getAddress().getPort(); }

	public void stop() { hs.stop(0); }

	public synchronized String lastCode(String mobile) { String[] c = codes.get(mobile); return c == null ? null : c[0]; }

	public static void main(String[] a) {
		System.out.println("CospoServer on http://127.0.0.1:" + start(a.length > 0 ? Integer.parseInt(a[0]) : 3000).port());
	}

	public void handle(HttpExchange x) {
		try {
			String path = x.getRequestURI().getPath();
			byte[] b = x.getRequestBody().readAllBytes(), f;
			if (path.startsWith("/uploads/")) {
				synchronized (this) { f = files.get(path); }
				send(x, f == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", f == null ? new byte[0] : f);
			} else send(x, 200, "application/json; charset=utf-8", serve(x, path, b).getBytes(U8));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			x.close();
		}
	}

	void send(HttpExchange x, int st, String ct, byte[] b) throws Exception {
		x.getResponseHeaders().set("Content-Type", ct);
		x.sendResponseHeaders(st, b.length == 0 ? -1 : b.length);
		x.getResponseBody().write(b);
	}

	synchronized String serve(HttpExchange x, String path, byte[] b) throws Exception {
		p = new HashMap<>();
		file = null;
		me = null;
		String h = x.getRequestHeaders().getFirst("Host"), ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type")), body = new String(b, L1);
		// Upload URLs are built from this Host over plain http, not from the real server's https
		// address.
		host = "http://" + (h == null ? "127.0.0.1:" + port() : h);
		form(x.getRequestURI().getRawQuery());
		if (ct.contains("multipart")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
		else if (body.trim().startsWith("{")) {
			JSONObject j = new JSONObject(new String(b, U8));
			for (Iterator<String> i = j.keys(); i.hasNext(); ) { String k = i.next(); p.put(k, j.optString(k)); }
		} else if (path.contains("attachments")) file = b;
		else form(body);
		Integer id = sessions.get(s("sid"));
		if (id != null && (s("uid").matches("0?") || s("uid").equals("" + id))) me = users.get(id);
		lat = d("user_lat");
		lng = d("user_lng");
		if (me != null) {
			if (!Double.isNaN(lat + lng)) me.put("lat", lat).put("lng", lng);
			else { lat = me.optDouble("lat"); lng = me.optDouble("lng"); }
		}
		H r = routes.get(x.getRequestMethod().charAt(0) + " " + path.replaceFirst("^/v1/", "").replaceFirst("\\.json$", ""));
		JSONObject o = new JSONObject();
		try {
			if (r == null) throw new F("接口不存在", 404);
			o.put("code", 0).put("msg", "ok").put("status", 200).putOpt("data", r.run());
		} catch (F f) {
			o.put("code", 1).put("msg", f.getMessage()).put("error", f.getMessage()).put("status", f.s);
		} catch (Exception e) {
			e.printStackTrace();
			o.put("code", 1).put("msg", "参数错误").put("error", String.valueOf(e)).put("status", 400);
		}
		return o.toString();
	}

	void form(String q) {
		if (q != null) for (String kv : q.split("&")) {
			int e = kv.indexOf('=');
			if (e > 0) p.put(dec(kv.substring(0, e)), dec(kv.substring(e + 1)));
		}
	}

	static String dec(String v) {
		try { return URLDecoder.decode(v, "UTF-8"); } catch (Exception e) { return v; }
	}

	void multipart(String body, String bd) {
		for (String part : body.split(Pattern.quote("--" + bd))) {
			int e = part.indexOf("\r\n\r\n");
			if (e < 0) continue;
			String h = part.substring(0, e), v = part.substring(e + 4);
			if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
			Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(h);
			if (h.contains("filename=") || !m.find()) file = v.getBytes(L1);
			else p.put(m.group(1), new String(v.getBytes(L1), U8));
		}
	}

	// ---- helpers
	String s(String k) { return p.getOrDefault(k, ""); }
	static String or(String a, String b) { return a.isEmpty() ? b : a; }
	int i(String k) { try { return Integer.parseInt(s(k).trim()); } catch (Exception e) { return 0; } }
	double d(String k) { try { return Double.parseDouble(s(k)); } catch (Exception e) { return Double.NaN; } }
	static int id(JSONObject o) { return o.optInt("id"); }
	int my() { return me == null ? -1 : id(me); }
	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
	static boolean inList(String csv, String v) { return ("," + csv.replace(" ", "") + ",").contains("," + v + ","); }
	boolean ok() { return s("type").matches("agree|follow|add|favorite") || s("result").equals("agree"); }

	List<Integer> ids(String csv) {
		List<Integer> r = new ArrayList<>();
		for (String x : csv.split("[,\\s]+")) if (x.matches("\\d+")) r.add(Integer.parseInt(x));
		return r;
	}

	JSONObject U() { if (me == null) throw new F(EXP, 500); return me; }
	int uidp() { return i("user_id") > 0 ? i("user_id") : id(U()); }

	JSONObject get(Map<Integer, JSONObject> m, String k, String what) {
		JSONObject o = m.get(i(k));
		if (o == null) throw new F(what + "不存在", 404);
		return o;
	}

	JSONObject team(JSONObject e, String k) { return teams.get(e.optInt(k)); }
	String role(JSONObject t, int u) { return t.optJSONObject("_m").optString("" + u); }
	JSONObject mgr(JSONObject t) { if (!role(t, id(U())).matches("leader|adminer")) throw new F("没有权限", 403); return t; }
	JSONObject lead(JSONObject t) { if (!role(t, id(U())).equals("leader")) throw new F("没有权限", 403); return t; }
	JSONObject own(JSONObject e) { if (e.optInt("user_id") != id(U())) throw new F("没有权限", 403); return e; }

	List<Integer> mem(JSONObject t) {
		List<Integer> r = new ArrayList<>();
		for (Iterator<String> i = t.optJSONObject("_m").keys(); i.hasNext(); ) r.add(Integer.parseInt(i.next()));
		return r;
	}

	JSONObject add(Map<Integer, JSONObject> m, String kind, JSONObject o) throws Exception {
		int id = ++seq;
		m.put(id, o.put("id", id).put("_k", kind).put("created_at", now()).put("updated_at", now()));
		return o;
	}

	void set(JSONObject o, String keys) throws Exception {
		for (String k : keys.split(",")) {
			char c = k.charAt(0);
			String n = k.substring(1), v = s(n);
			if (!p.containsKey(n) || c == '~' && Double.isNaN(d(n))) continue;
			o.put(n, c == '#' ? (Object) (v.equals("true") ? 1 : v.equals("false") ? 0 : i(n)) : c == '~' ? (Object) d(n) : c == '?' ? (Object) v.matches("true|1") : v);
		}
		o.put("updated_at", now());
	}

	// relations "kind:a:b" (uf user follows user, tf team follow, ap club application, ef/ew/ep event follow/watch/participate, lf venue favourite); 0 = any
	boolean R(String k, int a, int b) { return rel.contains(k + ":" + a + ":" + b); }
	void R(String k, int a, int b, boolean on) { if (on) rel.add(k + ":" + a + ":" + b); else rel.remove(k + ":" + a + ":" + b); }
	static boolean mt(String s, String k, int a, int b) { String[] x = s.split(":"); return x[0].equals(k) && (a == 0 || x[1].equals("" + a)) && (b == 0 || x[2].equals("" + b)); }
	void drop(String k, int a, int b) { rel.removeIf(s -> mt(s, k, a, b)); }

	List<Integer> RL(String k, int a, int b) {
		List<Integer> r = new ArrayList<>();
		for (String s : rel) if (mt(s, k, a, b)) r.add(Integer.parseInt(s.split(":")[a == 0 ? 1 : 2]));
		return r;
	}

	JSONArray pg(List<JSONObject> l, String k, int dir) {
		if (k != null) l.sort((a, b) -> dir * Double.compare(a.optDouble(k, dir * 1e18), b.optDouble(k, dir * 1e18)));
		int pg = i("page"), per = i("per") > 0 ? i("per") : 10;
		JSONArray a = new JSONArray();
		for (int j = 0; j < l.size(); j++) if (pg <= 0 || j >= (pg - 1) * per && j < pg * per) a.put(l.get(j));
		return a;
	}

	List<JSONObject> vs(Map<Integer, JSONObject> m, Collection<Integer> ids) throws Exception {
		List<JSONObject> r = new ArrayList<>();
		for (int x : ids) if (m.containsKey(x)) r.add(v(m.get(x)));
		return r;
	}

	JSONArray match(Map<Integer, JSONObject> m, String k, String f) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject o : m.values()) for (String x : f.split(",")) if (o.optString(x).toLowerCase().contains(k)) { a.put(v(o)); break; }
		return a;
	}

	// ---- caller-relative views
	JSONObject cp(JSONObject o) throws Exception {
		JSONObject r = new JSONObject();
		for (Iterator<String> i = o.keys(); i.hasNext(); ) { String k = i.next(); if (!k.startsWith("_")) r.put(k, o.get(k)); }
		return r;
	}

	JSONObject v(JSONObject o) throws Exception {
		String k = o.optString("_k");
		return k.equals("u") ? uv(o) : k.equals("t") ? tv(o) : k.equals("e") ? ev(o) : lv(o);
	}

	JSONObject dist(JSONObject r, JSONObject o) throws Exception {
		double a = o.optDouble("lat"), b = o.optDouble("lng"), q = Math.PI / 180, x = Math.sin((a - lat) * q / 2), y = Math.sin((b - lng) * q / 2);
		if (!Double.isNaN(a + b + lat + lng)) r.put("distance", Math.round(12742000 * Math.asin(Math.sqrt(x * x + Math.cos(a * q) * Math.cos(lat * q) * y * y)) * 10) / 10.0);
		return r;
	}

	JSONObject uv(JSONObject u) throws Exception {
		int x = id(u), e = 0;
		for (Map.Entry<String, int[]> s : scores.entrySet()) if (s.getKey().startsWith(x + ":")) e += s.getValue()[2];
		return dist(cp(u), u).put("uid", x).put("is_me_follow", R("uf", my(), x)).put("followers_count", RL("uf", 0, x).size()).put("following_count", RL("uf", x, 0).size()).put("experience", e);
	}

	JSONObject tv(JSONObject t) throws Exception {
		String r = role(t, my());
		int m = mem(t).size(), f = RL("tf", 0, id(t)).size();
		return dist(cp(t), t).put("role", r.isEmpty() || r.equals("leader") ? r : "member").put("is_me_followed", R("tf", my(), id(t))).put("members_count", m).put("followers_count", f).put("hot", m + f);
	}

	JSONObject ev(JSONObject e) throws Exception {
		JSONObject m = team(e, "master_team_id"), f = team(e, "friend_team_id"), l = locs.get(e.optInt("location_id"));
		int x = id(e);
		JSONObject r = cp(e).put("master_team", m == null ? null : tv(m)).put("friend_team", f == null ? null : tv(f));
		r.put("role", e.optInt("user_id") == my() ? "creator" : R("ep", my(), x) ? "member" : "").put("is_me_following", R("ef", my(), x)).put("is_me_watched", R("ew", my(), x));
		r.put("watchers_count", RL("ew", 0, x).size()).put("members_count", RL("ep", 0, x).size());
		return dist(r, l != null ? l : m != null ? m : e);
	}

	JSONObject lv(JSONObject l) throws Exception {
		int x = id(l), f = RL("lf", 0, x).size(), c = 0;
		for (JSONObject k : checks) if (k.optInt("location_id") == x) c++;
		return dist(cp(l), l).put("is_me_favorited", R("lf", my(), x)).put("favorites_count", f).put("checkins_count", c).put("hot", f + c);
	}

	JSONObject fe(JSONObject e) throws Exception { return new JSONObject().put("id", id(e)).put("category", "event").put("event", ev(e)).put("created_at", e.optString("created_at")); }

	// ---- accounts
	JSONObject byMobile(String m) {
		for (JSONObject u : users.values()) if (!m.isEmpty() && m.equals(u.optString("login_id"))) return u;
		return null;
	}

	void code(String m, String t) {
		String[] c = codes.get(m);
		if (c == null || !c[0].equals(s("check_code")) || !t.isEmpty() && !t.equals(c[1]) || Long.parseLong(c[2]) < System.currentTimeMillis()) throw new F("验证码错误", 400);
		codes.remove(m);
	}

	JSONObject newUser() throws Exception {
		JSONObject u = add(users, "u", new JSONObject().put("nickname", "").put("avatar_url", "").put("sex", 1).put("age", 0).put("birthday", "").put("like_project_ids", "").put("is_privated", false));
		return u.put("uuid", "" + (100000 + id(u)));
	}

	JSONObject login(JSONObject u) throws Exception {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, id(u));
		me = u;
		return uv(u).put("sid", sid);
	}

	JSONObject score(int u, int pj) throws Exception {
		int[] v = scores.getOrDefault(u + ":" + pj, new int[]{1, 0, 0});
		JSONObject last = null;
		for (JSONObject c : checks) if (c.optInt("user_id") == u && c.optInt("project_id") == pj) last = c;
		JSONObject r = new JSONObject().put("project_id", pj).put("level", v[0]).put("activity", v[1]).put("experience", v[2]);
		r.put("is_today_checkin", last != null && last.optString("created_at").startsWith(now().substring(0, 10)));
		return last == null ? r : r.put("last_checkin", cp(last).put("location", lv(locs.get(last.optInt("location_id")))));
	}

	void note(int to, String cat, String st, JSONObject item, JSONObject by) throws Exception {
		JSONObject s = me;
		me = users.get(to);
		notes.add(new JSONObject().put("id", ++seq).put("user_id", to).put("category", cat).put("state", st).put("item_id", id(item)).put("item", v(item)).put("processor_id", id(by)).put("processor", uv(by)).put("created_at", now()));
		me = s;
	}

	void mark(String cats, int to, int item, int by, boolean ok) throws Exception {
		for (JSONObject n : notes) if (inList(cats, n.optString("category")) && (to == 0 || n.optInt("user_id") == to) && n.optInt("item_id") == item && (by == 0 || n.optInt("processor_id") == by) && n.optString("state").equals("invite")) n.put("state", ok ? "agree" : "unagree");
	}

	void cancel(JSONObject e) {
		int x = id(e);
		events.remove(x);
		drop("ef", 0, x);
		drop("ew", 0, x);
		drop("ep", 0, x);
	}

	void r(String k, H h) { routes.put(k, h); }

	/** The events filter's date: a day (yyyy-MM-dd), or today / tomorrow / week (the next 7 days); anything else is no filter. */
	static boolean on(String d, String at) {
		LocalDate t = LocalDate.now();
		if (d.equals("today") || d.equals("tomorrow")) d = (d.equals("today") ? t : t.plusDays(1)).toString();
		if (d.equals("week")) return at.length() >= 10 && at.substring(0, 10).compareTo(t.toString()) >= 0 && at.substring(0, 10).compareTo(t.plusDays(7).toString()) < 0;
		return !d.matches("\\d{4}-\\d\\d-\\d\\d") || at.startsWith(d);
	}

	CospoServer() {
		r("P users/send-checkcode", () -> {
			String m = s("mobile"), c = String.format("%06d", rnd.nextInt(1000000)), t = UUID.randomUUID().toString();
			if (!m.matches("\\d{5,15}")) throw new F("手机号格式错误", 400);
			codes.put(m, new String[]{c, t, "" + (System.currentTimeMillis() + 600000)});
			// No message is sent, so tests read the code back through lastCode.
			System.out.println("[CospoServer] check code for " + m + ": " + c);
			return new JSONObject().put("check_token", t).put("mobile", m).put("expires_in", 600);
		});
		r("P users", () -> {
			String m = s("login_id"), pw = s("password");
			if (pw.isEmpty()) throw new F("请输入密码", 400);
			if (!pw.equals(s("password_confirmation"))) throw new F("两次输入的密码不一致", 400);
			if (byMobile(m) != null) throw new F("该手机号已注册", 400);
			code(m, s("check_token"));
			return login(newUser().put("login_id", m).put("mobile", m).put("nickname", "用户" + m.substring(Math.max(0, m.length() - 4))).put("_pw", pw));
		});
		r("P users/signin", () -> {
			String m = or(s("login_id"), s("mobile"));
			if (m.isEmpty() && !p.containsKey("password")) { sessions.remove(s("sid")); return null; }
			JSONObject u = byMobile(m);
			if (u == null || !u.optString("_pw").equals(s("password"))) throw new F("用户名或密码错误", 400);
			return login(u);
		});
		r("P users/signout", () -> {
			sessions.remove(s("sid"));
			return null;
		});
		r("P users/weixin-signin", () -> {
			String w = or(s("weixin_openid"), or(s("unionid"), or(s("openid"), s("uid"))));
			if (w.isEmpty()) throw new F("微信登录失败", 400);
			for (JSONObject u : users.values()) if (w.equals(u.optString("_wx"))) return login(u);
			JSONObject u = newUser().put("_wx", w).put("nickname", or(s("nickname"), "微信用户")).put("avatar_url", s("avatar_url"));
			if (s("sex").matches("\\d+")) u.put("sex", i("sex"));
			return login(u);
		});
		r("P users/reset-password", () -> {
			JSONObject u = byMobile(s("mobile"));
			if (u == null) throw new F("该手机号未注册", 404);
			if (s("new_password").isEmpty()) throw new F("请输入新密码", 400);
			code(s("mobile"), "");
			u.put("_pw", s("new_password")).put("updated_at", now());
			return null;
		});
		r("P users/bind-mobile", () -> {
			JSONObject u = U(), o = byMobile(s("mobile"));
			if (o != null && o != u) throw new F("该手机号已注册", 400);
			code(s("mobile"), s("check_token"));
			return uv(u.put("login_id", s("mobile")).put("mobile", s("mobile")));
		});
		r("G users/info", () -> { U(); return uv(get(users, "user_id", "用户")); });
		r("P users/update-info", () -> {
			JSONObject u = U();
			set(u, "$nickname,$avatar_url,$birthday,$like_project_ids");
			for (String k : new String[]{"age", "sex"}) if (s(k).matches("\\d+")) u.put(k, i(k));
			if (p.containsKey("is_privated")) u.put("is_privated", s("is_privated").matches("true|1"));
			return uv(u);
		});
		r("G users/members", () -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject u : users.values()) if (u != me && (!s("sex").matches("\\d+") || u.optInt("sex") == i("sex")) && (i("project_id") == 0 || inList(u.optString("like_project_ids"), s("project_id")))) l.add(uv(u));
			return s("order").equals("hot") ? pg(l, "followers_count", -1) : s("order").equals("experience") ? pg(l, "experience", -1) : pg(l, "distance", 1);
		});
		r("G users/contacts", () -> {
			int u = uidp();
			Set<Integer> s = new LinkedHashSet<>(RL("uf", u, 0));
			s.addAll(RL("uf", 0, u));
			return pg(vs(users, s), "distance", 1);
		});
		r("P users/follow-to", () -> {
			JSONObject u = U(), t = get(users, "to_id", "用户");
			if (t == u) throw new F("不能关注自己", 400);
			R("uf", id(u), id(t), ok());
			return uv(t);
		});
		r("G users/followed", () -> pg(vs(users, RL("uf", 0, uidp())), null, 0));
		r("G users/following", () -> pg(vs(users, RL("uf", uidp(), 0)), null, 0));
		r("G users/scores", () -> {
			int u = uidp(), pj = i("project_id");
			JSONArray a = new JSONArray();
			if (pj > 0 && u == my()) lastProj.put(u, pj);
			for (String k : scores.keySet()) if (k.startsWith(u + ":") && (pj == 0 || k.equals(u + ":" + pj))) a.put(score(u, Integer.parseInt(k.split(":")[1])));
			return a;
		});
		r("G users/events", () -> {
			int u = uidp();
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject e : events.values()) if (e.optInt("user_id") == u || R("ep", u, id(e))) l.add(ev(e));
			return pg(l, "id", -1);
		});
		r("G users/following-events", () -> pg(vs(events, RL("ef", uidp(), 0)), "id", -1));
		r("G users/teams", () -> {
			int u = uidp();
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject t : teams.values()) if (!role(t, u).isEmpty()) l.add(tv(t));
			return pg(l, "id", -1);
		});
		r("G users/following-teams", () -> pg(vs(teams, RL("tf", uidp(), 0)), "id", -1));
		r("G users/feeds", () -> {
			int u = uidp();
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject f : feeds) if (f.optInt("user_id") == u) {
				JSONObject v = cp(f).put("user", uv(users.get(u))), e = events.get(f.optInt("event_id"));
				if (f.has("event_id") && e == null) continue;
				if (e != null) v.put("event", ev(e));
				if (f.has("location_id")) v.put("location", lv(locs.get(f.optInt("location_id"))));
				l.add(v);
			}
			return pg(l, "id", -1);
		});
		r("P feeds/delete", () -> {
			int f = i(p.containsKey("feed_id") ? "feed_id" : "id"), u = id(U());
			feeds.removeIf(o -> id(o) == f && o.optInt("user_id") == u);
			return null;
		});
		r("G banners", () -> new JSONArray());

		// clubs
		r("G teams", () -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject t : teams.values()) if ((i("user_id") == 0 || !role(t, i("user_id")).isEmpty()) && (i("project_id") == 0 || t.optInt("project_id") == i("project_id")) && (!s("is_open").matches("\\d+") || t.optInt("is_open") == i("is_open"))) l.add(tv(t));
			return s("order").equals("hot") ? pg(l, "hot", -1) : s("order").equals("normal") ? pg(l, "distance", 1) : pg(l, "id", -1);
		});
		r("P teams", () -> {
			JSONObject u = U();
			if (s("name").isEmpty()) throw new F("请输入俱乐部名称", 400);
			JSONObject t = add(teams, "t", new JSONObject().put("user_id", id(u)).put("level", 1).put("_m", new JSONObject().put("" + id(u), "leader")));
			t.put("uuid", "" + (200000 + id(t))).put("img", "").put("desc", "").put("addr", "").put("category", "interest").put("project_id", 1).put("is_privated", 0).put("is_open", 1);
			set(t, TEAM);
			return tv(t);
		});
		r("G teams/info", () -> tv(get(teams, "team_id", "俱乐部")));
		r("P teams/update-info", () -> {
			JSONObject t = mgr(get(teams, "team_id", "俱乐部"));
			set(t, TEAM);
			return tv(t);
		});
		r("P teams/follow-to", () -> {
			JSONObject t = get(teams, "to_id", "俱乐部");
			R("tf", id(U()), id(t), ok());
			return tv(t);
		});
		r("P teams/apply", () -> {
			JSONObject u = U(), t = get(teams, "team_id", "俱乐部");
			if (!role(t, id(u)).isEmpty()) throw new F("您已是俱乐部成员", 400);
			if (!R("ap", id(u), id(t))) {
				R("ap", id(u), id(t), true);
				for (int m : mem(t)) if (role(t, m).matches("leader|adminer")) note(m, "apply", "invite", t, u);
			}
			return null;
		});
		r("P teams/audit", () -> {
			JSONObject t = mgr(get(teams, "team_id", "俱乐部")), a = get(users, "user_id", "用户");
			boolean ok = ok();
			if (R("ap", id(a), id(t))) {
				R("ap", id(a), id(t), false);
				if (ok) t.getJSONObject("_m").put("" + id(a), "member");
				note(id(a), ok ? "agree_join" : "unagree_join", ok ? "agree" : "unagree", t, me);
			}
			mark("apply", 0, id(t), id(a), ok);
			return tv(t);
		});
		r("P teams/add-member", () -> {
			JSONObject t = mgr(get(teams, "team_id", "俱乐部"));
			for (int u : ids(s("user_ids"))) if (users.containsKey(u) && role(t, u).isEmpty()) {
				t.getJSONObject("_m").put("" + u, "member");
				R("ap", u, id(t), false);
				mark("apply", 0, id(t), u, true);
				note(u, "add_member", "agree", t, me);
			}
			return tv(t);
		});
		r("P teams/delete-members", () -> {
			JSONObject t = get(teams, "team_id", "俱乐部"), u = U();
			for (int x : ids(s("user_ids"))) if (!role(t, x).equals("leader")) {
				if (x != id(u)) mgr(t);
				t.getJSONObject("_m").remove("" + x);
			}
			return tv(t);
		});
		r("P teams/update-admin", () -> {
			JSONObject t = lead(get(teams, "team_id", "俱乐部"));
			for (int x : ids(s("user_ids"))) if (role(t, x).matches("adminer|member")) t.getJSONObject("_m").put("" + x, s("type").equals("add") ? "adminer" : "member");
			return tv(t);
		});
		r("G teams/members", () -> {
			JSONObject t = teams.get(i("team_id"));
			List<JSONObject> l = new ArrayList<>();
			if (t != null) for (String k : new String[]{"leader", "adminer", "member"}) for (int u : mem(t)) if (role(t, u).equals(k) && users.containsKey(u)) l.add(uv(users.get(u)).put("role", k));
			return pg(l, null, 0);
		});
		r("P teams/delete", () -> {
			int x = id(lead(get(teams, "team_id", "俱乐部")));
			teams.remove(x);
			drop("tf", 0, x);
			drop("ap", 0, x);
			for (JSONObject e : new ArrayList<>(events.values())) if (e.optInt("master_team_id") == x) cancel(e); else if (e.optInt("friend_team_id") == x) e.put("friend_team_id", 0);
			return null;
		});
		r("G teams/feeds", () -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject e : events.values()) if (i("team_id") > 0 && (e.optInt("master_team_id") == i("team_id") || e.optInt("friend_team_id") == i("team_id"))) l.add(fe(e));
			return pg(l, "id", -1);
		});

		// events
		r("G events", () -> {
			int tm = i("team_id");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject e : events.values()) if ((tm == 0 ? !(s("is_privated").equals("0") && e.optBoolean("is_privated")) : e.optInt("master_team_id") == tm || e.optInt("friend_team_id") == tm) && (i("project_id") == 0 || e.optInt("project_id") == i("project_id")) && on(s("date"), e.optString("started_at"))) l.add(ev(e));
			return s("order").equals("distance") ? pg(l, "distance", 1) : pg(l, "id", -1);
		});
		r("P events", () -> {
			JSONObject u = U();
			String c = s("category");
			if (c.equals("wait_pk_success")) {
				JSONObject e = get(events, "event_id", "活动"), f = get(teams, "friend_team_id", "俱乐部"), m = team(e, "master_team_id");
				if (!e.optString("category").equals("wait_pk")) throw new F("该活动不接受挑战", 400);
				if (id(f) == e.optInt("master_team_id")) throw new F("不能挑战自己的俱乐部", 400);
				if (role(f, id(u)).isEmpty()) throw new F("您不是该俱乐部成员", 403);
				e.put("friend_team_id", id(f)).put("agree_state", "invite");
				if (m != null) note(m.optInt("user_id"), "wait_pk_success", "invite", e, u);
				return ev(e);
			}
			JSONObject m = get(teams, "master_team_id", "俱乐部"), f = c.equals("pk") ? get(teams, "friend_team_id", "俱乐部") : null;
			if (role(m, id(u)).isEmpty()) throw new F("您不是该俱乐部成员", 403);
			if (f == m) throw new F("不能挑战自己的俱乐部", 400);
			if (s("name").isEmpty()) throw new F("请输入活动名称", 400);
			JSONObject e = add(events, "e", new JSONObject().put("user_id", id(u)).put("type", "").put("desc", "").put("addr", "").put("started_at", "").put("stoped_at", "").put("location_id", 0).put("is_privated", false).put("is_open", 1));
			set(e, EVT);
			e.put("agree_state", c.equals("train") ? "agree" : "invite");
			if (f == null) e.put("friend_team_id", 0);
			if (e.optInt("project_id") == 0) e.put("project_id", m.optInt("project_id"));
			if (f != null) note(f.optInt("user_id"), "pk", "invite", e, u);
			for (int x : mem(m)) if (x != id(u)) note(x, c.equals("pk") ? "pk_member" : c.equals("train") ? "train" : "wait_pk_member", "invite", e, u);
			feeds.add(new JSONObject().put("id", ++seq).put("category", "event").put("user_id", id(u)).put("event_id", id(e)).put("created_at", now()));
			return ev(e);
		});
		r("G events/info", () -> ev(get(events, "event_id", "活动")));
		r("P events/update-info", () -> {
			JSONObject e = own(get(events, "event_id", "活动"));
			set(e, EVT);
			return ev(e);
		});
		r("P events/cancel", () -> {
			cancel(own(get(events, "event_id", "活动")));
			return null;
		});
		r("P events/follow", () -> {
			JSONObject e = get(events, "event_id", "活动");
			R("ef", id(U()), id(e), ok());
			return ev(e);
		});
		r("P events/update-watcher", () -> {
			JSONObject e = get(events, "event_id", "活动");
			R("ew", id(U()), id(e), ok());
			return ev(e);
		});
		r("G events/watchers", () -> {
			JSONObject e = get(events, "event_id", "活动");
			return new JSONObject().put("info", ev(e)).put("users", new JSONArray(vs(users, RL("ew", 0, id(e)))));
		});
		r("P events/remove-user", () -> {
			JSONObject e = get(events, "event_id", "活动");
			int x = uidp();
			if (x != id(U())) own(e);
			R("ep", x, id(e), false);
			return ev(e);
		});
		r("P events/add-user", () -> {
			JSONObject e = own(get(events, "event_id", "活动"));
			for (int x : ids(or(s("user_ids"), s("user_id")))) if (users.containsKey(x)) R("ep", x, id(e), true);
			return ev(e);
		});
		r("P events/agree-pk", () -> {
			JSONObject e = get(events, "event_id", "活动"), u = U(), f = team(e, "friend_team_id"), m = team(e, "master_team_id");
			boolean ok = ok();
			if (f != null && f.optInt("user_id") == id(u) && e.optString("category").equals("pk") && e.optString("agree_state").equals("invite")) {
				e.put("agree_state", ok ? "agree" : "unagree");
				mark("pk", id(u), id(e), 0, ok);
				if (ok && m != null) note(m.optInt("user_id"), "pk_success", "agree", e, u);
			} else {
				if (ok) R("ep", id(u), id(e), true);
				mark("pk_member,wait_pk_member", id(u), id(e), 0, ok);
			}
			return ev(e);
		});
		r("P events/agree-wait-pk", () -> {
			JSONObject e = get(events, "event_id", "活动"), u = U(), m = team(e, "master_team_id"), f = team(e, "friend_team_id");
			if (m == null || m.optInt("user_id") != id(u)) throw new F("没有权限", 403);
			boolean ok = ok() && f != null;
			mark("wait_pk_success", id(u), id(e), 0, ok);
			if (ok) {
				e.put("category", "pk").put("agree_state", "agree");
				note(f.optInt("user_id"), "pk_success", "agree", e, u);
			} else e.put("friend_team_id", 0).put("agree_state", "invite");
			return ev(e);
		});
		r("P events/audit-train", () -> {
			JSONObject e = get(events, "event_id", "活动"), u = U();
			if (ok()) R("ep", id(u), id(e), true);
			mark("train", id(u), id(e), 0, ok());
			return ev(e);
		});
		r("P events/confirm-result", () -> {
			JSONObject e = get(events, "event_id", "活动"), u = U(), res = new JSONObject();
			for (String k : p.keySet()) if (!k.matches("uid|sid|event_id|t")) res.put(k, s(k));
			e.put("result", res).put("updated_at", now());
			for (String k : new String[]{"master_team_id", "friend_team_id"}) {
				JSONObject t = team(e, k);
				if (t != null && t.optInt("user_id") != id(u)) note(t.optInt("user_id"), "confirm", "agree", e, u);
			}
			return ev(e);
		});
		r("P events/checkin", () -> {
			JSONObject u = U(), l = get(locs, "location_id", "场馆");
			String pos = s("category"), today = now().substring(0, 10);
			int pj = i("project_id"), n = 0;
			for (String x : POS) if (pj == 0 && inList(x.substring(1), pos)) { n++; pj = x.charAt(0) - '0'; }
			if (n > 1) pj = 0;
			if (pj == 0 && l.optString("project_id").matches("\\d+")) pj = l.optInt("project_id");
			if (pj == 0) pj = lastProj.getOrDefault(id(u), 0);
			if (pj == 0) throw new F("请选择运动项目", 400);
			for (JSONObject c : checks) if (c.optInt("user_id") == id(u) && c.optInt("project_id") == pj && c.optString("created_at").startsWith(today)) throw new F("今天已经签到过了", 400);
			int[] v = scores.computeIfAbsent(id(u) + ":" + pj, k -> new int[]{1, 0, 0});
			v[1] += 20;
			v[2] += 20;
			if (v[1] >= 100) { v[0]++; v[1] -= 100; }
			JSONObject c = new JSONObject().put("id", ++seq).put("category", "checkin").put("user_id", id(u)).put("project_id", pj).put("location_id", id(l)).put("position", pos);
			c.put("options", "{\"position\":\"" + pos + "\",\"level\":" + v[0] + ",\"experience\":" + v[1] + "}").put("created_at", now());
			checks.add(c);
			feeds.add(c);
			return score(id(u), pj);
		});

		// venues
		r("G locations", () -> {
			String[] pl = s("place").replaceFirst("^qu_", "").split(",");
			String dz = pl[pl.length - 1];
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject o : locs.values()) {
				JSONObject v = lv(o);
				if (o.optString("addr").contains(dz) && (i("project_id") == 0 || inList(o.optString("project_id"), s("project_id"))) && (!p.containsKey("distance") || v.optDouble("distance", 1e18) <= d("distance"))) l.add(v);
			}
			return s("order").equals("hot") ? pg(l, "hot", -1) : pg(l, "distance", 1);
		});
		r("P locations", () -> {
			JSONObject u = U();
			if (s("name").isEmpty()) throw new F("请输入场馆名称", 400);
			JSONObject l = add(locs, "l", new JSONObject().put("user_id", id(u)).put("img", "").put("desc", "").put("addr", "").put("phone", "").put("project_id", "").put("kind", "").put("is_privated", true));
			set(l, "$name,$img,$desc,$addr,$phone,$project_id,$kind,~lat,~lng,?is_privated");
			return lv(l);
		});
		r("G locations/search", () -> {
			String n = s("name").toLowerCase();
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject o : locs.values()) if (o.optString("name").toLowerCase().contains(n) || o.optString("addr").toLowerCase().contains(n)) l.add(lv(o));
			return pg(l, "distance", 1);
		});
		r("G locations/info", () -> lv(get(locs, "id", "场馆")));
		r("P locations/favorite", () -> {
			JSONObject l = get(locs, "location_id", "场馆");
			R("lf", id(U()), id(l), ok());
			return lv(l);
		});
		r("G locations/favorites", () -> pg(vs(locs, RL("lf", my(), 0)), "distance", 1));
		r("G locations/feeds", () -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject e : events.values()) if (i("location_id") > 0 && e.optInt("location_id") == i("location_id")) l.add(fe(e));
			return pg(l, "id", -1);
		});

		// notices, search, uploads
		r("G notifications", () -> {
			int u = id(U());
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject n : notes) if (n.optInt("user_id") == u && (s("category").isEmpty() || inList(s("category"), n.optString("category")))) l.add(n);
			return pg(l, "id", -1);
		});
		r("G projects/search", () -> {
			String k = s("keyword").toLowerCase();
			return new JSONObject().put("users", match(users, k, "nickname,uuid")).put("teams", match(teams, k, "name,uuid")).put("events", match(events, k, "name"));
		});
		r("P attachments", () -> {
			byte[] b = file;
			if (b == null) {
				String best = "";
				for (String k : p.keySet()) if (!k.matches("uid|sid") && s(k).length() > best.length()) best = s(k);
				b = Base64.getMimeDecoder().decode(or(s("file"), best).replaceFirst("^data:[^,]*,", ""));
			}
			if (b.length == 0) throw new F("没有文件", 400);
			String n = "/uploads/" + (++seq) + (b[0] == (byte) 0x89 ? ".png" : ".jpg");
			files.put(n, b);
			return new JSONObject().put("url", host + n).put("id", seq);
		});
	}
}
