/*
 * Stand-in for the SDK's backend at https://api.gamesdk.example (sign-in, SMS codes, real-name
 * records, sub-accounts, balances and orders, gifts, coupons, rebates, notices, messages, customer
 * service), which cannot be had here. It runs in its own JVM over HTTPS and answers every path
 * SdkApiClient calls, from the request and its own state in memory; the lists come from
 * stubs/backend/data.json. No SMS is sent and nothing is billed: external pay orders stay unpaid.
 *
 * Wire format: the postWithRetry paths take gzip(PayloadCodec.encode(json)) and answer the same
 * way; the four postJson paths (sdkmsg/activities, sdkmsg/activities_de, service/getquestion,
 * service/fanli_info) are plain JSON both ways.
 *
 * Admin paths (stand-in only, plain JSON, parameters in the query):
 *   /admin/sms?phone=P                     the SMS code last made for P ({"phone","code"})
 *   /admin/credit?user=U&ttb=N&djq=N&gold=N adds platform coins, voucher yuan, gold to U
 *   /admin/pay?order=ID                    marks an order paid and applies it (coins, month card, coupon)
 *   /admin/state                           all state: accounts, orders, logout and role reports
 * /pay/page?o=ID is the page a WeChat pay URL opens: the order and whether it is paid.
 *
 * The user centre (AccountFragment) sends user/u_center z (username); user/bundling and
 * user/unbundling z, a (phone), yzm, and password when binding; user/setPass z, b (old), c, d (new,
 * repeated); SMS types are 21 phone login, 2 bind, 3 unbind, 5 password by SMS.
 *
 * Run: java backend.BackendServer <bind address> <port> <PKCS12 key store> <store password> <data.json>
 * If the address is taken, it says so and exits: the stand-in already there answers.
 */
package backend;

