package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's backend server (see BackendServer): the server's state, kept
 * in memory for the life of one server. Users, sessions, contacts, groups, messages, service
 * requests, payment records and the directory (companies, offers, comments) live here; the
 * actions read and change them under the store's lock. The add/create methods are for a test's own
 * calls: they make what only the server side (a school's intranet, a company's back office, the
 * payment gateway) would make.
 */
public final class Store {

    public static final class User {
        public int id;
        public String username;
        public String name;
        public String passwordHash;
        public String status = "";
        public String phone = "";
        public String mail = "";
        public String countryIso = "";
        public String areaCode = "";
        public String language = "";
        /** The profile picture in base64, as the client stores contact pictures; "" for none. */
        public String image = "";
        public String birthDate = "";
        public Integer provinceId;
        public boolean isPublic = true;
        public boolean discoverable = true;
        public boolean emailCompany = true;
        public boolean emailPersonal = true;
        public boolean mailVerified;
        public boolean company;
        public boolean monologue;
        /** The app's own account (R.string.userApp), used to ask codes and change passwords. */
        public boolean service;
        public boolean deleted;
        public String deleteComment;
        /** JSON text of the user's extra data, or null. */
        public String extraData;
        /** Name of the button that opens the provider's services, for getServices. */
        public String serviceButtonName = "";
        public final Set<Integer> contacts = new LinkedHashSet<>();
        public final Set<Integer> blocked = new LinkedHashSet<>();
        public final Set<String> pushKeys = new LinkedHashSet<>();
        public final Map<String, String> subscriptions = new LinkedHashMap<>();
        public final Map<Integer, Integer> mutedGroups = new HashMap<>();
        public int typingTo;
        public long typingAt;
    }

    public static final class Group {
        public int id;
        public String name;
        public int ownerId;
        public boolean broadcast;
        public String photo = "";
        public final Set<Integer> members = new LinkedHashSet<>();
    }

    public static final class Message {
        public int id;
        public int senderId;
        public int groupId;
        public String text = "";
        public int type;
        public String location;
        /** JSON text {accion, mensaje, id} for group events, null for plain messages. */
        public String event;
        public Form.Upload file;
        public long time;
        public String clientRef;
        public final Set<Integer> recipients = new LinkedHashSet<>();
        public final Set<Integer> received = new HashSet<>();
        public final Set<Integer> read = new HashSet<>();
    }

    public static final class Service {
        public int providerId;
        public String name;
        public String description = "";
        public int active = 1;
        public int allowGeoposition;
        public int allowAttach;
        public int allowAnonymous;
        public String extraData;
    }

    public static final class ServiceRequest {
        public int id;
        public int userId;
        public int providerId;
        public String serviceName;
        public String message;
        public int anonymous;
        public Double latitude;
        public Double longitude;
        public String extraData;
        public Form.Upload attach;
        public long time;
    }

    public static final class Payment {
        public String operation;
        public int companyId;
        public int messageId;
        public int userId;
        public String amount;
        public String description;
        public String provider = "";
        public String paymentUrl;
        public String limit;
        public long created;
        public String paymentDate;
        public String rejectedDate;
        public String rejectedReason;
        public String refundDate;
        public String cardToken = "";
        public String gatewayUserId = "";
        public String methodDescription = "";
    }

    public static final class TempPush {
        public int id;
        public String platform;
        public String pushCode;
        public String phone;
        public String mode;
    }

    public static final class Center {
        public String domain;
        public String name;
    }

    public static final class IntranetAccount {
        public int id;
        public String domain;
        public String username;
        public String password;
        public String email;
        public String phone;
        public String token;
        public String tokappUser;
    }

    public static final class Company {
        public int id;
        public int geoId;
        public String name;
        public String shortDescription;
        public Integer sectorId;
        public Integer logoId;
        public double latitude;
        public double longitude;
        public String longDescription;
        public String address = "";
        public String phone;
        public String email = "";
        public String website;
        public Integer appUserId;
        public Integer subscriptionId;
        /** Ids of its pictures in images. */
        public final List<Integer> imageIds = new ArrayList<>();
    }

    public static final class Offer {
        public int id;
        public int geoId;
        public int companyId;
        public String title;
        public String description;
        public Integer sectorId;
        public Integer imageId;
        public Integer appUserId;
        public int allowComments = 1;
        public String endDate = "";
        public String address = "";
        public String phone;
        public String email = "";
        public double latitude;
        public double longitude;
        /** Ids of its pictures in images. */
        public final List<Integer> imageIds = new ArrayList<>();
    }

    public static final class Comment {
        public int id;
        /** 1 offer, 2 company, as the client's location types. */
        public int kind;
        public int entityId;
        public int userId;
        public String text;
        public Integer imageId;
    }

