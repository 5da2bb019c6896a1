// Stand-in for the app's back-end (http://host:port/ylss/), written from the app's callers.
// It keeps, in memory only and seeded from a JSON file: doctors and patients (by phoneNo),
// issued tokens and validate codes, orders, offers and offer applications, doctors' account
// operations, verification records, last locations and uploaded pictures.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.DoubleNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.*;
import java.util.*;
import java.util.regex.*;

public class BackendServer {

    public static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final ObjectMapper M = new ObjectMapper();
    /** The calls that need phoneNo + token (the user/ and doctor/ paths without ".do"). */
    static final Set<String> AUTHED = Set.of("updatePasswordByToken", "updatePasswordByOldPassword", "updateUserName",
            "updateImg", "logout", "getCurrentMoney", "getAccountOperateHistories", "submitVerify", "getDoctorVerify",
            "setServiceState", "getCurrentOrder", "getFinishOrder", "receiveOrder", "finishOrder", "getSickHistory",
            "withdraw", "getOfferList", "applyOffer", "updateLocation");

    /** phoneNo -> {phoneNo, password, userName, doctorId, haveIcon, userType, serviceState, verify?, operations} */
    public final Map<String, ObjectNode> doctors = new LinkedHashMap<>();
    /** phoneNo -> {patientId, phoneNo, password, userName, contactPhone, address, haveIcon, userType, sickHistory} */
    public final Map<String, ObjectNode> patients = new LinkedHashMap<>();
    /** orderId -> order fields plus patientId and doctorId (who received it; never sent) */
    public final Map<Integer, ObjectNode> orders = new LinkedHashMap<>();
    public final Map<Integer, ObjectNode> offers = new LinkedHashMap<>();
    /** {doctorId, phoneNo, offerId, createTime} */
    public final List<ObjectNode> applications = new ArrayList<>();
    /** phoneNo -> {longitude, latitude, time} */
    public final Map<String, ObjectNode> locations = new LinkedHashMap<>();
    public final Map<String, String> validateCodes = new LinkedHashMap<>();
    /** phoneNo -> the one valid token */
    public final Map<String, String> tokens = new LinkedHashMap<>();
    /** "headIcon/<phoneNo>.jpg", "idCard/..", "allowWork/..", "qulification/.." -> bytes */
    public final Map<String, byte[]> images = new LinkedHashMap<>();

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();

    public BackendServer(int port, File seed) throws IOException {
        if (seed != null) {
            load(M.readTree(seed));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ylss/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The bound port (useful when constructed with port 0). */
    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: BackendServer <port> <seed.json>");
            System.exit(2);
        }
        BackendServer s = new BackendServer(Integer.parseInt(args[0]), new File(args[1]));
        s.start();
        System.out.println("serving http://127.0.0.1:" + s.port() + "/ylss/ seeded from " + args[1] + ": "
                + s.doctors.keySet() + " doctors, " + s.patients.keySet() + " patients, orders " + s.orders.keySet());
    }

    private void load(JsonNode s) {
        for (JsonNode d : s.path("doctors")) {
            ObjectNode n = ((ObjectNode) d).put("doctorId", d.path("doctorId").asText()).put("userType", "doctor");
            n.put("haveIcon", d.path("haveIcon").asBoolean()).put("serviceState", d.path("serviceState").asText("closed"));
            time(n.path("verify"), "birthday");
            n.withArray("operations").forEach(op -> time(op, "createTime"));
            doctors.put(txt(n, "phoneNo"), n);
        }
        for (JsonNode p : s.path("patients")) {
            ObjectNode n = ((ObjectNode) p).put("haveIcon", p.path("haveIcon").asBoolean()).put("userType", "patient");
            n.withArray("operations");
            n.withArray("sickHistory").forEach(h -> time(h, "serviceTime"));
            patients.put(txt(n, "phoneNo"), n);
        }
        for (JsonNode o : s.path("orders")) {
            ObjectNode n = ((ObjectNode) o).put("starLevel", o.path("starLevel").asDouble(0));
            time(n, "serviceTime");
            if (n.hasNonNull("doctorId")) n.put("doctorId", n.get("doctorId").asText());
            orders.put(n.path("orderId").asInt(), n);
        }
        for (JsonNode o : s.path("offers")) {
            time(o, "endTime");
            offers.put(o.path("offerId").asInt(), (ObjectNode) o);
        }
    }

