// Stand-in for the shop's backend: the replacement server the app talks to in tests and tries. In memory, on the
// JDK's HttpServer at 127.0.0.1, answering <root>api=<module>&method=<method> with the app's reply envelope, plus
// api=platform calls for what the platform and buyers do (no screen of the app does those). Seeded from seed.json.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import javax.imageio.ImageIO;
import shopserver.Wire.M;
import shopserver.Wire.Upload;

public class ShopServer {
    static class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    static class Store {
        String id, name = "";
        Acct owner;
        M company = new M(), tmp, bank = new M();
    }

    static class Acct {
        String id, mobile, pwd, parentId = "0", review = "on_hold", note = "", im, imPwd, avatar = "";
        Set<String> read = new HashSet<>();
        Map<String, Long> opened = new HashMap<>(); // buyer id -> the last message id when the seller last opened that chat
        Store store;
    }

    static final List<String> STATUSES = Arrays.asList("on_sale", "pending", "denied", "off_sale");
    static final List<String> AUDITED = Arrays.asList("company_name", "legal_person", "business_license", "identity_card_1", "identity_card_2");
    static final List<String> DIRECT = Arrays.asList("short_name", "linkman_phone", "company_intro", "company_phone", "starting_price");
    static final Map<String, String> LABELS = new HashMap<>();
    static {
        String[] l = {"pending_payment", "待付款", "pending_shipment", "待发货", "pending_receiving", "待收货", "complete", "已完成",
            "canceled", "已取消", "closed", "已关闭"};
        for (int i = 0; i < l.length; i += 2) LABELS.put(l[i], l[i + 1]);
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Random rnd = new Random();
    final List<Acct> accts = new ArrayList<>();
    final Map<String, Acct> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Upload> media = new HashMap<>();
    final List<M> buyers = new ArrayList<>(), goods = new ArrayList<>(), orders = new ArrayList<>(), staff = new ArrayList<>(),
        licenses = new ArrayList<>(), withdrawals = new ArrayList<>(), chats = new ArrayList<>(),
        feedback = new ArrayList<>();
    final List<M> regions, products, notices;
    final List<Object> licenseCategories;
    final M settings, version;
    final HttpServer http;
    int seq = 1000;
    Acct cur;
    String curTok;

    @SuppressWarnings("unchecked")
    ShopServer(HttpServer http) throws IOException {
        this.http = http;
        InputStream in = ShopServer.class.getResourceAsStream("/seed.json");
        if (in == null) in = new FileInputStream("stubs/server/seed.json");
        M seed;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = (M) Wire.conv(JsonParser.parseReader(r));
        }
        regions = seed.l("regions");
        products = seed.l("products");
        notices = seed.l("notices");
        licenseCategories = (List<Object>) seed.get("license_categories");
        settings = seed.m("settings");
        version = seed.m("version");
        for (M b : seed.l("buyers")) buyer(b.s("mobile"), b.s("realname"));
        for (M s : seed.l("sellers")) {
            Acct a = newSeller(s.s("mobile"), s.s("password"), null);
            a.review = s.s("review_status");
            a.store.name = s.s("store_name");
            a.store.company.putAll(s.m("company"));
            a.store.bank.putAll(s.m("bank"));
            for (M g : s.l("goods")) {
                M pr = find(products, "sku", g.s("sku"), "seed: unknown sku");
                M row = newGoods(a.store, pr);
                for (Map.Entry<String, Object> e : g.entrySet())
                    if (!e.getKey().equals("sku")) row.put("store_product_" + e.getKey(), e.getValue());
            }
        }
    }

    // ---- lifecycle ----

