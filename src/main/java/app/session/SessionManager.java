/*
 * Coordinates the signed-in user's session. It reads and updates the profile held by the
 * ProfileStore, and starts server calls for lookup, registration, login, verification and country
 * changes on new threads or the AsyncTask thread pool. Results come back through Callback objects,
 * mostly off the calling thread, and many read failures are logged rather than thrown.
 * Registration chains its steps: the profile is saved on the server, then a phone login or a token
 * step follows. The static loggedIn flag is shared with LoginRunnable, and the push token state is
 * shared with LogoutCallback.
 */
package app.session;

import android.os.AsyncTask;

import app.registry.AppRegistry;
import app.api.CheckTask;
import app.api.ServerClient;
import app.api.SetServerTask;
import app.database.ContactStore;
import app.database.ProfileStore;
import app.database.SaveProfileTask;
import app.exceptions.AccessException;
import app.exceptions.NameIncorrectException;
import app.exceptions.NickIncorrectException;
import app.exceptions.NickTakenException;
import app.listeners3.PwdChangeWrapper;
import app.ui.PushNotifier;
import app.ui.ServiceFactory;
import app.config.AppConfig;
import app.errors.TimeoutException;
import app.data.DataSource;
import app.logging.ErrorLogger;
import app.callbacks.AuthProvider;
import app.callbacks.Callback;
import model.Country;
import app.model.UserData;
import app.locator.ServiceLocator;
import app.storage.Store;
import app.container.AppContainer;

public final class SessionManager implements AuthProvider {

    /**
     * Taken from AppRegistry when the manager is built, and cast to ProfileStore wherever the
     * profile is read or written.
     */
    public Store userStore;
    /**
     * Static, so it is shared by every manager. LoginRunnable sets it true after a successful
     * phone validation.
     */
    public static boolean loggedIn = false;

    public SessionManager() {
        userStore = AppRegistry.getStore();
    }

    /**
     * Looks up a user by phone or mail on a new thread; the callback runs on that thread and gets
     * null if the lookup fails.
     */
    public final void fetchUser(String phoneOrMail, Callback<UserData> callback) {
        new Thread((Runnable) new UserLoader(phoneOrMail, callback)).start();
    }

    /**
     * Does the same lookup as fetchUser, but through UserFetcher.
     */
    public final void fetchUserDirect(final String username, final Callback<UserData> listener) {
        new Thread(new UserFetcher(username, listener)).start();
    }

    /**
     * Gets the verification URL for the current user on a new thread. An empty reply leads to a
     * remote registration with the stored center, user and password, after which the returned
     * credentials go to VerificationUrlTask. Any exception gives the callback an empty string, so
     * callers must treat "" as no URL.
     */
    public final void resolveSessionKey(final Callback<String> callback) {
        new Thread(new Runnable() {
            public final void run() {
                try {
                    String verificationUrl = ((ServerClient) AppContainer.getDataSource()).getVerificationUrl(SessionManager.this.currentUser());
                    if (!verificationUrl.equals("")) {
                        callback.onResult(verificationUrl);
                    } else {
                        ((SessionHelper) ServiceLocator.getSessionApi()).registerRemote(SessionManager.this.currentUser().centro, SessionManager.this.currentUser().usuario, SessionManager.this.currentUser().password, false, new SessionStep(SessionManager.this, callback) {
                            @Override
                            public final void onResult(String[] credentials) {
                                // The credentials from the remote registration are handed to
                                // VerificationUrlTask on another new thread.
                                new Thread(new VerificationUrlTask(this, credentials)).start();
                            }
                        });
                    }
                } catch (Exception e) {
                    ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
                    // This path is also taken when the server returns null, because calling equals
                    // on null throws inside the try.
                    callback.onResult("");
                }
            }
        }).start();
    }