    /** Seed times may be epoch ms or text "yyyy-MM-dd HH:mm" / "yyyy-MM-dd" (Asia/Shanghai). */
    static void time(JsonNode n, String field) {
        if (n.path(field).isTextual()) ((ObjectNode) n).put(field, ms(n.get(field).asText()));
    }

    static long ms(String t) {
        LocalDateTime d = t.length() == 10 ? LocalDate.parse(t).atStartOfDay() : LocalDateTime.parse(t.replace(' ', 'T'));
        return d.atZone(ZONE).toInstant().toEpochMilli();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/ylss/".length());
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String phone = q.get("phoneNo");
            JsonNode r = path.startsWith("img/") ? null : open(path, q, phone);
            byte[] img = path.startsWith("img/") ? images.get(path.substring(4)) : null;
            if (path.startsWith("img/")) {
                send(ex, img == null ? 404 : 200, img == null ? rm(0, "no such image") : null, img);
            } else if (r != null) {
                send(ex, 200, r, null);
            } else if (!path.matches("(user|doctor)/\\w+\\.do") || !AUTHED.contains(path.replaceAll("^\\w+/|\\.do$", ""))) {
                send(ex, 404, rm(0, "not found: " + path), null);
            } else if (phone == null || user(phone) == null || !tokens.getOrDefault(phone, "").equals(q.get("token"))) {
                send(ex, 401, rm(0, "token invalid"), null);
            } else {
                send(ex, 200, call(path, q, user(phone), ex), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, rm(0, "server error: " + e), null);
        } finally {
            ex.close();
        }
    }

    /** The calls made without a token; null for any other path. */
    private JsonNode open(String path, Map<String, String> q, String phone) {
        switch (path) {
            case "":
                return rm(1, "ylss stand-in");
            case "user/getValidateCode.do": {
                if (phone == null || !phone.matches("1[3-9]\\d{9}")) return rm(0, "手机号格式错误");
                String code = String.format("%06d", random.nextInt(1000000));
                validateCodes.put(phone, code);
                System.out.println("validate code for " + phone + ": " + code);
                return rm(1, "验证码已发送");
            }
            case "user/isUserExist.do":
                return user(phone) != null ? rm(0, "该手机号已注册") : rm(1, "该手机号可以注册");
            case "user/regists.do": {
                if (user(phone) != null) return rm(0, "该手机号已注册");
                if (!codeOk(phone, q.get("validateCode"))) return rm(0, "验证码错误");
                int id = doctors.values().stream().mapToInt(d -> d.path("doctorId").asInt()).max().orElse(0);
                ObjectNode d = M.createObjectNode().put("phoneNo", phone).putNull("password");
                d.put("userName", phone).put("doctorId", String.valueOf(id + 1)).put("haveIcon", false)
                        .put("userType", "doctor").put("serviceState", "closed").putArray("operations");
                doctors.put(phone, d);
                return tokenModel(d, "注册成功");
            }
            case "user/validateValidateCode.do":
                if (user(phone) == null) return rm(0, "该手机号未注册");
                if (!codeOk(phone, q.get("validateCode"))) return rm(0, "验证码错误");
                return tokenModel(user(phone), "验证成功");
            case "user/login2.do": {
                ObjectNode u = user(phone);
                String pw = q.get("password");
                if (u == null || pw == null || !pw.equals(txt(u, "password"))) {
                    return rm(0, "手机号或密码错误");
                }
                return tokenModel(u, "登录成功");
            }
            default:
                return null;
        }
    }