    // ---- state ----
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> sessions = new HashMap<>();
    public final Map<String, Long> apiTokens = new HashMap<>();
    public final Map<Integer, Group> groups = new LinkedHashMap<>();
    public final Map<Integer, Message> messages = new LinkedHashMap<>();
    public final List<Service> services = new ArrayList<>();
    public final Map<Integer, ServiceRequest> requests = new LinkedHashMap<>();
    public final Map<String, Payment> payments = new LinkedHashMap<>();
    public final Map<Integer, TempPush> tempPushes = new HashMap<>();
    public final List<Center> centers = new ArrayList<>();
    public final List<IntranetAccount> intranetAccounts = new ArrayList<>();
    public final Map<Integer, Company> companies = new LinkedHashMap<>();
    public final Map<Integer, Offer> offers = new LinkedHashMap<>();
    public final List<Comment> comments = new ArrayList<>();
    /** Ratings per "E<companyId>" or "O<offerId>": user id to value. */
    public final Map<String, Map<Integer, Integer>> ratings = new HashMap<>();
    public final Map<Integer, Form.Upload> images = new HashMap<>();
    public final Map<String, String> mailCodes = new HashMap<>();
    public final Map<String, String> phoneCodes = new HashMap<>();
    public final Map<Integer, String> recoveryCodes = new HashMap<>();
    /** What the server would have sent out or taken in: {to/from, text}. Tests read them. */
    public final List<String[]> sentMails = new ArrayList<>();
    public final List<String[]> sentSms = new ArrayList<>();
    public final List<String[]> receivedSms = new ArrayList<>();
    public final List<String[]> logs = new ArrayList<>();
    public final List<int[]> abuseReports = new ArrayList<>();

    // ---- configuration ----
    /** The app's own account; R.string.userApp and R.string.pwdHApp must hold these. */
    public static final String APP_USERNAME = "ieduca-app";
    public static final String APP_PASSWORD_HASH = md5("ieduca-app");
    /** The API client credentials; R.string.apiKey and R.string.apiSecret must hold these. */
    public static final String API_KEY = "ieduca-api";
    public static final String API_SECRET = "ieduca-secret";
    /** Hash the client applies to phones and mails in DetectFriends (HashUtils.Holder.FUNCTION). */
    public static final String CONTACT_HASH = "SHA-256";
    public int conditionsVersion = 1;
    public String suggestionsMail = "";
    public String notificationsHelpUrl = "";
    /** The number users send their validation SMS to, in the "00" form the client dials as "+"; Sms&a=EmularSms stands for that line. */
    public String smsLine = "0034600000000";
    public boolean googleAuthAvailable = true;
    /** {ISO code, calling code, asks area code} of the countries offered at registration. */
    public final List<String[]> countries = new ArrayList<>(List.of(
            new String[] {"ES", "+34", "0"}, new String[] {"MX", "+52", "0"}, new String[] {"AR", "+54", "1"},
            new String[] {"CO", "+57", "0"}, new String[] {"CL", "+56", "0"}, new String[] {"PE", "+51", "0"},
            new String[] {"US", "+1", "0"}, new String[] {"GB", "+44", "0"}, new String[] {"FR", "+33", "0"},
            new String[] {"DE", "+49", "0"}, new String[] {"IT", "+39", "0"}, new String[] {"PT", "+351", "0"}));

    public String baseUrl = "";
    private int nextId = 1;
    private final SecureRandom random = new SecureRandom();

    public Store() {
        User app = addUser(APP_USERNAME, "App", APP_PASSWORD_HASH, "", "");
        app.service = true;
        app.discoverable = false;
        app.isPublic = false;
    }

    public int nextId() {
        return nextId++;
    }

    public String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    /** A numeric code of the given length, as sent by SMS or mail. */
    public String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    // ---- lookups ----

    public User user(int id) {
        User u = users.get(id);
        return u == null || u.deleted ? null : u;
    }

    public User userByName(String username) {
        for (User u : users.values()) {
            if (!u.deleted && u.username.equalsIgnoreCase(username)) return u;
        }
        return null;
    }

    public User userByPhone(String phone) {
        String p = digits(phone);
        if (p.isEmpty()) return null;
        for (User u : users.values()) {
            if (!u.deleted && !u.service && digits(u.phone).equals(p)) return u;
        }
        return null;
    }

    /** As userByPhone; a national number (no "+" or "00") is also read in the searcher's country. */
    public User userByPhone(String phone, User searcher) {
        User u = userByPhone(phone);
        if (u != null || phone.trim().startsWith("+") || phone.trim().startsWith("00")) return u;
        for (String[] c : countries) {
            if (c[0].equalsIgnoreCase(searcher.countryIso)) return userByPhone(c[1] + phone);
        }
        return null;
    }