    /**
     * Checks the entered PIN against the profile. When the PIN matches and an email is set, it
     * starts SetServerTask for that email. With loginAttempts at 0, 1 or 2 a check is made; at 3
     * or more, TimeoutException is thrown and no check is made.
     */
    public final void sendVerification(final String enteredPin, PwdChangeWrapper pwdChangeWrapper) throws Exception {
        UserData userData = ((ProfileStore) this.userStore).getProfile();
        int attempts = userData.loginAttempts;
        // only three attempts are allowed
        if (attempts <= 2) {
            // The counter rises before the comparison, so a wrong PIN still uses up an attempt.
            userData.loginAttempts = attempts + 1;
            // A stored PIN of null always fails with AccessException.
            if (userData.pin == null || userData.pin.compareTo(enteredPin) != 0) {
                throw new AccessException();
            } else if (userData.email == null || userData.email.equals("")) {
                throw new Exception("El email del usuario no está asignado en el perfil.");
            } else {
                DataSource dataSource = AppContainer.getDataSource();
                String email = userData.email;
                ((ServerClient) dataSource).getClass();
                new SetServerTask(email, pwdChangeWrapper).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        } else {
            throw new TimeoutException();
        }
    }

    /**
     * Boolean form of hasContactInfo: a failed profile read is logged and counts as no contact
     * info.
     */
    public final boolean checkContactInfo() {
        try {
            return hasContactInfo();
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            return false;
        }
    }

    /**
     * Saves the account on the server using the md5 value of the password, with the center and a
     * domain suffix chosen by upDomain. It then branches on the result code: on 0 with a phone it
     * logs in by phone, on 0 with only a token it applies the token, and on 0 with neither it
     * reports 0. Any other code goes straight to the callback.
     */
    public final void requestRegistration(String center, String user, String password, final String phone, final String token, boolean upDomain, final Callback<Integer> callback) throws Exception {
        final String domain;
        final String md5 = ((DialogHelper) ServiceLocator.getDialogHelper()).md5(password);
        if (upDomain) {
            domain = ".up";
        } else {
            // Only the non-up path calls clearLocalCache.
            clearLocalCache();
            domain = ".campus.example";
        }
        ((ServerClient) AppContainer.getDataSource()).getClass();
        new app.api.SaveProfileTask(androidx.activity.f_2.n(center, domain), user, md5, new AppStateCallback(callback) {
            @Override
            public final void onResult(Object result) {
                Integer code = (Integer) result;
                if (code.intValue() == 0) {
                    // Phone takes precedence over token, so when both are set only the phone login
                    // runs here.
                    if (phone == null || phone.equals("")) {
                        if (token == null || token.equals("")) {
                            callback.onResult(code);
                        } else {
                            SecondStepHandler secondStepHandler = new SecondStepHandler(this);
                            SessionManager.this.getClass();
                            new Thread(new ApplyTokenRunnable(token, secondStepHandler)).start();
                        }
                    } else {
                        SessionManager.this.login(phone, new FirstStepHandler(this));
                    }
                } else {
                    callback.onResult(code);
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Maps registration result codes to exceptions: 1 gives a plain Exception, 6
     * NickIncorrectException, 8 NickTakenException and 10 NameIncorrectException. Any other code,
     * 0 included, returns normally.
     */
    public final void throwForResultCode(Integer resultCode) throws Exception {
        int intValue = resultCode.intValue();
        if (intValue == 1) {
            throw new Exception();
        } else if (intValue == 6) {
            throw new NickIncorrectException();
        } else if (intValue == 8) {
            throw new NickTakenException();
        } else if (intValue == 10) {
            throw new NameIncorrectException();
        }
    }

    /**
     * Returns true when the profile has a non-empty phone, or an email that is non-empty or paired
     * with no PIN. Example: email "" with pin null counts, but email "" with a PIN set and no
     * phone does not.
     */
    public final boolean hasContactInfo() throws Exception {
        UserData userData = ((ProfileStore) this.userStore).getProfile();
        return (userData.email != null && (!userData.email.equals("") || userData.pin == null)) || (userData.phone != null && !userData.phone.equals(""));
    }

    /**
     * A profile id of 0 marks an unregistered user. Unlike currentUser, read errors are logged and
     * then rethrown.
     */
    public final boolean isRegistered() throws Exception {
        try {
            return ((ProfileStore) this.userStore).getProfile().id != 0;
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            throw e;
        }
    }

    /**
     * Does not throw on a failed read: the error is logged and a new empty UserData comes back
     * instead.
     */
    public final UserData currentUser() {
        try {
            return ((ProfileStore) this.userStore).getProfile();
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            return new UserData();
        }
    }

    /** The signed-in user's settings live in its UserData. */
    public final UserData getSettings() {
        return currentUser();
    }

    public final void updateCountry(Country country, String regionCode, Callback<Exception> callback) {
        applyPhoneUpdate(country, regionCode, callback);
    }

    public final void clearLocalCache() {
        AppConfig.getServiceFactory().getCountryCode();
    }

    /**
     * Runs CheckTask on the AsyncTask thread pool, which hands the callback a Boolean.
     */
    public final void checkAccountExists(String account, Callback<Boolean> callback) throws Exception {
        ((ServerClient) AppContainer.getDataSource()).getClass();
        new CheckTask(account, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Only a profile with a non-empty push token is changed and written through updatePush;
     * otherwise nothing is stored.
     */
    public final void markSynced() throws Exception {
        UserData userData = ((ProfileStore) this.userStore).getProfile();
        if (userData != null && userData.token != null && !userData.token.equals("")) {
            userData.pushState = 2;
            ((ProfileStore) this.userStore).updatePush();
        }
    }

    /**
     * Saves the profile on a new thread and starts the push refresh at once, without waiting for
     * the save.
     */
    public final void restartSession() {
        ProfileStore profileStore = (ProfileStore) AppRegistry.getStore();
        profileStore.getClass();
        new Thread(new SaveProfileTask(profileStore)).start();
        setSyncEnabled();
    }

    /**
     * Runs on a new thread. It stores the country code, region code and prefix in the service
     * factory, then, for a registered user, saves country and area code locally and syncs the
     * profile to the server. The callback gets null on success or the exception. A country that
     * asks for an area code but gets a blank one yields AccessException before anything changes.
     */
    public final void applyPhoneUpdate(final Country country, final String regionCode, final Callback<Exception> callback) {
        new Thread(new Runnable() {
            public final void run() {
                if (country.askAreaCode) {
                    if (regionCode == null || regionCode.trim().equals("")) {
                        callback.onResult(new AccessException());
                        return;
                    }
                }
                try {
                    AppConfig.getServiceFactory().firstSource = country.code;
                    AppConfig.getServiceFactory().thirdSource = regionCode;
                    ServiceFactory serviceFactory = AppConfig.getServiceFactory();
                    // Example: prefix "0052" is stored as "+52", while "+52" or "52" are stored
                    // unchanged.
                    String phonePrefix = country.prefix;
                    // a prefix written as 00 is stored with a leading +
                    serviceFactory.secondSource = phonePrefix.startsWith("00") ? "+" + phonePrefix.substring(2) : phonePrefix;
                    UserData currentUser = SessionManager.this.currentUser();
                    if (currentUser != null && currentUser.id != 0) {
                        UserData userData = SessionManager.this.currentUser();
                        if (userData != null) {
                            // The profile keeps the country code in lower case, while the service
                            // factory keeps it as given.
                            userData.countryCode = country.code.toLowerCase();
                            userData.areaCode = regionCode;
                            ((ProfileStore) AppRegistry.getStore()).saveProfile();
                            ((ServerClient) AppContainer.getDataSource()).syncProfile();
                        }
                    }
                    callback.onResult(null);
                } catch (Exception e) {
                    callback.onResult(e);
                }
            }
        }).start();
    }

    /**
     * Starts an asynchronous push token refresh through the push notifier.
     */
    public final void setSyncEnabled() {
        ((PushNotifier) AppConfig.getPushNotifier()).refreshTokenAsync(false);
    }

    /**
     * Validates the phone on a new thread through LoginRunnable; the callback gets null on success
     * or the exception.
     */
    public final void login(String phone, Callback<Exception> callback) {
        new Thread(new LoginRunnable(phone, callback)).start();
    }

    /**
     * What of the session is loaded so far: the cached profile and the contact store, each null
     * until it is loaded (loadUserData, ServiceLocator.contactStoreLoader().load()).
     */
    public final State getState() {
        return new State(((ProfileStore) this.userStore).profile, AppRegistry.contactStore);
    }

    public final void loadUserData() {
        // Reads the profile only so the store loads it; the returned value is not kept.
        currentUser();
    }

    /**
     * Holds the references as they were when getState ran.
     */
    public static final class State {
        public final UserData userData;
        public final ContactStore contactStore;

        public State(UserData userData, ContactStore contactStore) {
            this.userData = userData;
            this.contactStore = contactStore;
        }
    }

    public final void reload(Callback<String> callback) {
        resolveSessionKey(callback);
    }

    public final UserData getCurrentProfile() {
        return currentUser();
    }

    public final UserData getCurrentUser() {
        return currentUser();
    }

    public final void saveProfile() {
        restartSession();
    }

    // A new push token is stored for registration on the server (push state 1), as markSynced
    // marks an old one for removal (push state 2).
    public final void setupPushToken(String token) throws Exception {
        UserData userData = ((ProfileStore) this.userStore).getProfile();
        // Nothing is stored when the store returns no profile.
        if (userData != null) {
            userData.token = token;
            userData.pushState = 1;
            ((ProfileStore) this.userStore).updatePush();
        }
    }

    // The SMS line of the country, to which the verification text is sent.
    public final void getCountryCallingCodes(String countryCode, Callback<String> callback) {
        // The callback gets the line on the UI thread, or null if the fetch fails.
        new ResultFetchTask(countryCode, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[0]);
    }

    public final UserData getUser() {
        return currentUser();
    }

    /**
     * This answer comes from the stored profile id, not from the static loggedIn flag set by
     * LoginRunnable.
     */
    public final boolean isLoggedIn() throws Exception {
        return isRegistered();
    }

    /**
     * Like loadDomain, prepare and getAccountSuffix, this only calls clearLocalCache and returns
     * nothing.
     */
    public final void getDomain() {
        clearLocalCache();
    }

    public final void loadDomain() {
        clearLocalCache();
    }

    public final void prepare() {
        clearLocalCache();
    }

    public final void getAccountSuffix() {
        clearLocalCache();
    }

    /**
     * The registration step of requestRegistration: callback receives the final result code.
     */
    public abstract static class AppStateCallback implements Callback {
        public final Callback<Integer> callback;

        public AppStateCallback(Callback<Integer> callback) {
            this.callback = callback;
        }
    }
}
