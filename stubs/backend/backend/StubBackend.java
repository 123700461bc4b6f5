// Stand-in for the app's backend server (dispatch.action, version check, file download), run in-process by tests.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 测试用的后台：所有命令发到 {@link #url()}，按 header.cmdID 分发，数据都在 {@link #store()} 里。
 * ID0007 检查版本走单独的地址（ID0254 返回的 checkVersionUrl），上传的文件在 /files/<id> 下载。
 */
public class StubBackend {

	public static final String DISPATCH_PATH = "/idas/dispatch/dispatch.action";
	public static final String VERSION_PATH = "/idas/version/checkVersion.action";
	public static final String FILES_PATH = "/files/";

	// 种子数据里各角色的账号（这里是明文密码，seed.json 里存其小写 MD5）
	public static final int DESIGNER_ID = 1001;
	public static final String DESIGNER_MOBILE = "13800000001";
	public static final String DESIGNER_PASSWORD = "design123";
	public static final int SHOP_ID = 1002;
	public static final String SHOP_MOBILE = "13800000002";
	public static final String SHOP_PASSWORD = "shop1234";
	public static final int FOREMAN_ID = 1004;
	public static final String FOREMAN_MOBILE = "13800000004";
	public static final String FOREMAN_PASSWORD = "foreman123";
	public static final int SUPERVISOR_ID = 1006;
	public static final String SUPERVISOR_MOBILE = "13800000006";
	public static final String SUPERVISOR_PASSWORD = "super123";

	/** 不需要登录的命令：登录、注册、短信、重置密码、版本、地址发现、启动广告（登录前的闪屏） */
	private static final List<String> NO_TOKEN = Arrays.asList("ID0050", "ID0082", "ID0009", "ID0049", "ID0051", "ID0052",
			"ID0007", "ID0254", "ID0132");

	static final Gson GSON = new Gson();

	/** 种子数据文件（相对于项目目录） */
	public static final String SEED_FILE = "stubs/backend/seed.json";

	private Store store;
	private Records records;
	private HttpServer server;
	private ExecutorService executor;

	private StubBackend() {
	}