import app.net.PayloadCodec;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer implements HttpHandler {

	static class Account {
		String username, password, phone, qks = "", sign = "", realname, idCard, serverId;
		boolean ownPassword = true;
		int ttb, djq, gold, goldCount, cardDaily;
		String cardEnd = "", cardDay = "";
		List<Map<String, Object>> subs = new ArrayList<>(), goldLog = new ArrayList<>(), coupons = new ArrayList<>(), rebates = new ArrayList<>();
		Map<String, String> giftCodes = new HashMap<>();
		Set<String> read = new HashSet<>(), realSubs = new HashSet<>();
		String logoutTime;
	}

	static final Set<String> PLAIN = Set.of("sdkmsg/activities", "sdkmsg/activities_de", "service/getquestion", "service/fanli_info");
	static final String HOST = "https://api.gamesdk.example";
	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	final SecureRandom random = new SecureRandom();
	final JsonObject data;
	final Map<String, Function<JsonObject, Object>> calls = new HashMap<>();
	final Map<String, Account> accounts = new LinkedHashMap<>(), subOwner = new HashMap<>();
	final Map<String, String> phones = new HashMap<>();
	final Map<String, String[]> sms = new HashMap<>();
	final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
	final List<JsonObject> logouts = new ArrayList<>(), roles = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(args[4])), StandardCharsets.UTF_8)).getAsJsonObject();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(args[2])) {
			keys.load(in, args[3].toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, args[3].toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer server;
		try {
			server = HttpsServer.create(new InetSocketAddress(args[0], Integer.parseInt(args[1])), 0);
		} catch (BindException e) {
			System.out.println("backend: " + args[0] + ":" + args[1] + " is taken; the stand-in already there answers");
			return;
		}
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", new BackendServer(data));
		server.start();
		System.out.println("backend: " + HOST + " on " + args[0] + ":" + args[1]);
	}

	BackendServer(JsonObject data) {
		this.data = data;
		String must = str("must_certification");

		// sign-in and accounts
		on("loginv2/register", q -> {
			String name = s(q, "z"), pass = s(q, "b"), bad = badPassword(pass, pass);
			if (name.isEmpty() || bad != null) return m("z", -1, "c", "", "d", name.isEmpty() ? "请输入用户名" : bad);
			if (accounts.containsKey(name)) return m("z", -2, "c", "", "d", "用户名已存在");
			Account a = create(name, pass);
			return m("z", 1, "b", a.username, "c", a.password, "d", "注册成功");
		});
		on("loginv2/phoneRegister", q -> {
			String phone = s(q, "z"), bad = badCode(phone, s(q, "i"));
			if (bad != null) return m("z", -4, "c", "", "d", bad);
			if (phones.containsKey(phone) || accounts.containsKey(phone)) return m("z", -7, "c", "", "d", "该手机号已注册");
			Account a = create(phone, digits(8));
			a.phone = phone;
			a.ownPassword = false;
			phones.put(phone, phone);
			return m("z", 1, "b", a.username, "c", a.password, "d", "注册成功");
		});
		on("loginv2/dologin", q -> {
			Account a = accounts.get(s(q, "z"));
			if (a == null) return m("z", -5, "e", "", "x", "账号不存在");
			if (!a.password.equals(s(q, "b"))) return m("z", -6, "e", "", "x", "密码错误");
			a.qks = token();
			return login(a);
		});
		on("loginv2/quick_login", q -> {
			Account a = accounts.get(s(q, "z"));
			if (a == null || a.qks.isEmpty() || !a.qks.equals(s(q, "qks"))) return m("z", -21, "e", "", "x", "登录已失效,请重新登录");
			return login(a);
		});
		on("loginv2/phoneLogin", q -> {
			String phone = s(q, "z"), bad = badCode(phone, s(q, "i").isEmpty() ? s(q, "b") : s(q, "i"));
			if (bad != null) return m("z", -4, "e", "", "x", bad);
			Account a = phones.containsKey(phone) ? accounts.get(phones.get(phone)) : null;
			if (a == null) return m("z", -5, "e", "", "x", "该手机号未注册");
			sms.remove(phone);
			a.qks = token();
			return login(a);
		});
		on("yzm/send_sms", q -> {
			String phone = s(q, "a");
			if (!phone.matches("1\\d{10}")) return cm(0, "手机号格式不正确", null);
			boolean bound = phones.containsKey(phone);
			if (("5".equals(s(q, "b")) || "3".equals(s(q, "b"))) && !bound) return cm(0, "该手机号未绑定账号", null);
			if ("2".equals(s(q, "b")) && bound) return cm(0, "该手机号已绑定账号", null);
			String code = digits(6);
			sms.put(phone, new String[] {code, String.valueOf(System.currentTimeMillis())});
			System.out.println("backend: SMS code for " + phone + " is " + code);
			return cm(1, "验证码已发送", bound ? "1" : "2");
		});
		on("user/forget_pwd", q -> {
			String phone = s(q, "phone"), bad = badCode(phone, s(q, "yzm"));
			if (bad == null && !phones.containsKey(phone)) bad = "该手机号未绑定账号";
			if (bad == null) bad = badPassword(s(q, "password"), s(q, "repassword"));
			if (bad != null) return cm(0, bad, null);
			sms.remove(phone);
			Account a = accounts.get(phones.get(phone));
			a.password = s(q, "password");
			a.ownPassword = true;
			return cm(1, "密码修改成功", m("username", phones.get(phone)));
		});
		on("user/setPass", q -> {
			Account a = acc(q, "z");
			if (a == null || !a.password.equals(s(q, "b"))) return cm(-6, "原密码错误", null);
			String bad = badPassword(s(q, "c"), s(q, "d"));
			if (bad != null) return cm(0, bad, null);
			a.password = s(q, "c");
			a.ownPassword = true;
			return cm(1, "密码修改成功", null);
		});
		on("user/bundling", q -> {
			Account a = acc(q, "z");
			String phone = s(q, "a"), bad = a == null ? "账号不存在" : q.has("password") && !a.password.equals(s(q, "password")) ? "密码错误" : badCode(phone, s(q, "yzm"));
			if (bad == null && phones.containsKey(phone)) bad = "该手机号已绑定账号";
			if (bad != null) return cm(0, bad, null);
			if (a.phone != null) phones.remove(a.phone);
			sms.remove(phone);
			a.phone = phone;
			phones.put(phone, a.username);
			return cm(1, "绑定成功", phone);
		});
		on("user/unbundling", q -> {
			Account a = acc(q, "z");
			String phone = s(q, "a"), bad = a == null || !phone.equals(a.phone) ? "该手机号未绑定此账号" : badCode(phone, s(q, "yzm"));
			if (bad != null) return cm(0, bad, null);
			sms.remove(phone);
			phones.remove(phone);
			a.phone = null;
			return cm(1, "解绑成功", "");
		});
		on("user/u_center", q -> {
			Account a = acc(q, "z");
			if (a == null) return cm(0, "账号不存在", null);
			return cm(1, "", m("gamename", str("gamename"), "user_login", a.username, "mobile", a.phone == null ? "" : a.phone,
					"phone_pass", a.ownPassword ? "1" : "0", "certification", a.realname == null ? "0" : "1",
					"id_card", a.idCard == null ? "" : a.idCard, "money", "" + a.ttb, "djq", "" + a.djq, "downing_box_url", str("box_url")));
		});
		on("loginv2/logout", q -> {
			logouts.add(q);
			return m("z", 1, "b", "退出成功");
		});
		// a login carries the last logout (t user, u time): it is kept on that account
		for (String path : new String[] {"loginv2/dologin", "loginv2/quick_login", "loginv2/phoneLogin"}) {
			Function<JsonObject, Object> call = calls.get(path);
			on(path, q -> {
				if (acc(q, "t") != null) acc(q, "t").logoutTime = s(q, "u");
				return call.apply(q);
			});
		}
		on("user/setRole", q -> {
			Account a = acc(q, "z");
			if (a == null) return m("code", 0, "msg", "账号不存在");
			roles.add(q);
			a.serverId = s(q, "e");
			return m("code", 1, "msg", "上报成功");
		});
		on("loginv2/idcheck", q -> {
			Account a = acc(q, "i");
			String bad = a == null ? "账号不存在" : s(q, "r").isEmpty() || !s(q, "id").matches("\\d{17}[\\dXx]") ? "姓名或身份证号码不正确" : null;
			if (bad != null) return m("z", 0, "b", bad, "c", bad);
			a.realname = s(q, "r");
			a.idCard = s(q, "id");
			if (!s(q, "xiaohao").isEmpty()) a.realSubs.add(s(q, "xiaohao"));
			return m("z", 1, "b", "实名认证成功", "c", "实名认证成功");
		});

		// sub-accounts: listed with the last one entered first
		on("loginv2/xiaohao", q -> {
			Account a = acc(q, "z");
			if (a == null) return m("code", "0", "msg", "账号不存在", "data", List.of());
			a.subs.sort((x, y) -> Long.compare(Long.parseLong((String) y.get("login_time")), Long.parseLong((String) x.get("login_time"))));
			return m("code", "1", "msg", "", "data", a.subs);
		});
		on("loginv2/addxiaohao", q -> {
			Account a = acc(q, "z");
			String nick = s(q, "x");
			if (a == null) return m("code", "0", "msg", "账号不存在", "data", List.of());
			if (nick.isEmpty() || nick.length() > 9) return m("code", "0", "msg", "昵称为1-9个字", "data", a.subs);
			if (a.subs.size() >= data.get("sub_account_limit").getAsInt()) return m("code", "-3", "msg", "小号数量已达上限", "data", a.subs);
			addSub(a, nick);
			return m("code", "1", "msg", "添加成功", "data", a.subs);
		});
		on("loginv2/up_xiaohao", q -> {
			String name = s(q, "z");
			Account a = subOwner.get(name);
			if (a == null) return m("code", -9, "data", "小号不存在", "msg", "小号不存在");
			if (!a.realSubs.contains(name) && "1".equals(must)) {
				if (a.realname == null) return m("code", -99, "data", "", "msg", "请先实名认证");
				return m("code", -98, "data", m("realname", a.realname, "id_card", a.idCard), "msg", "请先实名认证");
			}
			sub(a, name).put("login_time", "" + now());
			return m("code", 1, "data", "", "msg", "登录成功");
		});
		on("user/upxiaohao_name", q -> {
			Account a = acc(q, "u");
			Map<String, Object> sub = a == null ? null : sub(a, s(q, "x"));
			String nick = s(q, "n");
			if (sub == null) return cm(0, "小号不存在", null);
			if (nick.isEmpty() || nick.length() > 9) return cm(0, "昵称为1-9个字", null);
			sub.put("nickname", nick);
			return cm(1, "修改成功", null);
		});

		// service, notices, messages, activities
		on("Service/getkefu", q -> cm(1, "", data.get("kefu")));
		on("Sdkmsg/getmsg", q -> {
			Account a = acc(q, "z");
			for (JsonElement e : data.getAsJsonArray("notices")) {
				String id = e.getAsJsonObject().get("id").getAsString();
				if (a == null || !a.read.contains("n" + id)) return cm(1, "", m("id", id, "status", 1, "content", e.getAsJsonObject().get("content").getAsString()));
			}
			return cm(1, "", m("id", "", "status", 0, "content", ""));
		});
		on("sdkmsg/msgchange", q -> {
			Account a = acc(q, "z");
			if (a == null) return m("code", 0, "data", "", "msg", "账号不存在");
			a.read.add("n" + s(q, "tt"));
			return m("code", 1, "data", "", "msg", "已读");
		});
		on("sdkmsg/msglist", q -> {
			Account a = subOwner.containsKey(s(q, "z")) ? subOwner.get(s(q, "z")) : acc(q, "z");
			List<Object> list = new ArrayList<>();
			int page = Math.max(1, i(q, "p")), pages = pages(data.getAsJsonArray("messages").size());
			for (JsonElement e : page(data.getAsJsonArray("messages"), page)) {
				JsonObject msg = e.getAsJsonObject().deepCopy();
				String id = "m" + msg.get("id").getAsString();
				msg.addProperty("is_read", a != null && a.read.contains(id) ? 1 : 0);
				msg.addProperty("gid", s(q, "c"));
				list.add(msg);
				if (a != null) a.read.add(id);
			}
			return cm(1, "", m("page", page, "page_count", pages, "list", list));
		});
		on("sdkmsg/activities", q -> {
			int page = Math.max(1, i(q, "p"));
			return m("code", "1", "msg", "", "data", m("total_page", pages(data.getAsJsonArray("activities").size()), "now_page", page,
					"lists", page(data.getAsJsonArray("activities"), page)));
		});
		on("sdkmsg/activities_de", q -> {
			for (JsonElement e : data.getAsJsonArray("activities")) {
				if (e.getAsJsonObject().get("id").getAsString().equals(s(q, "post_id"))) return m("code", 1, "data", e, "msg", "");
			}
			return m("code", 0, "data", "", "msg", "活动不存在");
		});
		on("service/getquestion", q -> m("code", "1", "msg", "", "data", data.get("faq")));

		// balances and payment
		on("Pay/getPayWay", q -> {
			Account a = acc(q, "zz");
			return m("code", 1, "data", data.get("pay_channels"), "ttb", "" + (a == null ? 0 : a.ttb), "djq", "" + (a == null ? 0 : a.djq));
		});
		on("pay/getDiscount", q -> m("code", 1, "data", data.get("discount").getAsDouble(), "msg", ""));
		on("Ttbpay/getTTB", q -> {
			Account a = acc(q, "b");
			return m("z", a == null ? 0 : 1, "b", a == null ? 0 : a.ttb);
		});
		on("service/get_money", q -> {
			Account a = acc(q, "username");
			if (a == null) return cm(0, "账号不存在", null);
			return cm(1, "", m("gold", "" + a.gold, "djq", "" + a.djq, "ptb", a.ttb));
		});
		on("pay/get_pay_num", q -> m("code", 1, "data", data.get("price_options"), "msg", ""));
		on("service/exchangedjq", q -> {
			Account a = acc(q, "username");
			int djq = i(q, "djq");
			String bad = a == null ? "账号不存在" : djq <= 0 ? "请输入兑换金额" : a.gold < djq * 10 ? "金币不足" : null;
			if (bad != null) return cm(0, bad, null);
			a.gold -= djq * 10;
			a.djq += djq;
			return cm(1, "兑换成功", null);
		});
		for (String[] p : new String[][] {{"Ttbpay/ttbnew", "f", "game", "ptb"}, {"Ttbpay/djqpay", "f", "game", "djq"},
				{"ttbpay/nmpay", "f", "game", "nm"}, {"Alipayapp/apppay", "c", "game", "zfb"}, {"Wxh5/h5pay", "c", "game", "wx"},
				{"Haibeifu/pay", "c", "game", "wx"}, {"sdpay/sd_pay", "c", "game", "wx"}, {"ptbpay/alipay", "c", "ptb", "zfb"},
				{"ptbpay/wx_pay", "c", "ptb", "wx"}, {"ptbpay/sd_pay", "c", "ptb", "wx"}, {"ptbpay/hbf_pay", "c", "ptb", "wx"},
				{"monthcpay/alipay", "c", "month", "zfb"}, {"monthcpay/wx_pay", "c", "month", "wx"},
				{"monthcpay/wx_hb_pay", "c", "month", "wx"}, {"monthcpay/wx_sd_pay", "c", "month", "wx"}}) {
			on(p[0], q -> order(q, acc(q, p[1]), p[2], p[3]));
		}

		// month card and gold
		on("service/get_shq_card", q -> cm(1, "", data.get("month_cards")));
		on("Service/shq_user_info", q -> {
			Account a = acc(q, "u");
			if (a == null) return cm(0, "账号不存在", null);
			boolean open = cardOpen(a);
			String daily = open ? "" + a.cardDaily : card(0).get("second_jinbi").getAsString();
			return cm(1, "", m("is_have", today().equals(a.cardDay) ? 1 : 0, "open_monthcard", open ? 1 : 0, "jinbi", daily,
					"monthcard_end", a.cardEnd, "gold_count", "" + a.goldCount));
		});
		on("Service/shq_card_receive", q -> {
			Account a = acc(q, "u");
			String bad = a == null ? "账号不存在" : !cardOpen(a) ? "您还未开通省钱黑卡" : today().equals(a.cardDay) ? "今日已领取" : null;
			if (bad != null) return cm(0, bad, null);
			a.cardDay = today();
			addGold(a, a.cardDaily, "每日领取");
			return cm(1, "领取成功, 获得" + a.cardDaily + "金币", null);
		});
		on("Service/shq_gold_info", q -> {
			Account a = acc(q, "u");
			if (a == null) return cm(0, "账号不存在", null);
			int page = Math.max(1, i(q, "p"));
			return cm(1, "", m("total_page", pages(a.goldLog.size()), "now_page", "" + page, "list", page(gson.toJsonTree(a.goldLog).getAsJsonArray(), page)));
		});

		// coupons
		on("deduction/game_deduction", q -> {
			Account a = acc(q, "username");
			List<Object> list = new ArrayList<>();
			for (JsonElement e : data.getAsJsonArray("coupons")) {
				JsonObject c = e.getAsJsonObject().deepCopy();
				c.addProperty("gamename", str("gamename"));
				c.addProperty("is_have", a != null && coupon(a, "deduction_id", c.get("id").getAsString()) != null ? "1" : "0");
				list.add(c);
			}
			return m("c", 1, "m", "", "d", list);
		});
		on("deduction/get_deduction", q -> {
			Account a = acc(q, "username");
			JsonObject c = find(data.getAsJsonArray("coupons"), s(q, "deduction_id"));
			String bad = a == null ? "请先登录" : c == null ? "抵扣券不存在" : coupon(a, "deduction_id", s(q, "deduction_id")) != null ? "您已领取过该抵扣券" : null;
			if (bad != null) return cm(0, bad, null);
			long now = now();
			a.coupons.add(m("id", token(), "deduction_id", c.get("id").getAsString(), "username", a.username, "gid", s(q, "gid"),
					"gamename", str("gamename"), "channel", "", "remark", "", "get_time", "" + now, "effective_start", "" + now,
					"effective_end", "" + (now + c.get("days").getAsLong() * 86400), "is_use", "1",
					"fit_number", c.get("fit_number").getAsString(), "reduce_number", c.get("reduce_number").getAsString()));
			return cm(1, "领取成功", null);
		});
		on("deduction/my_deduction", q -> {
			Account a = acc(q, "username");
			List<Object> used = new ArrayList<>(), unused = new ArrayList<>();
			for (Map<String, Object> c : a == null ? List.<Map<String, Object>>of() : a.coupons) ("1".equals(c.get("is_use")) ? unused : used).add(c);
			return cm(1, "", m("is_use", used, "un_use", unused));
		});
		on("deduction/pay_deduction", q -> {
			Account a = acc(q, "username");
			List<Object> usable = new ArrayList<>(), unusable = new ArrayList<>();
			double money = d(q, "money");
			for (Map<String, Object> c : a == null ? List.<Map<String, Object>>of() : a.coupons) {
				if ("1".equals(c.get("is_use"))) (usable(c) && Double.parseDouble((String) c.get("fit_number")) <= money ? usable : unusable).add(c);
			}
			return cm(1, "", m("usable", usable, "unusable", unusable));
		});

		// gifts
		on("gift/sdkgift", q -> {
			Account a = acc(q, "u");
			List<Object> list = new ArrayList<>();
			for (JsonElement e : data.getAsJsonArray("gifts")) {
				JsonObject g = e.getAsJsonObject().deepCopy();
				String code = a == null ? null : a.giftCodes.get(g.get("id").getAsString());
				g.addProperty("gid", s(q, "g"));
				g.addProperty("status", code == null ? "0" : "1");
				g.addProperty("card_info", code == null ? "" : code);
				g.addProperty("remain_num", "" + remain(g));
				list.add(g);
			}
			return cm(1, "", m("total_page", 1, "now_page", 1, "lists", list));
		});
		on("gift/getcode", q -> {
			Account a = acc(q, "u");
			JsonObject g = find(data.getAsJsonArray("gifts"), s(q, "c"));
			String bad = a == null ? "请先登录" : g == null ? "礼包不存在" : a.giftCodes.containsKey(s(q, "c")) ? "您已领取过该礼包, 礼包码: " + a.giftCodes.get(s(q, "c"))
					: remain(g) <= 0 ? "礼包已领完" : null;
			if (bad != null) return cm(0, bad, null);
			String code = token().substring(0, 10).toUpperCase();
			a.giftCodes.put(s(q, "c"), code);
			return cm(1, "领取成功, 礼包码: " + code, code);
		});

		// rebates: the paid game orders of each day, and the applications made for them
		on("service/fanli_info", q -> m("code", 1, "data", m("fanli", rebate("fanli"), "vip", rebate("vip")), "msg", ""));
		on("service/fanli_list", q -> {
			Account a = acc(q, "u");
			Map<String, Double> days = new LinkedHashMap<>();
			for (Map<String, Object> o : orders.values()) {
				if (a != null && a.username.equals(o.get("username")) && "game".equals(o.get("kind")) && Boolean.TRUE.equals(o.get("paid"))) {
					days.merge(Instant.ofEpochSecond((Long) o.get("time")).atZone(ZoneId.systemDefault()).toLocalDate().toString(), (Double) o.get("money"), Double::sum);
				}
			}
			List<Object> list = new ArrayList<>();
			days.forEach((day, sum) -> list.add(m("date", day, "game_limit", rebate("game_limit"), "gid", s(q, "g"), "addition", rebate("addition"),
					"image", rebate("image"), "gamename", str("gamename"), "user_amount", money(sum))));
			return cm(1, "", list);
		});
		on("service/applyFanli", q -> {
			Account a = acc(q, "username");
			String bad = a == null ? "请先登录" : s(q, "roleid").isEmpty() || s(q, "rolename").isEmpty() ? "请填写角色信息" : null;
			for (Map<String, Object> r : a == null ? List.<Map<String, Object>>of() : a.rebates) {
				if (r.get("time").equals(s(q, "time")) && !"-1".equals(r.get("state"))) bad = "该日期已申请过返利";
			}
			if (bad != null) return cm(0, bad, null);
			a.rebates.add(0, m("id", "" + (a.rebates.size() + 1), "username", a.username, "gid", s(q, "gid"), "state", "0", "time", s(q, "time"),
					"uptime", LocalDate.now().toString(), "acttime", "", "money", s(q, "money"), "ext", s(q, "ext"), "ext_pt", "", "gamename", str("gamename"),
					"image", rebate("image"), "addition", rebate("addition"), "servername", s(q, "servername"), "roleid", s(q, "roleid"),
					"rolename", s(q, "rolename")));
			return cm(1, "申请成功, 请等待审核", null);
		});
		on("service/listFanli", q -> {
			Account a = acc(q, "u");
			return cm(1, "", a == null ? List.of() : a.rebates);
		});

		// stand-in only
		on("admin/sms", q -> m("phone", s(q, "phone"), "code", sms.containsKey(s(q, "phone")) ? sms.get(s(q, "phone"))[0] : ""));
		on("admin/credit", q -> {
			Account a = acc(q, "user");
			if (a == null) return m("error", "no such user");
			a.ttb += i(q, "ttb");
			a.djq += i(q, "djq");
			addGold(a, i(q, "gold"), "充值");
			return m("username", a.username, "ttb", a.ttb, "djq", a.djq, "gold", a.gold);
		});
		on("admin/pay", q -> {
			Map<String, Object> o = orders.get(s(q, "order"));
			if (o == null) return m("error", "no such order");
			if (!Boolean.TRUE.equals(o.get("paid"))) paid(o);
			return o;
		});
		on("admin/state", q -> m("accounts", accounts.values(), "orders", orders.values(), "logouts", logouts, "roles", roles));
		on("pay/page", q -> {
			Map<String, Object> o = orders.get(s(q, "o"));
			return o == null ? "<p>订单不存在</p>" : "<p>订单 " + o.get("id") + ": " + money((Double) o.get("money")) + " 元, "
					+ (Boolean.TRUE.equals(o.get("paid")) ? "已支付" : "未支付") + "</p>";
		});
	}

	/**
	 * An order: game orders paid by platform coin (b in coins), voucher or at zero are paid at
	 * once; the others get an Alipay order string or a pay URL and stay unpaid.
	 */
	Object order(JsonObject q, Account a, String kind, String channel) {
		if (a == null) return m("z", 0, "b", "账号不存在", "c", "");
		double b = d(q, "b");
		int cost = (int) Math.ceil(b);
		String id = s(q, "x").startsWith("yx") && !orders.containsKey(s(q, "x")) ? s(q, "x") : "yx" + System.currentTimeMillis() + digits(4);
		Map<String, Object> o = m("id", id, "username", a.username, "kind", kind, "channel", channel, "money", b, "paid", false, "time", now(), "dt", s(q, "dt"));
		String bad = null;
		if (kind.equals("game")) {
			Map<String, Object> dt = coupon(a, "id", s(q, "dt"));
			bad = "1".equals(str("must_certification")) && a.realname == null ? "账号未实名,不能充值"
					: !s(q, "dt").isEmpty() && (dt == null || !usable(dt)) ? "抵扣券不可用"
					: channel.equals("ptb") && a.ttb < cost ? "平台币余额不足" : channel.equals("djq") && a.djq < cost ? "代金券余额不足"
					: channel.equals("nm") && b > 0 ? "订单金额有误" : null;
		} else if (kind.equals("month")) {
			for (JsonElement e : data.getAsJsonObject("month_cards").getAsJsonArray("c")) {
				if (Double.parseDouble(e.getAsJsonObject().get("price").getAsString()) == b) o.put("card", e.getAsJsonObject().get("id").getAsString());
			}
			bad = o.containsKey("card") ? null : "没有该价格的省钱黑卡";
		}
		if (bad != null) return m("z", 0, "b", bad, "c", "");
		orders.put(id, o);
		if (channel.equals("ptb") || channel.equals("djq") || channel.equals("nm")) {
			if (channel.equals("ptb")) {
				a.ttb -= cost;
				o.put("money", b / data.get("ptb_rate").getAsInt());
			} else if (channel.equals("djq")) {
				a.djq -= cost;
			}
			paid(o);
			return m("z", 1, "b", "支付成功", "c", id);
		}
		return m("z", 1, "b", "下单成功", "c", channel.equals("zfb") ? "out_trade_no=" + id + "&total_amount=" + money(b) + "&subject=" + kind
				: HOST + "/pay/page?o=" + id);
	}

	void paid(Map<String, Object> o) {
		Account a = accounts.get((String) o.get("username"));
		o.put("paid", true);
		Map<String, Object> used = coupon(a, "id", (String) o.get("dt"));
		if (used != null) {
			used.put("is_use", "2");
			used.put("order_id", o.get("id"));
			used.put("use_time", "" + now());
		}
		if ("ptb".equals(o.get("kind"))) a.ttb += (int) Math.round((Double) o.get("money") * data.get("ptb_rate").getAsInt());
		if ("month".equals(o.get("kind"))) {
			JsonObject c = find(data.getAsJsonObject("month_cards").getAsJsonArray("c"), (String) o.get("card"));
			LocalDate from = cardOpen(a) ? LocalDate.parse(a.cardEnd, DateTimeFormatter.BASIC_ISO_DATE) : LocalDate.now().minusDays(1);
			a.cardEnd = from.plusDays(c.get("days").getAsLong()).format(DateTimeFormatter.BASIC_ISO_DATE);
			a.cardDaily = c.get("second_jinbi").getAsInt();
			addGold(a, c.get("first_jinbi").getAsInt(), "开通" + c.get("card_name").getAsString());
		}
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String key = ex.getRequestURI().getPath().replaceFirst("^/(sdkapiv2/)?", "");
		Function<JsonObject, Object> call = calls.get(key);
		int status = 200;
		byte[] out;
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			boolean plain = PLAIN.contains(key) || key.startsWith("admin/") || key.equals("pay/page");
			String json = body.length == 0 ? "{}" : plain ? new String(body, StandardCharsets.UTF_8) : PayloadCodec.decode(new String(gunzip(body), StandardCharsets.US_ASCII));
			JsonElement parsed = json.isBlank() ? null : JsonParser.parseString(json);
			JsonObject q = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
			String query = ex.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				String[] kv = pair.split("=", 2);
				q.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			if (call == null) {
				status = 404;
				out = ("no such path: " + key).getBytes(StandardCharsets.UTF_8);
			} else {
				Object reply = call.apply(q);
				String text = reply instanceof String ? (String) reply : gson.toJson(reply);
				ex.getResponseHeaders().set("Content-Type", (reply instanceof String ? "text/html" : "application/json") + "; charset=utf-8");
				out = plain ? text.getBytes(StandardCharsets.UTF_8) : gzip(PayloadCodec.encode(text).getBytes(StandardCharsets.US_ASCII));
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	void on(String path, Function<JsonObject, Object> call) {
		calls.put(path, call);
	}

	Object login(Account a) {
		a.sign = token();
		return m("z", 1, "b", a.username, "c", a.password, "d", a.sign, "e", now(), "qks", a.qks, "rz", a.realname == null ? "0" : "1",
				"must_certification", str("must_certification"), "sid", a.serverId, "x", "登录成功");
	}

	Account create(String name, String password) {
		Account a = new Account();
		a.username = name;
		a.password = password;
		accounts.put(name, a);
		addSub(a, "小号1");
		return a;
	}

	void addSub(Account a, String nickname) {
		String name = a.username + "_" + (a.subs.size() + 1);
		a.subs.add(m("username", name, "nickname", nickname, "sign", token(), "login_time", "0"));
		subOwner.put(name, a);
	}

	Map<String, Object> sub(Account a, String name) {
		for (Map<String, Object> sub : a.subs) if (sub.get("username").equals(name)) return sub;
		return null;
	}

	/** The error for a code that is not the phone's last one or is older than sms_minutes, else null. */
	String badCode(String phone, String code) {
		String[] sent = sms.get(phone);
		if (sent == null || !sent[0].equals(code)) return "验证码错误";
		if (System.currentTimeMillis() - Long.parseLong(sent[1]) > data.get("sms_minutes").getAsLong() * 60000) return "验证码已过期";
		return null;
	}

	static String badPassword(String password, String repeat) {
		if (password.length() < 6 || password.length() > 12) return "密码长度为6-12位";
		return password.equals(repeat) ? null : "两次输入的密码不一致";
	}

	Map<String, Object> coupon(Account a, String key, String value) {
		for (Map<String, Object> c : a.coupons) if (value.equals(c.get(key))) return c;
		return null;
	}

	static boolean usable(Map<String, Object> c) {
		return "1".equals(c.get("is_use")) && Long.parseLong((String) c.get("effective_end")) >= now();
	}

	int remain(JsonObject gift) {
		int given = 0;
		for (Account a : accounts.values()) if (a.giftCodes.containsKey(gift.get("id").getAsString())) given++;
		return gift.get("card_num").getAsInt() - given;
	}

	boolean cardOpen(Account a) {
		return !a.cardEnd.isEmpty() && a.cardEnd.compareTo(today()) >= 0;
	}

	void addGold(Account a, int number, String from) {
		if (number == 0) return;
		a.gold += number;
		a.goldCount += number;
		a.goldLog.add(0, m("from", from, "number", "" + number, "time", "" + now()));
	}

	JsonObject card(int index) {
		return data.getAsJsonObject("month_cards").getAsJsonArray("c").get(index).getAsJsonObject();
	}

	static JsonObject find(Iterable<JsonElement> list, String id) {
		for (JsonElement e : list) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
		return null;
	}

	static List<JsonElement> page(Iterable<JsonElement> list, int page) {
		List<JsonElement> all = new ArrayList<>();
		list.forEach(all::add);
		return all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10));
	}

	static int pages(int size) {
		return Math.max(1, (size + 9) / 10);
	}

	String str(String key) {
		return data.has(key) ? data.get(key).getAsString() : "";
	}

	String rebate(String key) {
		return data.getAsJsonObject("rebate").get(key).getAsString();
	}

	Account acc(JsonObject q, String key) {
		return accounts.get(s(q, key));
	}

	static String s(JsonObject q, String key) {
		return q.has(key) && !q.get(key).isJsonNull() ? q.get(key).getAsString() : "";
	}

	static int i(JsonObject q, String key) {
		return (int) d(q, key);
	}

	static double d(JsonObject q, String key) {
		try {
			return Double.parseDouble(s(q, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static Map<String, Object> m(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int k = 0; k < keysAndValues.length; k += 2) map.put((String) keysAndValues[k], keysAndValues[k + 1]);
		return map;
	}

	static Map<String, Object> cm(int code, String msg, Object d) {
		return m("c", code, "m", msg, "d", d);
	}

	static String money(double yuan) {
		return yuan == Math.rint(yuan) ? "" + (long) yuan : String.format("%.2f", yuan);
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String today() {
		return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	String token() {
		byte[] bytes = new byte[8];
		random.nextBytes(bytes);
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) sb.append(String.format("%02x", b));
		return sb.toString();
	}

	String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < n; k++) sb.append(random.nextInt(10));
		return sb.toString();
	}

	static byte[] gunzip(byte[] bytes) throws IOException {
		try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
			return in.readAllBytes();
		}
	}

	static byte[] gzip(byte[] bytes) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
			gz.write(bytes);
		}
		return out.toByteArray();
	}
}