    public static ShopServer start(int port) throws IOException {
        final ShopServer s = new ShopServer(HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0));
        s.http.createContext("/", ex -> s.serve(ex));
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }
    public String host() { return "http://127.0.0.1:" + port(); }
    public String root() { return host() + "/api.php?"; }

    public static void main(String[] args) throws IOException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("shop server: " + s.root());
    }

    /** Runs one call as the app would (token = the tokenId header, may be null); returns the reply envelope. */
    public JsonObject call(String api, String method, Map<String, String> params, String token) {
        return JsonParser.parseString(reply(api, method, new LinkedHashMap<>(params), token, null)).getAsJsonObject();
    }

    // ---- HTTP ----

    void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), tok = ex.getRequestHeaders().getFirst("tokenId");
            if (path.endsWith("/api.php")) {
                Map<String, String> p = new LinkedHashMap<>();
                Wire.form(ex.getRequestURI().getRawQuery(), p);
                byte[] body = Wire.readAll(ex.getRequestBody());
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                Upload up = null;
                if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) up = Wire.multipart(body, ct, p);
                else Wire.form(new String(body, StandardCharsets.UTF_8), p);
                send(ex, 200, "application/json; charset=utf-8", reply(p.get("api"), p.get("method"), p, tok, up).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Upload u;
            synchronized (this) {
                u = media.get(path.substring(1));
            }
            if (u != null) send(ex, 200, u.type, u.data);
            else if (path.startsWith("/icon/")) send(ex, 200, "image/png", icon(path.hashCode()));
            else if (path.startsWith("/notice/")) send(ex, 200, "text/html; charset=utf-8", noticePage(path.substring(8), tok).getBytes(StandardCharsets.UTF_8));
            else if (path.startsWith("/website/"))
                send(ex, 200, "text/html; charset=utf-8", html(path.contains("about") ? "关于我们" : "商家入驻协议", "本页由测试用服务器提供。").getBytes(StandardCharsets.UTF_8));
            else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
    }

    synchronized String noticePage(String id, String tok) {
        Acct a = tok == null ? null : sessions.get(tok);
        for (M n : notices)
            if (n.s("notice_id").equals(id)) {
                if (a != null) a.read.add(id);
                return html(n.s("title"), n.s("content"));
            }
        return html("公告不存在", "");
    }

    static byte[] icon(int h) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int c = new Color(60 + (h & 0x7f), 100 + ((h >> 8) & 0x7f), 120 + ((h >> 16) & 0x7f)).getRGB();
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, c);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }

    // ---- envelope ----

    synchronized String reply(String api, String method, Map<String, String> p, String tok, Upload up) {
        curTok = tok;
        cur = tok == null ? null : sessions.get(tok);
        boolean ok = false;
        Object info = new M();
        String msg;
        try {
            info = handle(api + "." + method, p, up);
            ok = true;
            msg = "操作成功";
        } catch (Fail f) {
            msg = f.getMessage();
        } catch (NumberFormatException e) {
            msg = "数字格式不正确";
        }
        return gson.toJson(new M().with("status", ok ? "success" : "fail", "code", ok ? "1" : "0", "msg", msg, "info", ok ? info : new M(),
            "customer", cur == null ? new M() : customer(cur, curTok), "result", ok ? "success" : "fail"));
    }

    M customer(Acct a, String tok) {
        return new M().with("token", tok, "customer_id", a.id, "mobile", a.mobile, "is_seller", "1", "seller", new M().with(
            "parent_id", a.parentId, "customer_id", a.id, "review_status", a.review, "note", a.note, "store_id", a.store.id,
            "store_name", a.store.name));
    }

    // ---- helpers ----

    String nid() { return String.valueOf(++seq); }
    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
    static String money(double d) { return String.format(Locale.US, "%.2f", d); }
    static double num(String s) { return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim()); }
    String url(String media) { return media == null || media.isEmpty() || media.startsWith("http") ? media == null ? "" : media : host() + "/" + media; }

    static Fail fail(String msg) { return new Fail(msg); }

    static String req(Map<String, String> p, String k, String msg) {
        String v = p.get(k);
        if (v == null || v.trim().isEmpty()) throw fail(msg);
        return v.trim();
    }

    static M find(List<M> l, String k, String v, String err) {
        for (M m : l) if (m.s(k).equals(v)) return m;
        if (err == null) return null;
        throw fail(err);
    }

    Acct acct(String mobile) {
        for (Acct a : accts) if (a.mobile.equals(mobile)) return a;
        return null;
    }

    /** A message of the chat between seller a and buyer b, stored; its text is the param text. */
    M chat(Acct a, M b, String from, String to, Map<String, String> p) {
        M c = new M().with("chat_id", nid(), "seller_id", a.id, "buyer_id", b.s("customer_id"), "from", from, "to", to,
            "text", req(p, "text", "消息内容不能为空"), "created_at", now());
        chats.add(c);
        return c;
    }

    Acct imSeller(Map<String, String> p) {
        for (Acct a : accts) if (a.im.equals(p.get("username")) && a.imPwd.equals(p.get("password"))) return a;
        throw fail("IM账号或密码错误");
    }

    Acct me() {
        if (cur == null) throw fail("请先登录");
        return cur;
    }

    Store st() { return me().store; }

    List<M> mine(List<M> l, Store s) {
        List<M> r = new ArrayList<>();
        for (M m : l) if (m.s("store_id").equals(s.id)) r.add(m);
        return r;
    }

    M mineById(List<M> l, String k, Map<String, String> p, String err) {
        M m = find(l, k, req(p, "id", "缺少参数id"), err);
        if (!m.s("store_id").equals(st().id)) throw fail(err);
        return m;
    }

    static M page(List<?> l, Map<String, String> p, String key) {
        int page = Math.max(1, (int) num(p.get("page"))), size = (int) num(p.getOrDefault("pagesize", "10"));
        if (size <= 0) size = 10;
        int from = Math.min(l.size(), (page - 1) * size), to = Math.min(l.size(), from + size);
        return new M().with("total_rows", String.valueOf(l.size()), key, new ArrayList<>(l.subList(from, to)));
    }

    void checkCode(String mobile, String type, String code) {
        if (code == null || code.trim().isEmpty()) throw fail("请输入验证码");
        if (!code.trim().equals(codes.get(mobile + "|" + type))) throw fail("验证码错误");
        codes.remove(mobile + "|" + type);
    }

    void checkPwd(Map<String, String> p, int max) {
        String pw = req(p, "password", "请输入密码");
        if (pw.length() < 6 || pw.length() > max) throw fail("密码长度应为6-" + max + "位");
        if (!pw.equals(p.get("repwd"))) throw fail("两次输入的密码不一致");
    }

    String login(Acct a) {
        String t = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        sessions.put(t, a);
        cur = a;
        curTok = t;
        return t;
    }

    Acct newSeller(String mobile, String pwd, Acct parent) {
        Acct a = new Acct();
        a.id = nid();
        a.mobile = mobile;
        a.pwd = pwd;
        a.im = "seller" + a.id;
        a.imPwd = Integer.toHexString(rnd.nextInt() | 0x10000000);
        if (parent != null) {
            a.parentId = parent.id;
            a.store = parent.store;
            a.review = "approve";
        } else {
            a.store = new Store();
            a.store.id = a.id;
            a.store.owner = a;
            for (Object c : licenseCategories)
                licenses.add(new M().with("license_id", nid(), "store_id", a.id, "license_name", c, "media", ""));
        }
        accts.add(a);
        return a;
    }

    M buyer(String mobile, String name) {
        M b = find(buyers, "mobile", mobile, null);
        if (b != null) return b;
        String id = nid();
        b = new M().with("customer_id", id, "mobile", mobile, "realname", name == null || name.isEmpty() ? "买家" + mobile : name,
            "im_username", "buyer" + id, "im_pwd", Integer.toHexString(rnd.nextInt() | 0x10000000), "avatar", "");
        buyers.add(b);
        return b;
    }

    M company(M c) {
        M r = c.copy();
        for (String k : new String[]{"business_license", "identity_card_1", "identity_card_2"}) r.put(k + "_image", url(c.s(k)));
        if (!r.containsKey("operation_category")) r.put("operation_category", new ArrayList<>());
        return r;
    }

    M newGoods(Store s, M pr) {
        M g = new M().with("store_product_id", nid(), "store_id", s.id, "product_id", pr.s("product_id"), "sku", pr.s("sku"),
            "product_name", pr.s("product_name"), "brand_code", pr.s("brand_code"), "brand_name", pr.s("brand_name"),
            "category_name", pr.s("category_name"), "default_media_gallery_thumb", url(pr.s("thumb_default_media_gallery")),
            "store_product_stock_qty", "0", "store_product_market_price", pr.s("market_price"), "store_product_final_price", "0.00",
            "store_product_sub_title", "", "store_product_sub_description", "", "store_product_sell_num", "0",
            "store_product_status", "pending", "store_product_is_new", "0", "store_product_is_best_sold", "0",
            "store_product_is_discount", "0", "sort_order", "0", "audit_note", "", "region_ids", new ArrayList<String>(),
            "ladder", new ArrayList<M>(), "created_at", now());
        goods.add(0, g);
        return g;
    }

    void setGoods(M g, Map<String, String> p) {
        String[][] req = {{"final_price", "商品报价不能为空"}, {"market_price", "零售指导价不能为空"}, {"sort_order", "排序不能为空"}, {"stock_qty", "库存不能为空"}};
        for (String[] r : req) num(req(p, r[0], r[1]));
        List<String> rs = new ArrayList<>();
        TreeMap<Integer, String> lad = new TreeMap<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            String k = e.getKey();
            if (k.startsWith("regions[") && !e.getValue().isEmpty()) {
                if (find(regions, "region_id", e.getValue(), null) == null) throw fail("销售区域不存在");
                rs.add(e.getValue());
            } else if (k.startsWith("ladder[")) {
                num(e.getValue());
                lad.put((int) num(k.substring(7, k.length() - 1)), e.getValue());
            }
        }
        List<M> ladder = new ArrayList<>();
        for (Map.Entry<Integer, String> e : lad.entrySet()) ladder.add(new M().with("ladder_num", String.valueOf(e.getKey()), "ladder_price", e.getValue()));
        g.with("store_product_final_price", money(num(p.get("final_price"))), "store_product_market_price", money(num(p.get("market_price"))),
            "sort_order", p.get("sort_order").trim(), "store_product_stock_qty", String.valueOf((int) num(p.get("stock_qty"))),
            "store_product_sub_title", p.getOrDefault("sub_title", ""), "store_product_sub_description",
            p.getOrDefault("sub_description", ""), "region_ids", rs, "ladder", ladder);
        for (String f : new String[]{"is_new", "is_best_sold", "is_discount"}) if (p.containsKey(f)) g.put("store_product_" + f, p.get(f));
    }

    String regionPair(String id) {
        M r = id.isEmpty() ? null : find(regions, "region_id", id, null);
        return r == null ? "" : id + "," + r.s("region_label");
    }

    M goodsDetail(M g) {
        M d = g.copy();
        for (String f : new String[]{"sub_title", "sub_description", "market_price", "final_price", "is_discount", "is_best_sold", "is_new", "stock_qty"})
            d.put(f, g.s("store_product_" + f));
        List<M> rs = new ArrayList<>();
        for (Object id : g.l("region_ids")) {
            String[] path = find(regions, "region_id", (String) id, "区域不存在").s("code").split(",");
            rs.add(new M().with("province", regionPair(path[0]), "city", path.length > 1 ? regionPair(path[1]) : "",
                "district", path.length > 2 ? regionPair(path[2]) : ""));
        }
        d.put("regions", rs);
        return d;
    }

    double unitPrice(M g, int qty) {
        double price = num(g.s("store_product_final_price"));
        for (M l : g.l("ladder")) if (qty >= num(l.s("ladder_num"))) price = num(l.s("ladder_price"));
        return price;
    }

    static String day(String t) { return t.length() >= 10 ? t.substring(0, 10) : t; }

    void history(M o, String comment) {
        o.l("history").add(0, new M().with("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "comment", comment));
    }

    void setStatus(M o, String status) { o.with("status", status, "status_label", LABELS.get(status)); }

    /** The settlement of one completed order. */
    M settle(M o) {
        double paid = num(o.s("grand_total")), pay = paid * num(settings.s("pay_tax_rate")), app = paid * num(settings.s("platform_rate"));
        List<M> g = new ArrayList<>();
        for (M it : o.l("items"))
            g.add(new M().with("product_name", it.m("product_info").s("product_name"), "ordered_qty", it.s("ordered_qty"),
                "store_product_id", it.m("product_info").s("store_product_entity_id")));
        return new M().with("order_id", o.s("entity_id"), "increment_id", o.s("increment_id"), "mobile_phone", o.s("customer_mobile"),
            "completed_at", o.s("completed_at"), "completed_date", day(o.s("completed_at")), "order_rows", "1", "total_paid", money(paid),
            "pay_tax", money(pay), "application_tax", money(app), "account_price", money(paid - pay - app), "ordered_goods", g);
    }

    List<M> settled(Store s, String from, String to) {
        List<M> r = new ArrayList<>();
        for (M o : mine(orders, s)) {
            String d = day(o.s("completed_at"));
            if ("complete".equals(o.s("status")) && (from == null || from.isEmpty() || d.compareTo(from) >= 0)
                && (to == null || to.isEmpty() || d.compareTo(to) <= 0)) r.add(settle(o));
        }
        return r;
    }

    static double sum(List<M> l, String k) {
        double d = 0;
        for (M m : l) d += num(m.s(k));
        return d;
    }

    M asset(Store s) {
        double total = sum(settled(s, null, null), "account_price"), done = 0, frozen = 0;
        for (M w : mine(withdrawals, s)) {
            if ("approve".equals(w.s("withdraw_status"))) done += num(w.s("apply_amount"));
            if ("pending".equals(w.s("withdraw_status"))) frozen += num(w.s("apply_amount"));
        }
        return new M().with("_asset", s.id, "available_capital", money(total - done - frozen), "freeze_amount", money(frozen), "is_blocked", "0",
            "store_id", s.id, "total_capital", money(total - done), "withdraw_amount", money(done));
    }

    M imAccount(Acct a) { return new M().with("im_username", a.im, "im_pwd", a.imPwd, "customer_id", a.id); }

    // ---- endpoints ----

    Object handle(String call, Map<String, String> p, Upload up) {
        switch (call) {
            // -- system, notice, user_sign --
            case "system.send_mobile_code": {
                String mob = req(p, "mobile", "请输入手机号"), type = req(p, "type", "缺少验证码类型");
                if ("register".equals(type) && acct(mob) != null) throw fail("该手机号已注册");
                if ("forgotpassword".equals(type) && acct(mob) == null) throw fail("该手机号未注册");
                codes.put(mob + "|" + type, String.format("%06d", rnd.nextInt(1000000)));
                return new M().with("mobile", mob, "type", type);
            }
            case "system.upload_media_item": {
                if (up == null) throw fail("请选择要上传的图片");
                int dot = up.name.lastIndexOf('.');
                String path = "media/" + nid() + (dot >= 0 && up.name.length() - dot <= 5 ? up.name.substring(dot).toLowerCase(Locale.ROOT) : ".jpg");
                media.put(path, up);
                return new M().with("image", url(path), "media", path);
            }
            case "system.get_region_items":
                return regions;
            case "system.get_app_version_android":
                return version;
            case "system.feedback":
                feedback.add(new M().with("customer_id", me().id, "content", req(p, "content", "请输入反馈内容"), "created_at", now()));
                return new M();
            case "user_sign.set_app_device_info":
                return new M();
            case "notice.get_notice_items_by": {
                List<M> l = new ArrayList<>();
                for (M n : notices)
                    l.add(n.copy().with("info_url", n.s("info_url").startsWith("/") ? host() + n.s("info_url") : n.s("info_url")));
                return page(l, p, "items");
            }
            case "notice.get_unread_notice_id_items": {
                List<M> l = new ArrayList<>();
                for (M n : notices) if (!me().read.contains(n.s("notice_id"))) l.add(new M().with("notice_id", n.s("notice_id")));
                return l;
            }
            // -- im --
            case "im.get_usernamepw":
                return imAccount(me());
            case "im.get_buyer_client":
                M bc = find(buyers, "customer_id", req(p, "customer_id", "缺少买家id"), "买家不存在").copy();
                bc.remove("im_pwd");
                return bc;
            case "im.get_chatlist": {
                Map<String, M> conv = new LinkedHashMap<>();
                for (M c : chats) if (c.s("seller_id").equals(me().id)) {
                    M b = find(buyers, "customer_id", c.s("buyer_id"), "买家不存在");
                    M prev = conv.remove(b.s("customer_id"));
                    boolean unread = prev != null && "0".equals(prev.s("is_read")) || c.s("from").equals(b.s("im_username"))
                        && Long.parseLong(c.s("chat_id")) > me().opened.getOrDefault(b.s("customer_id"), 0L);
                    conv.put(b.s("customer_id"), new M().with("to", b.s("im_username"), "avatar", b.s("avatar"), "realname", b.s("realname"),
                        "customer_id", b.s("customer_id"), "is_read", unread ? "0" : "1", "msg_content", c.s("text"), "send_time", c.s("created_at")));
                }
                List<M> l = new ArrayList<>(conv.values());
                java.util.Collections.reverse(l);
                return page(l, p, "items");
            }
            case "im.login": {
                String u = req(p, "username", "请输入IM账号"), pw = p.getOrDefault("password", "");
                for (Acct a : accts) if (a.im.equals(u) && a.imPwd.equals(pw)) return new M().with("im_username", u, "last_id", String.valueOf(seq));
                for (M b : buyers) if (b.s("im_username").equals(u) && b.s("im_pwd").equals(pw)) return new M().with("im_username", u, "last_id", String.valueOf(seq));
                throw fail("IM账号或密码错误");
            }
            // the IM replacement's own calls, made with the seller's IM account
            case "im.send_message": {
                Acct a = imSeller(p);
                M b = find(buyers, "im_username", req(p, "to", "缺少接收人"), "买家不存在");
                return chat(a, b, a.im, b.s("im_username"), p);
            }
            case "im.get_messages": { // the chat with one buyer, oldest first; the seller has now read it
                Acct a = imSeller(p);
                M b = find(buyers, "im_username", req(p, "with", "缺少会话对象"), "买家不存在");
                List<M> l = new ArrayList<>();
                for (M c : chats) if (c.s("seller_id").equals(a.id) && c.s("buyer_id").equals(b.s("customer_id"))) l.add(c);
                a.opened.put(b.s("customer_id"), (long) seq);
                return l;
            }
            case "im.poll": { // messages to the account newer than the id `after`
                Acct a = imSeller(p);
                long after = Long.parseLong(req(p, "after", "缺少after"));
                List<M> l = new ArrayList<>();
                for (M c : chats) if (c.s("to").equals(a.im) && Long.parseLong(c.s("chat_id")) > after) l.add(c);
                return l;
            }
            // -- customer --
            case "customer.add_customer_item": {
                String mob = req(p, "mobile", "请输入手机号");
                if (acct(mob) != null) throw fail("该手机号已注册");
                checkPwd(p, 20);
                req(p, "invite_code", "请输入邀请码");
                checkCode(mob, "register", p.get("valid_code"));
                Acct a = newSeller(mob, p.get("password").trim(), null);
                login(a);
                return imAccount(a);
            }
            case "customer.set_customer_login": {
                Acct a = acct(req(p, "mobile", "请输入手机号"));
                if (a == null) throw fail("该账号不存在");
                if (!a.pwd.equals(req(p, "password", "请输入密码"))) throw fail("密码错误");
                login(a);
                return imAccount(a);
            }
            case "customer.get_seller_info": {
                Store s = st();
                M base = new M().with("company", company(s.company), "fund", asset(s), "store", new M().with("store_id", s.id, "store_name", s.name),
                    "customer", new M().with("entity_id", me().id, "avatar", me().avatar, "midentity_avatar", url(me().avatar), "mobile", me().mobile));
                M r = new M().with("base", base);
                if (s.tmp != null) r.put("tmp", new M().with("company", company(s.tmp)));
                return r;
            }
            case "customer.get_login_seller":
                return customer(me(), curTok).m("seller");
            case "customer.set_seller_info": {
                Store s = st();
                String sn = req(p, "store[name]", "请填写店铺名称");
                req(p, "company[name]", "请填写公司名称");
                for (Map.Entry<String, String> e : p.entrySet())
                    if (e.getKey().startsWith("company[")) {
                        String k = e.getKey().substring(8, e.getKey().length() - 1);
                        s.company.put("name".equals(k) ? "company_name" : k, e.getValue());
                    }
                s.name = sn;
                if (!"approve".equals(me().review)) {
                    me().review = "pending";
                    me().note = "";
                }
                return new M();
            }
            case "customer.change_seller_info": {
                Store s = st();
                boolean any = false;
                for (Map.Entry<String, String> e : p.entrySet()) {
                    String k = e.getKey();
                    boolean audited = AUDITED.contains(k);
                    if (!audited && !DIRECT.contains(k)) continue;
                    any = true;
                    if (audited) {
                        if (s.tmp == null) s.tmp = new M();
                        s.tmp.put(k, e.getValue());
                    } else s.company.put(k, e.getValue());
                }
                if (!any) throw fail("没有要修改的内容");
                return new M();
            }
            case "customer.set_seller_avatar":
                me().avatar = req(p, "avatar", "请上传头像");
                return new M().with("image", url(me().avatar));
            case "customer.set_seller_logout":
                me();
                sessions.remove(curTok);
                cur = null;
                return new M();
            case "customer.find_customer_password": {
                Acct a = acct(req(p, "mobile", "请输入手机号"));
                if (a == null) throw fail("该手机号未注册");
                checkPwd(p, 20);
                checkCode(a.mobile, "forgotpassword", p.get("valid_code"));
                a.pwd = p.get("password").trim();
                return new M();
            }
            case "customer.update_customer_password":
                checkPwd(p, 15);
                checkCode(me().mobile, "updatePwd", p.get("code"));
                me().pwd = p.get("password").trim();
                return new M();
            case "customer.get_bank_info":
                return st().bank;
            case "customer.set_bank_info": {
                Store s = st();
                String bank = req(p, "bank", "请输入开户银行"), acc = req(p, "bank_account", "请输入银行账号"), payee = req(p, "payee", "请输入收款人");
                checkCode(me().mobile, "bank", p.get("code"));
                s.bank.with("bank", bank, "bank_account", acc, "payee", payee);
                return "结算账户设置成功";
            }
            // -- home --
            case "app.seller_home": {
                Store s = st();
                List<M> os = mine(orders, s), gs = mine(goods, s);
                String today = day(now());
                int[] cnt = new int[3];
                int todayRows = 0, onSale = 0;
                double todayAmount = 0, all = 0;
                List<String> codes3 = Arrays.asList("pending_payment", "pending_shipment", "pending_receiving");
                for (M o : os) {
                    int i = codes3.indexOf(o.s("status"));
                    if (i >= 0) cnt[i]++;
                    if (day(o.s("created_at")).equals(today) && !"canceled closed".contains(o.s("status"))) {
                        todayRows++;
                        todayAmount += num(o.s("grand_total"));
                    }
                    if ("complete".equals(o.s("status"))) all += num(o.s("grand_total"));
                }
                for (M g : gs) if ("on_sale".equals(g.s("store_product_status"))) onSale++;
                List<M> order = new ArrayList<>(), cols = new ArrayList<>(), data = new ArrayList<>();
                String[] tabs = {"待付款", "待发货", "待收货"};
                for (int i = 0; i < 3; i++) order.add(new M().with("num", String.valueOf(cnt[i]), "tab", tabs[i], "code", codes3.get(i)));
                String[] col = {"goods", "商品管理", "account", "结算查询", "withdraw_deposit", "申请提现", "qualification", "资质管理"};
                for (int i = 0; i < col.length; i += 2) cols.add(new M().with("module", col[i + 1], "icon", host() + "/icon/" + col[i] + ".png", "code", col[i]));
                data.add(new M().with("key", "今日订单", "value", String.valueOf(todayRows)));
                data.add(new M().with("key", "今日销售额", "value", money(todayAmount)));
                data.add(new M().with("key", "累计成交额", "value", money(all)));
                data.add(new M().with("key", "在售商品", "value", String.valueOf(onSale)));
                return new M().with("store_name", s.name, "logo", url(s.owner.avatar), "order", order, "column_list", cols, "data_analysis", data);
            }
            // -- orders --
            case "sales_order.get_seller_order_items": {
                String status = p.getOrDefault("status", "all");
                List<M> l = new ArrayList<>();
                for (M o : mine(orders, st())) if ("all".equals(status) || status.isEmpty() || o.s("status").equals(status)) l.add(o);
                return page(l, p, "items");
            }
            case "sales_order.get_seller_refund_order_items": {
                List<M> l = new ArrayList<>();
                for (M o : mine(orders, st())) if (o.get("refund_info") != null) l.add(o);
                return page(l, p, "items");
            }
            case "sales_order.get_seller_order_item":
                return mineById(orders, "entity_id", p, "订单不存在");
            case "sales_order.edit_order_item": {
                M o = mineById(orders, "entity_id", p, "订单不存在");
                String s = o.s("status");
                if (!"pending_payment".equals(s) && !("pending_shipment".equals(s) && "offline".equals(o.s("payment_method"))))
                    throw fail("当前订单状态不能修改价格");
                double disc = num(p.get("discount")), total = 0;
                List<Double> per = new ArrayList<>();
                for (M it : o.l("items")) {
                    String k = "item_discount[" + it.s("item_id") + "]";
                    double d = num(p.getOrDefault(k, it.s("item_discount_amount")));
                    if (d < 0 || d > num(it.s("base_item_amount"))) throw fail("商品优惠金额不能大于商品金额");
                    per.add(d);
                    total += d;
                }
                double grand = num(o.s("base_grand_total")) - total - disc - num(o.s("coupon_price")) - num(o.s("use_pocket_money"));
                if (disc < 0 || grand <= 0) throw fail("优惠金额不能大于订单金额");
                for (int i = 0; i < per.size(); i++) {
                    M it = o.l("items").get(i);
                    it.with("item_discount_amount", money(per.get(i)), "item_amount", money(num(it.s("base_item_amount")) - per.get(i)));
                }
                o.with("product_discount_total", money(total), "base_discount_amount", money(disc), "discount_amount", money(total + disc),
                    "grand_total", money(grand));
                if (p.containsKey("note")) o.put("order_note", p.get("note"));
                history(o, "卖家修改了订单，订单金额为" + money(grand) + "元");
                return new M();
            }
            case "sales_order.set_seller_order_cancel": {
                M o = mineById(orders, "entity_id", p, "订单不存在");
                String s = o.s("status");
                if (!"pending_payment".equals(s) && !("pending_shipment".equals(s) && ("offline".equals(o.s("payment_method")) || o.get("refund_info") != null)))
                    throw fail("当前订单状态不能取消");
                setStatus(o, "canceled");
                history(o, "卖家取消了订单");
                return new M();
            }
            case "sales_order.set_order_shipment": {
                M o = mineById(orders, "entity_id", p, "订单不存在");
                if (!"pending_shipment".equals(o.s("status"))) throw fail("订单不是待发货状态");
                M sf = find(mine(staff, st()), "staff_id", req(p, "staff_id", "请选择配送员"), "配送员不存在");
                o.put("express", new M().with("staff_info", new M().with("staff_id", sf.s("staff_id"), "staff_name", sf.s("staff_name"),
                    "mobilephone", sf.s("mobilephone"), "express_company", sf.s("express_company"))));
                setStatus(o, "pending_receiving");
                history(o, "卖家已发货，配送员：" + sf.s("staff_name") + " " + sf.s("mobilephone"));
                return new M();
            }
            case "sales_order.set_order_refund_approve":
            case "sales_order.set_order_refund_deny": {
                M o = mineById(orders, "entity_id", p, "订单不存在"), r = o.m("refund_info");
                if (r == null || !"pending".equals(r.s("refund_status"))) throw fail("该订单没有待处理的退款申请");
                boolean ok = call.endsWith("approve");
                String note = ok ? (p.getOrDefault("note", "")) : req(p, "note", "请填写拒绝理由");
                r.with("refund_status", ok ? "approve" : "denied", "refund_status_label", ok ? "同意退货" : "拒绝退货", "note", note);
                if (ok) setStatus(o, "closed");
                history(o, ok ? "卖家同意了退款申请" : "卖家拒绝了退款申请：" + note);
                return new M();
            }
            // -- delivery staff --
            case "company.get_delivery_staff_items":
                return page(mine(staff, st()), p, "_items");
            case "company.add_delivery_staff": // newest first: after an add the ship sheet moves its choice one row down
                staff.add(0, new M().with("staff_id", nid(), "store_id", st().id, "staff_name", req(p, "staff_name", "请输入配送员姓名"),
                    "mobilephone", req(p, "mobile_phone", "请输入配送员手机号"), "express_company", req(p, "express_company", "请输入配送公司")));
                return new M();
            case "company.del_delivery_staff":
                staff.remove(mineById(staff, "staff_id", p, "配送员不存在"));
                return new M();
            // -- goods --
            case "store_product.get_store_product_items": {
                String status = p.get("status"), kw = p.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
                List<M> l = new ArrayList<>();
                for (M g : mine(goods, st()))
                    if ((status == null || !STATUSES.contains(status) || status.equals(g.s("store_product_status"))) && (kw.isEmpty()
                        || (g.s("product_name") + "\n" + g.s("brand_name") + "\n" + g.s("sku")).toLowerCase(Locale.ROOT).contains(kw))) l.add(g);
                return page(l, p, "items");
            }
            case "store_product.get_store_product_item":
                return goodsDetail(mineById(goods, "store_product_id", p, "商品不存在"));
            case "store_product.add_store_product_item": {
                Store s = st();
                M pr = find(products, "product_id", req(p, "product_id", "请选择商品"), "商品不存在");
                if (find(mine(goods, s), "product_id", pr.s("product_id"), null) != null) throw fail("该商品已在店铺中，请勿重复添加");
                M g = new M();
                setGoods(g, p);
                newGoods(s, pr).putAll(g);
                return new M().with("id", goods.get(0).s("store_product_id"), "status", "pending");
            }
            case "store_product.edit_store_product_item": {
                M g = mineById(goods, "store_product_id", p, "商品不存在");
                setGoods(g, p);
                if ("denied".equals(g.s("store_product_status"))) g.put("store_product_status", "pending");
                return new M().with("id", g.s("store_product_id"), "status", g.s("store_product_status"));
            }
            case "store_product.set_product_offline":
            case "store_product.set_product_online": {
                M g = mineById(goods, "store_product_id", p, "商品不存在");
                boolean on = call.endsWith("online");
                if (!(on ? "off_sale" : "on_sale").equals(g.s("store_product_status"))) throw fail(on ? "只有已下架的商品才能上架" : "只有已上架的商品才能下架");
                g.put("store_product_status", on ? "on_sale" : "off_sale");
                return new M().with("id", g.s("store_product_id"), "status", g.s("store_product_status"));
            }
            case "catalog_product.get_product_items": {
                String name = p.getOrDefault("product_name", "").trim().toLowerCase(Locale.ROOT), sku = p.getOrDefault("sku", "").trim();
                List<M> l = new ArrayList<>();
                for (M pr : products)
                    if (pr.s("product_name").toLowerCase(Locale.ROOT).contains(name) && (sku.isEmpty() || pr.s("sku").equals(sku)))
                        l.add(pr.copy().with("thumb_default_media_gallery", url(pr.s("thumb_default_media_gallery")), "is_added", cur != null && find(mine(goods, cur.store), "product_id", pr.s("product_id"), null) != null ? "1" : "0"));
                return page(l, p, "items");
            }
            // -- licences --
            case "product_license.get_license_items": {
                List<M> l = new ArrayList<>();
                for (M x : mine(licenses, st())) l.add(licence(x));
                return page(l, p, "items");
            }
            case "product_license.get_license_item":
                return licence(mineById(licenses, "license_id", p, "证照不存在"));
            case "product_license.add_license_item":
            case "product_license.edit_license_item": {
                M x = call.startsWith("product_license.add") ? new M().with("license_id", nid(), "store_id", st().id)
                    : mineById(licenses, "license_id", p, "证照不存在");
                String n = p.getOrDefault("name", "").trim();
                x.with("license_name", n.isEmpty() ? "请添加名称" : n, "media", p.getOrDefault("license", ""));
                if (!licenses.contains(x)) licenses.add(x);
                return licence(x);
            }
            case "product_license.remove_license_item":
                licenses.remove(mineById(licenses, "license_id", p, "证照不存在"));
                return new M();
            // -- money --
            case "seller_asset.get_asset_app_bi": {
                M a = asset(st());
                return a.with("min_money", settings.s("min_money"), "rule_msg", settings.s("rule_msg"));
            }
            case "seller_asset.apply_withdraw_deposit": {
                Store s = st();
                double amt = num(req(p, "apply_amount", "请输入提现金额"));
                if (s.bank.s("bank_account").isEmpty()) throw fail("请先设置结算账户");
                if (amt <= 0 || amt < num(settings.s("min_money"))) throw fail("提现金额不能低于" + settings.s("min_money") + "元");
                if (amt > num(asset(s).s("available_capital"))) throw fail("提现金额超过可提现余额");
                String t = now();
                withdrawals.add(0, new M().with("entity_id", nid(), "store_id", s.id, "increment_id", "TX" + t.replaceAll("\\D", "") + seq,
                    "created_at", t, "updated_at", t, "apply_amount", money(amt), "bank", s.bank.s("bank"), "bank_account", s.bank.s("bank_account"),
                    "withdraw_status", "pending", "withdraw_status_label", "待处理"));
                return new M();
            }
            case "seller_asset.get_withdraw_deposit_items": {
                String status = p.getOrDefault("status", ""), from = p.get("start_date"), to = p.get("end_date");
                List<M> l = new ArrayList<>();
                for (M w : mine(withdrawals, st())) {
                    String d = day(w.s("created_at")), ws = w.s("withdraw_status");
                    if ((status.isEmpty() || ("pending".equals(status) ? "pending".equals(ws) : !"pending".equals(ws)))
                        && (from == null || from.isEmpty() || d.compareTo(from) >= 0) && (to == null || to.isEmpty() || d.compareTo(to) <= 0)) l.add(w);
                }
                return page(l, p, "_items");
            }
            case "seller_asset.get_asset_items": {
                Store s = st();
                List<M> rows = settled(s, p.get("start_date"), p.get("end_date"));
                TreeMap<String, List<M>> byDay = new TreeMap<>(java.util.Collections.reverseOrder());
                for (M r : rows) byDay.computeIfAbsent(r.s("completed_date"), k -> new ArrayList<>()).add(r);
                List<M> days = new ArrayList<>();
                for (Map.Entry<String, List<M>> e : byDay.entrySet())
                    days.add(new M().with("completed_date", e.getKey(), "completed_at", e.getKey(), "order_rows", String.valueOf(e.getValue().size()),
                        "total_paid", money(sum(e.getValue(), "total_paid")), "pay_tax", money(sum(e.getValue(), "pay_tax")),
                        "application_tax", money(sum(e.getValue(), "application_tax")), "account_price", money(sum(e.getValue(), "account_price")),
                        "order_id", "", "increment_id", "", "mobile_phone", "", "ordered_goods", new ArrayList<>()));
                M a = asset(s);
                return new M().with("total_capital", a.s("total_capital"), "settlement_amount", money(sum(rows, "account_price")),
                    "order_rows", String.valueOf(rows.size()), "order_amount", money(sum(rows, "total_paid")), "asset", a, "asset_records", page(days, p, "items"));
            }
            case "seller_asset.get_asset_item": {
                String d = req(p, "asset_date", "缺少结算日期");
                List<M> rows = settled(st(), d, d);
                return new M().with("total_capital", money(sum(rows, "account_price")), "order_amount", money(sum(rows, "total_paid")),
                    "order_rows", String.valueOf(rows.size()), "asset_date", d, "asset_records", page(rows, p, "items"));
            }
            default:
                if (call.startsWith("platform.")) return platformCall(call.substring(9), p);
                throw fail("接口不存在：" + call);
        }
    }

    M licence(M x) {
        return x.copy().with("media_gallery", x.s("media"), "media_gallery_thumb", url(x.s("media")));
    }

    Acct sellerOf(Map<String, String> p) {
        Acct a = p.containsKey("customer_id") ? null : acct(req(p, "mobile", "缺少商家手机号"));
        if (a == null) for (Acct x : accts) if (x.id.equals(p.get("customer_id"))) a = x;
        if (a == null) throw fail("商家不存在");
        return a;
    }

    M order(Map<String, String> p) {
        return find(orders, "entity_id", req(p, "id", "缺少订单id"), "订单不存在");
    }

    // ---- platform and buyer side (tests and tries only) ----

    Object platformCall(String method, Map<String, String> p) {
        switch (method) {
            case "last_sms_code": {
                String c = codes.get(req(p, "mobile", "缺少手机号") + "|" + req(p, "type", "缺少类型"));
                if (c == null) throw fail("没有发送过验证码");
                return new M().with("code", c);
            }
            case "review_seller": {
                Acct a = sellerOf(p);
                String d = req(p, "decision", "缺少审核结果");
                if (!"approve".equals(d) && !"denied".equals(d)) throw fail("审核结果应为approve或denied");
                a.review = d;
                a.note = "denied".equals(d) ? p.getOrDefault("note", "资料不完整，请重新提交") : "";
                return customer(a, "").m("seller");
            }
            case "review_change": {
                Store s = sellerOf(p).store;
                boolean ok = "approve".equals(req(p, "decision", "缺少审核结果"));
                if (s.tmp == null) throw fail("没有待审核的变更");
                if (ok) s.company.putAll(s.tmp);
                s.tmp = null;
                return company(s.company);
            }
            case "add_sub_account": {
                Acct parent = acct(req(p, "parent", "缺少主账号手机号"));
                if (parent == null || !"0".equals(parent.parentId)) throw fail("主账号不存在");
                String mob = req(p, "mobile", "缺少手机号");
                if (acct(mob) != null) throw fail("该手机号已注册");
                return imAccount(newSeller(mob, req(p, "password", "缺少密码"), parent));
            }
            case "review_product": {
                M g = find(goods, "store_product_id", req(p, "id", "缺少商品id"), "商品不存在");
                String d = req(p, "decision", "缺少审核结果");
                if (!"on_sale".equals(d) && !"denied".equals(d)) throw fail("审核结果应为on_sale或denied");
                g.with("store_product_status", d, "audit_note", "denied".equals(d) ? (p.getOrDefault("note", "商品信息不符合要求")) : "");
                return goodsDetail(g);
            }
            case "place_order": {
                Acct sa = acct(req(p, "seller", "缺少商家手机号"));
                if (sa == null) throw fail("商家不存在");
                M b = buyer(req(p, "buyer_mobile", "缺少买家手机号"), p.get("buyer_name"));
                String[] ids = req(p, "goods", "缺少商品id").split(","), qs = (p.getOrDefault("qty", "1")).split(",");
                List<M> items = new ArrayList<>();
                double base = 0;
                for (int i = 0; i < ids.length; i++) {
                    M g = find(mine(goods, sa.store), "store_product_id", ids[i].trim(), "商品不存在：" + ids[i]);
                    int q = (int) num(qs[Math.min(i, qs.length - 1)]);
                    if (!"on_sale".equals(g.s("store_product_status"))) throw fail("商品未上架：" + g.s("product_name"));
                    if (q <= 0 || q > num(g.s("store_product_stock_qty"))) throw fail("库存不足：" + g.s("product_name"));
                    double amt = unitPrice(g, q) * q;
                    base += amt;
                    items.add(new M().with("item_id", nid(), "ordered_qty", String.valueOf(q), "item_amount", money(amt), "base_item_amount", money(amt),
                        "item_discount_amount", "0.00", "product_original_price", g.s("store_product_market_price"), "activity_tags", new ArrayList<>(),
                        "product_info", new M().with("default_media_gallery", g.s("default_media_gallery_thumb"), "default_media_gallery_thumb",
                            g.s("default_media_gallery_thumb"), "entity_id", g.s("product_id"), "is_active", "1", "is_delete", "0",
                            "product_name", g.s("product_name"), "sku", g.s("sku"), "store_product_final_price", money(unitPrice(g, q)),
                            "store_product_stock_qty", g.s("store_product_stock_qty"), "store_product_entity_id", g.s("store_product_id"),
                            "store_product_sub_title", g.s("store_product_sub_title"), "store_product_sub_description", g.s("store_product_sub_description"))));
                }
                for (int i = 0; i < ids.length; i++) {
                    M g = find(goods, "store_product_id", ids[i].trim(), null);
                    int q = (int) num(items.get(i).s("ordered_qty"));
                    g.with("store_product_stock_qty", String.valueOf((int) num(g.s("store_product_stock_qty")) - q),
                        "store_product_sell_num", String.valueOf((int) num(g.s("store_product_sell_num")) + q));
                }
                String pm = "offline".equals(p.get("payment_method")) ? "offline" : "online", t = now();
                boolean paid = "offline".equals(pm) || "1".equals(p.get("paid"));
                M o = new M().with("entity_id", nid(), "store_id", sa.store.id, "increment_id", t.replaceAll("\\D", "").substring(0, 8) + seq,
                    "created_at", t, "customer_id", b.s("customer_id"), "customer_mobile", b.s("mobile"), "customer_company_name", b.s("realname"),
                    "is_print", "0", "payment_method", pm, "payment_module_code", "online".equals(pm) ? (p.getOrDefault("payment_module_code", "wxpay")) : null,
                    "grand_total", money(base), "base_grand_total", money(base), "product_discount_total", "0.00", "base_discount_amount", "0.00",
                    "discount_amount", "0.00", "coupon_price", "0.00", "use_pocket_money", "0.00", "cashback_amount", "0.00",
                    "order_comment", p.getOrDefault("comment", ""), "order_note", "",
                    "address", new M().with("addressee", p.getOrDefault("addressee", b.s("realname")),
                        "mobilephone", p.getOrDefault("mobilephone", b.s("mobile")),
                        "province", p.getOrDefault("province", "广东省"), "city", p.getOrDefault("city", "广州市"),
                        "county", p.getOrDefault("county", "天河区"), "street", p.getOrDefault("street", "体育西路1号")),
                    "history", new ArrayList<M>(), "items", items);
                if (o.get("payment_module_code") == null) o.remove("payment_module_code");
                setStatus(o, paid ? "pending_shipment" : "pending_payment");
                history(o, "买家提交了订单");
                if (paid && "online".equals(pm)) history(o, "买家已付款");
                orders.add(0, o);
                return o;
            }
            case "pay_order": {
                M o = order(p);
                if (!"pending_payment".equals(o.s("status"))) throw fail("订单不是待付款状态");
                setStatus(o, "pending_shipment");
                history(o, "买家已付款");
                return o;
            }
            case "ask_refund": {
                M o = order(p);
                String s = o.s("status");
                if (!"pending_shipment".equals(s) && !"pending_receiving".equals(s)) throw fail("当前订单状态不能申请退款");
                if (o.get("refund_info") != null && "pending".equals(o.m("refund_info").s("refund_status"))) throw fail("退款申请正在处理中");
                double amt = num(p.getOrDefault("amount", o.s("grand_total")));
                if (amt <= 0 || amt > num(o.s("grand_total"))) throw fail("退款金额不能大于订单金额");
                String reason = p.getOrDefault("reason", "不想要了");
                o.put("refund_info", new M().with("refund_status", "pending", "refund_status_label", "待审核", "refund_amount", money(amt),
                    "refund_reason", new M().with("reason", reason), "comment", p.getOrDefault("comment", reason), "note", ""));
                history(o, "买家申请退款" + money(amt) + "元：" + reason);
                return o;
            }
            case "confirm_receipt": {
                M o = order(p);
                if (!"pending_receiving".equals(o.s("status"))) throw fail("订单不是待收货状态");
                setStatus(o, "complete");
                o.put("completed_at", now());
                history(o, "买家已确认收货");
                return o;
            }
            case "review_withdraw": {
                M w = find(withdrawals, "entity_id", req(p, "id", "缺少提现id"), "提现申请不存在");
                boolean ok = "approve".equals(req(p, "decision", "缺少审核结果"));
                if (!"pending".equals(w.s("withdraw_status"))) throw fail("该申请已处理");
                w.with("withdraw_status", ok ? "approve" : "denied", "withdraw_status_label", ok ? "已打款" : "已拒绝", "updated_at", now());
                return w;
            }
            case "send_chat": {
                Acct sa = acct(req(p, "seller", "缺少商家手机号"));
                if (sa == null) throw fail("商家不存在");
                M b = buyer(req(p, "buyer_mobile", "缺少买家手机号"), p.get("buyer_name"));
                return chat(sa, b, b.s("im_username"), sa.im, p).copy().with("realname", b.s("realname"));
            }
            case "set_version":
                for (String k : new String[]{"position", "version", "is_forced_updating", "update_text", "http_url", "app_name"})
                    if (p.containsKey(k)) version.put(k, p.get(k));
                if (p.containsKey("force")) version.put("is_forced_updating", p.get("force"));
                return version;
            case "feedback_items": {
                List<M> l = new ArrayList<>();
                for (M f : feedback) if (f.s("customer_id").equals(sellerOf(p).id)) l.add(f);
                return l;
            }
            default:
                throw fail("接口不存在：platform." + method);
        }
    }
}
