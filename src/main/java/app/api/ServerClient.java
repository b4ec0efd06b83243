/*
 * Wraps the app's HTTP JSON backend for profile, session, chat, service requests, payments,
 * contacts and groups. Each public method fills a ContentValues form and names a controller and
 * action as a query fragment such as "c=Login&a=Login", then sends it through post or
 * postAuthorized. Those go to executeRequest and executeHttp, which add the common headers, run an
 * HttpRequest and sort the reply into JSON, file or error. Callers check the reply's integer
 * "error" field and copy the rest into model objects, preferences and the profile store. The
 * static sessionKey is shared by every call: the login flows set it, some flows clear it, and
 * executeHttp sends it as the SESSION header, renewing it through refreshSession when a reply
 * carries error 7.
 */
package app.api;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Base64;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Chat;
import com.QuariMex.pulpiandroid.SplashScreen;
import com.QuariMex.pulpiandroid.VerificarTelefonoFirebase;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.errors.ApiException;
import api.NoServerException;
import app.chat.ChatSessionInfo;
import app.chat.MessageModel;
import app.data.DataSource;
import app.exceptions.ServiceException;
import app.ui.ServiceFactory;
import hashing.HashUtils;
import app.http.HttpRequest;
import app.logging.ErrorLogger;
import app.session.ContactRepository;
import app.session.DialogHelper;
import app.session.MessageSyncManager;
import app.session.SessionHelper;
import app.session.SessionManager;
import model.AudioContent;
import model.Contact;
import app.model.ContactContent;
import app.model.CountedContent;
import model.Country;
import model.EventMessage;
import model.FileContent;
import app.model.ImageContent;
import app.model.LiteralContent;
import model.LocationContent;
import model.Message;
import model.NumberedContent;
import app.model.PairContent;
import app.model.PaymentConfig;
import model.PaymentDetails;
import model.PendingMessage;
import app.model.PhoneNumber;
import model.RatedContent;
import model.RegistrationData;
import app.model.ServerLogin;
import model.ServiceInfo;
import model.ServiceRequest;
import app.model.TextContent;
import app.model.UserData;
import app.model.VideoContent;
import app.listeners3.PhoneNumberNormalizer;
import app.database.ProfileStore;
import registration.RegistrationResult;
import app.registry.AppRegistry;
import app.locator.ServiceLocator;
import state.ResponseStates;
import app.ui.AdaptadorBase;
import app.ui.ImageStore;
import app.errors.TimeoutException;

/**
 * Implements DataSource. Each instance holds its own cached client token and its list of
 * unacknowledged message ids. The session key and the sync flags are static, so every instance
 * shares them.
 */
public final class ServerClient implements DataSource {
    public static boolean forceOffline;
    public static boolean forceSync;
    public static boolean forceRefresh;
    /**
     * Guard for syncPendingMessages: a call that finds it true returns at once, and the pass that
     * set it clears it when it ends.
     */
    public static boolean syncRunning;
    /**
     * Session token from the last successful login or registration. executeHttp sends it as the
     * SESSION header whenever it is non-null, and parseGroup sends it on group photo downloads;
     * null means requests go out without a session.
     */
    public static String sessionKey;
    public static boolean typingInProgress;
    public long timestamp;
    /**
     * Client-credential token filled by requestApiToken. postAuthorized reuses its accessToken
     * while expires, compared in seconds against the current time, has not passed.
     */
    public ChatSessionInfo apiToken;
    /**
     * Backlog of received-message ids that the server has not yet accepted. markMessagesReceived
     * appends to it and sets it back to null only after a reply with error 0.
     */
    public ArrayList<Integer> pendingIds = null;
    public boolean busy = false;

    /**
     * Alias of post with the same arguments and result.
     */
    public final JSONObject request(String accion, ContentValues data, String fileFullPath) throws Exception {
        return post(accion, data, fileFullPath);
    }

    /**
     * Sends a normal, non-download request with no extra headers and casts the result to
     * JSONObject, so the reply is expected to be JSON.
     */
    public final JSONObject post(String accion, ContentValues data, String fileFullPath) throws Exception {
        return (JSONObject) executeRequest(accion, data, fileFullPath,  false, null);
    }


    // -------- PROFILE & SESSION --------

    public final UserData login(String nombreUsuario, String hashPassword) throws Exception {
        // Sends get_perfil=1 along with the credentials; the profile values read further down
        // (nombre, estado, telefono, mail, nacimiento) come from the same reply.
        ContentValues data = new ContentValues(3);
        data.put("username", nombreUsuario);
        data.put("passwordHash", hashPassword);
        data.put("get_perfil", "1");

        // Se borra la sesión actual para que el login no se haga con la del usuario anterior.
        sessionKey = null;

        // sessionKey was cleared just above, so this request goes out without a SESSION header.
        JSONObject jsonLogin = post("c=Login&a=Login", data, null);

        // Any non-zero code aborts with an ApiException that carries the code, and sessionKey
        // stays null in that case.
        if (jsonLogin.getInt("error") != 0)
            throw new ApiException("Haciendo login: " + jsonLogin.getInt("error"));

        sessionKey = jsonLogin.getString("sessionKey");
        boolean isPublico;
        boolean descubrir;
        int provincia;

        // The flag counts as true when the key is missing, is JSON null, is the text "null", is
        // empty, or equals 1. Only another integer such as 0 makes it false. The string checks
        // come first, so getInt is never reached for an empty value that it could not parse.
        if (jsonLogin.isNull("isPublico") || jsonLogin.getString("isPublico").equals("null") || jsonLogin.getString("isPublico").equals("") || (jsonLogin.getInt("isPublico") == 1))
            isPublico = true;
        else
            isPublico = false;

        // Same rule as isPublico: absent, null, "null" or empty all count as true, and only a
        // value other than 1 turns discovery off.
        if (jsonLogin.isNull("descubrir") || jsonLogin.getString("descubrir").equals("null") || jsonLogin.getString("descubrir").equals("") || (jsonLogin.getInt("descubrir") == 1))
            descubrir = true;
        else
            descubrir = false;

        // A missing or null province is stored as 0.
        if (!jsonLogin.isNull("provincia"))
            provincia = jsonLogin.getInt("provincia");
        else
            provincia = 0;

        // Builds the returned user from the reply plus the hash the caller passed in. The other
        // positional arguments are fixed defaults (empty strings, zeros, nulls and true flags)
        // whose meaning is set by the UserData constructor.
        UserData user = new UserData(jsonLogin.getInt("login"), jsonLogin.getString("username"),
                    jsonLogin.getString("nombre"), hashPassword, jsonLogin.getString("estado"),
                    jsonLogin.getString("telefono"), jsonLogin.getString("mail"), "", 0, null, null,
                    isPublico, descubrir, true, true, true,
                    true, null,
                        true, "", null,  null, true, true, provincia, jsonLogin.getString("nacimiento"));

        // The photo is set only when the reply has a non-empty imagen; otherwise the constructor's
        // value stays.
        if (!jsonLogin.isNull("imagen") && !jsonLogin.getString("imagen").equals(""))
            user.photo = jsonLogin.getString("imagen");

        // This value and the country and area codes below are written to the session manager's
        // current user, not to the user object that this method returns.
        if (!jsonLogin.isNull("ultimasCondiciones"))
            ((SessionManager) ServiceLocator.getSessionManager()).getUser().lastConditions = jsonLogin.getInt("ultimasCondiciones");

        if (!jsonLogin.isNull("pais")) {
            ((SessionManager) ServiceLocator.getSessionManager()).getUser().countryCode = jsonLogin.getString("paisISO");
        }
        if (!jsonLogin.isNull("codigoArea")) {
            ((SessionManager) ServiceLocator.getSessionManager()).getUser().areaCode = jsonLogin.getString("codigoArea");
        }

        // Stored in shared preferences under the same key that refreshSession uses. apply writes
        // in the background, so the method does not wait for the disk.
        if (!jsonLogin.isNull("mailSugerencias")) {
            String mailSugerencias = jsonLogin.getString("mailSugerencias");
            SharedPreferences.Editor editor = AdaptadorBase.editor(AdaptadorBase.getContext());
            editor.putString("mailSugerencias", mailSugerencias);
            editor.apply();
        }

        // Runs only after a successful login, when sessionKey already holds the new session.
        ServiceLocator.getProfileSync().sync();

        return user;
    }

