/*
 * Stands in for the app's backend (tmw/staff/*), which can't be had here: a small server on
 * 127.0.0.1 that does the real work on the data of stubs/backend-seed.json, held in memory.
 * Start: new BackendServer(port) (0 = any free port), or main(port) from a shell.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class BackendServer {
	private final HttpServer server;
	private final JSONObject db;
	private final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
	private final Random random = new Random();

	public BackendServer(int port) throws IOException {
		try (InputStream in = BackendServer.class.getResourceAsStream("/backend-seed.json")) {
			db = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/tmw/staff/", this::handle);
		server.start();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** What the server holds now: staff, deliveries, billing, verifyCodes. */
	public JSONObject getData() {
		return db;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("backend at " + backend.getBaseUrl());
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String operation = exchange.getRequestURI().getPath().substring("/tmw/staff/".length());
		String form = "GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery()
				: new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : form == null ? new String[0] : form.split("&")) {
			String[] kv = pair.split("=", 2);
			fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		JSONObject post = fields.containsKey("postdata") ? JSON.parseObject(fields.get("postdata")) : new JSONObject(new HashMap<String, Object>(fields));
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		JSONObject staff = null;
		for (String part : cookie == null ? new String[0] : cookie.split(";\\s*")) {
			if (part.startsWith("SESSION=")) {
				staff = sessions.get(part.substring(8));
			}
		}
		JSONObject reply;
		if ("stafflogin".equals(operation) || "login".equals(operation)) {
			reply = login(post, exchange);
		} else if ("gainVerifyCode".equals(operation)) {
			reply = gainVerifyCode(post);
		} else if ("register".equals(operation)) {
			reply = register(post);
		} else if (staff == null) {
			reply = result(999, "登录已失效，请重新登录", null);
		} else {
			reply = operate(operation, post, staff);
		}
		byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static JSONObject result(int code, String message, Object data) {
		JSONObject reply = new JSONObject();
		reply.put("code", code);
		reply.put("message", message);
		reply.put("data", data == null ? null : JSON.toJSONString(data));
		return reply;
	}

	private JSONObject findStaff(String key, Object value) {
		for (Object o : db.getJSONArray("staff")) {
			if (value != null && value.toString().equals(((JSONObject) o).getString(key))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private JSONObject login(JSONObject post, HttpExchange exchange) {
		JSONObject staff = findStaff("loginName", post.getString("loginName"));
		if (staff == null || !staff.getString("password").equals(post.getString("password"))) {
			return result(0, "用户名或密码错误", null);
		}
		String token = UUID.randomUUID().toString();
		sessions.put(token, staff);
		exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + token + "; Path=/");
		JSONObject device = post.containsKey("deviceInfo") ? JSON.parseObject(post.getString("deviceInfo")) : new JSONObject();
		boolean old = device.getInteger("verCode") != null && device.getIntValue("verCode") < db.getIntValue("latestVersionCode");
		JSONObject data = new JSONObject();
		data.put("user_name", staff.getString("userName"));
		data.put("mobile", staff.getString("mobile"));
		data.put("audit_status", staff.getString("auditStatus"));
		data.put("versionUpdate", old ? "Y" : "N");
		data.put("versionUrl", db.getString("versionUrl"));
		return result(1, "登录成功", data);
	}

	private JSONObject gainVerifyCode(JSONObject post) {
		String mobile = post.getString("loginName");
		if (findStaff("loginName", mobile) != null) {
			return result(140, "该手机号已注册，请直接登录", null);
		}
		JSONObject entry = new JSONObject();
		entry.put("seqId", db.getJSONArray("verifyCodes").size() + 1);
		entry.put("loginName", mobile);
		entry.put("code", String.format("%06d", random.nextInt(1000000)));
		db.getJSONArray("verifyCodes").add(entry);
		System.out.println("SMS to " + mobile + ": 验证码是" + entry.getString("code"));
		JSONObject data = new JSONObject();
		data.put("seqId", entry.getIntValue("seqId"));
		return result(1, "验证码已发送", data);
	}

	private JSONObject register(JSONObject post) {
		JSONObject entry = null;
		for (Object o : db.getJSONArray("verifyCodes")) {
			if (((JSONObject) o).getIntValue("seqId") == post.getIntValue("registerId")) {
				entry = (JSONObject) o;
			}
		}
		if (entry == null || !entry.getString("loginName").equals(post.getString("loginName"))
				|| !entry.getString("code").equals(post.getString("verifyCode"))) {
			return result(140, "验证码错误", null);
		}
		if (findStaff("loginName", post.getString("loginName")) != null) {
			return result(140, "该手机号已注册，请直接登录", null);
		}
		JSONObject staff = new JSONObject();
		staff.put("staffId", db.getJSONArray("staff").size() + 1);
		staff.put("loginName", post.getString("loginName"));
		staff.put("password", post.getString("password"));
		staff.put("userName", post.getString("userName"));
		staff.put("mobile", post.getString("loginName"));
		staff.put("companyName", "");
		staff.put("auditStatus", "10");
		staff.put("tuiguangren", post.getString("tuiguangren"));
		staff.put("authoritys", new JSONArray());
		db.getJSONArray("staff").add(staff);
		db.getJSONArray("verifyCodes").remove(entry);
		return result(1, "注册成功", null);
	}

	private JSONObject operate(String operation, JSONObject post, JSONObject staff) {
		JSONArray authorities = staff.getJSONArray("authoritys");
		JSONObject delivery = null;
		for (Object o : db.getJSONArray("deliveries")) {
			if (((JSONObject) o).getIntValue("deliveryId") == post.getIntValue("deliveryId")) {
				delivery = (JSONObject) o;
			}
		}
		switch (operation) {
		case "delivery.stafflist":
			return list(post, delivery, authorities, new String[][] { { "getOrderPlate", "getOrderPlate" },
					{ "driverNmne", "startPlate" }, { "vehicleId", "endPlate" }, { "deiverPhone", "driverPhoneNo" } });
		case "staffDelivery.list":
			return list(post, delivery, authorities, new String[][] { { "publishId", "publishId" },
					{ "driverName", "driverName" }, { "vehicleId", "vehicleNum" } });
		case "staff.query":
			JSONObject info = new JSONObject();
			info.put("userName", staff.getString("userName"));
			info.put("mobile", staff.getString("mobile"));
			info.put("companyName", staff.getString("companyName"));
			return result(1, "查询成功", info);
		case "staffBillingInfo.list":
			return billing(post);
		case "location.update":
			JSONObject position = new JSONObject();
			position.put("longitude", post.getDouble("lng"));
			position.put("latitude", post.getDouble("lat"));
			position.put("time", new Date());
			staff.computeIfAbsent("positions", k -> new JSONArray());
			staff.getJSONArray("positions").add(position);
			return result(1, "位置已更新", null);
		case "driver_position.list":
			JSONObject driver = findStaff("staffId", post.getString("driverId"));
			return result(1, "查询成功", driver == null || driver.get("positions") == null ? new JSONArray() : driver.get("positions"));
		}
		if (delivery == null) {
			return result(0, "调度单不存在", null);
		}
		switch (operation) {
		case "delivery.staffitem":
			return changeStatus(post, delivery, authorities);
		case "delivery.staffUpWeight":
			String key = post.containsKey("truckLoadingWeight") ? "truckLoadingWeight" : "takeDeliveryWeight";
			if (!authorities.contains(key.equals("truckLoadingWeight") ? "修改装车重量" : "修改收货重量")) {
				return result(0, "没有修改重量的权限", null);
			}
			if ("20".equals(delivery.getString("settleStatus"))) {
				return result(0, "此单据已结算不能修改", null);
			}
			delivery.put(key, post.getDouble("weight"));
			return result(1, "修改成功", null);
		case "delivery.updateDelPic":
			delivery.put("pic", post.getString("pic"));
			return result(1, "凭证已上传", null);
		case "staffSettle":
			if (!authorities.contains("结算登记")) {
				return result(0, "没有结算登记的权限", null);
			}
			if ("20".equals(delivery.getString("settleStatus"))) {
				return result(0, "此单据已结算", null);
			}
			for (String field : new String[] { "settleWeight", "settlePrice", "settleAmount" }) {
				delivery.put(field, post.getDouble(field));
			}
			delivery.put("settleStatus", post.getString("settleStatus"));
			return result(1, "结算成功", null);
		}
		return result(0, "未知操作" + operation, null);
	}

	/** 10 pickup → 20 loading (loading weight) → 30 receipt (receipt weight) → 90 finished. */
	private JSONObject changeStatus(JSONObject post, JSONObject delivery, JSONArray authorities) {
		String[][] steps = { { "10", "20", "待装货", "取单确认", null }, { "20", "30", "待收货", "装车确认", "truckLoadingWeight" },
				{ "30", "90", "已完成", "收货确认", "takeDeliveryWeight" } };
		for (String[] step : steps) {
			if (step[0].equals(delivery.getString("status"))) {
				if (!step[0].equals(post.getString("status"))) {
					return result(0, "单据状态已变更，请刷新后重试", null);
				}
				if (!authorities.contains(step[3])) {
					return result(0, "没有" + step[3] + "的权限", null);
				}
				if (step[4] != null) {
					if (post.getString("weight") == null || post.getString("weight").isEmpty()) {
						return result(0, "请输入重量", null);
					}
					delivery.put(step[4], post.getDouble("weight"));
				}
				delivery.put("status", step[1]);
				delivery.put("statusDis", step[2]);
				return result(1, step[3] + "成功", null);
			}
		}
		return result(0, "单据状态已变更，请刷新后重试", null);
	}

	/** The one delivery asked for, or the page [fromRow, toRow) of those whose fields contain the criteria. */
	private JSONObject list(JSONObject post, JSONObject delivery, JSONArray authorities, String[][] criteria) {
		List<Object> matches = new ArrayList<Object>();
		if (post.containsKey("deliveryId")) {
			if (delivery != null) {
				matches.add(delivery);
			}
		} else {
			for (Object o : db.getJSONArray("deliveries")) {
				boolean match = true;
				for (String[] criterion : criteria) {
					String wanted = post.getString(criterion[0]);
					String value = ((JSONObject) o).getString(criterion[1]);
					match &= wanted == null || wanted.isEmpty() || (value != null && value.contains(wanted));
				}
				if (match) {
					matches.add(o);
				}
			}
		}
		JSONObject reply = result(1, "查询成功", page(matches, post));
		reply.put("itemCount", matches.size());
		reply.put("authoritys", String.join(",", authorities.toJavaList(String.class)));
		return reply;
	}

	private static List<Object> page(List<Object> rows, JSONObject post) {
		int from = Math.min(post.containsKey("fromRow") ? post.getIntValue("fromRow") : 0, rows.size());
		int to = post.containsKey("toRow") ? post.getIntValue("toRow") : rows.size();
		return rows.subList(from, Math.max(from, Math.min(to, rows.size())));
	}

	/** Weights summed by goods type over the rows dated within [rqStart, rqEnd] ("yyyy-MM-dd HH:mm"). */
	private JSONObject billing(JSONObject post) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String start = post.getString("rqStart");
		String end = post.getString("rqEnd");
		Map<String, JSONObject> sums = new LinkedHashMap<String, JSONObject>();
		for (Object o : db.getJSONArray("billing")) {
			JSONObject row = (JSONObject) o;
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, -row.getIntValue("daysAgo"));
			day.set(Calendar.HOUR_OF_DAY, 0);
			day.set(Calendar.MINUTE, 0);
			String date = format.format(day.getTime());
			if ((start != null && !start.isEmpty() && date.compareTo(start) < 0) || (end != null && !end.isEmpty() && date.compareTo(end) > 0)) {
				continue;
			}
			JSONObject sum = sums.computeIfAbsent(row.getString("goodTypeDesc"), k -> new JSONObject());
			sum.put("goodTypeDesc", row.getString("goodTypeDesc"));
			for (String field : new String[] { "initWeight", "saledWeight", "tranWeight" }) {
				sum.put(field, Math.round((sum.getDoubleValue(field) + row.getDoubleValue(field)) * 100) / 100.0);
			}
		}
		JSONObject reply = result(1, "查询成功", page(new ArrayList<Object>(sums.values()), post));
		reply.put("itemCount", sums.size());
		return reply;
	}
}