    public User userByMail(String mail) {
        if (mail == null || mail.isEmpty()) return null;
        for (User u : users.values()) {
            if (!u.deleted && !u.service && u.mail.equalsIgnoreCase(mail.trim())) return u;
        }
        return null;
    }

    public static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    // ---- a test's own calls ----

    public User addUser(String username, String name, String passwordHash, String phone, String mail) {
        User u = new User();
        u.id = nextId();
        u.username = username;
        u.name = name;
        u.passwordHash = passwordHash;
        u.phone = phone == null ? "" : phone;
        u.mail = mail == null ? "" : mail;
        users.put(u.id, u);
        return u;
    }

    public Center addCenter(String domain, String name) {
        Center c = new Center();
        c.domain = domain;
        c.name = name;
        centers.add(c);
        return c;
    }

    public IntranetAccount addIntranetAccount(String domain, String username, String password, String email, String phone) {
        IntranetAccount a = new IntranetAccount();
        a.id = nextId();
        a.domain = domain;
        a.username = username;
        a.password = password;
        a.email = email;
        a.phone = phone;
        intranetAccounts.add(a);
        return a;
    }

    public Service addService(int providerId, String name, String description, boolean geoposition, boolean attach,
                              boolean anonymous, String extraData) {
        Service s = new Service();
        s.providerId = providerId;
        s.name = name;
        s.description = description;
        s.allowGeoposition = geoposition ? 1 : 0;
        s.allowAttach = attach ? 1 : 0;
        s.allowAnonymous = anonymous ? 1 : 0;
        s.extraData = extraData;
        services.add(s);
        return s;
    }

    public Company addCompany(String name, String shortDescription, Integer sectorId, double latitude, double longitude) {
        Company c = new Company();
        c.id = nextId();
        c.geoId = nextId();
        c.name = name;
        c.shortDescription = shortDescription;
        c.sectorId = sectorId;
        c.latitude = latitude;
        c.longitude = longitude;
        companies.put(c.id, c);
        return c;
    }

    public Offer addOffer(int companyId, String title, String description, double latitude, double longitude, String endDate) {
        Offer o = new Offer();
        o.id = nextId();
        o.geoId = nextId();
        o.companyId = companyId;
        o.title = title;
        o.description = description;
        o.latitude = latitude;
        o.longitude = longitude;
        o.endDate = endDate;
        o.sectorId = companies.containsKey(companyId) ? companies.get(companyId).sectorId : null;
        offers.put(o.id, o);
        return o;
    }

    public int addImage(byte[] bytes, String contentType) {
        int id = nextId();
        images.put(id, new Form.Upload("imagen" + id, contentType, bytes));
        return id;
    }

    /**
     * A company asks a user to pay: a payment message (type 23) from the company to the user and a
     * pending record, whose operation is "companyId-messageId" as the client splits it.
     */
    public Payment createPaymentRequest(int companyUserId, int userId, String amount, String description) {
        Message m = new Message();
        m.id = nextId();
        m.senderId = companyUserId;
        m.type = 23;
        m.time = System.currentTimeMillis();
        m.recipients.add(userId);

        Payment p = new Payment();
        p.operation = companyUserId + "-" + m.id;
        p.companyId = companyUserId;
        p.messageId = m.id;
        p.userId = userId;
        p.amount = amount;
        p.description = description;
        p.paymentUrl = baseUrl + "/pasarela/" + p.operation;
        p.created = m.time;
        m.text = description + "\n\n" + p.paymentUrl;
        m.location = Json.write(Json.obj("operation", p.operation, "amount", amount, "description", description,
                "reference", p.operation, "url", p.paymentUrl));
        messages.put(m.id, m);
        payments.put(p.operation, p);
        return p;
    }

    /**
     * The gateway's verdict on an operation, which only a test gives: "completed" (with the card
     * token), "rejected" or "refunded". Until then every operation stays unpaid.
     */
    public void settlePayment(String operation, String status, String cardToken) {
        Payment p = payments.get(operation);
        String now = Actions.iso(System.currentTimeMillis());
        switch (status) {
            case "completed":
                p.paymentDate = now;
                if (cardToken != null) p.cardToken = cardToken;
                break;
            case "rejected":
                p.rejectedDate = now;
                break;
            case "refunded":
                p.refundDate = now;
                break;
            default:
                throw new IllegalArgumentException(status);
        }
    }

    // ---- hashes ----

    public static String md5(String s) {
        return digest("MD5", s);
    }

    public static String digest(String algorithm, String s) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