    public final void refreshSession(Boolean hacerLogin) throws Exception {
        // Logs the stored user in again with the saved hash. executeHttp calls it with FALSE when
        // a reply carries error 7. With TRUE it also requests and reloads the profile fields from
        // the reply.
        UserData user = ((SessionManager) ServiceLocator.getSessionManager()).getUser();

        ContentValues data = new ContentValues(2);
        // With no stored hash there is nothing to send, so it fails with code 5, the same code the
        // server error handling below treats as a wrong password.
        if (user.passwordHash == null || user.passwordHash.isEmpty())
            throw new ApiException("Haciendo login: " + 5);

        data.put("username", user.username);
        data.put("passwordHash", user.passwordHash);
        // Unlike login, the stored globalHash is sent along with the credentials.
        data.put("globalHash", user.globalHash);

        if (hacerLogin) {
            data.put("get_perfil", "1");
        }

        JSONObject jsonLogin = post("c=Login&a=Login", data, null);

        if (jsonLogin.getInt("error") != 0) {
            // Error 5 erases the saved hash and persists the profile. The next refreshSession call
            // then fails at the empty-hash check above instead of sending the same hash again.
            if (jsonLogin.getInt("error") == 5) {
                // Borramos la password porque es incorrecta.
                user.passwordHash = null;
                ((ProfileStore) AppRegistry.getProfileStore()).save();
            }

            // Every non-zero code ends in this exception, including 5 after the hash has been
            // cleared.
            throw new ApiException("Haciendo login: " + jsonLogin.getInt("error"));
        }
        else {
            sessionKey = jsonLogin.getString("sessionKey");

            // A changed flag of 1 triggers the profile sync; a missing or null flag skips it.
            if (!jsonLogin.isNull("changed") && jsonLogin.getInt("changed") == 1) {
                ServiceLocator.getProfileSync().sync();
            }
            // optJSONArray gives null when textosLegales is missing or not an array. That case
            // goes to the else branch and marks the conditions as not accepted.
            if (jsonLogin.optJSONArray("textosLegales") != null) {
                // Looks for the first entry whose texto is "conditions", ignoring case, and stops
                // there. If the array is non-empty but has no such entry, the acceptance state is
                // left unchanged.
                for (int i = 0; i < jsonLogin.getJSONArray("textosLegales").length(); i++) {
                    String textoServidor = jsonLogin.getJSONArray("textosLegales").getJSONObject(i).getString("texto");
                    int versionServidor = jsonLogin.getJSONArray("textosLegales").getJSONObject(i).getInt("version");

                    if (textoServidor.equalsIgnoreCase("conditions")){
                        // Acceptance is cleared when SplashScreen.langsVersion is greater than the
                        // server's version and set otherwise. For example, local 3 against server
                        // 2 gives not accepted, while local 2 against server 2 or 3 gives
                        // accepted. Both branches update the preference, the static flag and the
                        // saved profile.
                        if (SplashScreen.langsVersion > versionServidor) {
                            ((AdaptadorBase) ServiceLocator.getPreferences()).setConditionsAccepted(false);
                            SplashScreen.conditionsAccepted = false;

                            // Modificar perfil del usuario
                            user.conditionsAccepted = 0;
                            ((ProfileStore) AppRegistry.getProfileStore()).save();
                        }  else {
                            ((AdaptadorBase) ServiceLocator.getPreferences()).setConditionsAccepted(true);
                            SplashScreen.conditionsAccepted = true;

                            // Modificar perfil del usuario
                            user.conditionsAccepted = 1;
                            ((ProfileStore) AppRegistry.getProfileStore()).save();
                        }

                        break;
                    }
                }

                // An empty array clears acceptance in the profile only; the preference and the
                // static flag keep their values.
                if (jsonLogin.getJSONArray("textosLegales").length() == 0) {
                    // Modificar perfil del usuario
                    user.conditionsAccepted = 0;
                    ((ProfileStore) AppRegistry.getProfileStore()).save();
                }
            } else {
                // Here only the static flag and the profile are cleared; the stored preference set
                // through setConditionsAccepted is not touched.
                SplashScreen.conditionsAccepted = false;
                // Modificar perfil del usuario
                user.conditionsAccepted = 0;
                ((ProfileStore) AppRegistry.getProfileStore()).save();
            }

            // These two keys are read with getString, unlike the null-checked read in login. A
            // reply without them throws JSONException after sessionKey has already been stored.
            String mailSugerencias = jsonLogin.getString("mailSugerencias");
            SharedPreferences.Editor editor = AdaptadorBase.editor(AdaptadorBase.getContext());
            editor.putString("mailSugerencias", mailSugerencias);
            editor.apply();
            String urlAyudaNotificaciones = jsonLogin.getString("urlAyudaNotificaciones");
            SharedPreferences.Editor editor2 = AdaptadorBase.editor(AdaptadorBase.getContext());
            editor2.putString("urlAyudaNotificaciones", urlAyudaNotificaciones);
            editor2.apply();

            // Si puede actualizar el perfil, lo leemos.
            if (hacerLogin) {
                // The profile is refreshed only when hacerLogin is true. Apart from province and
                // birth date, each key is read without a null check, so a missing key throws
                // before the save below.
                user.name = jsonLogin.getString("nombre");
                user.phone = jsonLogin.getString("telefono");
                user.email = jsonLogin.getString("mail");
                user.status = jsonLogin.getString("estado");
                // Here 1 means true and anything else false; login instead treats a missing or
                // empty value as true.
                user.publicId = jsonLogin.getInt("isPublico") == 1;
                user.discoverable = jsonLogin.getInt("descubrir") == 1;
                user.countryCode = jsonLogin.getString("paisISO");
                user.areaCode = jsonLogin.getString("codigoArea");
                user.photo = jsonLogin.getString("imagen");
                user.companyMailNotice = jsonLogin.getInt("avisoEmailEmp") == 1;
                user.personalMailNotice = jsonLogin.getInt("avisoEmailPer") == 1;

                if (!jsonLogin.isNull("provinciaId"))
                    user.provinceId = jsonLogin.getInt("provinciaId");
                if (!jsonLogin.isNull("nacimiento"))
                    user.birthDate = jsonLogin.getString("nacimiento");

                ((ProfileStore) AppRegistry.getProfileStore()).save();
            }
        }
    }

    public final void updateProfileAsync() {
        // Runs updateProfile on a new plain thread. updateProfile catches and logs its own errors,
        // so nothing is reported back to the caller.
        final class UpdateTask implements Runnable {

            @Override
            public final void run() {
                updateProfile();
            }
        }

        Runnable task = new UpdateTask();
        Thread thread = new Thread(task);
        thread.start();
    }

    public final void syncProfile() {
        // Synchronous form: updateProfile runs on the caller's thread and swallows its errors.
        updateProfile();
    }

    // The SMS line of the country, to which the verification text is sent.
    public final String fetch(String countryCode) throws Exception {
        // Delegates to getSmsLine, which also stores the auth-availability flag in preferences.
        return getSmsLine(countryCode);
    }

    public final String getSessionKey() {
        return sessionKey;
    }