    /** The calls that carry a valid phoneNo + token; u is that user. */
    private JsonNode call(String path, Map<String, String> q, ObjectNode u, HttpExchange ex) throws IOException {
        String phone = u.get("phoneNo").asText();
        String doctorId = txt(u, "doctorId");
        if (path.startsWith("doctor/") && doctorId == null) return rm(0, "非医生账号");
        switch (path) {
            case "user/updatePasswordByToken.do":
            case "user/updatePasswordByOldPassword.do": {
                String np = q.get("newPassword");
                String old = txt(u, "password");
                if (path.endsWith("OldPassword.do") && (old == null || !old.equals(q.get("oldPassword")))) {
                    return rm(0, "原密码错误");
                }
                if (np == null || np.isEmpty()) return rm(0, "密码不能为空");
                u.put("password", np);
                return rm(1, "密码设置成功");
            }
            case "user/updateUserName.do": {
                String n = q.get("newUserName");
                if (n == null || n.trim().isEmpty()) return rm(0, "用户名不能为空");
                u.put("userName", n);
                return rm(1, "用户名修改成功");
            }
            case "user/updateImg.do":
                for (Map.Entry<String, byte[]> part : multipart(ex)) {
                    if (part.getKey().equals("img") && part.getValue().length > 0) {
                        images.put("headIcon/" + phone + ".jpg", part.getValue());
                        u.put("haveIcon", true);
                        return rm(1, "头像上传成功");
                    }
                }
                return rm(0, "没有收到图片");
            case "user/logout.do":
                u.put("serviceState", "closed");
                return rm(1, "已退出");
            case "user/getCurrentMoney.do":
                return new DoubleNode(balance(u));
            case "user/getAccountOperateHistories.do":
                return list(u.withArray("operations"), "createTime", "operateType", "money");
            case "doctor/submitVerify.do": {
                List<Map.Entry<String, byte[]>> imgs = multipart(ex);
                imgs.removeIf(part -> !part.getKey().equals("img[]"));
                if (imgs.size() < 3) return rm(0, "请上传身份证、执业证和资格证三张图片");
                String sex = q.get("sex");
                if (!"man".equals(sex) && !"woman".equals(sex)) return rm(0, "性别错误");
                ObjectNode v = M.createObjectNode().put("sex", sex);
                try {
                    v.put("birthday", ms(q.get("birthday")));
                } catch (RuntimeException e) {
                    return rm(0, "生日格式错误");
                }
                for (String f : new String[] {"department", "hospital", "specialty", "idCard", "qualificationNo", "alipayNo"}) {
                    if (q.getOrDefault(f, "").trim().isEmpty()) return rm(0, "请完整您的信息: " + f);
                    v.put(f, q.get(f));
                }
                v.putNull("qualification").put("status", "verifying");
                u.set("verify", v);
                String[] kinds = {"idCard", "allowWork", "qulification"};
                for (int i = 0; i < 3; i++) {
                    images.put(kinds[i] + "/" + phone + ".jpg", imgs.get(i).getValue());
                }
                return rm(1, "提交成功，等待审核");
            }
            case "doctor/getDoctorVerify.do": {
                JsonNode v = u.get("verify");
                if (v == null || v.isNull()) return rm(0, "未认证");
                return rm(1, null).set("msg", pick(v, "sex", "birthday", "department", "hospital", "specialty",
                        "qualification", "idCard", "qualificationNo", "alipayNo", "status"));
            }
            case "doctor/setServiceState.do": {
                String s = q.get("state");
                if (!"verified".equals(u.path("verify").path("status").asText())) return rm(0, "请先进入个人中心进行认证");
                if (!"true".equals(s) && !"false".equals(s)) return rm(0, "state must be true or false");
                u.put("serviceState", "true".equals(s) ? "open" : "closed");
                return rm(1, "true".equals(s) ? "服务已开启" : "服务已关闭");
            }
            case "doctor/getCurrentOrder.do":
            case "doctor/getFinishOrder.do": {
                boolean current = path.endsWith("CurrentOrder.do");
                ArrayNode a = M.createArrayNode();
                for (ObjectNode o : orders.values()) {
                    String st = o.path("status").asText();
                    boolean mine = doctorId.equals(txt(o, "doctorId"));
                    if (current ? st.equals("unreceived") || st.equals("received") && mine
                            : mine && (st.equals("finished") || st.equals("evaluated"))) {
                        a.add(orderJson(o));
                    }
                }
                return a;
            }
            case "doctor/receiveOrder.do": {
                ObjectNode o = orders.get((int) num(q.get("orderId")));
                if (o == null) return rm(0, "订单不存在");
                if (!"unreceived".equals(o.path("status").asText())) return rm(0, "订单已被接或不可接");
                o.put("status", "received").put("doctorId", doctorId);
                return rm(1, "接单成功");
            }
            case "doctor/finishOrder.do": {
                ObjectNode o = orders.get((int) num(q.get("orderId")));
                if (o == null) return rm(0, "订单不存在");
                if (!"received".equals(o.path("status").asText()) || !doctorId.equals(txt(o, "doctorId"))) {
                    return rm(0, "只能完成您已接的订单");
                }
                o.put("status", "finished").put("checkResult", q.get("checkResult"));
                o.put("prescription", q.get("prescription"));
                ObjectNode pt = patientById(o.path("patientId").asInt());
                if (pt != null) {
                    pt.withArray("sickHistory").addObject().put("serviceTime", o.path("serviceTime").asLong())
                            .put("illDesc", txt(o, "illnessDesc")).put("prescription", q.get("prescription"));
                }
                addOperation(u, "treat", o.path("doctorGetMoney").asDouble());
                return rm(1, "订单已完成");
            }
            case "doctor/getSickHistory.do": {
                ObjectNode pt = patientById((int) num(q.get("patientId")));
                return list(pt == null ? M.createArrayNode() : pt.withArray("sickHistory"),
                        "serviceTime", "illDesc", "prescription");
            }
            case "doctor/withdraw.do": {
                double amount = num(q.get("moneyAmount"));
                if (!(amount > 0) || Double.isInfinite(amount)) return rm(0, "提现金额无效");
                if (amount > balance(u) + 1e-9) return rm(0, "余额不足");
                addOperation(u, "withdrawVerifying", amount);
                return rm(1, "提现申请已提交");
            }
            case "doctor/getOfferList.do":
                return list(offers.values(), "offerId", "hospital", "name", "endTime", "desc", "requirement");
            case "doctor/applyOffer.do": {
                int offerId = (int) num(q.get("offerId"));
                if (!offers.containsKey(offerId)) return rm(0, "职位不存在");
                for (ObjectNode ap : applications) {
                    if (ap.path("doctorId").asText().equals(doctorId) && ap.path("offerId").asInt() == offerId) {
                        return rm(0, "已申请");
                    }
                }
                applications.add(M.createObjectNode().put("doctorId", doctorId).put("phoneNo", phone)
                        .put("offerId", offerId).put("createTime", System.currentTimeMillis()));
                return rm(1, "申请成功");
            }
            case "doctor/updateLocation.do": {
                double lon = num(q.get("longitude"));
                double lat = num(q.get("latitude"));
                if (Double.isNaN(lon) || Double.isNaN(lat)) return rm(0, "坐标无效");
                locations.put(phone, M.createObjectNode().put("longitude", lon).put("latitude", lat)
                        .put("time", System.currentTimeMillis()));
                System.out.println("location of doctor " + doctorId + " (" + phone + "): " + lon + ", " + lat);
                return rm(1, "位置已更新");
            }
            default:
                return null;
        }
    }

