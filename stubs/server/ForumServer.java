/*
 * Stand-in for the app's forum server, which can't be had. One JDK-only program that keeps its
 * state in memory, seeded at start from seed.tsv beside it, and answers every path the app calls
 * (accounts, sessions, boards, topics, posts, follows, messages, events, votes, comments, uploads).
 * Start it from the project root with: java stubs/server/ForumServer.java
 * It listens on port 80 of the address of the first mapping line in stubs/hosts. Each SMS code it
 * "sends" goes to the console and as a line "<phone> <code>" to target/sms-outbox.txt.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ForumServer {
	static final Charset UTF8 = StandardCharsets.UTF_8;
	static final Charset ISO = StandardCharsets.ISO_8859_1;
	static final Pattern IMG = Pattern.compile("\\[img\\](.*?)\\[/img\\]");
	static final Comparator<Topic> NEWEST = Comparator.comparingLong((Topic t) -> -t.posts.get(0).time);

	static class User {
		String uid, name, password, phone, gradename;
		boolean verified;
		int point, grade, gold;
	}

	static class Board {
		String id, title, icon, describe;
	}

	static class Post {
		int id;
		String uid, body;
		long time;
	}

	static class Topic {
		int tid, click;
		Board board;
		String category, subject, pic;
		boolean seen;
		String extra = "";
		// the opening post first, then the replies in the order they came
		List<Post> posts = new ArrayList<Post>();

		String uid() {
			return posts.get(0).uid;
		}
	}

	static class Msg {
		String from, to, text;
		long time;
		boolean read;
	}

	static class Comment {
		String uid, text;
		long time;
	}

	static class Event {
		// the columns of the app's table favorite_where, in its order
		Map<String, String> cols = new LinkedHashMap<String, String>();
		List<String> imgs = new ArrayList<String>();
		List<Comment> comments = new ArrayList<Comment>();
	}

	/** One request and the reply being built for it. */
	static class Call {
		String path, uid, cookie, type = "application/json; charset=utf-8";
		boolean post;
		int status = 200;
		Map<String, String> p = new HashMap<String, String>();
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		byte[] body;

		String get(String key) {
			String v = p.get(key);
			return v == null ? "" : v;
		}

		void reply(String type, String text) {
			this.type = type;
			body = text.getBytes(UTF8);
		}
	}

	/** JSON text that goes into a reply as it is. */
	static class Json {
		final String text;

		Json(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	final List<String> tokens = new ArrayList<String>();
	String salt;
	String[] version;
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, List<Board>> zones = new LinkedHashMap<String, List<Board>>();
	final Map<String, Board> boards = new HashMap<String, Board>();
	final Map<Integer, Topic> topics = new LinkedHashMap<Integer, Topic>();
	final Set<String> follows = new LinkedHashSet<String>(); // "a>b": a follows b
	final List<Msg> msgs = new ArrayList<Msg>();
	final Map<String, Event> events = new LinkedHashMap<String, Event>();
	final Map<String, String[]> codes = new HashMap<String, String[]>(); // uid -> phone, code
	final Map<String, String> sessions = new HashMap<String, String>(); // sid -> uid
	final Map<String, byte[]> stored = new HashMap<String, byte[]>(); // path -> uploaded image
	final SecureRandom random = new SecureRandom();
	int nextUid = 1, nextTid = 1, nextPost = 1, nextUpload = 1;

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		ForumServer server = new ForumServer();
		server.load(Files.readAllLines(Paths.get("stubs", "server", "seed.tsv"), UTF8));
		String address = null;
		for (String line : Files.readAllLines(Paths.get("stubs", "hosts"), UTF8)) {
			line = line.trim();
			if (address == null && !line.isEmpty() && !line.startsWith("#"))
				address = line.split("\\s+")[0];
		}
		// A plain socket loop rather than com.sun.net.httpserver, which would send the header
		// name as "Set-cookie": the app looks for "Set-Cookie" exactly.
		ServerSocket listener = new ServerSocket(80, 64, InetAddress.getByName(address));
		ExecutorService pool = Executors.newFixedThreadPool(16);
		System.out.println("Forum server stand-in listening on " + address + ":80");
		while (true) {
			Socket socket = listener.accept();
			pool.execute(() -> server.serve(socket));
		}
	}

	// ---- seed ----

	void load(List<String> lines) {
		long start = now();
		List<Board> zone = null;
		for (String line : lines) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.replace("\\n", "\n").split("\t", -1);
			switch (f[0]) {
			case "token":
				tokens.addAll(Arrays.asList(f).subList(1, f.length));
				break;
			case "salt":
				salt = f[1];
				break;
			case "version":
				version = f;
				break;
			case "user":
				User u = new User();
				u.uid = f[1];
				u.name = f[2];
				u.password = f[3];
				u.phone = f[4];
				u.verified = "1".equals(f[5]);
				u.point = Integer.parseInt(f[6]);
				u.gradename = f[7];
				u.grade = Integer.parseInt(f[8]);
				u.gold = Integer.parseInt(f[9]);
				users.put(u.uid, u);
				nextUid = Math.max(nextUid, Integer.parseInt(u.uid) + 1);
				break;
			case "zone":
				zone = new ArrayList<Board>();
				zones.put(f[1], zone);
				break;
			case "board":
				Board b = new Board();
				b.id = f[1];
				b.title = f[2];
				b.icon = f[3];
				b.describe = f[4];
				zone.add(b);
				boards.put(b.id, b);
				break;
			case "topic":
				Topic t = new Topic();
				t.tid = Integer.parseInt(f[1]);
				t.board = boards.get(f[2]);
				t.category = f[3];
				t.click = Integer.parseInt(f[6]);
				t.extra = "1".equals(f[7]) ? "顶" : "";
				t.seen = "1".equals(f[8]);
				t.pic = "1".equals(f[9]) ? "http://pic.forum.example/p/topic/" + t.tid + ".jpg" : "";
				t.subject = f[10];
				t.posts.add(post(f[4], start + 3600 * Long.parseLong(f[5]), f[11]));
				topics.put(t.tid, t);
				nextTid = Math.max(nextTid, t.tid + 1);
				break;
			case "reply":
				topics.get(Integer.parseInt(f[1])).posts.add(post(f[2], start + 3600 * Long.parseLong(f[3]), f[4]));
				break;
			case "follow":
				follows.add(f[1] + ">" + f[2]);
				break;
			case "msg":
				msgs.add(msg(f[1], f[2], start + 3600 * Long.parseLong(f[3]), f[5]));
				msgs.get(msgs.size() - 1).read = "1".equals(f[4]);
				break;
			case "event":
				events.put(f[1], event(f, start));
				break;
			case "comment":
				Comment c = new Comment();
				c.uid = f[2];
				c.time = start + 3600 * Long.parseLong(f[3]);
				c.text = f[4];
				events.get(f[1]).comments.add(c);
				break;
			default:
				throw new IllegalArgumentException("seed line: " + line);
			}
		}
		msgs.sort(Comparator.comparingLong((Msg m) -> m.time));
	}

	/** event id tid title signup(1/0) start stop address x y vote charge tname contact point_address author imgs desc content */
	Event event(String[] f, long start) {
		Event e = new Event();
		for (int i = 1; i <= Integer.parseInt(f[16]); i++)
			e.imgs.add("http://pic.news-site.example/wan/" + f[1] + "_" + i + ".jpg");
		List<String> imgs = new ArrayList<String>();
		for (String img : e.imgs)
			imgs.add(obj("img", img));
		long from = start + 3600 * Long.parseLong(f[5]), to = start + 3600 * Long.parseLong(f[6]);
		String[] cols = { "id", f[1], "tid", f[2], "title", f[3],
				"signup", "1".equals(f[4]) ? "http://club.news-site.example/signup/" + f[1] : "",
				"content", f[18], "desc", f[17], "starttime", "" + from, "stoptime", "" + to, "address", f[7],
				"charge", f[11], "contact", f[13], "status", "1", "sort", f[1], "x_point", f[8], "y_point", f[9],
				"vote", f[10], "author", f[15], "godate", format("M月d日", from) + " - " + format("M月d日", to),
				"point_address", f[14], "imgs", arr(imgs).text, "tname", f[12] };
		for (int i = 0; i < cols.length; i += 2)
			e.cols.put(cols[i], cols[i + 1]);
		return e;
	}

	Post post(String uid, long time, String body) {
		Post p = new Post();
		p.id = nextPost++;
		p.uid = uid;
		p.time = time;
		p.body = body;
		return p;
	}

	Msg msg(String from, String to, long time, String text) {
		Msg m = new Msg();
		m.from = from;
		m.to = to;
		m.time = time;
		m.text = text;
		return m;
	}

	// ---- HTTP ----

	/** One HTTP/1.1 exchange a connection: request line, headers, a Content-Length body. */
	void serve(Socket socket) {
		// An HTTP/1.1 server can keep a connection open for further requests, but this one reads a
		// single request per connection and always answers with Connection: close. The body is
		// read by Content-Length only, so a request sent with chunked transfer encoding is taken
		// as having an empty body.
		try (Socket s = socket) {
			s.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			Call c = new Call();
			try {
				String[] request = line(in).split(" ");
				Map<String, List<String>> headers = new HashMap<String, List<String>>();
				for (String h; !(h = line(in)).isEmpty();)
					headers.computeIfAbsent(h.substring(0, h.indexOf(':')).trim().toLowerCase(), k -> new ArrayList<String>())
							.add(h.substring(h.indexOf(':') + 1).trim());
				// Any Expect header gets 100 Continue whatever its value; HTTP/1.1 lets a server
				// refuse an expectation it does not support with 417.
				if (headers.containsKey("expect"))
					out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(ISO));
				List<String> length = headers.get("content-length");
				byte[] body = new byte[length == null ? 0 : Integer.parseInt(length.get(0))];
				new DataInputStream(in).readFully(body);
				c.post = "POST".equals(request[0]);
				int q = request[1].indexOf('?');
				c.path = q < 0 ? request[1] : request[1].substring(0, q);
				form(q < 0 ? null : request[1].substring(q + 1), c.p);
				List<String> type = headers.get("content-type");
				if (type != null && type.get(0).startsWith("multipart/form-data"))
					multipart(body, type.get(0).replaceAll(".*boundary=\"?([^\";]*)\"?.*", "$1"), c);
				else
					form(new String(body, ISO), c.p);
				synchronized (this) {
					c.uid = session(headers.get("cookie"));
					route(c);
				}
			} catch (Exception e) {
				e.printStackTrace();
				c.status = 500;
				c.cookie = null;
				c.reply("text/plain; charset=utf-8", "server error: " + e);
			}
			// The reason phrase is "OK" for 200 and "Error" for every other status, such as "404
			// Error", where HTTP/1.1 names each status ("Not Found"); clients go by the code.
			out.write(("HTTP/1.1 " + c.status + (c.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + c.type
					+ "\r\nContent-Length: " + c.body.length + (c.cookie == null ? "" : "\r\nSet-Cookie: " + c.cookie)
					+ "\r\nConnection: close\r\n\r\n").getBytes(ISO));
			out.write(c.body);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int ch; (ch = in.read()) >= 0 && ch != '\n';)
			if (ch != '\r')
				b.write(ch);
		return new String(b.toByteArray(), ISO);
	}

	void route(Call c) throws Exception {
		String json = null;
		switch (c.path) {
		case "/imobile/newregsec.php":
			json = account(c);
			break;
		case "/imobile/newlogin.php":
			json = login(c);
			break;
		case "/faceupload/upload.php":
			json = faceUpload(c);
			break;
		case "/imobile/index.php":
			json = home(c);
			break;
		case "/imobile/newboardlist.php":
			json = boardList();
			break;
		case "/imobile/topiclistall.php":
			json = topicList(c);
			break;
		case "/imobile/topic_new.php":
			json = topic(c);
			break;
		case "/post.php":
			c.reply("text/plain; charset=utf-8", post(c));
			return;
		case "/operate/pd_photo.php":
			json = photo(c);
			break;
		case "/test_api/":
			json = search(c);
			break;
		case "/imobile/newmytopic.php":
			json = myTopics(c);
			break;
		case "/imobile/newmytopicreply.php":
			json = c.uid == null ? error("请先登录") : arr(mine(select(t -> t.uid().equals(c.uid) && !t.seen,
					Comparator.comparingLong((Topic t) -> -last(t).time)), c.get("page"), 20)).text;
			break;
		case "/imobile/friend.php":
			json = friend(c);
			break;
		case "/imobile/newmsglist.php":
			json = messages(c);
			break;
		case "/imobile/wan/list.php":
			List<String> list = new ArrayList<String>();
			for (Event e : page(new ArrayList<Event>(events.values()), c.get("page"), 10))
				list.add(obj(e.cols));
			json = obj("datas", arr(list));
			break;
		case "/imobile/wan/detail.php":
			json = eventDetail(events.get(c.get("id")));
			break;
		case "/imobile/wan/vote.php":
			json = vote(events.get(c.get("cid")));
			break;
		case "/imobile/wan/replylist.php":
			json = comments(c);
			break;
		case "/imobile/wan/addreply.php":
			json = addComment(c);
			break;
		case "/shoujikehuduan/api_banben.php":
			json = obj("vername", version[1], "url", version[2], "alert", version[3]);
			break;
		default:
			if (c.path.equals("/face.php") || c.path.matches(".*\\.(jpg|jpeg|png|gif)"))
				image(c);
			else if (c.path.startsWith("/android/") || c.path.startsWith("/rec/"))
				download(c);
			else if (c.path.startsWith("/signup/") && events.containsKey(c.path.substring(8)))
				c.reply("text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"></head><body><h3>活动报名</h3><p>"
						+ esc(events.get(c.path.substring(8)).cols.get("title")) + "</p></body></html>");
			else {
				c.status = 404;
				c.reply("text/plain; charset=utf-8", "not found: " + c.path);
			}
			return;
		}
		c.reply("application/json; charset=utf-8", json);
	}

	// ---- accounts ----

	String account(Call c) throws Exception {
		if (!signed(c))
			return error("签名错误");
		String action = c.get("action"), uid = c.get("uid"), phone = c.get("phone");
		User u = users.get(uid);
		if (action.equals("sendsms") || action.equals("bindSms")) {
			if (!phone.matches("\\d{11}"))
				return error("手机号码不正确");
			if (action.equals("sendsms") && uid.isEmpty()) {
				for (User o : users.values())
					if (o.verified && phone.equals(o.phone))
						return error("该手机号已注册");
				uid = String.valueOf(nextUid++);
			} else if (u == null) {
				return error("用户不存在");
			}
			String code = String.valueOf(1000 + random.nextInt(999000));
			codes.put(uid, new String[] { phone, code });
			System.out.println("SMS to " + phone + ": " + code);
			Path outbox = Paths.get("target", "sms-outbox.txt");
			Files.createDirectories(outbox.getParent());
			Files.write(outbox, (phone + " " + code + "\n").getBytes(UTF8), StandardOpenOption.CREATE,
					StandardOpenOption.APPEND);
			return obj("result", "success", "uid", uid);
		}
		if (!action.equals("save") && !action.equals("bindActive"))
			return error("未知操作");
		String[] sent = codes.get(uid);
		if (sent == null || !sent[0].equals(phone) || !sent[1].equals(c.get("code")))
			return error("验证码错误");
		String name = c.get("username");
		if (action.equals("save") && !name.isEmpty()) {
			if (u != null || byName(name) != null)
				return error("用户名已存在");
			if (c.get("pwd").isEmpty())
				return error("密码不能为空");
			u = new User();
			u.uid = uid;
			u.name = name;
			u.password = c.get("pwd");
			u.gradename = "新手上路";
			users.put(uid, u);
		}
		if (u == null)
			return error("用户不存在");
		u.phone = phone;
		u.verified = true;
		codes.remove(uid);
		return obj("result", "success", "uid", uid);
	}

	String login(Call c) {
		User u = byName(c.get("username"));
		if (u == null || !u.password.equals(c.get("password")))
			return error("用户名或密码错误");
		if (!u.verified)
			return obj("result", "unverified", "uid", u.uid, "info", "手机号未验证，请先激活账号");
		String sid = String.format("%016x%016x", random.nextLong(), random.nextLong());
		sessions.put(sid, u.uid);
		c.cookie = "sid=" + sid + "; path=/";
		return obj("result", "success", "uid", u.uid, "username", u.name, "face", face(u.uid));
	}

	String faceUpload(Call c) throws Exception {
		String[] id = c.get("id").split("@");
		byte[] file = c.files.get("Filedata");
		if (id.length != 3 || !users.containsKey(id[0]) || !hex("MD5", id[0] + id[1] + salt).equalsIgnoreCase(id[2]))
			return error("签名错误");
		if (file == null || file.length == 0)
			return error("没有图片");
		stored.put("/face.php?uid=" + id[0], file);
		return obj("result", "success", "face", face(id[0]));
	}

	/** The session's user from the cookie sid; the app sends back every Set-Cookie segment, untrimmed. */
	String session(List<String> headers) {
		if (headers != null)
			for (String header : headers)
				for (String part : header.split("[;,]")) {
					String[] kv = part.split("=", 2);
					if (kv.length == 2 && kv[0].trim().equals("sid") && sessions.containsKey(kv[1].trim()))
						return sessions.get(kv[1].trim());
				}
		return null;
	}

	boolean signed(Call c) throws Exception {
		for (String token : tokens) {
			String[] a = { token, c.get("timestamp"), c.get("nonce") };
			Arrays.sort(a, String.CASE_INSENSITIVE_ORDER);
			if (hex("SHA-1", a[0] + a[1] + a[2]).equalsIgnoreCase(c.get("signature")))
				return true;
		}
		return false;
	}

	// ---- home, boards, topics ----

	String home(Call c) {
		String title = c.get("title");
		List<Topic> all = select(t -> title.equals("头条") || title.equals(t.category), NEWEST);
		List<String> header = new ArrayList<String>(), list = new ArrayList<String>();
		for (Topic t : all)
			if (!t.pic.isEmpty())
				header.add(item(t));
		for (Topic t : page(all, c.get("page"), 20))
			list.add(item(t));
		return obj("header", arr(header), "list", arr(list), "sum", all.size());
	}

	String item(Topic t) {
		return obj("name", t.subject, "author", name(t.uid()), "time", format("yyyy-MM-dd HH:mm", t.posts.get(0).time),
				"click_num", "" + t.click, "reply_num", "" + (t.posts.size() - 1), "pic", t.pic, "topic_id", "" + t.tid,
				"board_id", t.board.id, "url",
				"http://club.portal.example/showAnnounce_" + t.board.id + "_" + t.tid + "_1_0.htm");
	}

	String boardList() {
		List<String> list = new ArrayList<String>();
		for (Map.Entry<String, List<Board>> zone : zones.entrySet()) {
			List<String> clubs = new ArrayList<String>();
			for (Board b : zone.getValue())
				clubs.add(obj("id", b.id, "title", b.title, "board_describe", b.describe, "board_icon", b.icon));
			list.add(obj("zone", zone.getKey(), "club", arr(clubs)));
		}
		return arr(list).text;
	}

	String topicList(Call c) {
		String board = c.get("board_id"), order = c.get("order");
		Comparator<Topic> by = order.equals("update") ? Comparator.comparingLong((Topic t) -> -last(t).time)
				: order.equals("hot") ? Comparator.comparingInt((Topic t) -> -t.posts.size()) : NEWEST;
		List<String> list = new ArrayList<String>();
		for (Topic t : page(select(t -> t.board.id.equals(board), by), c.get("page"), 20))
			list.add(obj("tid", "" + t.tid, "subject", t.subject, "submit_time", format("yyyy-MM-dd HH:mm", t.posts.get(0).time),
					"stats", (t.posts.size() - 1) + "/" + t.click, "author", name(t.uid()), "extra_attrib", t.extra));
		return arr(list).text;
	}

	String topic(Call c) {
		Topic t = topics.get(number(c.get("topic_id")));
		if (t == null)
			return error("主题不存在");
		t.click++;
		Post first = t.posts.get(0);
		List<Post> replies = new ArrayList<Post>();
		for (Post p : t.posts.subList(1, t.posts.size()))
			if (!c.get("onlyauthor").equals("1") || p.uid.equals(first.uid))
				replies.add(p);
		int total = Math.max(1, (replies.size() + 9) / 10), page = Math.min(Math.max(1, number(c.get("page"))), total);
		List<String> posts = new ArrayList<String>();
		for (Post p : page(replies, "" + page, 10))
			posts.add(obj("floor", "" + t.posts.indexOf(p), "author", name(p.uid), "create_at",
					format("yyyy-MM-dd HH:mm", p.time), "uid", p.uid, "content", html(p.body)));
		String master = obj("title", t.subject, "master", name(first.uid), "state",
				"阅读 " + t.click + " 回复 " + (t.posts.size() - 1), "create_at", format("yyyy-MM-dd HH:mm", first.time),
				"uid", first.uid, "main", html(first.body), "face", face(first.uid));
		return obj("page", page, "page_total", total, "html", new Json(obj("master", new Json(master), "posts", arr(posts))));
	}

	/** post.php answers plain text: the new post's or topic's number, or the reason it failed. */
	String post(Call c) throws Exception {
		User u = byName(c.get("a_name2"));
		if (u == null || !u.password.equals(c.get("passwd2")))
			return "用户名或密码错误";
		if (!signed(c))
			return "签名错误";
		if (c.get("body").trim().isEmpty())
			return "内容不能为空";
		Post p = post(u.uid, now(), c.get("body"));
		if (c.get("do").equals("reply")) {
			Topic t = topics.get(number(c.get("topic_id")));
			if (t == null)
				return "主题不存在";
			t.posts.add(p);
			t.seen &= u.uid.equals(t.uid());
			return "" + p.id;
		}
		if (!c.get("do").equals("post"))
			return "未知操作";
		Topic t = new Topic();
		t.board = boards.get(c.get("board_id"));
		t.subject = c.get("subject").trim();
		if (t.board == null)
			return "版块不存在";
		if (t.subject.isEmpty())
			return "标题不能为空";
		Matcher img = IMG.matcher(p.body);
		t.pic = img.find() ? img.group(1) : "";
		t.category = "";
		t.seen = true;
		t.tid = nextTid++;
		t.posts.add(p);
		topics.put(t.tid, t);
		return "" + t.tid;
	}

	String photo(Call c) {
		User u = byName(c.get("un"));
		byte[] file = c.files.get("Filedata");
		if (u == null || !u.password.equals(c.get("pw")))
			return obj("success", false, "info", "用户名或密码错误");
		if (file == null || file.length == 0)
			return obj("success", false, "info", "没有图片");
		String path = "/upload/" + nextUpload++ + ".jpg";
		stored.put(path, file);
		return obj("success", true, "data", new Json(obj("name", "http://pic.portal.example" + path)));
	}

	String search(Call c) {
		String query = c.get("query"), board = c.get("board");
		List<String> items = new ArrayList<String>();
		for (Topic t : page(select(t -> t.subject.contains(query) && (board.isEmpty() || board.equals(t.board.id)), NEWEST),
				c.get("page"), 20))
			items.add(obj("id", t.board.id + "_" + t.tid, "title",
					query.isEmpty() ? t.subject : t.subject.replace(query, "<em>" + query + "</em>"), "nodename",
					t.board.title, "author", name(t.uid())));
		return obj("items", arr(items));
	}

	// ---- the user's page, follows, messages ----

	String myTopics(Call c) {
		if (c.post) {
			Topic t = topics.get(number(c.get("tid")));
			if (c.uid == null)
				return error("请先登录");
			if (t == null || !t.uid().equals(c.uid) || !c.get("act").equals("del"))
				return error("主题不存在");
			t.seen = true;
			return obj("result", "success");
		}
		User u = users.get(c.get("uid"));
		if (u == null)
			return obj("userinfo", new Json("{}"), "data", new Json("[]"));
		int unreadMsgs = 0, unreadTopics = 0;
		for (Msg m : msgs)
			unreadMsgs += m.to.equals(u.uid) && !m.read ? 1 : 0;
		for (Topic t : topics.values())
			unreadTopics += t.uid().equals(u.uid) && !t.seen ? 1 : 0;
		String info = obj("uid", u.uid, "username", u.name, "face", face(u.uid), "point", "" + u.point, "gradename",
				u.gradename, "grade", "" + u.grade, "gold", "" + u.gold, "msgNums",
				unreadMsgs == 0 ? "false" : "" + unreadMsgs, "topicreply", "" + unreadTopics);
		return obj("userinfo", new Json(info), "data",
				arr(mine(select(t -> t.uid().equals(u.uid), NEWEST), c.get("page"), 20)));
	}

	List<String> mine(List<Topic> all, String page, int size) {
		List<String> list = new ArrayList<String>();
		for (Topic t : page(all, page, size))
			list.add(obj("tid", "" + t.tid, "actioncate", t.board.id, "title", t.subject, "click", "" + t.click, "renum",
					"" + (t.posts.size() - 1), "sendtime", format("yyyy-MM-dd HH:mm", t.posts.get(0).time)));
		return list;
	}

	String friend(Call c) {
		String action = c.get("action"), uid = c.get("uid").isEmpty() ? c.uid : c.get("uid");
		if (action.equals("getallfollowname") || action.equals("getallfansname")) {
			if (uid == null || !users.containsKey(uid))
				return error("请先登录");
			boolean fans = action.equals("getallfansname");
			List<String> list = new ArrayList<String>();
			for (String f : follows) {
				String[] ab = f.split(">");
				if (fans && ab[1].equals(uid))
					list.add(obj("uid", ab[0], "username", name(ab[0]), "face", face(ab[0]), "followtype",
							"" + follows.contains(c.uid + ">" + ab[0])));
				else if (!fans && ab[0].equals(uid))
					list.add(obj("uid", ab[1], "username", name(ab[1]), "face", face(ab[1])));
			}
			return obj(fans ? "fans" : "follow", arr(list));
		}
		if (c.uid == null)
			return error("请先登录");
		String id = c.get("followid");
		if (action.equals("addfollow")) {
			if (!users.containsKey(id) || id.equals(c.uid))
				return error("用户不存在");
			return follows.add(c.uid + ">" + id) ? obj("result", "success") : obj("result", "followed", "info", "已关注");
		}
		if (action.equals("delfollow"))
			return follows.remove(c.uid + ">" + id) ? obj("result", "success", "redis-deleteFollowed", 1) : error("未关注");
		return error("未知操作");
	}

	/** With toun: the messages between the session user and toun, newest first; without: the conversations. */
	String messages(Call c) throws Exception {
		if (c.uid == null)
			return error("请先登录");
		User other = byName(c.get("toun"));
		if (c.p.containsKey("toun") && other == null)
			return error("用户不存在");
		if (c.post) {
			if (!signed(c))
				return error("签名错误");
			if (other == null || c.get("content").trim().isEmpty())
				return error("内容不能为空");
			msgs.add(msg(c.uid, other.uid, now(), c.get("content")));
			return obj("result", "success");
		}
		List<String> list = new ArrayList<String>();
		Set<String> peers = new HashSet<String>();
		for (int i = msgs.size() - 1; i >= 0; i--) {
			Msg m = msgs.get(i);
			String peer = m.from.equals(c.uid) ? m.to : m.to.equals(c.uid) ? m.from : null;
			if (peer == null || (other == null ? !peers.add(peer) : !peer.equals(other.uid)))
				continue;
			String sender = other == null ? peer : m.from;
			list.add(obj("send_name", name(sender), "send_face", face(sender), "send_time",
					format("yyyy-MM-dd HH:mm", m.time), "message", m.text));
			m.read |= other != null && m.to.equals(c.uid);
		}
		return arr(list).text;
	}

	// ---- events ----

	String eventDetail(Event e) {
		if (e == null)
			return error("活动不存在");
		List<Object> kv = new ArrayList<Object>();
		for (String key : "signup x_point y_point title address charge tname desc point_address contact content godate starttime stoptime"
				.split(" ")) {
			kv.add(key);
			kv.add(e.cols.get(key));
		}
		kv.add("imgs");
		kv.add(new Json(e.cols.get("imgs")));
		return obj("datas", new Json(obj(kv.toArray())));
	}

	String vote(Event e) {
		if (e == null)
			return error("活动不存在");
		e.cols.put("vote", "" + (Integer.parseInt(e.cols.get("vote")) + 1));
		return obj("result", "success", "vote", e.cols.get("vote"));
	}

	String comments(Call c) {
		Event e = events.get(c.get("cid"));
		if (e == null)
			return obj("result", 0, "info", "活动不存在");
		int size = c.get("pagesize").isEmpty() ? 10 : number(c.get("pagesize"));
		List<String> list = new ArrayList<String>();
		for (int i = e.comments.size() - 1; i >= 0 && list.size() < size; i--) {
			Comment m = e.comments.get(i);
			list.add(obj("uid", m.uid, "un", name(m.uid), "comment", m.text, "addtime", "" + m.time));
		}
		return obj("result", 1, "datas", new Json(obj("rnums", e.comments.size(), "rdatas", arr(list))));
	}

	String addComment(Call c) {
		Event e = events.get(c.get("cid"));
		if (e == null || !users.containsKey(c.get("uid")) || c.get("comment").trim().isEmpty())
			return obj("info", "error");
		Comment m = new Comment();
		m.uid = c.get("uid");
		m.text = c.get("comment");
		m.time = now();
		e.comments.add(m);
		return obj("info", "sucess");
	}

	// ---- files ----

	/** An uploaded image where one is stored under the path, else a solid square in a colour of its own. */
	void image(Call c) throws IOException {
		String key = c.path.equals("/face.php") ? "/face.php?uid=" + c.get("uid") : c.path;
		byte[] b = stored.get(key);
		if (b == null) {
			BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			int mixed = key.hashCode() * 0x9e3779b1;
			for (int i = 0; i < 96 * 96; i++)
				img.setRGB(i % 96, i / 96, (mixed ^ mixed >>> 15) & 0xffffff);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			b = out.toByteArray();
		}
		c.type = (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 ? "image/jpeg" : "image/png";
		c.body = b;
	}

	/**
	 * Every path under /android/ or /rec/ gets 4096 bytes that repeat a line naming the path. It
	 * is sent with the Android package type, but unlike a real package it is not a ZIP archive.
	 */
	void download(Call c) {
		byte[] name = ("stand-in download of " + c.path + "\n").getBytes(UTF8);
		c.body = new byte[4096];
		for (int i = 0; i < c.body.length; i++)
			c.body[i] = name[i % name.length];
		c.type = "application/vnd.android.package-archive";
	}

	// ---- helpers ----

	List<Topic> select(Predicate<Topic> keep, Comparator<Topic> order) {
		List<Topic> list = new ArrayList<Topic>();
		for (Topic t : topics.values())
			if (keep.test(t))
				list.add(t);
		list.sort(order);
		return list;
	}

	static <T> List<T> page(List<T> all, String page, int size) {
		int from = (Math.max(1, number(page)) - 1) * size;
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	static Post last(Topic t) {
		return t.posts.get(t.posts.size() - 1);
	}

	User byName(String name) {
		for (User u : users.values())
			if (u.name.equals(name))
				return u;
		return null;
	}

	String name(String uid) {
		User u = users.get(uid);
		return u == null ? "" : u.name;
	}

	static String face(String uid) {
		return "http://pic.news-site.example/face.php?uid=" + uid;
	}

	static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String format(String pattern, long seconds) {
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A post body as HTML: text escaped, line breaks kept, [img]url[/img] as an image. */
	static String html(String body) {
		return IMG.matcher(esc(body).replace("\n", "<br>")).replaceAll("<img src=\"$1\">");
	}

	static String hex(String algorithm, String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance(algorithm).digest(s.getBytes(UTF8)))
			b.append(String.format("%02x", x & 0xff));
		return b.toString();
	}

	static String error(String info) {
		return obj("result", "error", "info", info);
	}

	static String q(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char ch : s.toCharArray())
			if (ch == '"' || ch == '\\')
				b.append('\\').append(ch);
			else if (ch < 0x20)
				b.append(String.format("\\u%04x", (int) ch));
			else
				b.append(ch);
		return b.append('"').toString();
	}

	/** A JSON object from key, value pairs: a String value is quoted, others (numbers, Json) go in as they are. */
	static String obj(Object... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2)
			b.append(i > 0 ? "," : "").append(q((String) kv[i])).append(':')
					.append(kv[i + 1] instanceof String ? q((String) kv[i + 1]) : String.valueOf(kv[i + 1]));
		return b.append('}').toString();
	}

	static String obj(Map<String, String> map) {
		List<Object> kv = new ArrayList<Object>();
		for (Map.Entry<String, String> e : map.entrySet()) {
			kv.add(e.getKey());
			kv.add(e.getValue());
		}
		return obj(kv.toArray());
	}

	static Json arr(List<String> items) {
		return new Json("[" + String.join(",", items) + "]");
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	/** Form or query text; percent escapes are UTF-8 bytes. */
	static void form(String s, Map<String, String> p) {
		if (s != null && !s.isEmpty())
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0)
					p.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
			}
	}

	static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (ch == '+') {
				b.write(' ');
			} else {
				byte[] x = String.valueOf(ch).getBytes(ch < 0x100 ? ISO : UTF8);
				b.write(x, 0, x.length);
			}
		}
		return new String(b.toByteArray(), UTF8);
	}

	/** multipart/form-data: text parts into the parameters, file parts into files. */
	static void multipart(byte[] body, String boundary, Call c) {
		byte[] mark = ("--" + boundary).getBytes(ISO);
		Pattern name = Pattern.compile("\\bname=\"([^\"]*)\"");
		for (int i = indexOf(body, mark, 0), next; i >= 0; i = next) {
			next = indexOf(body, mark, i + mark.length);
			int head = indexOf(body, "\r\n\r\n".getBytes(ISO), i);
			if (next < 0 || head < 0 || head > next)
				break;
			String headers = new String(body, i, head - i, UTF8);
			Matcher m = name.matcher(headers);
			byte[] data = Arrays.copyOfRange(body, head + 4, next - 2);
			if (!m.find())
				continue;
			if (headers.contains("filename="))
				c.files.put(m.group(1), data);
			else
				c.p.put(m.group(1), new String(data, UTF8));
		}
	}

	static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++)
				if (data[i + j] != part[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