	/** 单独运行：java backend.StubBackend [端口 [种子数据文件]]，默认 8080 和 {@link #SEED_FILE} */
	public static void main(String[] args) {
		StubBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File(args.length > 1 ? args[1] : SEED_FILE));
		System.out.println("stub backend: utopsp.server=" + b.baseUrl());
	}

	/** 在 127.0.0.1 的空闲端口上启动，读入种子数据 */
	public static StubBackend start() {
		return start(0, new File(SEED_FILE));
	}

	/** 在 127.0.0.1 的给定端口（0 为空闲端口）上启动，读入给定的种子数据文件 */
	public static StubBackend start(int port, File seedFile) {
		StubBackend b = new StubBackend();
		try {
			b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		b.store = Store.load(seedFile, "http://127.0.0.1:" + b.server.getAddress().getPort());
		b.records = new Records(b.store);
		b.server.createContext(DISPATCH_PATH, b.new Dispatch());
		b.server.createContext(VERSION_PATH, b.new Dispatch());
		b.server.createContext(FILES_PATH, b.new Files());
		b.executor = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stub-backend");
				t.setDaemon(true);
				return t;
			}
		});
		b.server.setExecutor(b.executor);
		b.server.start();
		return b;
	}

	/** http://127.0.0.1:<port>, the base the app's utopsp.server setting takes */
	public String baseUrl() {
		return store.baseUrl;
	}

	/** http://127.0.0.1:<port>/idas/dispatch/dispatch.action */
	public String url() {
		return store.baseUrl + DISPATCH_PATH;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** 最近一次发给该手机号的短信验证码，没有则为 null */
	public String lastSmsCode(String mobile) {
		synchronized (store) {
			return store.smsCodes.get(mobile);
		}
	}

	/** 内存数据；修改时请对它加锁（synchronized (store)） */
	public Store store() {
		return store;
	}

	/*---------------- HTTP ----------------*/

	private class Dispatch implements HttpHandler {
		public void handle(HttpExchange ex) throws IOException {
			JsonObject reply;
			try {
				Req r = parse(ex);
				synchronized (store) {
					reply = dispatch(r, ex.getRequestURI().getPath().startsWith(VERSION_PATH));
				}
			} catch (Exception e) {
				e.printStackTrace();
				reply = code(10001);
			}
			send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes("UTF-8"));
		}
	}

	private class Files implements HttpHandler {
		public void handle(HttpExchange ex) throws IOException {
			String id = ex.getRequestURI().getPath().substring(FILES_PATH.length());
			Store.StoredFile f;
			synchronized (store) {
				f = store.files.get(id);
			}
			if (f == null) {
				send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
			} else {
				send(ex, 200, f.contentType, f.data);
			}
		}
	}

	private static void send(HttpExchange ex, int status, String contentType, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	private JsonObject dispatch(Req r, boolean versionPath) {
		r.store = store;
		r.records = records;
		r.cmd = r.headerStr("cmdID");
		if (versionPath && !"ID0007".equals(r.cmd)) {
			return code(10001);
		}
		Store.User u = store.userById(r.headerStr("userID"));
		Integer session = store.sessions.get(r.headerStr("token"));
		if (u != null && session != null && session.intValue() == u.userId) {
			r.user = u;
		} else if (!NO_TOKEN.contains(r.cmd)) {
			// token 错误必须是扁平的回复，QTTRequestCallBack 才能解析
			return code(10002);
		}
		JsonObject reply = AccountCommands.handle(r);
		if (reply == null) {
			reply = SpCommands.handle(r);
		}
		if (reply == null) {
			reply = ShopCommands.handle(r);
		}
		if (reply == null) {
			reply = SiteDiaryCommands.handle(r);
		}
		if (reply == null) {
			// 未知命令
			reply = code(10001);
		}
		return reply;
	}

	/** 合并 query、urlencoded 表单和 multipart 字段，不论 HTTP 方法 */
	private static Req parse(HttpExchange ex) throws IOException {
		Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		Req r = new Req();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			parseUrlEncoded(query, params);
		}
		byte[] data = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null) {
			type = "";
		}
		if (data.length > 0) {
			String lower = type.toLowerCase();
			if (lower.startsWith("multipart/")) {
				parseMultipart(data, boundary(type), params, r.files);
			} else if (lower.startsWith("application/x-www-form-urlencoded") || (lower.length() == 0 && data.length > 0)) {
				parseUrlEncoded(new String(data, "UTF-8"), params);
			}
		}
		r.header = object(last(params, "header"));
		r.body = object(last(params, "body"));
		return r;
	}

	private static String last(Map<String, List<String>> params, String key) {
		List<String> v = params.get(key);
		return v == null || v.isEmpty() ? null : v.get(v.size() - 1);
	}

	private static JsonObject object(String text) {
		if (text == null || text.trim().length() == 0) {
			return new JsonObject();
		}
		try {
			JsonElement e = JsonParser.parseString(text);
			return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (Exception e) {
			return new JsonObject();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static void parseUrlEncoded(String text, Map<String, List<String>> params) throws IOException {
		String[] pairs = text.split("&");
		for (int i = 0; i < pairs.length; i++) {
			if (pairs[i].length() == 0) {
				continue;
			}
			int eq = pairs[i].indexOf('=');
			String k = eq < 0 ? pairs[i] : pairs[i].substring(0, eq);
			String v = eq < 0 ? "" : pairs[i].substring(eq + 1);
			add(params, URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	private static void add(Map<String, List<String>> params, String k, String v) {
		List<String> list = params.get(k);
		if (list == null) {
			list = new ArrayList<String>();
			params.put(k, list);
		}
		list.add(v);
	}

	private static String boundary(String contentType) {
		String[] parts = contentType.split(";");
		for (int i = 0; i < parts.length; i++) {
			String p = parts[i].trim();
			if (p.toLowerCase().startsWith("boundary=")) {
				String b = p.substring("boundary=".length()).trim();
				if (b.startsWith("\"") && b.endsWith("\"") && b.length() >= 2) {
					b = b.substring(1, b.length() - 1);
				}
				return b;
			}
		}
		return "";
	}

	/** multipart/form-data：文本部分进 params，带文件名的部分进 files */
	private static void parseMultipart(byte[] data, String boundary, Map<String, List<String>> params, List<Req.Upload> files)
			throws IOException {
		if (boundary.length() == 0) {
			return;
		}
		byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
		int pos = indexOf(data, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			// 结束标记 "--"
			if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
				break;
			}
			start = skipLineBreak(data, start);
			int next = indexOf(data, delim, start);
			if (next < 0) {
				break;
			}
			int end = next;
			// 去掉分隔符前的换行
			if (end >= 2 && data[end - 2] == '\r' && data[end - 1] == '\n') {
				end -= 2;
			} else if (end >= 1 && data[end - 1] == '\n') {
				end -= 1;
			}
			part(Arrays.copyOfRange(data, start, Math.max(start, end)), params, files);
			pos = next;
		}
	}

	private static void part(byte[] part, Map<String, List<String>> params, List<Req.Upload> files) throws IOException {
		int split = indexOf(part, "\r\n\r\n".getBytes("ISO-8859-1"), 0);
		int skip = 4;
		if (split < 0) {
			split = indexOf(part, "\n\n".getBytes("ISO-8859-1"), 0);
			skip = 2;
		}
		if (split < 0) {
			return;
		}
		String head = new String(part, 0, split, "UTF-8");
		byte[] content = Arrays.copyOfRange(part, split + skip, part.length);
		String name = null;
		String fileName = null;
		String type = "";
		String charset = "UTF-8";
		String[] lines = head.split("\r?\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			String lower = line.toLowerCase();
			if (lower.startsWith("content-disposition:")) {
				name = attr(line, "name");
				fileName = attr(line, "filename");
			} else if (lower.startsWith("content-type:")) {
				type = line.substring("content-type:".length()).trim();
				String cs = attr(type, "charset");
				if (cs != null && cs.length() > 0) {
					charset = cs;
				}
			}
		}
		if (name == null) {
			return;
		}
		if (fileName != null) {
			Req.Upload u = new Req.Upload();
			u.name = name;
			u.fileName = fileName;
			u.contentType = type.length() == 0 ? "application/octet-stream" : type.split(";")[0].trim();
			u.data = content;
			files.add(u);
		} else {
			add(params, name, new String(content, charset));
		}
	}

	/** 取 header 行里 key="value" 或 key=value 的值 */
	private static String attr(String line, String key) {
		String[] parts = line.split(";");
		for (int i = 0; i < parts.length; i++) {
			String p = parts[i].trim();
			int eq = p.indexOf('=');
			if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
				String v = p.substring(eq + 1).trim();
				if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}

	private static int skipLineBreak(byte[] data, int i) {
		if (i < data.length && data[i] == '\r') {
			i++;
		}
		if (i < data.length && data[i] == '\n') {
			i++;
		}
		return i;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/*---------------- 回复工具 ----------------*/

	/** 只有 resCode 的扁平回复 */
	static JsonObject code(int resCode) {
		JsonObject o = new JsonObject();
		o.addProperty("resCode", resCode);
		return o;
	}

	/** 实体转 JSON（transient 字段不输出） */
	static JsonObject tree(Object o) {
		return GSON.toJsonTree(o).getAsJsonObject();
	}

	/** 新的在前 */
	static <T> List<T> newestFirst(List<T> list) {
		List<T> copy = new ArrayList<T>();
		for (int i = list.size() - 1; i >= 0; i--) {
			copy.add(list.get(i));
		}
		return copy;
	}

	/**
	 * 分页：按 body 的 currentPage（从 1 开始）和 requestRow 取出一页，
	 * 并在 reply 里写入 currentPage、totalPage、totoalRow、pageRow。
	 */
	static <T> List<T> page(Req r, List<T> all, JsonObject reply) {
		int rows = r.integer("requestRow", 10);
		if (rows <= 0) {
			rows = 10;
		}
		int current = r.integer("currentPage", 1);
		if (current <= 0) {
			current = 1;
		}
		int total = (all.size() + rows - 1) / rows;
		reply.addProperty("currentPage", current);
		reply.addProperty("totalPage", total);
		reply.addProperty("totoalRow", all.size());
		reply.addProperty("pageRow", rows);
		int from = (current - 1) * rows;
		List<T> result = new ArrayList<T>();
		for (int i = from; i < all.size() && i < from + rows; i++) {
			result.add(all.get(i));
		}
		return result;
	}

	/** 上传文件存入 Store，返回地址；未声明类型的 JPEG/PNG 按内容识别 */
	static String save(Store store, Req.Upload u) {
		String type = u.contentType;
		byte[] d = u.data;
		if (type.length() == 0 || "application/octet-stream".equals(type)) {
			if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) {
				type = "image/jpeg";
			} else if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
				type = "image/png";
			}
		}
		return store.saveFile(d, type);
	}
}