    private ObjectNode user(String phone) {
        return phone == null ? null : doctors.containsKey(phone) ? doctors.get(phone) : patients.get(phone);
    }

    private ObjectNode patientById(int id) {
        for (ObjectNode p : patients.values()) {
            if (p.path("patientId").asInt() == id) return p;
        }
        return null;
    }

    private boolean codeOk(String phone, String code) {
        if (phone == null || code == null || !code.equals(validateCodes.get(phone))) return false;
        validateCodes.remove(phone);
        return true;
    }

    private ObjectNode tokenModel(ObjectNode u, String msg) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.get("phoneNo").asText(), token);
        boolean doctor = u.has("doctorId");
        return rm(1, msg).put("token", token).put("clientId", u.get(doctor ? "doctorId" : "patientId").asText())
                .put("userName", u.path("userName").asText()).put("haveIcon", u.path("haveIcon").asBoolean())
                .put("userType", doctor ? "doctor" : "patient");
    }

    private static void addOperation(ObjectNode u, String type, double money) {
        u.withArray("operations").addObject().put("createTime", System.currentTimeMillis())
                .put("operateType", type).put("money", money);
    }

    /** + recharge, treat; - withdrawPaid, callDoctor, withdrawVerifying; withdrawUnpassed counts 0. */
    static double balance(ObjectNode u) {
        double s = 0;
        for (JsonNode op : u.withArray("operations")) {
            String t = op.path("operateType").asText();
            double m = op.path("money").asDouble();
            if (t.equals("recharge") || t.equals("treat")) s += m;
            if (t.equals("withdrawPaid") || t.equals("callDoctor") || t.equals("withdrawVerifying")) s -= m;
        }
        return Math.round(s * 100) / 100.0;
    }

    /** An order exactly as the app's model reads it. */
    private ObjectNode orderJson(ObjectNode o) {
        ObjectNode p = patientById(o.path("patientId").asInt());
        JsonNode pp = p == null ? M.createObjectNode() : p;
        ObjectNode r = M.createObjectNode().put("orderId", o.path("orderId").asInt())
                .put("patientName", txt(pp, "userName")).put("patientPhone", txt(pp, "phoneNo"));
        r.putObject("patientInfo").put("patientId", o.path("patientId").asInt())
                .put("contactPhone", txt(pp, "contactPhone")).put("address", txt(pp, "address"));
        for (String f : new String[] {"illnessDesc", "checkResult", "prescription", "evaluation", "status"}) {
            r.put(f, txt(o, f));
        }
        return r.put("serviceTime", o.path("serviceTime").asLong()).put("starLevel", o.path("starLevel").asDouble(0))
                .put("doctorGetMoney", o.path("doctorGetMoney").asDouble()).put("orderType", o.path("orderType").asInt(1));
    }

    /** A new object with exactly these fields (null when src lacks one). */
    static ObjectNode pick(JsonNode src, String... fields) {
        ObjectNode r = M.createObjectNode();
        for (String f : fields) {
            r.set(f, src.hasNonNull(f) ? src.get(f).deepCopy() : r.nullNode());
        }
        return r;
    }

    static ArrayNode list(Iterable<? extends JsonNode> items, String... fields) {
        ArrayNode a = M.createArrayNode();
        items.forEach(n -> a.add(pick(n, fields)));
        return a;
    }

    static String txt(JsonNode n, String field) {
        return n.path(field).asText(null);
    }

    static ObjectNode rm(int code, String msg) {
        return M.createObjectNode().put("code", code).put("msg", msg);
    }

    /** The number in s, NaN when there is none. */
    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** A JSON body (json != null) or image/jpeg bytes. */
    private static void send(HttpExchange ex, int status, JsonNode json, byte[] img) throws IOException {
        if (img == null && json == null) {
            status = 404;
            json = rm(0, "not found");
        }
        byte[] b = img != null ? img : M.writeValueAsBytes(json);
        ex.getResponseHeaders().set("Content-Type", img != null ? "image/jpeg" : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    /** URL-decoded UTF-8 query; the first occurrence of a name wins. */
    static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.putIfAbsent(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
        return m;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return s;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)");

    /** (name, bytes) of each part of a multipart/form-data body (boundary from Content-Type). */
    static List<Map.Entry<String, byte[]>> multipart(HttpExchange ex) throws IOException {
        List<Map.Entry<String, byte[]>> parts = new ArrayList<>();
        // ISO-8859-1 maps each byte to one char, so the body can be searched as text
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Matcher bm = BOUNDARY.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (!bm.find()) return parts;
        String delim = "\r\n--" + bm.group(1).trim();
        int start = body.indexOf(delim.substring(2));
        start = start < 0 ? body.length() : start + delim.length() - 2;
        while (!body.startsWith("--", start)) {
            int next = body.indexOf(delim, start);
            int headEnd = body.indexOf("\r\n\r\n", start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            Matcher m = NAME.matcher(body.substring(start, headEnd));
            parts.add(Map.entry(m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1),
                    StandardCharsets.UTF_8) : "", body.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1)));
            start = next + delim.length();
        }
        return parts;
    }
}