    public final void async_markMessagesReceived(final ArrayList<Integer> ids, final boolean sendDeviceType) {
        // Fire-and-forget: markMessagesReceived runs on a new thread and is synchronized, so
        // concurrent calls queue on this instance.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                markMessagesReceived(ids, sendDeviceType);
            }
        }).start();
    }

    public final void updateProfile() {
        // Sends name, status, the two flags as "1" or "0", and country and area code, with null
        // codes sent as empty strings. A server error becomes an ApiException that is caught and
        // logged below, so callers never see a failure.
        try {
            ContentValues data = new ContentValues();
            UserData user = ((SessionManager) ServiceLocator.getSessionManager()).getUser();
            data.put("nombre", user.name);
            data.put("estado", user.status);
            data.put("isPublico", (user.publicId) ? "1" : "0");
            data.put("descubrir", (user.discoverable) ? "1" : "0");

            String paisISO = "";
            String codigoArea = "";

            if (user.countryCode != null)
                paisISO = user.countryCode;
            if (user.areaCode != null)
                codigoArea = user.areaCode;

            data.put("pais", paisISO);
            data.put("codigoArea", codigoArea);

            JSONObject jsonUpdate = post("c=Perfil&a=Update", data, null);

            if (jsonUpdate.getInt("error") != 0) {
                throw new ApiException("Actualizando perfil: " + jsonUpdate.getInt("error"));
            }

        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }
    }

    public final void registerPush(String pushCode) throws Exception {
        // Does nothing unless a user is logged in. Failures, including server error codes, are
        // logged and not rethrown, even though the method declares Exception.
        if (!((SessionManager) ServiceLocator.getSessionManager()).isLoggedIn()) return;

        ContentValues data = new ContentValues(4);
        data.put("plataforma", "android");
        data.put("clave", pushCode);
        data.put("os", Build.VERSION.RELEASE);
        // The OS release and device model go with the push key so the server can store them with
        // the registration.
        data.put("dispositivo", ApplicationService.getDeviceModel());

        try {
            JSONObject jsonRegister = post("c=Registrar&a=RegistrarPush", data, null);

            int error = jsonRegister.getInt("error");

            if (error != 0)
                throw new ApiException("c=Registrar&a=RegistrarPush devolvió código de error: " + error);
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }
    }

    public final void unregisterPush(String pushCode) throws Exception {
        // Same guard and error handling as registerPush; the request sends only the platform and
        // the key.
        if (!((SessionManager) ServiceLocator.getSessionManager()).isLoggedIn()) return;

        ContentValues values = new ContentValues(2);
        values.put("plataforma", "android");
        values.put("clave", pushCode);

        try {
            JSONObject jsonRegister = post("c=Registrar&a=DesregistrarPush", values, null);

            int error = jsonRegister.getInt("error");
            if (error != 0)
                throw new ApiException("c=Registrar&a=DesregistrarPush devolvió código de error: " + error);

        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }
    }

    public final RegistrationResult registerNewUser(RegistrationData newUser) throws Exception {
        // Sends the credentials along with the country code and area code from the country
        // configuration and the device locale's language. On error 0 the reply's sessionid becomes
        // sessionKey. The result carries the error code and registrarnuevo, which stays 0 on
        // failure.
        ContentValues values = new ContentValues(3);
        values.put("username", (String) newUser.username);
        values.put("name", (String) newUser.name);
        values.put("passwordHash", (String) newUser.passwordHash);

        values.put("pais", ServiceFactory.getCountryConfig().getCountryCode());
        values.put("codigoArea", (String) ServiceFactory.getCountryConfig().thirdSource);
        String language = Locale.getDefault().getLanguage();
        values.put("idioma", language);

        JSONObject jsonRegister = post("c=Registrar&a=RegistrarNuevo" , values, null);

        int error = jsonRegister.getInt("error");
        int registrarNuevo = 0;

        if (error == 0) {
            sessionKey = jsonRegister.getString("sessionid");
            registrarNuevo = jsonRegister.getInt("registrarnuevo");
        }

        return new RegistrationResult(error, registrarNuevo);
    }

    /** Obtiene datos de una cuenta de usuario.
     * @throws Exception
     */
    public final UserData getUserByPhoneOrMail(String identifier) throws Exception {
        // Uses postAuthorized, which authorizes with the client token. Only error 6 is turned into
        // null; any other reply is parsed as a user object.
        ContentValues values = new ContentValues();
        values.put("telefonoMail", identifier);

        JSONObject jsonResponse = postAuthorized("c=Registrar&a=ObtenerUsuarioPorTelefonoMail", values);
        if (jsonResponse.getInt("error") == 6)
            return null;

        UserData newUser = new UserData();

        JSONObject jsonUser = jsonResponse.getJSONObject("user");
        newUser.id = jsonUser.getInt("id");
        newUser.username = jsonUser.getString("username");
        newUser.passwordHash = jsonUser.getString("passwordHash");
        newUser.name = jsonUser.getString("nombre");
        newUser.status = jsonUser.getString("estado");
        // imagen is optional; the other fields are read directly, so a missing key throws
        // JSONException.
        if (!jsonUser.isNull("imagen"))
            newUser.photo = jsonUser.getString("imagen");
        newUser.publicId = jsonUser.getInt("isPublico") == 1;
        newUser.discoverable = jsonUser.getInt("descubrir") == 1;
        newUser.countryCode = jsonUser.getString("paisISO");
        newUser.areaCode = jsonUser.getString("codigoArea");

        return newUser;
    }

    /** Obtiene el teléfono confirmado para un push sin usuario, o null si no hay ninguno. */
    public final String getConfirmedPhoneWithoutUser(int idPush) throws Exception {
        ContentValues values = new ContentValues();
        // idPush is sent as text. A non-zero error is raised together with the server's mensaje,
        // and an empty result string is returned as null.
        values.put("idPush", "" + idPush);

        JSONObject jsonResponse = postAuthorized("c=Registrar&a=GetTelefonoConfirmadoSinUsuario", values);
        if (jsonResponse.getInt("error") != 0)
            throw new Exception("El servidor devolvió error: " + jsonResponse.getInt("error") + " - " + jsonResponse.getString("mensaje"));

        String telefono = jsonResponse.getString("gettelefonoconfirmadosinusuario");
        return telefono.equals("") ? null : telefono;
    }

    public final void confirmMail(String mail) throws Exception {
        ContentValues data = new ContentValues(1);
        // On success the session user is marked validated, takes the new address, drops
        // pendingMailCode and is saved. Any failure is logged and then rethrown to the caller.
        data.put("mail", mail);

        try {
            JSONObject json = post("c=Registrar&a=ConfirmarMail", data, null);

            int error = json.getInt("error");
            if (error != 0) {
                throw new Exception("c=Registrar&a=ConfirmarMail devolvió error: " + error + " - " + json.getString("msg"));
            } else {
                UserData user = ((SessionManager) ServiceLocator.getSessionManager()).getUser();
                user.validated = 1;
                user.email = mail;
                user.pendingMailCode = null;
                ((ProfileStore) AppRegistry.getProfileStore()).save();
            }
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            throw e;
        }
    }

    public final String requestPhoneCode(String phone) throws Exception {
        // Logs in with a fixed account whose name and hash come from string resources, then asks
        // the server to verify the phone by SMS in the current language. It returns the reply's
        // code.
        String nombreUsuario, hashPassword;

        nombreUsuario = ApplicationService.context.getString(R.string.userApp);
        hashPassword = ApplicationService.context.getString(R.string.pwdHApp);

        ContentValues data = new ContentValues();
        data.put("username", nombreUsuario);
        data.put("passwordHash", hashPassword);

        // This login replaces any existing sessionKey, so a session held before the call is lost.
        JSONObject jsonLogin = post("c=Login&a=Login", data, null);
        if (jsonLogin.getInt("error") != 0)
            throw new ApiException("Haciendo login: " + jsonLogin.getInt("error"));
        else {
            sessionKey = jsonLogin.getString("sessionKey");
        }

        data = new ContentValues();

        data.put("phone", phone);
        String lang = ServiceFactory.getLanguageCode();
        data.put("lang", lang);

        JSONObject jsonServer = post("c=Registrar&a=VerifyPhoneBySMS", data, null);

        if (jsonServer.getInt("error") != 0) {
            throw new Exception(jsonServer.getString("msg"));
        } else {
            // The session is cleared only on success; on the error path above sessionKey still
            // holds the fixed account's session.
            sessionKey = null;

            return jsonServer.getString("code");
        }
    }

    public final void validatePhone(String phone) throws Exception {
        ContentValues data = new ContentValues();
        data.put("telefono", phone);
        if (VerificarTelefonoFirebase.authInfo != null) {
            // idProvider is added only when an auth result is present from the phone verification
            // screen.
            data.put("idProvider", VerificarTelefonoFirebase.authInfo.type);
        }
        JSONObject jsonServer = post("c=Registrar&a=validarTelefono", data, null);

        int error = jsonServer.getInt("error");
        if (error != 0) {
            String msg = jsonServer.getString("msg");
            throw new Exception(msg);
        } else {

            UserData user = ((SessionManager) ServiceLocator.getSessionManager()).getUser();
            // With no session user the server call still counts as success, but nothing is stored
            // locally.
            if (user != null) {
                user.phone = phone;
                user.validated = 1;
                ((ProfileStore) AppRegistry.getProfileStore()).save();
            }

        }
    }

    public final boolean isNickTaken(String nick) throws Exception {
        ContentValues data = new ContentValues(1);
        // Returns true when the reply's nickocupado equals 1. A server error becomes an
        // ApiException without the code.
        data.put("nick", nick);

        JSONObject json = post("c=Registrar&a=nickocupado", data, null);

        if (json.getInt("error") != 0) {
            throw new ApiException("Comprobando existencia de nick.");
        } else {
            return json.getInt("nickocupado") == 1;
        }
    }

    public final String loginIntranet(String user, String pwd, String centro) {
        // Returns the redirect url, or an empty string on any failure. If the stored profile's
        // usuario contains "-_-_-", a new token is fetched through c=Intranet&a=login first;
        // otherwise the stored intranetToken is reused.
        try {
            UserData mult = ((ProfileStore) AppRegistry.getProfileStore()).getUser();

            ContentValues data = new ContentValues();
            data.put("centro", centro);
            data.put("username", user);
            data.put("passwordHash", pwd);

            String token = "";

            if (mult.usuario.contains("-_-_-")) {
                JSONObject jsonCaducado = post("c=Intranet&a=login", data, null);

                if (jsonCaducado.getInt("error") != 0)
                    throw new Exception("El servidor devolvió error: " + jsonCaducado.getInt("error") + " - " + jsonCaducado.getString("mensaje"));
                JSONObject datosToken = jsonCaducado.getJSONObject("datos");
                token = datosToken.getString("token");
                // The new token is added to the same form, so verificar receives centro, the
                // credentials and the token together.
                data.put("token", token);
            } else
                data.put("token", mult.intranetToken);

            JSONObject jsonUrlRedireccion = post("c=Intranet&a=verificar", data, null);
            if (jsonUrlRedireccion.getInt("error") != 0)
                throw new Exception("El servidor devolvió error: " + jsonUrlRedireccion.getInt("error") + " - " + jsonUrlRedireccion.getString("mensaje"));
            String url = jsonUrlRedireccion.getString("url");

            return url;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public final String getVerificationUrl(UserData user) {
        // Wraps verifyIntranet and returns its url field. Any error is logged and turned into an
        // empty string.
        try {
            JSONObject jsonUrlRedireccion = verifyIntranet(user);
            System.out.println(jsonUrlRedireccion);
            String url = jsonUrlRedireccion.getString("url");
            return url;
        } catch (Exception ex) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex);
            return "";
        }
    }

    public final HashMap<String, String> searchIntranetCenters(String texto) throws Exception {
        // A null or blank search returns an empty map without contacting the server.
        if ((texto == null) || texto.trim().equals("")) {
            return new HashMap<>();
        }

        ContentValues data = new ContentValues();
        data.put("texto", texto);

        JSONObject jsonResponse = post("c=Intranet&a=BuscarCentros", data, null);

        if (jsonResponse.getInt("error") != 0)
            throw new Exception("El servidor devolvió error: " + jsonResponse.getInt("error") + " - " + jsonResponse.getString("mensaje"));

        JSONArray jsonCenterArray = jsonResponse.getJSONArray("centros");
        HashMap<String, String> centros = new HashMap<>();

        for (int c= 0; c<jsonCenterArray.length(); c++) {
            JSONObject jsonItem = jsonCenterArray.getJSONObject(c);
            // Keyed by dominio, so when two centers share a domain the later name wins.
            centros.put(jsonItem.getString("dominio"), jsonItem.getString("nombre"));
        }

        return centros;
    }

    public final JSONObject verifyIntranet(UserData mult)  throws Exception {
        ContentValues data = new ContentValues();
        // Unlike loginIntranet, every value comes from the given profile, including its stored
        // token.
        data.put("token", mult.intranetToken);
        data.put("centro", mult.centro);
        data.put("username", mult.usuario);
        data.put("passwordHash", mult.password);

        JSONObject jsonUrlRedireccion = post("c=Intranet&a=verificar", data, null);

        if (jsonUrlRedireccion.getInt("error") != 0)
            throw new Exception("El servidor devolvió error: " + jsonUrlRedireccion.getInt("error") + " - " + jsonUrlRedireccion.getString("mensaje"));

        return jsonUrlRedireccion;
    }

    // -------- ASISTENCIA--------

    public final void syncPendingMessages() {
        if (ServerClient.syncRunning) return;

        ServerClient.syncRunning = true;

        try {
            // Passes repeat while the number of messages resent is positive and strictly lower
            // than on the previous pass. Starting from MAX_VALUE lets the first pass run whenever
            // there is work. Example: counts of 5, then 3, then 3 stop after the third pass, and 5
            // then 0 stops after the second.
            int reintentos = Integer.MAX_VALUE;
            int reintentosPrevios;
            do {
                reintentosPrevios = reintentos;
                reintentos = 0;
                for (PendingMessage msj : AppRegistry.getMessageStore().getPendingMessages()) {
                    // Compruebo si el mensaje tiene más de 12 horas; si tiene más, no le vuelvo a reenviar.
                    if (System.currentTimeMillis() >= msj.timeStamp + 43200000L) {
                        continue;
                    }

                    // Every message under the age limit is counted, whether or not sendMessage
                    // succeeds, since sendMessage handles its own errors.
                    reintentos ++;
                    sendMessage (msj);
                }
            } while (reintentos > 0 && reintentos < reintentosPrevios);
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }

        // Reset after the try, so a caught exception still releases the guard.
        ServerClient.syncRunning = false;
    }

    public final void sendMessage(PendingMessage mensaje) {
         // Marks the message with send state 1 while it is being sent and 0 on any failure. On
         // success the server id and time replace the local ones and the store is updated. Nothing
         // is thrown to the caller.
         try {
             ((MessageSyncManager) ServiceLocator.getMessageSyncManager()).setSendState(mensaje, 1);

            ContentValues data = new ContentValues();

            // Envío destinatarios individuales.
            if (mensaje.groupId == 0)
                data.put("destinos", StringUtils.join(mensaje.recipients, ','));

            String fullPath;
            // id_grupo is always sent; for a group message destinos is left out.
            data.put("id_grupo", "" + mensaje.groupId);
            data.put("mensaje", mensaje.text);
            data.put("tipo_adjunto", "" + mensaje.attachmentType);

            // Campo único, referencia para identificar el mensaje.
            data.put("iDi", "" + mensaje.timeStamp);
            fullPath = null;

            // The attachment type decides which content value goes into ubicacion and which local
            // path is uploaded. If the content is not of the class the type expects, neither is
            // sent. Types not listed send only the text.
            switch (mensaje.attachmentType) {
                case 1:
                    if (mensaje.content instanceof FileContent) {
                        fullPath = ((FileContent) mensaje.content).path;
                    }
                    break;

                case 2:
                    if (mensaje.content instanceof LocationContent)
                        data.put("ubicacion", ((LocationContent) mensaje.content).location.toString());
                    break;

                case 3:
                    if (mensaje.content instanceof AudioContent) {
                        fullPath = ((AudioContent) mensaje.content).path;
                    }
                    break;

                case 11:
                case 12:
                    // Types 11 and 12 share putLocation, which needs a CountedContent.
                    putLocation(mensaje, data);
                    break;

                case 22:
                    if (mensaje.content instanceof TextContent)
                        data.put("ubicacion", ((TextContent) mensaje.content).text);
                    break;

                case 27:
                    if (mensaje.content instanceof PairContent) {
                        fullPath = ((PairContent) mensaje.content).filePath;
                        data.put("ubicacion", ((PairContent) mensaje.content).location);
                    }
                    break;

                case 50:
                    if (mensaje.content instanceof ContactContent) {
                        data.put("ubicacion", ((ContactContent) mensaje.content).value);
                    }
                    break;
            }

            // A null fullPath sends a plain form; a path makes executeHttp upload that file under
            // the field uploadedfile.
            JSONObject jsonResponse = post("c=Chat&a=EnviarMensaje", data, fullPath);

            if (jsonResponse.getInt("error") != 0) {
                ((MessageSyncManager) ServiceLocator.getMessageSyncManager()).setSendState(mensaje, 0);
                throw new ApiException("Enviando mensaje: " + jsonResponse.getInt("error"));
            } else {
                // contactId becomes 0 and the server id replaces the local id. parseDate returns
                // null if hora does not match its pattern, and the message is stored with that
                // null date.
                mensaje.contactId = 0;
                mensaje.id = jsonResponse.getInt("enviarmensaje");
                mensaje.date = parseDate(jsonResponse.getString("hora"));

                AppRegistry.getMessageStore().updateMessage(mensaje);
            }
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            ((MessageSyncManager) ServiceLocator.getMessageSyncManager()).setSendState(mensaje, 0);
        }
    }

    public static void putLocation(PendingMessage mensaje, ContentValues data) throws JSONException {
        // Sends the counted value as text; any other content class leaves ubicacion unset.
        if (mensaje.content instanceof CountedContent) {
            data.put("ubicacion", "" + ((CountedContent) mensaje.content).value);
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static Date parseDate(String fecha) {
        // Parses timestamps of the form yyyy-MM-dd'T'HH:mm:ss with a literal trailing Z, read in
        // GMT. A new formatter is built on each call, since SimpleDateFormat instances are not
        // thread-safe. Unparseable input is logged and gives null.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("gmt"));
        try {
            return format.parse(fecha);
        } catch (ParseException e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            return null;
        }
    }

    public final synchronized void markMessagesReceived(ArrayList<Integer> mensajesARegistrar, boolean enviarTipoDispositivo) {

        // An empty input returns before any request, even when older ids are still pending from
        // earlier failures.
        if (mensajesARegistrar.size() == 0)
            return;

        // Los ids que no se pudieron marcar se acumulan para el siguiente intento.
        if (pendingIds == null)
            pendingIds = new ArrayList<>();

        // New ids are merged with those left over from failed calls, so each request sends the
        // whole backlog. Example: a failed call with 4 and 5, followed by a call with 6, sends
        // ids=4,5,6. Duplicates are not removed.
        pendingIds.addAll(mensajesARegistrar);
        ContentValues valores = new ContentValues();
        valores.put("ids", StringUtils.join(pendingIds.iterator(), ','));

        if (enviarTipoDispositivo) {
            String device = ApplicationService.getDeviceModel();
            // With the flag set, the device model is reported as pushPhoneModel along with the
            // ids.
            valores.put("pushPhoneModel", device);
        }

        try {
            JSONObject jsonSetMensajesDisponibles = post("c=Chat&a=SetMensajesRecibidos", valores, null);

            if (jsonSetMensajesDisponibles.getInt("error") != 0) {
                throw new ApiException("Marcando mensajes recibidos: " + jsonSetMensajesDisponibles.getInt("error"));
            } else {
                // The backlog is dropped only when the server accepts it; on any error it stays
                // for the next call.
                pendingIds = null;
            }
        } catch (Exception erx) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(erx);
        }

    }

    public final Message parseMessage (JSONObject jsonMensaje) throws Exception {
        // Builds an EventMessage when evento is present and a plain Message otherwise, then fills
        // the attachment content. For types 1, 3, 21, 50 and payments with an image, it downloads
        // a thumbnail during parsing, so a slow or failing download delays or aborts the whole
        // parse.
        Message ret;
        EventMessage evento;
        String thumbPath = null;

        if (jsonMensaje.isNull("evento")) {
            evento = null;
            ret = new Message();
        } else {
            evento = new EventMessage();
            ret = evento;
        }

        ret.id = jsonMensaje.getInt("id");
        ret.contactId = jsonMensaje.getInt("id_contacto");
        ret.groupId = jsonMensaje.getInt("id_grupo");
        ret.date = parseDate(jsonMensaje.getString("momento"));

        if (evento != null) {
            // evento holds JSON text inside the message and is parsed separately; its optional id
            // names the contact involved.
            String eventString = jsonMensaje.getString("evento");
            JSONObject event = new JSONObject(eventString);
            evento.action = event.getInt("accion");
            evento.text = event.getString("mensaje");
            if (!event.isNull("id")) {
                evento.subjectId = event.getInt("id");
            }
            Contact contacto;
            // For actions 1 and 2 the text becomes a localized prefix plus the known contact's
            // name. It falls back to the server's text when subjectId is 0 or the contact is not
            // found. Other actions keep the server text.
            switch (evento.action) {
                case 1: // Entrada en el grupo
                    contacto = (evento.subjectId == 0) ? null : ((ContactRepository) ServiceLocator.getContactRepository()).findById(evento.subjectId);
                    evento.text = ApplicationService.context.getString(R.string.chatEventoEntrar) + " " + ((contacto != null) ? contacto.name : evento.text);
                    break;
                case 2: // Salida del grupo
                    contacto = (evento.subjectId == 0) ? null : ((ContactRepository) ServiceLocator.getContactRepository()).findById(evento.subjectId);
                    evento.text = ApplicationService.context.getString(R.string.chatEventoSalir) + " " + ((contacto != null) ? contacto.name : evento.text);
                    break;
            }
        } else {
            ret.text = jsonMensaje.getString("mensaje");
        }

        ret.attachmentType = jsonMensaje.getInt("tipo_adjunto");

        if (!jsonMensaje.isNull("nombreRemitente")) {
            ret.senderName = jsonMensaje.getString("nombreRemitente");
        }

        HttpRequest file;
        InputStream inputDownload;

        switch (ret.attachmentType) {
            case 1:
                if (!jsonMensaje.isNull("ubicacion")) {
                    ret.content = new FileContent(jsonMensaje.getString("ubicacion"));
                    // The thumbnail is fetched by appending &thumb=1 to the server path and is
                    // saved under a name taken from the current time in milliseconds. The request
                    // is closed even if saving fails.
                    file = downloadFile(jsonMensaje.getString("ubicacion")+"&thumb=1", null);
                    try {
                        inputDownload = file.getInputStream();
                        //Capturamos el thumb para previsualización en la lista
                        String fileName = "" + new Date().getTime();
                        ret.thumbnailPath = ((ImageStore) ServiceFactory.getImageStore()).saveThumbnail(inputDownload, fileName);
                        ret.contentUrl = jsonMensaje.getString("ubicacion");
                    } finally {
                        file.close();
                    }
                }
                break;
            case 2:
                if (!jsonMensaje.isNull("ubicacion")) {
                    ret.content = new LocationContent(jsonMensaje.getString("ubicacion"));
                }
                break;
            case 3:
                if (!jsonMensaje.isNull("ubicacion")) {
                    ret.content = new AudioContent(jsonMensaje.getString("ubicacion"));
                    file = downloadFile(jsonMensaje.getString("ubicacion") + "&thumb=1", null);
                    inputDownload = file.getInputStream();
                    String fileName = "" + new Date().getTime();
                    try {
                        // Si no se puede escribir en la carpeta pública, la miniatura se guarda en la privada.
                        String directory = ImageStore.getPublicDirectory("Videos");
                        File folder = new File(directory);
                        folder.mkdirs();
                        if (!folder.canWrite()) {
                            directory = ImageStore.getPrivateDirectory("ThumbVideos");
                        }
                        thumbPath = directory + fileName + ".jpg";
                        ImageStore.writeFile(inputDownload, directory, thumbPath);
                    } catch (Exception e) {
                        ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
                    }
                    ret.thumbnailPath = thumbPath;
                    ret.contentUrl = jsonMensaje.getString("ubicacion");
                    file.close();
                }
                break;
            case 11:
                if (!jsonMensaje.isNull("ubicacion")) {
                    // For types 11 and 12, ubicacion is read as an integer and paired with the
                    // message text.
                    ret.content = new RatedContent(jsonMensaje.getInt("ubicacion"), jsonMensaje.getString("mensaje"));
                    ret.attachmentType = 11;
                }
                break;
            case 12:
                if (!jsonMensaje.isNull("ubicacion")) {
                    ret.content = new NumberedContent(jsonMensaje.getInt("ubicacion"), jsonMensaje.getString("mensaje"));
                    ret.attachmentType = 12;
                }
                break;
            case 20:
                if (!jsonMensaje.isNull("ubicacion")) {
                    ret.content = new LiteralContent(jsonMensaje.getString("ubicacion"));
                    ret.attachmentType = 20;
                }
                break;
            case 21:
                if (!jsonMensaje.isNull("ubicacion")) {
                    ImageContent image = new ImageContent(jsonMensaje.getString("ubicacion"));
                    ret.content = image;
                    // The image url comes from parsing the ubicacion JSON; without one, no
                    // thumbnail is fetched.
                    String uri = image.url;

                    if (uri != null) {
                        file = downloadFile(uri + "&thumb=1", null);
                        try {
                            inputDownload = file.getInputStream();
                            //Capturamos el thumb para previsualización en la lista
                            String fileName = "" + new Date().getTime();
                            ret.thumbnailPath = ((ImageStore) ServiceFactory.getImageStore()).saveThumbnail(inputDownload, fileName);
                            ret.contentUrl = uri;
                        } finally {
                            file.close();
                        }
                    }
                }
                break;
            case 23:
            case 24:
            case 25:
            case 26:
                if (!jsonMensaje.isNull("ubicacion")) {
                    // PaymentDetails is built from the ubicacion JSON and the received type. Its
                    // status then replaces attachmentType, so the stored type is whatever status
                    // it reports.
                    ret.content = new PaymentDetails(jsonMensaje.getString("ubicacion"), ret.attachmentType);

                    ret.attachmentType = ((PaymentDetails) ret.content).status;

                    String paymentDetails = ((PaymentDetails) ret.content).url;
                    // Removes the payment url, with the blank line before it, from the visible
                    // text. Example: "Pay now\n\nU" with url U becomes "Pay now".
                    if (paymentDetails != null)
                        ret.text = ret.text.replace("\n\n" + paymentDetails, "");
                    String fullPath = ((PaymentDetails) ret.content).imageUrl;
                    if (fullPath != null) {
                        file = this.downloadFile(fullPath +"&thumb=1", null);
                        inputDownload = file.getInputStream();
                        //Capturamos el thumb para previsualización en la lista
                        String fileName = "" + new Date().getTime();
                        ret.thumbnailPath = ((ImageStore) ServiceFactory.getImageStore()).saveThumbnail(inputDownload, fileName);
                        ret.contentUrl = fullPath;

                        file.close();
                    }
                }
                break;
            case 50:
                if (!jsonMensaje.isNull("ubicacion")) {
                    ContactContent contact = new ContactContent(jsonMensaje.getString("ubicacion"));
                    ret.content = contact;

                    String uri = contact.imageUrl;
                    // A contact card fetches a thumbnail only when its imageUrl is non-empty.
                    if (uri != null && !uri.isEmpty()) {
                        file = downloadFile(uri + "&thumb=1", null);
                        try {
                            inputDownload = file.getInputStream();
                            //Capturamos el thumb para previsualización en la lista
                            String fileName = "" + new Date().getTime();
                            ret.thumbnailPath = ((ImageStore) ServiceFactory.getImageStore()).saveThumbnail(inputDownload, fileName);
                            ret.contentUrl = uri;
                        } finally {
                            file.close();
                        }
                    }
                }
                break;
        }

        if (!jsonMensaje.isNull("adjunto"))
            ret.attachmentUrl = jsonMensaje.getString("url_adjunto");
        // A server-supplied miniatura overrides any thumbnail path saved by the switch above.
        if (!jsonMensaje.isNull("miniatura"))
            ret.thumbnailPath = jsonMensaje.getString("miniatura");
        return ret;
    }

    public final String downloadThumbnail(String fullPath) {
        // Fetches the &thumb=1 variant and saves it under a time-based name. Returns the saved
        // path, or null after printing the error. The request is closed in every case.
        HttpRequest file = null;
        try {
            file = this.downloadFile(fullPath+"&thumb=1", null);
            InputStream inputDownload = file.getInputStream();
            //Capturamos el thumb para previsualización en la lista
            String fileName = "" + new Date().getTime();
            return ((ImageStore) ServiceFactory.getImageStore()).saveThumbnail(inputDownload, fileName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (file != null)
                file.close();
        }
    }

    public final String downloadAndStoreImage(String fullPath, int msgId, boolean isPrevisualization, String galleryName, MessageModel message) {
        // Downloads the full file. A preview is saved as-is; otherwise it is decoded to a bitmap
        // and stored privately or in the named gallery, following the user's saveToGallery
        // setting. A non-empty path is written back into the stored message, wrapped as JSON for
        // image and payment types. Returns that value, or an empty string on failure.
        HttpRequest file = null;
        Bitmap convertedImage;
        String filePath = "";

        try
        {
            file = downloadFile(fullPath, null);

            String fileName = "";
            InputStream inputDownload = file.getInputStream();

            if (isPrevisualization) {
                //Capturamos el thumb para previsualización en la lista
                fileName = "" + new Date().getTime();
                filePath = ((ImageStore) ServiceFactory.getImageStore()).savePreview(inputDownload, fileName);
            }
            else {
                try {
                    BufferedInputStream buffer = new BufferedInputStream(inputDownload);
                    convertedImage = BitmapFactory.decodeStream(buffer);

                    // Sólo si se va a guardar la foto directamente sin galería.
                    if (!((SessionManager) ServiceLocator.getSessionManager()).getUser().saveToGallery)
                        filePath = ((ImageStore) ServiceFactory.getImageStore()).saveImage(convertedImage, "" + msgId);
                    else
                        filePath = ((ImageStore) ServiceFactory.getImageStore()).saveImageInGallery(convertedImage, "" + msgId, galleryName);
                    // The bitmap is recycled right after saving to free its pixel memory, so it
                    // must not be used after this point.
                    convertedImage.recycle();
                    convertedImage = null;
                }catch (Exception ex) {
                    // La imagen no se pudo guardar; se sigue sin ruta.
                }
            }

            file.close();

            // Image content (type 21) keeps its reply target next to the local path. Payment types
            // 23 to 25 keep operation, amount, description and url next to it. Other types store
            // the bare path.
            if (!filePath.equals("")) {
                if (message.content.getType() == 21) {
                    JSONObject data = new JSONObject();
                    data.put("ubicacion", filePath);
                    if (((ImageContent) message.content).replyTo != null)
                        data.put("responder", ((ImageContent) message.content).replyTo);
                    filePath = data.toString();
                } else if (message.content.getType() == 23 || message.content.getType() == 24 || message.content.getType() == 25) {
                    JSONObject data = new JSONObject();
                    data.put("operation", ((PaymentDetails) message.content).operation);
                    data.put("amount", ((PaymentDetails) message.content).amount);
                    data.put("description", ((PaymentDetails) message.content).description);
                    data.put("url", ((PaymentDetails) message.content).url);
                    data.put("ubicacion", filePath);
                    filePath = data.toString();
                }
                AppRegistry.getMessageStore().updateContent(msgId, filePath);
            }
        }
        catch (Exception ex)
        {
            // On failure the download is closed here, since the close above was skipped.
            if (file != null)
                file.close();
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex);

            return "";
        }

        return filePath;
    }

    // -------- SERVICE REQUESTS --------

    public final boolean sendServiceRequest(int providerId, String serviceName, String message,
                                            int anonymous, Double latitude, Double longitude,
                                            String attach, String integrante)
    {
        // Posts the request, with attach uploaded under the field name attach (chosen in
        // executeHttp). On success it stores a local type-45 copy in the conversation and
        // announces it. Returns false on any failure, with the error only printed.
        ContentValues data = new ContentValues();
        data.put("providerId", providerId);
        data.put("serviceName", serviceName);
        data.put("message", message);
        data.put("anonymous", anonymous);
        if (latitude != null && longitude != null) {
            data.put("latitude", latitude);
            data.put("longitude", longitude);
        }

        // JSONObject.quote escapes the member value so the hand-built JSON stays valid. A null
        // integrante becomes the text "null" through String.valueOf, so it is sent as the quoted
        // string "null".
        String integrantes ="{\"customFields\": [{\"integrante\":" + JSONObject.quote(String.valueOf(integrante)) + "}]}";
        data.put("extraData", integrantes);

        try {
            JSONObject jsonResponse = post("c=Solicitudes&a=registerServiceRequest", data, attach);

            if (jsonResponse.getInt("error") != 0)
            {
                throw new ApiException("Enviar solicitud: " +jsonResponse.getInt("error"));
            } else {
                // Guardamos la solicitud también en la conversación del usuario.
                JSONObject jsonData = new JSONObject();

                jsonData.put("providerId", providerId);
                jsonData.put("serviceName", serviceName);
                jsonData.put("anonymous", anonymous);
                // JSONObject.put with a null value removes the key, so missing coordinates are
                // simply absent from the stored summary.
                jsonData.put("latitude", latitude);
                jsonData.put("longitude", longitude);
                jsonData.put("adjunto", attach);

                PendingMessage mensaje = new PendingMessage();
                int lastInsertedSolicitudId = jsonResponse.getInt("id");
                // The server's request id becomes the message id.
                mensaje.id = lastInsertedSolicitudId;
                mensaje.contactId = 0;
                mensaje.groupId = 0;
                mensaje.date = ApplicationService.now();
                mensaje.text = message;
                mensaje.attachmentType = 45;
                mensaje.attachmentUrl = "";
                mensaje.thumbnailPath = "";
                mensaje.contentUrl = "";
                mensaje.senderName = "";
                ArrayList<Integer> destinos = new ArrayList<Integer>();
                destinos.add(providerId);
                mensaje.recipients = destinos;
                mensaje.timeStamp = new Date().getTime();  // Con esto forzamos a que todos los registros sean diferentes.
                mensaje.delivered = true;
                mensaje.read = 0;
                // The request summary is kept as VideoContent holding the JSON text built above.
                mensaje.content = new VideoContent(jsonData.toString());

                AppRegistry.getMessageStore().insertMessage(mensaje);
                ArrayList<Message> messages = new ArrayList<>();
                messages.add(mensaje);
                // The listener notification comes after the insert, so listeners can already read
                // the new row.
                AppRegistry.getMessageStore().notifyNewMessages(messages);

                return true;
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return false;
    }

    public final ArrayList<ServiceInfo> getServices(int userId) {
        // On any failure the list built so far is returned, which may be empty or partial; the
        // error is only printed.
        ArrayList<ServiceInfo> servicios = new ArrayList<ServiceInfo>();

        ContentValues data = new ContentValues();
        data.put("userId", userId);

        try {
            JSONObject jsonResponse = post("c=Solicitudes&a=getServices", data, null);

            if (jsonResponse.getInt("error") != 0)
            {
                throw new ApiException("Error al obtener servicioes: " +jsonResponse.getString("msg"));
            } else {
                JSONObject jsonOptions = jsonResponse.getJSONObject("options");
                String buttonName = jsonOptions.getString("button_name");
                // A non-empty button_name updates the static label on Chat for the whole app.
                if (buttonName != null && !buttonName.isEmpty())
                    Chat.serviceButtonName = buttonName;

                JSONArray jsonServices = jsonResponse.getJSONArray("services");

                for (int i = 0; i< jsonServices.length(); i++)
                {
                    JSONObject jsonService = jsonServices.getJSONObject(i);

                    String name = jsonService.getString("name");
                    String description = jsonService.getString("description");
                    int active = jsonService.getInt("active");
                    int allowGeoposition = jsonService.getInt("allowGeoposition");
                    int allowAttach = jsonService.getInt("allowAttach");
                    int allowAnonymous = jsonService.getInt("allowAnonymous");

                    JSONArray extraData = new JSONArray();

                    // extraData is JSON text whose customFields array is kept. An empty or absent
                    // array gives a null extra-data string.
                    if (!jsonService.isNull("extraData")) {
                        JSONObject jsonExtraData = new JSONObject(jsonService.getString("extraData"));
                        extraData = jsonExtraData.getJSONArray("customFields");
                    }

                    String strExtraData = null;

                    if (extraData.length() != 0)
                        strExtraData = extraData.toString();
                    servicios.add(new ServiceInfo(name, description, active, allowGeoposition, allowAttach, allowAnonymous, strExtraData));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return servicios;
    }

    public final ArrayList<ServiceRequest> getMyServiceRequests(int userId) {
        ArrayList<ServiceRequest> solicitudes = new ArrayList<ServiceRequest>();

        ContentValues data = null;
        // With userId 0 no form data is sent at all.
        if (userId != 0) {
            data = new ContentValues();
            data.put("providerId", userId);
        }

        try {
            JSONObject jsonResponse = post("c=Solicitudes&a=getMyServiceRequests", data, null);

            if (jsonResponse.getInt("error") != 0)
            {
                throw new ApiException("Recibir mis solicitudes: " +jsonResponse.getInt("error"));
            } else {
                JSONArray jsonServices = jsonResponse.getJSONArray("requests");

                for (int i = 0; i< jsonServices.length(); i++)
                {
                    JSONObject jsonService = jsonServices.getJSONObject(i);

                    int id = jsonService.getInt("id");
                    String serviceName = jsonService.getString("serviceName");
                    String when = jsonService.getString("when");
                    String message = jsonService.getString("message");
                    Double latitude = null;
                    Double longitude = null;
                    int providerId = 0;
                    String attach = null;
                    int anonymous = 0;

                    if (!jsonService.isNull("latitude"))
                        latitude = jsonService.getDouble("latitude");
                    if (!jsonService.isNull("longitude"))
                        longitude = jsonService.getDouble("longitude");
                    if (!jsonService.isNull("attach"))
                        attach = jsonService.getString("attach");
                    // providerId and anonymous are required; the coordinates and attach are
                    // optional and stay null when absent.
                    providerId = jsonService.getInt("providerId");
                    anonymous = jsonService.getInt("anonymous");

                    solicitudes.add(new ServiceRequest(id, serviceName, when, message, latitude, longitude, attach, providerId, anonymous));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return solicitudes;
    }

    // -------- PASARELA DE PAGOS --------

    public final ArrayList getSmsProviders(String codigoPais) throws Exception {
        // Returns a raw list of PhoneNumber entries built from validationProviders. Any server
        // error is reported as a TimeoutException.
        ArrayList numerosASMS = new ArrayList<>();
        ContentValues data = new ContentValues();
        data.put("pais", codigoPais.toLowerCase());
        data.put("plataforma", "android");
        data.put("app", "ieduca");

        JSONObject jsonResponse = post("c=Sms&a=smsgetlinea", data, null);

        if (jsonResponse.getInt("error") != 0) {
            throw new TimeoutException();
        } else {
            JSONArray proveedores =  jsonResponse.getJSONArray("validationProviders");
            for(int c=0; c<proveedores.length(); c++)
            {
                JSONObject proveedor = proveedores.getJSONObject(c);
                PhoneNumber asSMS = new PhoneNumber(proveedor.getInt("id"), proveedor.getString("nombre"), proveedor.getInt("disponible"));
                numerosASMS.add(asSMS);
            }
        }

        return numerosASMS;
    }

    public final String getSmsLine(String codigoPais) throws Exception {
        // Returns the reply's smsgetlinea value, and first stores the reply's auth-availability
        // flag in preferences under AuthDisponible. Any server error becomes a TimeoutException.
        String destino;
        ContentValues data = new ContentValues();
        data.put("pais", codigoPais.toLowerCase());

        JSONObject jsonResponse = post("c=Sms&a=smsgetlinea", data, null);

        if (jsonResponse.getInt("error") != 0) {
            throw new TimeoutException();
        } else {
            boolean googleAuthDisponible = jsonResponse.getBoolean("GoogleAuthDisponible");

            SharedPreferences.Editor ed = AdaptadorBase.editor(AdaptadorBase.getContext());
            ed.putBoolean("AuthDisponible", googleAuthDisponible);
            ed.apply();

            destino = jsonResponse.getString("smsgetlinea");
        }

        return destino;
    }

    public final String sendEmailCode(String mail) throws Exception {
        ContentValues values = new ContentValues(2);
        values.put( "mail", mail );

        // Sends the device locale's language so the message goes out in it; returns the reply's
        // enviarmail value.
        String language = Locale.getDefault().getLanguage();
        values.put( "idioma", language );

        try {
            JSONObject jsonRegistro = post("c=Registrar&a=EnviarMail", values, null);

            int error = jsonRegistro.getInt("error");
            if (error == 0) {
                return jsonRegistro.getString("enviarmail");
            } else
                throw new ApiException("c=Registrar&a=EnviarMail devolvió error: " + error);
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            throw e;
        }
    }

    public final ServerLogin sendPasswordRecovery(String mail) throws Exception {
        // On success returns the reply's clave, status and username. Errors are logged and
        // rethrown, a non-zero code as ServiceException.
        ContentValues values = new ContentValues(2);
        values.put( "mail", mail );

        String language = Locale.getDefault().getLanguage();
        values.put( "idioma", language );

        try {
            JSONObject jsonRegistro = post("c=Registrar&a=enviarmailrecuperarpwd", values, null);

            int error = jsonRegistro.getInt("error");
            if (error == 0) {
                int enviarmailrecuperarpwd = jsonRegistro.getInt("enviarmailrecuperarpwd");
                String clave = jsonRegistro.getString("clave");
                String username = jsonRegistro.getString("username");
                ServerLogin resultado = new ServerLogin(clave, enviarmailrecuperarpwd, username);
                return resultado;
            } else
                throw new ServiceException("Código de error: " + error);
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            throw e;
        }
    }

    public final PaymentConfig getPaymentOperation(String operation) {
        // On any failure a default PaymentConfig is returned, with the error only printed, so
        // callers cannot tell failure from empty data.
        ContentValues data = new ContentValues();
        data.put("operation", operation);

        PaymentConfig payment = new PaymentConfig();

        try {
            JSONObject jsonResponse = post("c=Payments&a=GetOperation", data, null);

            if (jsonResponse.getInt("error") != 0)
            {
                throw new ApiException("Enviando mensaje: " +jsonResponse.getInt("error"));
            } else {
                JSONObject jsonService = jsonResponse.getJSONObject("lista");
                payment.operation = jsonService.getString("operation");
                payment.amount = jsonService.getString("amount");
                payment.description = jsonService.getString("description");
                payment.paymentUrl = jsonService.getString("paymentUrl");
                payment.provider = jsonService.getString("provider");
                String paymentDate = jsonService.getString("paymentDate");
                String rejectedDate = jsonService.getString("rejectedDate");

                // 23: pendiente, 24: pagado, 25: rechazado.
                if (paymentDate.equalsIgnoreCase("null") && rejectedDate.equalsIgnoreCase("null")) {
                    payment.status = 23;
                } else if (!paymentDate.equalsIgnoreCase("null") && rejectedDate.equalsIgnoreCase("null")) {
                    payment.status = 24;
                } else {
                    payment.status = 25;
                }

                if (!jsonService.isNull("limit")) {
                    payment.limit = jsonService.getString("limit");
                }
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }

        return payment;
    }

    public final String tokenizedPayment(String operation, String card, String userSID, String provider) {
        ContentValues data = new ContentValues();
        data.put("operation", operation);
        data.put("gatewayUserId", userSID);
        data.put("tokenizedCard", card);

        // Abanca será opción por defecto.
        if (provider == null || provider.equals("")) {
            // A missing or empty provider falls back to the built-in default, and only that
            // provider is sent returnUrl=true.
            provider = "abanca";
        }

        data.put("provider", provider);

        try {
            ProfileStore profileStore = (ProfileStore) AppRegistry.getProfileStore();
            UserData user = profileStore.getUser();
            // If the profile lookup fails the error is printed and the request goes out without
            // userId.
            data.put("userId", String.valueOf(user.id));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (provider.equalsIgnoreCase("abanca"))
            data.put("returnUrl", "true");

        try {
            // Returns the url from the reply's data object, or null after printing any error.
            JSONObject jsonResponse = post("c=Payments&a=Tokenized", data, null);

            if (jsonResponse.getInt("error") != 0)
            {
                throw new ApiException("Pago tokenizado: " +jsonResponse.getInt("error"));
            } else {
                JSONObject jsonData = jsonResponse.getJSONObject("data");
                return jsonData.getString("url");
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public final int createTempPush(String pushCode) throws Exception {
        ContentValues values = new ContentValues(2);
        values.put( "plataforma", "android");
        values.put( "pushcode", pushCode );

        try {
            // Returns the temporary push id from crearpushtemporal. A malformed reply is logged
            // and replaced by a bare ApiException; other errors are logged and rethrown.
            JSONObject jsonResponse = post("c=Registrar&a=crearpushtemporal", values, null);

            if (jsonResponse.getInt("error") != 0)
                throw new ApiException("Creando push temporal: " + jsonResponse.getInt("error"));
            else {
                return jsonResponse.getInt("crearpushtemporal");
            }
        } catch (JSONException ex) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex);
            throw new ApiException();
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            throw e;
        }
    }

    public final int verifyPayment(String operationId) {
        ContentValues data = new ContentValues();
        // The operation id is split on '-': the first part is the company id and the second the
        // message id. Example: "12-345" sends companyId 12 and messageId 345, plus the whole id.
        String messageId = operationId.split("-")[1];
        String companyId = operationId.split("-")[0];
        data.put("operation", operationId);
        data.put("messageId", messageId);
        data.put("companyId", companyId);
        try {
            JSONObject jsonResponse = post("c=Payments&a=Verify", data, null);
            if (jsonResponse.getInt("error") != 0)
            {
                throw new ApiException("Enviando mensaje: " +jsonResponse.getInt("error"));
            } else {
                JSONObject jsonData = jsonResponse.getJSONObject("data");
                String status = jsonData.getString("status");

                // completed maps to 24, rejected to 25, refunded to 26, and any other status to 23
                // (pending). A failed request returns 0.
                if (status.equalsIgnoreCase("completed"))
                    return 24;
                else if (status.equalsIgnoreCase("rejected"))
                    return 25;
                else if (status.equalsIgnoreCase("refunded"))
                    return 26;
                else
                    return 23;
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    public final boolean reportUser(int offenderID) {
        ContentValues data = new ContentValues();
        // Returns true only when the server reports error 0; failures are printed and give false.
        data.put("offenderId", offenderID);

        try {
            JSONObject jsonResponse = post("c=Contactos&a=ReportAbuse", data, null);

            if (jsonResponse.getInt("error") != 0)
            {
                throw new ApiException("Reportar usuario: " +jsonResponse.getInt("error"));
            } else {
                return true;
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return false;
    }

    public final HttpRequest downloadFile(String fullPathFileScript, ContentValues data) throws Exception {
        // Runs the request in download mode. A JSON reply is treated as an error and raised with
        // its msg. Otherwise the open HttpRequest is returned, and the caller must close it.
        Object result = executeRequest(fullPathFileScript, data, null,  true, null);
        if (result instanceof JSONObject) {
            JSONObject json = (JSONObject) result;
            throw new Exception(json.getString("msg"));
        } else {
            return (HttpRequest) result;
        }
    }

    public final void changePasswordWithSession(String newPwdHash) throws Exception {
        String nombreUsuario, hashPassword;

        // Logs in with the fixed account from string resources, then sends the new hash for the
        // session user's id. sessionKey is cleared only when the change succeeds.
        nombreUsuario = ApplicationService.context.getString(R.string.userApp);
        hashPassword = ApplicationService.context.getString(R.string.pwdHApp);

        ContentValues data = new ContentValues(2);
        data.put("username", nombreUsuario);
        data.put("passwordHash", hashPassword);

        JSONObject jsonLogin = post("c=Login&a=Login", data, null);
        if (jsonLogin.getInt("error") != 0)
            throw new ApiException("Haciendo login: " + jsonLogin.getInt("error"));
        else {
            sessionKey = jsonLogin.getString("sessionKey");
        }

        ContentValues values = new ContentValues(2);
        values.put( "id", ""+((SessionManager) ServiceLocator.getSessionManager()).getUser().id );
        values.put( "pwdHash", newPwdHash );

        try {
            JSONObject jsonRegistro = post("c=Registrar&a=nuevapwd", values, null);

            int error2 = jsonRegistro.getInt("error");
            if (error2 == 0) {
                sessionKey = null;
            } else
                throw new ApiException(jsonRegistro.getString("msg"));
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            throw e;
        }
    }

    public final void resetPassword(String newPwdHash, String securityCode) throws Exception {
        ContentValues values = new ContentValues(2);
        // The raw new password is hashed through DialogHelper before sending, and the security
        // code goes with it. Server errors are raised with the reply's msg.
        values.put( "id", "" + ((SessionManager) ServiceLocator.getSessionManager()).getUser().id );
        values.put( "pwdHash", ((DialogHelper) ServiceLocator.getDialogHelper()).hashPassword(newPwdHash) );
        values.put("codigo", securityCode);

        try {
            JSONObject jsonRegistro = post("c=Registrar&a=nuevapwd", values, null);

            int error = jsonRegistro.getInt("error");
            if (error != 0) {
                throw new ApiException(jsonRegistro.getString("msg"));
            }
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            throw e;
        }
    }

    public final ArrayList<Country> getCountries(String language) {

        ArrayList<Country> paises = new ArrayList<Country>();

        try {
            ContentValues values = new ContentValues();
            values.put("idioma", language);

            // The reply holds three objects keyed by country code: names, dial prefixes and
            // area-code flags. Every code in paises must also appear in sufijos, or getString
            // throws.
            JSONObject jsonResponse = post("c=Registrar&a=getPaises", values, null);
            int error = jsonResponse.getInt("error");
            if (error != 0) {
                throw new ApiException("Obteniendo países");
            } else {

                JSONObject countries = jsonResponse.getJSONObject("paises");
                JSONObject prefixes = jsonResponse.getJSONObject("sufijos");
                JSONObject askAreaCode = jsonResponse.getJSONObject("pedirCodigoArea");

                Iterator<String> keys = countries.keys();

                while (keys.hasNext()) {
                    Country country = new Country();

                    String codigo = keys.next();
                    country.code = codigo;
                    country.name = countries.getString(codigo);
                    country.prefix = prefixes.getString(codigo);

                    if (askAreaCode.has(codigo)) {
                        // askAreaCode is set only for codes present in pedirCodigoArea; the others
                        // keep Country's default.
                        country.askAreaCode = (askAreaCode.getInt(codigo) == 1);
                    }

                    paises.add(country);
                }
            }

            // Sorted by Country's natural order. Any failure is logged and the method returns
            // null, not an empty list.
            Collections.sort(paises);
            return paises;
        }  catch (JSONException ex) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex);
        } catch (ApiException ex1) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex1);
        } catch (Exception ex1) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex1);
        }

        return null;
    }

    public final ArrayList<Contact> detectContacts(ArrayList<ArrayList<String>> datos) throws Exception {

        // datos.get(0) holds phone numbers and datos.get(1) mail addresses. Each list is sent in
        // batches of 30 and the found contacts are merged. Example: 65 phones go out as 30, 30 and
        // 5.
        ArrayList<Contact> usuarios = new ArrayList<Contact>();

        ArrayList<String> paquete=new ArrayList<String>();

        int PAQUETE_DETECTA = 30;

        // Recorremos los que tienen teléfono y hacemos un paquete para comprobar.
        int contadorDetecta = 1;
        for (int c = 0; c <datos.get(0).size(); c++) {
            paquete.add(datos.get(0).get(c));
            contadorDetecta ++;

            // The counter starts at 1 and is raised after each add, so it passes 30 right after
            // the thirtieth item and triggers a send.
            if (contadorDetecta > PAQUETE_DETECTA) {
                usuarios.addAll(sendContactHashes(paquete, true));
                paquete=new ArrayList<String>();
                contadorDetecta = 1;
            }
        }

        // Sends the remainder that did not fill a whole batch.
        if (paquete.size() > 0) {
            System.out.println("");
            usuarios.addAll(sendContactHashes(paquete, true));
        }

        // Recorremos los que tienen mail y hacemos un paquete para comprobar.
        paquete = new ArrayList<String>();
        contadorDetecta = 1;
        for (int c = 0; c <datos.get(1).size(); c++) {
            paquete.add(datos.get(1).get(c));
            contadorDetecta ++;

            if (contadorDetecta > PAQUETE_DETECTA) {
                usuarios.addAll(sendContactHashes(paquete, false));
                paquete=new ArrayList<String>();
                contadorDetecta = 1;
            }
        }

        if (paquete.size() > 0) {
            System.out.println("");
            usuarios.addAll(sendContactHashes(paquete, false));
        }

        return usuarios;
    }

    public final ArrayList<Contact> sendContactHashes(ArrayList<String> paquete, boolean detectByPhone) throws Exception {
        ContentValues values = new ContentValues();

        if (detectByPhone) {
            ArrayList<String> uuids = new ArrayList<String>();

            for (int i = 0; i < paquete.size(); i++) {
                // Whitespace is stripped, and only numbers that PhoneNumberUtils accepts as global
                // are normalized and hashed. Numbers that fail normalization are skipped, so a
                // batch may send fewer hashes than it received.
                String PhoneNumber = paquete.get(i).replaceAll("\\s+", "");

                if (PhoneNumberUtils.isGlobalPhoneNumber(PhoneNumber)) {
                    try {
                        String normalized = new PhoneNumberNormalizer(PhoneNumber).normalize();
                        uuids.add(HashUtils.Holder.FUNCTION.hashString(normalized, Charset.defaultCharset()).toString());
                    } catch (Exception ex) {
                        System.out.println("Error con telefono");
                    }
                }
            }

            values.put("phoneHashes", ((DialogHelper) ServiceLocator.getDialogHelper()).toJsonArray(uuids));
        } else {
            ArrayList<String> uuids = new ArrayList<String>();

            for (int i = 0; i < paquete.size(); i++) {
                String Mail = paquete.get(i).replaceAll("\\s+", "");

                // Mail addresses lose all whitespace and are lowercased before hashing, so
                // different spellings of case and spacing give the same hash.
                uuids.add(HashUtils.Holder.FUNCTION.hashString(Mail.toLowerCase(), Charset.defaultCharset()).toString());
            }

            values.put("mailHashes", ((DialogHelper) ServiceLocator.getDialogHelper()).toJsonArray(uuids));
        }
        values.put("aditivos", "1");
        try {
            JSONObject jsonRegistro = post("c=Contactos&a=DetectFriends", values, null);
            int error = jsonRegistro.getInt("error");

            if (error != 0) {
                throw new ApiException("Descubriendo contactos: " + jsonRegistro.getInt("error"));
            }

            ArrayList<Contact> contactList = new ArrayList<>();

            // Each detectfriends entry goes through parseContact. Groups in the optional grupos
            // array are parsed and flagged as owned.
            JSONArray jsonContactos = jsonRegistro.getJSONArray("detectfriends");

            for (int i = 0; i < jsonContactos.length(); i++){
                contactList.add(parseContact(jsonContactos.getJSONObject(i)));
            }

            if (!jsonRegistro.isNull("grupos")) {
                JSONArray jsonGrupos = jsonRegistro.getJSONArray("grupos");

                for (int i = 0; i < jsonGrupos.length(); i++) {
                    Contact grupo = parseGroup(jsonGrupos.getJSONObject(i));
                    grupo.owner = true;
                    contactList.add(grupo);
                }
            }

            return contactList;
        } catch (JSONException ex) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex);
            throw new ApiException();
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            throw e;
        }
    }


    // -------- PERFIL --------
    public static void deleteAccount(ServerClient client, String comentarios) throws Exception {
        // Static form that takes the client explicitly; the comment text is sent with the delete
        // request, and errors are logged and rethrown.
        try {
            ContentValues valores = new ContentValues();
            valores.put("comentarios", comentarios);

            JSONObject jsonEliminar = client.post("c=Perfil&a=Delete", valores, null);

            if (jsonEliminar.getInt("error") != 0) {
                throw new ApiException("Eliminando cuenta: " + jsonEliminar.getInt("error"));
            }

        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            throw e;
        }
    }

    public final void deleteContact(int id)  {
        // Failures, including a non-zero code, are logged and not reported to the caller.
        try {
            ContentValues values = new ContentValues();
            values.put("id", "" + id);

            JSONObject jsonRegistro = post("c=Contactos&a=eliminarcontacto", values, null);

            if (jsonRegistro.getInt("error") != 0)
                throw new ApiException("Eliminando contacto: " + jsonRegistro.getInt("error"));
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }
    }

    /**
     * Makes newAdminId the group's administrator; with leave 1 the user then leaves the group.
     * Failures are logged.
     */
    public final void changeGroupAdmin(int groupId, int newAdminId, int leave) {
        try {
            ContentValues values = new ContentValues();
            values.put("gru", "" + groupId);
            values.put("adm", "" + newAdminId);
            values.put("salir", "" + leave);

            // A non-zero error becomes an ApiException that is caught and logged here, so callers
            // get no signal.
            JSONObject json = post("c=Grupos&a=cambiarAdmin", values, null);

            if (json.getInt("error") != 0)
                throw new ApiException("Cambiando administrador: " + json.getInt("error"));
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }
    }

    public final void deleteGroup(int id)  {
        // Same handling as deleteContact: errors are only logged.
        try {
            ContentValues values = new ContentValues();
            values.put("gru", "" + id);

            JSONObject jsonRegistro = post("c=Grupos&a=eliminargrupo", values, null);

            if (jsonRegistro.getInt("error") != 0)
                throw new ApiException("Eliminando grupo: " + jsonRegistro.getInt("error"));
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }
    }

    // -------- UTILIDADES --------

    public final String requestApiToken() throws Exception {
        // Encodes the key and secret from string resources as JSON, then Base64 without line
        // breaks, and sends it as the AUTHORIZATION header to ClientAuth. The parsed token
        // replaces apiToken, and its access token is returned. sessionKey, if set, still goes out
        // as SESSION.
        JSONObject credentials = new JSONObject();
        credentials.put("apiKey", ApplicationService.context.getString(R.string.apiKey));
        credentials.put("secret", ApplicationService.context.getString(R.string.apiSecret));
        String authorization = Base64.encodeToString(credentials.toString().getBytes(), Base64.NO_WRAP);

        ContentValues headers = new ContentValues();
        headers.put("AUTHORIZATION", authorization);

        JSONObject jsonResponse = (JSONObject) executeRequest("c=Login&a=ClientAuth", null, null, false, headers);
        if (jsonResponse.getInt("error") != 0)
            throw new ApiException("Client Auth: " + jsonResponse.getInt("error"));

        this.apiToken = new ChatSessionInfo();
        if (jsonResponse.isNull("token"))
            throw new Exception("soliictarTokenApi: La respuesta del servidor no es correcta -> " + jsonResponse.toString());

        JSONObject jsonToken = jsonResponse.getJSONObject("token");
        // access_token and expires are each optional; a missing access token makes this method
        // return null.
        if (!jsonToken.isNull("access_token"))
            this.apiToken.accessToken = jsonToken.getString("access_token");
        if (!jsonToken.isNull("token_type")) {
            // El tipo de token se lee pero no se guarda.
            jsonToken.getString("token_type");
        }
        if (!jsonToken.isNull("expires"))
            this.apiToken.expires = jsonToken.getLong("expires");

        return this.apiToken.accessToken;
    }

    public final JSONObject postAuthorized(String accion, ContentValues data) throws Exception {
        ChatSessionInfo token = this.apiToken;
        // The cached token is reused while expires is at least the current time in seconds.
        // Example: expires 1000 at second 999 reuses it; at second 1001 a new token is requested
        // first.
        String authorization = token != null && token.expires >= System.currentTimeMillis() / 1000L ? this.apiToken.accessToken : requestApiToken();
        ContentValues headers = new ContentValues();
        headers.put("AUTHORIZATION", authorization);

        try {
            JSONObject jsonResponse = (JSONObject) executeRequest(accion, data, null, false, headers);
            // Error 5 is sent to the catch block, which gets a new token and repeats the call.
            if (jsonResponse.getInt("error") == 5)
                throw new Exception();
            return jsonResponse;
        } catch (Exception e) {
            // Si falla o el token no es válido, se pide uno nuevo y se repite la petición.
            String newAuthorization = requestApiToken();
            ContentValues newHeaders = new ContentValues();
            newHeaders.put("AUTHORIZATION", newAuthorization);
            // The second attempt is not retried; its exceptions and any error code in its reply go
            // to the caller.
            return (JSONObject) executeRequest(accion, data, null, false, newHeaders);
        }
    }

    @SuppressLint("DefaultLocale")
    public final synchronized Object executeRequest(String accion, ContentValues data, String fileFullPath, boolean esDescargaArchivo, ContentValues headers) throws Exception {
        // Synchronized on the instance, so at most one request per client runs at a time,
        // including the nested retry after a session renewal. When the app is offline it fails at
        // once with IOException. Network failures are not logged; every other error is. When no
        // server answers, NoServerException is thrown.
        if (ApplicationService.isOffline()) {
            throw new IOException("No hay acceso a la red");
        }

        String[] servers = new String[]{ApplicationService.getServerUrl()};
        for(int i = 0; i < servers.length; ++i) {
            String currentServer = servers[i];

            try {
                if (isNetworkFaultSimulated()) {
                    String date = "" + (new Date()).getTime();
                    // With fault simulation on, the last digit of the current millisecond time
                    // decides the outcome: 0 to 5 fail and 6 to 9 pass, about six calls in ten.
                    // Example: a time ending in 3 fails, one ending in 7 goes through.
                    int tempoUltimoDigito = Integer.parseInt(date.substring(date.length() - 1));
                    if (tempoUltimoDigito <= 5) {
                        throw new IOException("Fallo de red simulado");
                    }
                }
                return executeHttp(currentServer, accion, data, fileFullPath, esDescargaArchivo, headers);
            } catch (Exception e) {
                // Los fallos de red no se registran; se prueba el siguiente servidor.
                if (!(e instanceof IOException)) {
                    ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
                }
            }
        }
        throw new NoServerException("Ningún servidor activo.");
    }

    public final Object executeHttp(String connectionUrl, String accion, ContentValues datosEnvio, String fileFullPath, boolean esDescargaArchivo, ContentValues headers) throws Exception {
        // The action fragment is appended to the server url as-is, so the server url must already
        // end where the query starts.
        String fullUrl = connectionUrl + accion;

        HashMap<String, String> headerMap = new HashMap<>();

        // Common headers go on every call: session when present, platform, app version and app
        // name, plus SIMULATE_LAZY=1 when that simulation is on.
        if (sessionKey != null) {
            headerMap.put("SESSION", sessionKey);
        }
        Context context= ApplicationService.context;
        headerMap.put("PLATAFORMA", "android");
        headerMap.put("VERSION", ApplicationService.getAppVersion());
        headerMap.put("APPNAME", "ieduca");
        if (ApplicationService.isLazySimulated()) {
            headerMap.put("SIMULATE_LAZY","1");
        }

        // Extra headers are added last and overwrite common ones with the same name; null values
        // become empty strings.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, Object> header : headers.valueSet()) {
                String value = header.getValue() == null ? "" : header.getValue().toString();
                headerMap.put(header.getKey(), value);
            }
        }

        HashMap<String, String> parameterMap = null;
        // With no data the parameter map stays null rather than empty. Null values are sent as
        // empty strings.
        if (datosEnvio != null && datosEnvio.size() > 0) {
            parameterMap = new HashMap<>();
            for (Map.Entry<String, Object> value : datosEnvio.valueSet()) {
                String stringValue = value.getValue() == null ? "" : value.getValue().toString();
                parameterMap.put(value.getKey(), stringValue);
            }
        }

        try {
            HttpRequest file;

            // Nombre del campo con el que se sube el fichero.
            if (fullUrl.contains("c=Perfil&a=SetPicture")){
                file = new HttpRequest(fullUrl, parameterMap, headerMap, fileFullPath, "picture");
            } else if (fullUrl.contains("c=Solicitudes&a=registerServiceRequest")) {
                file = new HttpRequest(fullUrl, parameterMap, headerMap, fileFullPath, "attach");
            } else {
                file = new HttpRequest(fullUrl, parameterMap, headerMap, fileFullPath, "uploadedfile");
            }

            file.isDownload = esDescargaArchivo;
            file.execute();
            int responseAnalysis = ResponseStates.ordinal(file.responseType);

            switch (responseAnalysis) {
                case 0: // Respuesta JSON
                    JSONObject json = (JSONObject) file.body;
                    // Error 7 renews the session without reloading the profile and then repeats
                    // the same request. If the renewal fails, its exception ends the call.
                    if (json.getInt("error") == 7) {
                        // Sesión caducada: se renueva y se repite la petición.
                        refreshSession(Boolean.FALSE);
                        return executeHttp(connectionUrl, accion, datosEnvio, fileFullPath, esDescargaArchivo, headers);
                    }

                    // Minimum and current version hints are recorded only while a user with a
                    // non-zero id is signed in.
                    if (((SessionManager) ServiceLocator.getSessionManager()).getUser().id != 0) {
                        if (!json.isNull("versionMinima")) {
                            String versionMinima = json.getString("versionMinima");
                            ((SessionHelper) ServiceLocator.getSessionApi()).setMinimumVersion(versionMinima);
                        }
                    }
                    if (((SessionManager) ServiceLocator.getSessionManager()).getUser().id != 0) {
                        if (!json.isNull("versionActual")) {
                            String version = json.getString("versionActual");
                            ((SessionHelper) ServiceLocator.getSessionApi()).setCurrentVersion(version);
                        }
                    }
                    if (esDescargaArchivo && file.responseType != 1) {
                        return file;
                    }
                    return json;
                case 1: // Respuesta no válida
                    throw new ApiException("Respuesta inválida del servidor: " + file.body);
                default:
                    // For downloads the open request is returned for the caller to read and close;
                    // other replies return the parsed body.
                    if (esDescargaArchivo) {
                        return file;
                    } else {
                        return file.body;
                    }
            }

        } catch (UnsupportedEncodingException var) {
            throw new ApiException("UnsupportedEncodingException ejecutando petición a " + connectionUrl + "/" + accion);
        } catch (IOException var) {
            // IO failures are rethrown as NoServerException; other exceptions pass through
            // unchanged.
            throw new NoServerException("IOException ejecutando petición a " + connectionUrl + "/" + accion);
        } catch (ApiException var) {
            throw var;
        }
    }

    public static boolean isNetworkFaultSimulated() {
        // When the cached flag is unset, the answer comes from the app manifest's meta-data entry
        // SimularFallosRed. A missing package caches false, and with no context it returns false.
        if (ApplicationService.simulateNetworkFailures == null) {
            Context context = ApplicationService.context;
            if (context == null) {
                return false;
            }

            try {
                String packageName = ApplicationService.context.getPackageName();
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                Bundle bundle = info.metaData;
                return bundle.getBoolean("SimularFallosRed");
            } catch (PackageManager.NameNotFoundException e) {
                ApplicationService.simulateNetworkFailures = Boolean.FALSE;
                ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            }
        }

        return ApplicationService.simulateNetworkFailures;
    }

    public static String getImageServerUrl() throws Exception {
        // The first source is the url stored in preferences, with a slash appended. Example: a
        // stored "base" becomes "base/". When that is empty, the url is read from manifest
        // meta-data, using the test key in test mode. A missing package caches an empty string.
        if (ApplicationService.imageServerUrl == null) {
            String url = ((AdaptadorBase) ServiceLocator.getPreferences()).getImageServerUrl();
            if (url.equals("")) {
                ApplicationService.imageServerUrl = null;
            } else {
                ApplicationService.imageServerUrl = url + "/";
            }

            if (ApplicationService.imageServerUrl == null) {
                Context context = ApplicationService.context;
                if (context == null) {
                    throw new Exception("Contexto no instanciado.");
                }

                try {
                    String packageName = ApplicationService.context.getPackageName();
                    PackageManager manager = context.getPackageManager();
                    ApplicationInfo info = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

                    Bundle bundle = info.metaData;
                    String resId;
                    if (ApplicationService.isTestMode()) {
                        resId = "ServerUrlImagenesTest";
                    } else {
                        resId = "ServerUrlImagenes";
                    }
                    return bundle.getString(resId);
                } catch (PackageManager.NameNotFoundException e) {
                    ApplicationService.imageServerUrl = "";
                    ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
                }
            }
        }

        return ApplicationService.imageServerUrl;
    }

    public static Contact parseContact(JSONObject jsonContacto) throws JSONException {
        // id, nombre, bloqueado, isEmpresa and monologo are required; the other fields are read
        // only when present. displayName starts out equal to name.
        Contact newContact = new Contact();

        newContact.id = jsonContacto.getInt("id");
        newContact.name = jsonContacto.getString("nombre");
        newContact.displayName = newContact.name;

        if (!jsonContacto.isNull("username"))
            newContact.username = jsonContacto.getString("username");
        if (!jsonContacto.isNull("mensajeEstado"))
            newContact.status = jsonContacto.getString("mensajeEstado");

        if (!jsonContacto.isNull("imagen") && !jsonContacto.getString("imagen").equals(""))
            newContact.photoPath = ((ImageStore) ServiceFactory.getImageStore()).getContactImagePath(newContact.id, jsonContacto.getString("imagen"));
        if (!jsonContacto.isNull("telefono"))
            newContact.phone = jsonContacto.getString("telefono");
        if (!jsonContacto.isNull("email"))
            newContact.mail = jsonContacto.getString("email");
        if (!jsonContacto.isNull("www"))
            newContact.urlWeb = jsonContacto.getString("www");
        if (!jsonContacto.isNull("hash"))
            newContact.hash = jsonContacto.getString("hash");

        newContact.blocked = jsonContacto.getInt("bloqueado") == 1;
        newContact.isCompany = jsonContacto.getInt("isEmpresa") == 1;
        newContact.monologue = jsonContacto.getInt("monologo") == 1;
        return newContact;
    }

    public static Contact parseGroup (JSONObject jsonGrupo) {
        // Returns null if any required field is missing. Broadcast groups (difusion 1) get type 1
        // and all others type 2. Members carry only id and name.
        Contact newGroup;

        try {
            newGroup = new Contact();

            newGroup.id = jsonGrupo.getInt("id");
            newGroup.type = jsonGrupo.getInt("difusion") == 1 ? 1 : 2;
            newGroup.name = jsonGrupo.getString("nombre");
            newGroup.hash = jsonGrupo.getString("hash");

            if (!jsonGrupo.isNull("propietario"))
                newGroup.owner = (jsonGrupo.getInt("propietario") == 1);

            // Las fotos con "c=" se descargan del servidor de imágenes con la sesión actual.
            if (!jsonGrupo.isNull("foto") && !jsonGrupo.getString("foto").equals("") && jsonGrupo.getString("foto").contains("c=")) {
                try {
                    String imagen = jsonGrupo.getString("foto");

                    String imageUrl = getImageServerUrl();

                    HttpURLConnection httpConnection = (HttpURLConnection)new URL(imageUrl+"?"+imagen).openConnection();
                    InputStream fotoStream = null;
                    try {
                        httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        httpConnection.setRequestProperty("SESSION", sessionKey);
                        httpConnection.setDoInput(true);
                        httpConnection.connect();

                        fotoStream = httpConnection.getInputStream();
                        Bitmap foto = BitmapFactory.decodeStream(fotoStream);

                        newGroup.photoPath = ((ImageStore) ServiceFactory.getImageStore()).saveGroupImage(foto, newGroup.id);
                    } finally {
                        // The stream and the connection are closed even when decoding or saving
                        // fails.
                        if (fotoStream != null)
                            fotoStream.close();
                        httpConnection.disconnect();
                    }
                } catch(Exception ex) {
                    ((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex);
                }
            } else if (!jsonGrupo.isNull("foto") && !jsonGrupo.getString("foto").equals("") && !jsonGrupo.getString("foto").contains("c="))
                newGroup.photoPath = ((ImageStore) ServiceFactory.getImageStore()).getContactImagePath(newGroup.id, jsonGrupo.getString("foto"));

            JSONArray integrantes = jsonGrupo.getJSONArray("integrantes");
            newGroup.members = new ArrayList<Contact>();

            for (int e = 0; e < integrantes.length(); ++e)
            {
                JSONObject jsonIntegrante = integrantes.getJSONObject(e);

                Contact integrante = new Contact();
                integrante.id = jsonIntegrante.getInt("id");
                integrante.name = jsonIntegrante.getString("nombre");

                newGroup.members.add(integrante);
            }
        } catch (JSONException ex) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex);
            return null;
        }

        return newGroup;
    }

}
