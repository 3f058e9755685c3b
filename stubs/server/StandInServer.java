// Stand-in for the app's own server, which can't be had here: answers every ServerUrls endpoint from memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the app's .ashx endpoints from memory. The app reaches it as its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so requests arrive in absolute form; routing uses the
 * path, and the host only to tell the card pages (c.namecard.example/MM, and the vCard at
 * c.namecard.example/d/MM) from the API.
 * <p>
 * Every API request carries {@code para} (query string or form body): the request JSON as is. Every answer is
 * {"code":int,"message":string,"data":object|array|string|null,"url":string}; code 1 is success, 2 "mobile
 * already registered", 3 any other failure. {@code key} values are not checked.
 * <p>
 * To add an endpoint: write a method {@code JSONObject name(JSONObject para)} and add one {@code route} line
 * in the constructor.
 */
public class StandInServer {

    public static final String API_HOST = "http://www.namecard.example:8099";
    public static final String CARD_PAGE_HOST = "http://c.namecard.example/";
    public static final int OK = 1, ALREADY_REGISTERED = 2, FAILED = 3;
    /** tstatus of an exchange request; -1 is also what the app writes itself after asking. */
    public static final int PENDING = -1, AGREED = 1, REFUSED = 2;
    static final double NEARBY_METRES = 1000;
    static final long NEARBY_MILLIS = 60_000;

    /** String keys of the login answer's data; it also has fapiao (object), type and admin (int). */
    static final String[] ACCOUNT_KEYS = {"uuid", "token", "secret", "mm", "username", "mobile", "phone", "fax",
            "email", "title", "org", "website", "imgaddr", "admin_code", "address", "note", "bgimg"};
    /** What CreateVcf stores; the mobile number changes only through changemobile. */
    static final String[] PROFILE_KEYS = {"username", "title", "org", "phone", "fax", "email", "website",
            "address", "admin_code", "note"};
    /** String keys of a card object C; it also has _id (long), uuid, rtime (ms) and type (int). */
    static final String[] CARD_KEYS = {"username", "title", "mobile", "org", "mm", "phone", "fax", "website",
            "email", "admin_code", "address", "imgaddr"};
    /** Request key -> card key: the card-adding requests send cell and addr for mobile and address. */
    static final String[][] CARD_INPUT = {{"username", "username"}, {"title", "title"}, {"mobile", "mobile"},
            {"cell", "mobile"}, {"org", "org"}, {"mm", "mm"}, {"phone", "phone"}, {"fax", "fax"},
            {"website", "website"}, {"email", "email"}, {"admin_code", "admin_code"}, {"address", "address"},
            {"addr", "address"}, {"imgaddr", "imgaddr"}};
    static final String[] MEMBER_KEYS = {"username", "uuid", "mobile", "mm", "imgaddr", "org", "title",
            "admin_code", "address"};
    static final String[] FAPIAO_KEYS = {"org", "bank_card", "bank_name", "address", "taxno", "phone"};

    interface Handler {
        JSONObject handle(JSONObject para) throws Exception;
    }

    static class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Account {
        final JSONObject data = new JSONObject(); // exactly the login answer's data
        final Map<Long, JSONObject> holder = new LinkedHashMap<>(); // the card holder, by _id
        String password;
        String pushToken = "";
        long cardId;
        long cardTime;

        String get(String key) {
            return str(data, key);
        }

        /** For messages: the name, else the mobile number. */
        String name() {
            return get("username").isEmpty() ? get("mobile") : get("username");
        }
    }

    static class Group {
        int id;
        String name, owner;
        final Set<String> members = new LinkedHashSet<>(); // uuids, the owner first
    }

    static class Presence {
        double lat, lng;
        long time;
        JSONObject who; // username, title, org, imgurl
    }

