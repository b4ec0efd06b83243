package app.model;

/**
 * The user's profile, as the server sends it at login and the perfil table keeps it, with the
 * app settings stored beside it. id is 0 until a user is registered. token is the push token,
 * pushState what is pending with it (1 register, 2 unregister, 0 nothing) and pushExpires when
 * its registration lapses, in epoch seconds. usuario, password, centro and intranetToken are the
 * school account(s), several joined by "-_-_-". lockMinutes locks the app after that many
 * minutes without use (0 never) behind accessPassword.
 */
public class UserData {
    public int id;
    public String username;
    public String name;
    public String passwordHash;
    public String status;
    public String phone;
    public String email;
    public String token;
    public int pushState;
    public int pushExpires;
    public String emoticonHash;
    public String sectorsHash;
    public boolean publicId;
    public boolean discoverable;
    public boolean sound;
    public boolean vibrate;
    public boolean preview;
    public boolean notifications;
    public String globalHash;
    public boolean saveToGallery;
    public String pin;
    public String bankErrorUrl;
    public String bankOkUrl;
    public boolean personalMailNotice;
    public boolean companyMailNotice;
    public int provinceId;
    public String birthDate;
    public String minimumVersion;
    public String currentVersion;
    public long lastContactsUpdate;
    public String photo;
    public int lockMinutes;
    public String accessPassword;
    public String soundUri;
    public boolean appSoundEnabled;
    public int validated;
    public int schoolSectorsDownloaded;
    public String usuario;
    public String password;
    public String centro;
    public String centerName;
    public String intranetToken;
    public int lastConditions;
    public int lastConditionsAccepted;
    public int conditionsVersion;
    public String legalConditions;
    public int conditionsAccepted;
    public String countryCode;
    public String areaCode;

    // Kept only while the app runs.
    public long lastActivity;
    public long lastNotificationTime;
    public int loginAttempts;
    public boolean additionalPrivacyEnabled;
    public String secret;
    public String endpoint;
    public String sessionKey;
    public String accessToken;
    public String lastName;
    public String deviceConfig;
    public String serverUrl;
    public String activeServerUrl;
    public String defaultServerUrl;
    public String verificationCode;
    public String pendingMailCode;
    public String userCode;
    public String loginId;

    public UserData() {
    }

    public UserData(int id, String username, String name, String passwordHash, String status, String phone, String email,
            String token, int pushState, String emoticonHash, String sectorsHash, boolean publicId, boolean discoverable,
            boolean sound, boolean vibrate, boolean preview, boolean notifications, String globalHash, boolean saveToGallery,
            String pin, String bankErrorUrl, String bankOkUrl, boolean personalMailNotice, boolean companyMailNotice,
            int provinceId, String birthDate) {
        this.id = id;
        this.username = username;
        this.name = name;
        this.passwordHash = passwordHash;
        this.status = status;
        this.phone = phone;
        this.email = email;
        this.token = token;
        this.pushState = pushState;
        this.emoticonHash = emoticonHash;
        this.sectorsHash = sectorsHash;
        this.publicId = publicId;
        this.discoverable = discoverable;
        this.sound = sound;
        this.vibrate = vibrate;
        this.preview = preview;
        this.notifications = notifications;
        this.globalHash = globalHash;
        this.saveToGallery = saveToGallery;
        this.pin = pin;
        this.bankErrorUrl = bankErrorUrl;
        this.bankOkUrl = bankOkUrl;
        this.personalMailNotice = personalMailNotice;
        this.companyMailNotice = companyMailNotice;
        this.provinceId = provinceId;
        this.birthDate = birthDate;
    }
}