    static class Ask {
        String from, to;
        int status;
        long time;
        JSONObject who; // the asker's username, title, org, imgurl
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>(); // by uuid
    private final Map<String, String> codes = new HashMap<>(); // mobile -> unused verification code
    private final Map<String, byte[]> images = new HashMap<>(); // file name -> bytes
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    private final Map<String, Presence> nearby = new LinkedHashMap<>(); // by uuid
    private final Map<String, Ask> asks = new LinkedHashMap<>(); // by from + " " + to
    private final Map<String, String> queries = new HashMap<>(); // path -> query string of its latest request
    private final SecureRandom random = new SecureRandom();
    private final CountDownLatch stopped = new CountDownLatch(1);
    private JSONObject version; // the published version, as the update check answers it
    private byte[] apk; // its file, served at APK_PATH
    static final String APK_PATH = "/Apk/update.apk";
    private long nextCardId = 1;
    private int nextGroupId = 1;
    private HttpServer http;
    private ExecutorService pool;

    public StandInServer() {
        route("/Users/Login.ashx", this::login);
        route("/Users/Register.ashx", this::register);
        route("/Users/Findpwd.ashx", this::findPassword);
        route("/Users/SendIdentifying.ashx", this::sendRegisterCode);
        route("/Users/SendCode.ashx", this::sendMobileCode);
        route("/Users/changemobile.ashx", this::changeMobile);
        route("/Users/changepwd.ashx", this::changePassword);
        route("/Users/updateFapiao.ashx", this::updateFapiao);
        route("/Users/updatehead.ashx", p -> updateImage(p, "imgstr", "imgaddr", "Photo updated."));
        route("/Vcf/UpdateBgImg.ashx", p -> updateImage(p, "bgstr", "bgimg", "Background updated."));
        route("/Vcf/CreateVcf.ashx", this::createVcf);
        route("/Vcf/GetRelateList.ashx", this::relateList);
        route("/Vcf/AddOtherVcf.ashx", p -> ok("Card added.", saveCard(caller(p), p, null, 1)));
        route("/other/roster.ashx", this::roster);
        route("/Vcf/updateVcf.ashx", this::updateVcf);
        route("/Vcf/DelRelate.ashx", this::deleteRelate);
        route("/Groups/GetUserInfoByMM.ashx", this::userByMemberNumber);
        route("/Groups/Gethmc.ashx", this::groupList);
        route("/Groups/GetHmcDetail.ashx", this::groupDetail);
        route("/hmc/delhuamingce.ashx", this::deleteGroup);
        route("/Groups/ChangeVcf.ashx", this::changeVcf);
        route("/Groups/QuitExchange.ashx", this::quitExchange);
        route("/Groups/AskExchange.ashx", this::askExchange);
        route("/Groups/AgreeChange.ashx", this::agreeChange);
        route("/Groups/RefuseChange.ashx", this::refuseChange);
        route("/Push/AddToken.ashx", this::addToken);
        route("/Update/CheckVersion.ashx", this::checkVersion);
    }

    private void route(String path, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), handler);
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts on the loopback interface; port 0 picks a free port. */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
        }
        stopped.countDown();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Usage: StandInServer [port]; without a port a free one is chosen. Runs until killed. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server on 127.0.0.1:" + server.getPort() + " (start the app with"
                + " -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort() + ")");
        server.stopped.await();
    }

    // ---------------------------------------------------------------- seed and inspection helpers for tests

    /** Registers an account without a verification code; type 0 personal, 1 company. Returns its uuid. */
    public synchronized String register(String mobile, String password, int type) throws JSONException {
        if (byMobile(mobile) != null) {
            throw new IllegalArgumentException(mobile + " is already registered");
        }
        return newAccount(mobile, password).data.put("type", type).getString("uuid");
    }

    /** Makes the account an administrator: its login answer then has admin 1. */
    public synchronized void makeAdmin(String uuid) throws JSONException {
        accounts.get(uuid).data.put("admin", 1);
    }

    /** Creates a roster group owned by ownerUuid with the given members; returns its hmcid. */
    public synchronized int addGroup(String ownerUuid, String name, String... memberUuids) {
        Group group = new Group();
        group.name = name;
        group.owner = ownerUuid;
        group.members.add(ownerUuid);
        group.members.addAll(Arrays.asList(memberUuids));
        if (!accounts.keySet().containsAll(group.members)) {
            throw new IllegalArgumentException("unknown account in " + group.members);
        }
        group.id = nextGroupId++;
        groups.put(group.id, group);
        return group.id;
    }

    /**
     * Offers a new version of the app: the update check answers it, and its file is downloadable. md5 is
     * what the check announces (a wrong one makes the app refuse the download).
     */
    public synchronized void publishVersion(int versionCode, String versionName, byte[] apk, String md5)
            throws JSONException {
        this.apk = apk;
        version = new JSONObject().put("versionCode", versionCode).put("versionName", versionName)
                .put("releaseTime", "2016-01-01").put("releaseSize", apk.length + " bytes")
                .put("releaseNote", "Version " + versionName + ".").put("downloadUrl", API_HOST + APK_PATH)
                .put("md5", md5);
    }

    /** The verification code last sent to this mobile and not used yet, or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** A copy of the account as the login answer's data, or null. */
    public synchronized JSONObject accountData(String uuid) throws JSONException {
        Account account = accounts.get(uuid);
        return account == null ? null : new JSONObject(account.data.toString());
    }

    /** The query string of the latest request to this path, or null (none, or none in the URL). */
    public synchronized String lastQuery(String path) {
        return queries.get(path.toLowerCase(Locale.ROOT));
    }

    /** The push device token that the account's app last sent (AddToken), or null. */
    public synchronized String pushToken(String uuid) {
        Account account = accounts.get(uuid);
        return account == null ? null : account.pushToken;
    }

    // ---------------------------------------------------------------- accounts

    private JSONObject login(JSONObject p) throws Exception {
        Account account = byMobile(mobile(p, "cell"));
        failIf(account == null || !account.password.equals(str(p, "pwd")), "Wrong mobile number or password.");
        return reply(OK, "Logged in.", account.data, cardPageUrl(account));
    }

    private JSONObject register(JSONObject p) throws Exception {
        String mobile = mobile(p, "mobile");
        checkNotRegistered(mobile);
        failIf(str(p, "IRpwd").isEmpty(), "Please enter a password.");
        useCode(mobile, str(p, "IRidentifying_code"));
        newAccount(mobile, str(p, "IRpwd"));
        return ok("Registered. Please log in with " + mobile + ".", null);
    }

    private JSONObject findPassword(JSONObject p) throws Exception {
        String mobile = mobile(p, "mobile");
        Account account = byMobile(mobile);
        failIf(account == null, "No account is registered with " + mobile + ".");
        sms(mobile, "your password is " + account.password);
        return ok("Your password has been sent to " + mobile + " by SMS.", null);
    }

    private JSONObject sendRegisterCode(JSONObject p) throws Exception {
        String mobile = mobile(p, "mobile");
        checkNotRegistered(mobile);
        return sendCode(mobile);
    }

    private JSONObject sendMobileCode(JSONObject p) throws Exception {
        caller(p);
        String mobile = mobile(p, "mobile");
        failIf(byMobile(mobile) != null, "The mobile number " + mobile + " is already in use.");
        return sendCode(mobile);
    }

    private JSONObject changeMobile(JSONObject p) throws Exception {
        Account account = caller(p);
        String mobile = mobile(p, "newmobile");
        failIf(!account.password.equals(str(p, "pwd")), "Wrong password.");
        failIf(byMobile(mobile) != null, "The mobile number " + mobile + " is already in use.");
        useCode(mobile, str(p, "activecode"));
        account.data.put("mobile", mobile).put("token", hex(16));
        return ok("Your mobile number is now " + mobile + ".", new JSONObject().put("token", account.get("token")));
    }

    private JSONObject changePassword(JSONObject p) throws Exception {
        Account account = caller(p);
        failIf(str(p, "npwd").isEmpty(), "Please enter the new password.");
        account.password = str(p, "npwd");
        return ok("Password changed.", null);
    }

    /** data: the invoice details, as an object or as its JSON text. */
    private JSONObject updateFapiao(JSONObject p) throws Exception {
        Account account = caller(p);
        Object in = p.opt("data");
        if (in instanceof String && !((String) in).trim().isEmpty()) {
            in = new JSONObject((String) in);
        }
        failIf(!(in instanceof JSONObject), "No invoice details were sent.");
        JSONObject fapiao = new JSONObject();
        for (String key : FAPIAO_KEYS) {
            fapiao.put(key, str((JSONObject) in, key));
        }
        account.data.put("fapiao", fapiao);
        return ok("Invoice details saved.", fapiao);
    }

    private JSONObject addToken(JSONObject p) throws Exception {
        Account account = caller(p);
        failIf(first(p, "token", "devicetoken").isEmpty(), "No device token was sent.");
        account.pushToken = first(p, "token", "devicetoken");
        return ok("Device token saved.", null);
    }

    private JSONObject checkVersion(JSONObject p) throws Exception {
        failIf(version == null, "There is no new version.");
        return ok("Version " + version.getString("versionName") + " is available.", version);
    }

    // ---------------------------------------------------------------- own card and images

    private JSONObject createVcf(JSONObject p) throws Exception {
        Account account = caller(p);
        failIf(p.has("username") && str(p, "username").trim().isEmpty(), "Please enter a name for the card.");
        for (String key : PROFILE_KEYS) {
            if (p.has(key)) {
                account.data.put(key, str(p, key));
            }
        }
        account.cardTime = System.currentTimeMillis();
        return reply(OK, "Card saved.", cardOf(account), account.get("imgaddr")); // url: the card's picture
    }

    /** Stores the base64 PNG or JPEG in para[field] as the account's data[accountKey]; data and url = its URL. */
    private JSONObject updateImage(JSONObject p, String field, String accountKey, String message) throws Exception {
        Account account = caller(p);
        byte[] bytes;
        try {
            String text = str(p, field);
            bytes = Base64.getMimeDecoder().decode(text.substring(text.indexOf(',') + 1).replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            throw fail("The picture is not valid base64.");
        }
        String name = hex(8);
        if (bytes.length > 8 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            name += ".png";
        } else if (bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            name += ".jpg";
        } else {
            throw fail("The picture is neither PNG nor JPEG.");
        }
        images.put(name, bytes);
        String url = API_HOST + "/Images/" + name;
        account.data.put(accountKey, url);
        return reply(OK, message, url, url);
    }

    // ---------------------------------------------------------------- card holder

    private JSONObject relateList(JSONObject p) throws Exception {
        JSONArray cards = new JSONArray();
        for (JSONObject card : caller(p).holder.values()) {
            cards.put(card);
        }
        return ok(cards.length() + " cards.", cards);
    }

    /** Updates the card with the same mobile (or, without one, name) in the caller's holder, keeping its type, or adds one of type 1. */
    private JSONObject roster(JSONObject p) throws Exception {
        Account account = caller(p);
        JSONObject match = findCard(account, p);
        return ok(match == null ? "Card added." : "Card updated.",
                saveCard(account, p, match, match == null ? 1 : match.optInt("type", 1)));
    }

    /** Updates the card with the same mm (else mobile, else name), or adds one; type as sent, else 1. */
    private JSONObject updateVcf(JSONObject p) throws Exception {
        Account account = caller(p);
        JSONObject match = findCard(account, p);
        int type = p.optInt("type", 1) < 0 ? 1 : p.optInt("type", 1);
        return ok(match == null ? "Card added." : "Card updated.", saveCard(account, p, match, type));
    }

    private JSONObject deleteRelate(JSONObject p) throws Exception {
        long id = p.optLong("_id", -1);
        failIf(caller(p).holder.remove(id) == null, "There is no card " + id + " in your card holder.");
        return ok("Card deleted.", null);
    }

    /** The member with that mm; with a uuid the member's card is also saved in the caller's holder. */
    private JSONObject userByMemberNumber(JSONObject p) throws Exception {
        Account member = byMemberNumber(str(p, "mm").trim());
        failIf(member == null, "No member has the number " + str(p, "mm") + ".");
        if (!p.has("uuid")) {
            return ok("Found " + member.name() + ".", cardOf(member));
        }
        Account account = caller(p);
        failIf(account == member, "This is your own card.");
        return ok("The card of " + member.name() + " was saved.", saveMemberCard(account, member));
    }

    // ---------------------------------------------------------------- roster groups

    private JSONObject groupList(JSONObject p) throws Exception {
        String uuid = caller(p).get("uuid");
        JSONArray list = new JSONArray();
        for (Group group : groups.values()) {
            if (group.members.contains(uuid)) {
                list.put(new JSONObject().put("hmcid", group.id).put("huaMingCeName", group.name)
                        .put("himgaddr", "").put("count", group.members.size())
                        .put("createUuid", group.owner).put("username", accounts.get(group.owner).get("username")));
            }
        }
        return ok(list.length() + " groups.", list);
    }

    private JSONObject groupDetail(JSONObject p) throws Exception {
        Group group = groupOf(caller(p), p);
        JSONArray list = new JSONArray();
        for (String uuid : group.members) {
            JSONObject item = new JSONObject().put("hmcid", group.id);
            for (String key : MEMBER_KEYS) {
                item.put(key, accounts.get(uuid).get(key));
            }
            list.put(item);
        }
        return ok(list.length() + " members.", list);
    }

    /** The owner deletes the group; any other member leaves it. */
    private JSONObject deleteGroup(JSONObject p) throws Exception {
        Account account = caller(p);
        Group group = groupOf(account, p);
        if (group.owner.equals(account.get("uuid"))) {
            groups.remove(group.id);
            return ok("Group " + group.name + " deleted.", null);
        }
        group.members.remove(account.get("uuid"));
        return ok("You left the group " + group.name + ".", null);
    }

    private Group groupOf(Account account, JSONObject p) throws Failure {
        Group group = groups.get(p.optInt("hmcid", -1));
        failIf(group == null || !group.members.contains(account.get("uuid")), "There is no such group.");
        return group;
    }

    // ---------------------------------------------------------------- exchange

    /** Records where the caller is; answers the people nearby, requests to the caller and its own requests. */
    private JSONObject changeVcf(JSONObject p) throws Exception {
        Account account = caller(p);
        String uuid = account.get("uuid");
        Presence me = new Presence();
        me.lat = p.getDouble("lat");
        me.lng = p.getDouble("lng");
        me.time = System.currentTimeMillis();
        me.who = profile(account, p);
        nearby.put(uuid, me);
        long since = p.optLong("lasttime", -1); // the newest lasttime the caller has seen
        JSONArray people = new JSONArray();
        for (Map.Entry<String, Presence> entry : nearby.entrySet()) {
            Presence other = entry.getValue();
            if (!entry.getKey().equals(uuid) && me.time - other.time <= NEARBY_MILLIS && other.time > since
                    && metres(me.lat, me.lng, other.lat, other.lng) <= NEARBY_METRES) {
                JSONObject person = new JSONObject(other.who.toString());
                people.put(person.put("uuid", entry.getKey()).put("lasttime", other.time));
            }
        }
        JSONArray ask = new JSONArray();
        JSONArray status = new JSONArray();
        for (Ask request : asks.values()) {
            if (request.to.equals(uuid) && request.status == PENDING) {
                ask.put(new JSONObject(request.who.toString()).put("uuid", request.from).put("lasttime", request.time));
            } else if (request.from.equals(uuid)) {
                status.put(new JSONObject().put("t", request.to).put("tstatus", request.status));
            }
        }
        JSONObject data = new JSONObject().put("people", people).put("ask", ask).put("status", status);
        return ok(people.length() + " people nearby.", data);
    }

    private JSONObject quitExchange(JSONObject p) throws Exception {
        nearby.remove(caller(p).get("uuid"));
        return ok("You left the exchange.", null);
    }

    private JSONObject askExchange(JSONObject p) throws Exception {
        Account account = caller(p);
        Account other = accounts.get(str(p, "otheruuid"));
        failIf(other == null || other == account, "There is no such person to exchange cards with.");
        Ask request = new Ask();
        request.from = account.get("uuid");
        request.to = other.get("uuid");
        request.status = PENDING;
        request.time = System.currentTimeMillis();
        request.who = profile(account, p);
        asks.put(request.from + " " + request.to, request);
        return ok("Request sent to " + other.name() + ".", null);
    }

    /** The caller accepts otheruuid's request: each card goes into the other's holder; data = the card received. */
    private JSONObject agreeChange(JSONObject p) throws Exception {
        Account account = caller(p);
        Ask request = pendingAsk(account, p);
        Account other = accounts.get(request.from);
        JSONObject card = saveMemberCard(account, other);
        saveMemberCard(other, account);
        request.status = AGREED;
        return ok("Cards exchanged with " + other.name() + ".", card);
    }

    private JSONObject refuseChange(JSONObject p) throws Exception {
        pendingAsk(caller(p), p).status = REFUSED;
        return ok("Request refused.", null);
    }

    private Ask pendingAsk(Account account, JSONObject p) throws Failure {
        Ask request = asks.get(str(p, "otheruuid") + " " + account.get("uuid"));
        failIf(request == null || request.status != PENDING, "There is no open exchange request from this person.");
        return request;
    }

    /** username, title, org and imgurl as sent, else from the account. */
    private static JSONObject profile(Account account, JSONObject p) throws JSONException {
        JSONObject who = new JSONObject();
        for (String key : new String[] {"username", "title", "org"}) {
            who.put(key, str(p, key).isEmpty() ? account.get(key) : str(p, key));
        }
        return who.put("imgurl", str(p, "imgurl").isEmpty() ? account.get("imgaddr") : str(p, "imgurl"));
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double h = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    // ---------------------------------------------------------------- model helpers

    private Account newAccount(String mobile, String password) throws JSONException {
        Account account = new Account();
        for (String key : ACCOUNT_KEYS) {
            account.data.put(key, "");
        }
        String mm;
        do {
            long rest = Math.floorMod(random.nextLong(), 10_000_000_000_000_000L);
            mm = (1 + random.nextInt(9)) + String.format("%016d", rest);
        } while (byMemberNumber(mm) != null);
        account.data.put("uuid", UUID.randomUUID().toString()).put("token", hex(16)).put("secret", hex(16))
                .put("mm", mm).put("mobile", mobile).put("fapiao", new JSONObject()).put("type", 0).put("admin", 0);
        account.password = password;
        account.cardId = nextCardId++;
        account.cardTime = System.currentTimeMillis();
        accounts.put(account.get("uuid"), account);
        return account;
    }

    private Account caller(JSONObject p) throws Failure {
        Account account = accounts.get(str(p, "uuid"));
        failIf(account == null, "Unknown user; please log in again.");
        return account;
    }

    private Account byMobile(String mobile) {
        return accounts.values().stream().filter(a -> a.get("mobile").equals(mobile)).findFirst().orElse(null);
    }

    private Account byMemberNumber(String mm) {
        return accounts.values().stream().filter(a -> a.get("mm").equals(mm)).findFirst().orElse(null);
    }

    private void checkNotRegistered(String mobile) throws Failure {
        if (byMobile(mobile) != null) {
            throw new Failure(ALREADY_REGISTERED,
                    "The mobile number " + mobile + " is already registered; please log in.");
        }
    }

    private JSONObject sendCode(String mobile) throws JSONException {
        codes.put(mobile, String.format("%06d", random.nextInt(1_000_000)));
        sms(mobile, "code " + codes.get(mobile));
        return ok("A verification code has been sent to " + mobile + ".", null);
    }

    private void useCode(String mobile, String code) throws Failure {
        failIf(!code.trim().equals(codes.get(mobile)), "Wrong verification code; please ask for a new one.");
        codes.remove(mobile);
    }

    private static void sms(String mobile, String text) {
        System.out.println("SMS to " + mobile + ": " + text);
    }

    /** The account's own card as a card object C (type 0). */
    private static JSONObject cardOf(Account account) throws JSONException {
        JSONObject card = new JSONObject().put("_id", account.cardId).put("uuid", account.get("uuid"))
                .put("rtime", account.cardTime).put("type", 0);
        for (String key : CARD_KEYS) {
            card.put(key, account.get(key));
        }
        return card;
    }

    /** Puts a copy of member's own card into owner's holder, replacing an earlier copy (same mm). */
    private JSONObject saveMemberCard(Account owner, Account member) throws JSONException {
        JSONObject card = null;
        for (JSONObject held : owner.holder.values()) {
            if (str(held, "mm").equals(member.get("mm"))) {
                card = held;
            }
        }
        if (card == null) {
            card = new JSONObject().put("_id", nextCardId).put("rtime", System.currentTimeMillis());
            owner.holder.put(nextCardId++, card);
        }
        JSONObject own = cardOf(member);
        for (String key : CARD_KEYS) {
            card.put(key, own.getString(key));
        }
        return card.put("uuid", member.get("uuid")).put("type", 0);
    }

    /** Adds a card for owner (card == null; its uuid is the owner's) or updates the given one from the request. */
    private JSONObject saveCard(Account owner, JSONObject p, JSONObject card, int type) throws Exception {
        failIf(str(p, "username").trim().isEmpty() && first(p, "mobile", "cell").trim().isEmpty(),
                "The card needs a name or a mobile number.");
        if (card == null) {
            card = new JSONObject().put("_id", nextCardId).put("uuid", owner.get("uuid"))
                    .put("rtime", System.currentTimeMillis());
            for (String key : CARD_KEYS) {
                card.put(key, "");
            }
            owner.holder.put(nextCardId++, card);
        }
        for (String[] pair : CARD_INPUT) {
            if (p.has(pair[0])) {
                card.put(pair[1], str(p, pair[0]));
            }
        }
        return card.put("type", type);
    }

    private static JSONObject findCard(Account owner, JSONObject p) {
        String mm = str(p, "mm");
        String mobile = first(p, "mobile", "cell");
        for (JSONObject card : owner.holder.values()) {
            if (!mm.isEmpty() ? mm.equals(str(card, "mm")) : !mobile.isEmpty() ? mobile.equals(str(card, "mobile"))
                    : str(p, "username").equals(str(card, "username"))) {
                return card;
            }
        }
        return null;
    }

    private static String cardPageUrl(Account account) {
        return CARD_PAGE_HOST + account.get("mm");
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI(); // absolute when the app uses this server as its proxy
            String host = uri.getHost();
            if (host == null) {
                String header = exchange.getRequestHeaders().getFirst("Host");
                host = header == null ? "" : header.replaceFirst(":.*", "");
            }
            String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
            byte[] image;
            synchronized (this) {
                image = path.startsWith("/Images/") ? images.get(path.substring(8)) : path.equals(APK_PATH) ? apk : null;
            }
            if (host.startsWith("c.")) {
                cardPage(exchange, path.replaceAll("^/+|/+$", ""));
            } else if (image != null) {
                send(exchange, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".apk")
                        ? "application/vnd.android.package-archive" : "image/jpeg", image);
            } else {
                api(exchange, uri, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, URI uri, String path) throws Exception {
        Handler handler = routes.get(path.toLowerCase(Locale.ROOT));
        JSONObject answer;
        try {
            failIf(handler == null, "Unknown address " + path + ".");
            Map<String, String> params = new HashMap<>();
            parseForm(uri.getRawQuery(), params);
            if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            }
            failIf(params.get("para") == null, "The request has no para.");
            JSONObject para;
            try {
                para = new JSONObject(params.get("para"));
            } catch (JSONException e) {
                throw fail("para is not a JSON object.");
            }
            synchronized (this) {
                queries.put(path.toLowerCase(Locale.ROOT), uri.getRawQuery());
                answer = handler.handle(para);
            }
        } catch (Failure e) {
            answer = reply(e.code, e.getMessage(), null, "");
        } catch (JSONException | IllegalArgumentException e) {
            answer = reply(FAILED, "Bad request: " + e.getMessage(), null, "");
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        send(exchange, handler == null ? 404 : 200, "application/json; charset=utf-8", body);
    }

    private void cardPage(HttpExchange exchange, String mm) throws Exception {
        if (mm.startsWith("d/")) {
            cardVcf(exchange, mm.substring(2));
            return;
        }
        JSONObject card;
        synchronized (this) {
            Account account = byMemberNumber(mm);
            card = account == null ? null : cardOf(account);
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">");
        if (card == null) {
            html.append("<title>No such card</title></head><body><p>There is no card ").append(escape(mm))
                    .append(".</p></body></html>\n");
            send(exchange, 404, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = escape(str(card, "username").isEmpty() ? "Business card" : str(card, "username"));
        html.append("<title>").append(name).append("</title></head><body>\n");
        if (!str(card, "imgaddr").isEmpty()) {
            html.append("<img src=\"").append(escape(str(card, "imgaddr"))).append("\" alt=\"\">\n");
        }
        html.append("<h1>").append(name).append("</h1>\n<dl>\n");
        String[][] rows = {{"title", "Title"}, {"org", "Company"}, {"mobile", "Mobile"}, {"phone", "Phone"},
                {"fax", "Fax"}, {"email", "Email"}, {"website", "Website"}, {"address", "Address"},
                {"mm", "Member number"}};
        for (String[] row : rows) {
            if (!str(card, row[0]).isEmpty()) {
                html.append("<dt>").append(row[1]).append("</dt><dd>").append(escape(str(card, row[0])))
                        .append("</dd>\n");
            }
        }
        html.append("</dl>\n</body></html>\n");
        send(exchange, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * c.namecard.example/d/MM (CardUrls.buildDetailUrl): the member's card as a vCard 3.0, the card link
     * CARD_PAGE_HOST + MM among its URLs; 404 when no member has the number.
     */
    private void cardVcf(HttpExchange exchange, String mm) throws Exception {
        JSONObject card;
        String name;
        synchronized (this) {
            Account account = byMemberNumber(mm);
            card = account == null ? null : cardOf(account);
            name = account == null ? "" : account.name();
        }
        if (card == null) {
            send(exchange, 404, "text/plain; charset=utf-8",
                    ("There is no card " + mm + ".\n").getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder vcf = new StringBuilder("BEGIN:VCARD\r\nVERSION:3.0\r\n");
        vcf.append("N:").append(vcfValue(str(card, "username"))).append(";;;;\r\n");
        vcf.append("FN:").append(vcfValue(name)).append("\r\n");
        String[][] rows = {{"org", "ORG"}, {"title", "TITLE"}, {"mobile", "TEL;TYPE=CELL"},
                {"phone", "TEL;TYPE=WORK,VOICE"}, {"fax", "TEL;TYPE=WORK,FAX"}, {"email", "EMAIL;TYPE=INTERNET"},
                {"website", "URL"}};
        for (String[] row : rows) {
            if (!str(card, row[0]).isEmpty()) {
                vcf.append(row[1]).append(':').append(vcfValue(str(card, row[0]))).append("\r\n");
            }
        }
        if (!str(card, "address").isEmpty()) {
            vcf.append("ADR;TYPE=WORK:;;").append(vcfValue(str(card, "address"))).append(";;;;\r\n");
        }
        vcf.append("URL:").append(CARD_PAGE_HOST).append(mm).append("\r\nEND:VCARD\r\n");
        send(exchange, 200, "text/x-vcard; charset=utf-8", vcf.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A vCard text value: backslash, comma, semicolon and line breaks escaped. */
    static String vcfValue(String text) {
        return text.replace("\\", "\\\\").replace(",", "\\,").replace(";", "\\;").replace("\r", "")
                .replace("\n", "\\n");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads application/x-www-form-urlencoded pairs ('+' is a space) into the map. */
    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- small utilities

    static JSONObject reply(int code, String message, Object data, String url) throws JSONException {
        return new JSONObject().put("code", code).put("message", message)
                .put("data", data == null ? JSONObject.NULL : data).put("url", url);
    }

    static JSONObject ok(String message, Object data) throws JSONException {
        return reply(OK, message, data, "");
    }

    static Failure fail(String message) {
        return new Failure(FAILED, message);
    }

    static void failIf(boolean condition, String message) throws Failure {
        if (condition) {
            throw fail(message);
        }
    }

    /** The value as a string; "" when absent or null. */
    static String str(JSONObject o, String key) {
        Object value = o.opt(key);
        return value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
    }

    static String first(JSONObject o, String key, String otherKey) {
        return str(o, key).isEmpty() ? str(o, otherKey) : str(o, key);
    }

    /** A mobile number without spaces, dashes and plus signs; fails unless it is 5 to 15 digits. */
    static String mobile(JSONObject o, String key) throws Failure {
        String mobile = str(o, key).replaceAll("[- +]", "");
        failIf(!mobile.matches("[0-9]{5,15}"), "Please enter a valid mobile number.");
        return mobile;
    }

    private String hex(int bytes) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            text.append(String.format("%02x", random.nextInt(256)));
        }
        return text.toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
