package backend;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Store.Comment;
import backend.Store.Company;
import backend.Store.Group;
import backend.Store.IntranetAccount;
import backend.Store.Message;
import backend.Store.Offer;
import backend.Store.Payment;
import backend.Store.ServiceRequest;
import backend.Store.TempPush;
import backend.Store.User;

import static backend.Json.obj;

/**
 * Part of the stand-in for the app's backend server (see BackendServer): one method per action
 * the client posts, "c=<Controller>&a=<Action>", each answering in the JSON the client parses.
 * Every answer carries "error": 0 on success; the codes the client reacts to are 1 (missing or
 * bad data), 5 (wrong password or API token), 6 (not found or not allowed), 7 (no valid SESSION,
 * which makes the client log in again and repeat), 8 (nick taken), 13 (mail not registered) and
 * 23 (translation service unavailable;
 * the stand-in translation never answers it).
 * The directory actions (ApiClient, under /Ajax/) answer with their payload under the action's
 * name.
 */
final class Actions {

    interface Action {
        Object run(Form f) throws Exception;
    }

    static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final Store store;
    final Map<String, Action> routes = new HashMap<>();
    final Map<String, Action> directory = new HashMap<>();

    Actions(Store store) {
        this.store = store;
        routes.put("Login&Login", this::login);
        routes.put("Login&ClientAuth", this::clientAuth);
        routes.put("Registrar&RegistrarNuevo", this::registrarNuevo);
        routes.put("Registrar&ObtenerUsuarioPorTelefonoMail", this::obtenerUsuarioPorTelefonoMail);
        routes.put("Registrar&GetTelefonoConfirmadoSinUsuario", this::getTelefonoConfirmadoSinUsuario);
        routes.put("Registrar&ConfirmarMail", this::confirmarMail);
        routes.put("Registrar&VerifyPhoneBySMS", this::verifyPhoneBySms);
        routes.put("Registrar&validarTelefono", this::validarTelefono);
        routes.put("Registrar&nickocupado", this::nickOcupado);
        routes.put("Registrar&RegistrarPush", this::registrarPush);
        routes.put("Registrar&DesregistrarPush", this::desregistrarPush);
        routes.put("Registrar&crearpushtemporal", this::crearPushTemporal);
        routes.put("Registrar&EnviarMail", this::enviarMail);
        routes.put("Registrar&enviarmailrecuperarpwd", this::enviarMailRecuperarPwd);
        routes.put("Registrar&nuevapwd", this::nuevaPwd);
        routes.put("Registrar&getPaises", this::getPaises);
        routes.put("Intranet&login", this::intranetLogin);
        routes.put("Intranet&verificar", this::intranetVerificar);
        routes.put("Intranet&BuscarCentros", this::buscarCentros);
        routes.put("Perfil&Update", this::perfilUpdate);
        routes.put("Perfil&setAvisosEmail", this::setAvisosEmail);
        routes.put("Perfil&SetPicture", this::setPicture);
        routes.put("Perfil&Delete", this::perfilDelete);
        routes.put("Chat&EnviarMensaje", this::enviarMensaje);
        routes.put("Chat&gm", this::getMensajes);
        routes.put("Chat&DescargarAdjunto", this::descargarAdjunto);
        routes.put("Chat&SetMensajesRecibidos", this::setMensajesRecibidos);
        routes.put("Chat&SetMensajesLeidos", this::setMensajesLeidos);
        routes.put("Chat&escribiendo", this::escribiendo);
        routes.put("Chat&translate", this::translate);
        routes.put("Grupos&actualizargrupo", this::actualizarGrupo);
        routes.put("Grupos&quitarIntegrante", this::quitarIntegrante);
        routes.put("Grupos&cambiarAdmin", this::cambiarAdmin);
        routes.put("Grupos&eliminargrupo", this::eliminarGrupo);
        routes.put("Grupos&asignarfoto", this::asignarFoto);
        routes.put("Grupos&silenciar", this::silenciar);
        routes.put("Grupos&guardarSuscripciones", this::guardarSuscripciones);
        routes.put("Contactos&DetectFriends", this::detectFriends);
        routes.put("Contactos&BuscarContacto", this::buscarContacto);
        routes.put("Contactos&GetContactos", this::getContactos);
        routes.put("Contactos&SincronizarContactos", this::sincronizarContactos);
        routes.put("Contactos&getBloqueados", this::getBloqueados);
        routes.put("Contactos&BloquearContacto", f -> bloquear(f, true));
        routes.put("Contactos&DesbloquearContacto", f -> bloquear(f, false));
        routes.put("Contactos&eliminarcontacto", this::eliminarContacto);
        routes.put("Contactos&ReportAbuse", this::reportAbuse);
        routes.put("Contactos&GetExtraData", this::getExtraData);
        routes.put("Sms&smsgetlinea", this::smsGetLinea);
        routes.put("Sms&EmularSms", this::emularSms);
        routes.put("Log&log", this::log);
        routes.put("Solicitudes&getServices", this::getServices);
        routes.put("Solicitudes&registerServiceRequest", this::registerServiceRequest);
        routes.put("Solicitudes&getMyServiceRequests", this::getMyServiceRequests);
        routes.put("Solicitudes&getMyServiceRequestDocument", this::getMyServiceRequestDocument);
        routes.put("Payments&GetOperation", this::getOperation);
        routes.put("Payments&Tokenized", this::tokenized);
        routes.put("Payments&Verify", this::verify);
        routes.put("Payments&UpdateOperation", this::updateOperation);
        routes.put("Payments&PaymentsByUser", this::paymentsByUser);
        routes.put("ServicioPerfecto&PuntuarEmpresa", f -> puntuar(f, "E", "empresaId", "puntuarempresa"));
        routes.put("ServicioPerfecto&PuntuarOferta", f -> puntuar(f, "O", "ofertaId", "puntuaroferta"));

        directory.put("Search&searchNearby", this::searchNearby);
        directory.put("Ofertas&getOfertasByEmpresaId", this::ofertasByEmpresa);
        directory.put("Empresas&getEmpresaById", this::empresaById);
        directory.put("Ofertas&getOfertaById", this::ofertaById);
        directory.put("Comentarios&getComentariosByEmpresaId", f -> comentarios(f, 2, "empresaId"));
        directory.put("Comentarios&getComentariosByOfertaId", f -> comentarios(f, 1, "ofertaId"));
        directory.put("Tokapp&comentarEmpresa", f -> comentar(f, 2, "empresaId"));
        directory.put("Tokapp&comentarOferta", f -> comentar(f, 1, "ofertaId"));
    }

    /**
     * Runs the action named by the request's c and a; null when there is none. The answer is a
     * JSON map, or a Form.Upload for a file.
     */
    Object run(Form f, boolean isDirectory) throws Exception {
        String key = f.get("c") + "&" + f.get("a");
        Action action = (isDirectory ? directory : routes).get(key);
        if (action == null) return null;
        Object result;
        try {
            result = action.run(f);
        } catch (Failure e) {
            result = error(e.code, e.getMessage());
        }
        return isDirectory ? obj(f.get("a"), result) : result;
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> map = obj("error", 0);
        map.putAll(obj(keysAndValues));
        return map;
    }

    static Map<String, Object> error(int code, String message) {
        return obj("error", code, "msg", message, "mensaje", message);
    }

    /** The user of the request's SESSION header. */
    User me(Form f) throws Failure {
        String key = f.header("SESSION");
        Integer id = key == null ? null : store.sessions.get(key);
        User u = id == null ? null : store.user(id);
        if (u == null) throw new Failure(7, "Sesión no válida");
        return u;
    }

    /** Checks the AUTHORIZATION header against the API tokens ClientAuth gave. */
    void authorized(Form f) throws Failure {
        String token = f.header("AUTHORIZATION");
        Long expires = token == null ? null : store.apiTokens.get(token);
        if (expires == null || expires < System.currentTimeMillis() / 1000L) throw new Failure(5, "Token no válido");
    }

    User userParam(Form f, String name) throws Failure {
        User u = store.user(f.getInt(name, 0));
        if (u == null || u.service) throw new Failure(6, "Usuario no encontrado");
        return u;
    }

    Group memberGroup(Form f, User me) throws Failure {
        return memberGroup(f.getInt("gru", 0), me);
    }

    Group memberGroup(int id, User me) throws Failure {
        Group g = store.groups.get(id);
        if (g == null || !g.members.contains(me.id)) throw new Failure(6, "Grupo no encontrado");
        return g;
    }

    Payment payment(Form f, User me) throws Failure {
        Payment p = store.payments.get(f.get("operation", ""));
        if (p == null || p.userId != me.id) throw new Failure(6, "Operación no encontrada");
        return p;
    }

    String newSession(User u) {
        String key = store.token();
        store.sessions.put(key, u.id);
        return key;
    }

    static String iso(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(time));
    }

    static String local(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(time));
    }

    static String emptyToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    static String[] list(String commaSeparated) {
        return commaSeparated == null || commaSeparated.isEmpty() ? new String[0] : commaSeparated.split(",");
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String base64(Form.Upload upload) {
        return Base64.getEncoder().encodeToString(upload.bytes);
    }

    static String profileHash(User u) {
        return Store.md5(u.name + "|" + u.status + "|" + u.phone + "|" + u.mail + "|" + u.image + "|" + u.isPublic + "|"
                + u.discoverable + "|" + u.countryIso + "|" + u.areaCode);
    }

    static String contactHash(User u) {
        return Store.md5(u.name + "|" + u.username + "|" + u.status + "|" + u.image + "|" + u.phone + "|" + u.mail + "|"
                + u.isPublic + "|" + u.company + "|" + u.monologue);
    }

    static String groupHash(Group g) {
        return Store.md5(g.name + "|" + g.broadcast + "|" + g.photo + "|" + g.members);
    }

    Map<String, Object> contactJson(User u, User viewer) {
        return obj("id", u.id, "nombre", u.name, "username", u.username, "mensajeEstado", u.status,
                "imagen", u.image, "telefono", u.isPublic ? emptyToNull(u.phone) : null,
                "email", u.isPublic ? emptyToNull(u.mail) : null, "www", null, "hash", contactHash(u),
                "bloqueado", viewer.blocked.contains(u.id) ? 1 : 0, "isEmpresa", u.company ? 1 : 0,
                "monologo", u.monologue ? 1 : 0);
    }

    Map<String, Object> groupJson(Group g, User viewer) {
        List<Object> members = new ArrayList<>();
        for (int id : g.members) {
            User m = store.users.get(id);
            members.add(obj("id", id, "nombre", m.name));
        }
        return obj("id", g.id, "difusion", g.broadcast ? 1 : 0, "nombre", g.name, "hash", groupHash(g),
                "propietario", g.ownerId == viewer.id ? 1 : 0, "foto", g.photo, "integrantes", members);
    }

    Map<String, Object> messageJson(Message m) {
        User sender = store.users.get(m.senderId);
        String download = m.file == null ? null : "c=Chat&a=DescargarAdjunto&id=" + m.id;
        // Files and audios are fetched through ubicacion, other uploads through url_adjunto.
        String location = m.file != null && (m.type == 1 || m.type == 3) ? download : m.location;
        return obj("id", m.id, "id_contacto", m.senderId, "id_grupo", m.groupId, "momento", iso(m.time),
                "evento", m.event, "mensaje", m.text, "tipo_adjunto", m.type,
                "nombreRemitente", sender == null ? null : sender.name, "ubicacion", location,
                "adjunto", m.file == null ? null : m.file.fileName, "url_adjunto", download, "miniatura", null);
    }

    /** A group event (1 joined, 2 left) about subject, from actor to the given members. */
    void groupEvent(Group g, int actorId, int action, User subject, Set<Integer> to) {
        Message m = new Message();
        m.id = store.nextId();
        m.senderId = actorId;
        m.groupId = g.id;
        m.time = System.currentTimeMillis();
        m.event = Json.write(obj("accion", action, "mensaje", subject.name, "id", subject.id));
        m.recipients.addAll(to);
        m.recipients.remove(actorId);
        store.messages.put(m.id, m);
    }

    // ---------------------------------------------------------------- Login

    Object login(Form f) {
        String username = f.get("username", "");
        User u = store.userByName(username);
        // The account may also be given as the phone or the mail it was registered with.
        if (u == null) u = store.userByPhone(username);
        if (u == null) u = store.userByMail(username);
        if (u == null) return error(6, "Usuario no encontrado");
        if (!u.passwordHash.equals(f.get("passwordHash", ""))) return error(5, "Contraseña incorrecta");
        String globalHash = f.get("globalHash");
        return ok("sessionKey", newSession(u), "login", u.id, "username", u.username, "nombre", u.name,
                "estado", u.status, "telefono", u.phone, "mail", u.mail, "isPublico", u.isPublic ? 1 : 0,
                "descubrir", u.discoverable ? 1 : 0, "provincia", u.provinceId, "provinciaId", u.provinceId,
                "nacimiento", u.birthDate, "imagen", u.image, "ultimasCondiciones", store.conditionsVersion,
                "pais", u.countryIso, "paisISO", u.countryIso, "codigoArea", u.areaCode,
                "avisoEmailEmp", u.emailCompany ? 1 : 0, "avisoEmailPer", u.emailPersonal ? 1 : 0,
                "mailSugerencias", store.suggestionsMail, "urlAyudaNotificaciones", store.notificationsHelpUrl,
                "changed", globalHash != null && !globalHash.equals(profileHash(u)) ? 1 : 0,
                "textosLegales", List.of(obj("texto", "conditions", "version", store.conditionsVersion)));
    }

    /** AUTHORIZATION holds base64 of {"apiKey", "secret"}; the answer is a token for an hour. */
    Object clientAuth(Form f) {
        Map<?, ?> credentials;
        try {
            credentials = (Map<?, ?>) Json.parse(new String(Base64.getDecoder().decode(f.header("AUTHORIZATION").trim()),
                    StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return error(5, "Credenciales no válidas");
        }
        if (!Store.API_KEY.equals(credentials.get("apiKey")) || !Store.API_SECRET.equals(credentials.get("secret"))) {
            return error(5, "Credenciales no válidas");
        }
        String token = store.token();
        long expires = System.currentTimeMillis() / 1000L + 3600;
        store.apiTokens.put(token, expires);
        return ok("token", obj("access_token", token, "token_type", "Bearer", "expires", expires));
    }

    // ---------------------------------------------------------------- Registrar

    Object registrarNuevo(Form f) {
        String username = f.get("username", "");
        String passwordHash = f.get("passwordHash", "");
        if (username.isEmpty() || passwordHash.isEmpty()) return error(1, "Faltan datos");
        if (store.userByName(username) != null) return error(8, "El usuario ya existe");
        User u = store.addUser(username, f.get("name", username), passwordHash, "", "");
        u.countryIso = f.get("pais", "");
        u.areaCode = f.get("codigoArea", "");
        u.language = f.get("idioma", "");
        // The client names a school account "<centre>.<intranet user>.<domain>": that links it.
        for (IntranetAccount a : store.intranetAccounts) {
            String prefix = (a.domain + "." + a.username.replace("@", "") + ".").toLowerCase(Locale.ROOT);
            if (username.toLowerCase(Locale.ROOT).startsWith(prefix)) a.tokappUser = username;
        }
        return ok("sessionid", newSession(u), "registrarnuevo", u.id);
    }

    Object obtenerUsuarioPorTelefonoMail(Form f) throws Failure {
        authorized(f);
        String key = f.get("telefonoMail", "");
        User u = store.userByPhone(key);
        if (u == null) u = store.userByMail(key);
        if (u == null) return error(6, "Usuario no encontrado");
        return ok("user", obj("id", u.id, "username", u.username, "passwordHash", u.passwordHash, "nombre", u.name,
                "estado", u.status, "imagen", u.image, "isPublico", u.isPublic ? 1 : 0,
                "descubrir", u.discoverable ? 1 : 0, "paisISO", u.countryIso, "codigoArea", u.areaCode));
    }

    Object getTelefonoConfirmadoSinUsuario(Form f) throws Failure {
        authorized(f);
        TempPush push = store.tempPushes.get(f.getInt("idPush", 0));
        if (push == null) return error(6, "Push no encontrado");
        return ok("gettelefonoconfirmadosinusuario", push.phone == null ? "" : push.phone);
    }

    Object confirmarMail(Form f) throws Failure {
        User me = me(f);
        String mail = f.get("mail", "");
        if (mail.isEmpty()) return error(1, "Falta el correo");
        me.mail = mail;
        me.mailVerified = true;
        return ok();
    }

    /** Sends (records) a code by SMS to the phone and gives it to the client, which checks it. */
    Object verifyPhoneBySms(Form f) throws Failure {
        me(f);
        String phone = f.get("phone", "");
        if (Store.digits(phone).isEmpty()) return error(1, "Teléfono no válido");
        String code = store.code(4);
        store.phoneCodes.put(Store.digits(phone), code);
        store.sentSms.add(new String[] {phone, code});
        return ok("code", code);
    }

    Object validarTelefono(Form f) throws Failure {
        User me = me(f);
        String phone = f.get("telefono", "");
        if (Store.digits(phone).isEmpty()) return error(1, "Teléfono no válido");
        // A phone proven by its code goes to the account that validates it.
        User other = store.userByPhone(phone);
        if (other != null && other != me) other.phone = "";
        me.phone = phone;
        return ok();
    }

    Object nickOcupado(Form f) {
        return ok("nickocupado", store.userByName(f.get("nick", "")) != null ? 1 : 0);
    }

    Object registrarPush(Form f) throws Failure {
        User me = me(f);
        String key = f.get("clave", "");
        if (key.isEmpty()) return error(1, "Falta la clave");
        me.pushKeys.add(key);
        return ok();
    }

    Object desregistrarPush(Form f) throws Failure {
        me(f).pushKeys.remove(f.get("clave", ""));
        return ok();
    }

    Object crearPushTemporal(Form f) {
        TempPush push = new TempPush();
        push.id = store.nextId();
        push.platform = f.get("plataforma", "");
        push.pushCode = f.get("pushcode", "");
        store.tempPushes.put(push.id, push);
        return ok("crearpushtemporal", push.id);
    }

    /** Sends (records) a code to the mail and gives it to the client, which checks it. */
    Object enviarMail(Form f) {
        String mail = f.get("mail", "");
        if (!mail.contains("@")) return error(1, "Correo no válido");
        String code = store.code(6);
        store.mailCodes.put(mail.toLowerCase(Locale.ROOT), code);
        store.sentMails.add(new String[] {mail, code});
        return ok("enviarmail", code);
    }

    Object enviarMailRecuperarPwd(Form f) {
        User u = store.userByMail(f.get("mail", ""));
        if (u == null) return error(13, "Correo no registrado");
        String code = store.code(6);
        store.recoveryCodes.put(u.id, code);
        store.sentMails.add(new String[] {u.mail, code});
        return ok("enviarmailrecuperarpwd", u.id, "clave", code, "username", u.username);
    }

    /** With codigo, the recovery code mailed to the user; without, the app's account or the user. */
    Object nuevaPwd(Form f) throws Failure {
        User target = userParam(f, "id");
        String passwordHash = f.get("pwdHash", "");
        if (passwordHash.isEmpty()) return error(1, "Falta la contraseña");
        String code = f.get("codigo");
        if (code != null) {
            if (!code.equals(store.recoveryCodes.get(target.id))) return error(5, "Código incorrecto");
            store.recoveryCodes.remove(target.id);
        } else {
            User me = me(f);
            if (!me.service && me.id != target.id) return error(6, "No permitido");
        }
        target.passwordHash = passwordHash;
        return ok();
    }

    Object getPaises(Form f) {
        Locale language = new Locale(f.get("idioma", "es"));
        Map<String, Object> names = obj(), prefixes = obj(), askArea = obj();
        for (String[] c : store.countries) {
            names.put(c[0], new Locale("", c[0]).getDisplayCountry(language));
            prefixes.put(c[0], c[1]);
            askArea.put(c[0], Integer.valueOf(c[2]));
        }
        return ok("paises", names, "sufijos", prefixes, "pedirCodigoArea", askArea);
    }

    // ---------------------------------------------------------------- Intranet

    IntranetAccount intranetAccount(Form f) {
        for (IntranetAccount a : store.intranetAccounts) {
            if (a.domain.equalsIgnoreCase(f.get("centro", "")) && a.username.equalsIgnoreCase(f.get("username", ""))) {
                return a;
            }
        }
        return null;
    }

    Object intranetLogin(Form f) {
        IntranetAccount a = intranetAccount(f);
        if (a == null || !a.password.equals(f.get("passwordHash", ""))) return error(5, "Usuario o contraseña incorrectos");
        // An account keeps its token: the one the app stored at its first login stays valid.
        if (a.token == null) a.token = store.token();
        String centre = null;
        for (Store.Center c : store.centers) {
            if (c.domain.equalsIgnoreCase(a.domain)) centre = c.name;
        }
        return ok("datos", obj("token", a.token, "centro", centre, "email", emptyToNull(a.email),
                "telefono", emptyToNull(a.phone), "pwdcode", null, "username", a.username, "userId", a.id,
                "tokappUser", a.tokappUser));
    }

    Object intranetVerificar(Form f) {
        IntranetAccount a = intranetAccount(f);
        if (a == null || a.token == null || !a.token.equals(f.get("token"))) return error(5, "Token no válido");
        // "url" is read by the account panels (ServerClient.loginIntranet), "urlweb" by the home
        // panel's intranet button (WebUrlFetcher): both open the centre's intranet.
        String url = store.baseUrl + "/intranet/" + a.domain + "?token=" + a.token;
        return ok("url", url, "urlweb", url);
    }

    Object buscarCentros(Form f) {
        String text = f.get("texto", "").trim().toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        for (Store.Center c : store.centers) {
            if (c.name.toLowerCase(Locale.ROOT).contains(text) || c.domain.toLowerCase(Locale.ROOT).contains(text)) {
                found.add(obj("dominio", c.domain, "nombre", c.name));
            }
        }
        return ok("centros", found);
    }

    // ---------------------------------------------------------------- Perfil

    Object perfilUpdate(Form f) throws Failure {
        User me = me(f);
        me.name = f.get("nombre", me.name);
        if (f.get("estado") != null) me.status = f.get("estado");
        if (f.get("isPublico") != null) me.isPublic = "1".equals(f.get("isPublico"));
        if (f.get("descubrir") != null) me.discoverable = "1".equals(f.get("descubrir"));
        if (f.get("pais") != null) me.countryIso = f.get("pais");
        if (f.get("codigoArea") != null) me.areaCode = f.get("codigoArea");
        return ok();
    }

    Object setAvisosEmail(Form f) throws Failure {
        User me = me(f);
        me.emailCompany = "1".equals(f.get("avisoEmailEmp"));
        me.emailPersonal = "1".equals(f.get("avisoEmailPer"));
        return ok();
    }

    Object setPicture(Form f) throws Failure {
        User me = me(f);
        Form.Upload picture = f.files.get("picture");
        if (picture == null) return error(1, "Falta la imagen");
        me.image = base64(picture);
        return ok();
    }

    Object perfilDelete(Form f) throws Failure {
        User me = me(f);
        me.deleted = true;
        me.deleteComment = f.get("comentarios");
        store.sessions.values().removeIf(id -> id == me.id);
        return ok();
    }

    // ---------------------------------------------------------------- Chat

    Object enviarMensaje(Form f) throws Failure {
        User me = me(f);
        String ref = f.get("iDi");
        // A message sent again under the same reference (the client retries) is not doubled.
        for (Message m : store.messages.values()) {
            if (ref != null && m.senderId == me.id && ref.equals(m.clientRef)) {
                return ok("enviarmensaje", m.id, "hora", iso(m.time));
            }
        }
        Message m = new Message();
        m.groupId = f.getInt("id_grupo", 0);
        if (m.groupId != 0) {
            m.recipients.addAll(memberGroup(m.groupId, me).members);
        } else {
            for (String id : list(f.get("destinos"))) {
                User u = store.user(toInt(id));
                if (u != null) m.recipients.add(u.id);
            }
            if (m.recipients.isEmpty()) return error(6, "Destinatario no encontrado");
        }
        m.recipients.remove(me.id);
        // Whoever blocked the sender does not get the message.
        m.recipients.removeIf(id -> store.users.get(id).blocked.contains(me.id));
        m.id = store.nextId();
        m.senderId = me.id;
        m.text = f.get("mensaje", "");
        m.type = f.getInt("tipo_adjunto", 0);
        m.location = f.get("ubicacion");
        m.file = f.files.get("uploadedfile");
        m.time = System.currentTimeMillis();
        m.clientRef = ref;
        store.messages.put(m.id, m);
        return ok("enviarmensaje", m.id, "hora", iso(m.time));
    }

    /** The messages the user has not yet marked received, and which of "se" every recipient got. */
    Object getMensajes(Form f) throws Failure {
        User me = me(f);
        int contact = f.getInt("idc", 0);
        int group = f.getInt("idg", 0);
        List<Object> pending = new ArrayList<>();
        for (Message m : store.messages.values()) {
            if (!m.recipients.contains(me.id) || m.received.contains(me.id)) continue;
            if (contact != 0 && m.senderId != contact) continue;
            if (group != 0 && m.groupId != group) continue;
            pending.add(messageJson(m));
        }
        List<String> delivered = new ArrayList<>();
        for (String id : list(f.get("se"))) {
            Message m = store.messages.get(toInt(id));
            if (m != null && m.senderId == me.id && m.received.containsAll(m.recipients)) delivered.add(id.trim());
        }
        return ok("getmensajes", pending, "sinentregar", String.join(",", delivered));
    }

    Object descargarAdjunto(Form f) throws Failure {
        User me = me(f);
        Message m = store.messages.get(f.getInt("id", 0));
        if (m == null || m.file == null || (m.senderId != me.id && !m.recipients.contains(me.id))) {
            return error(6, "Adjunto no encontrado");
        }
        return m.file;
    }

    Object setMensajesRecibidos(Form f) throws Failure {
        User me = me(f);
        for (String id : list(f.get("ids"))) {
            Message m = store.messages.get(toInt(id));
            if (m != null && m.recipients.contains(me.id)) m.received.add(me.id);
        }
        return ok();
    }

    Object setMensajesLeidos(Form f) throws Failure {
        User me = me(f);
        for (String id : list(f.get("ids"))) {
            Message m = store.messages.get(toInt(id));
            if (m != null && m.recipients.contains(me.id)) {
                m.received.add(me.id);
                m.read.add(me.id);
            }
        }
        return ok();
    }

    Object escribiendo(Form f) throws Failure {
        User me = me(f);
        me.typingTo = f.getInt("id", 0);
        me.typingAt = System.currentTimeMillis();
        return ok();
    }

    /**
     * Stand-in for the translation service, which cannot be had here: the text comes back
     * untranslated as "translated", so the client's path runs as with a real answer.
     */
    Object translate(Form f) throws Failure {
        me(f);
        return ok("translated", f.get("text", ""));
    }

    // ---------------------------------------------------------------- Grupos

    /** id 0 creates the group; members are "ints" plus the owner. Joins and leaves become events. */
    Object actualizarGrupo(Form f) throws Failure {
        User me = me(f);
        int id = f.getInt("id", 0);
        Set<Integer> wanted = new LinkedHashSet<>();
        wanted.add(me.id);
        for (String member : list(f.get("ints"))) {
            User u = store.user(toInt(member));
            if (u != null && !u.service) wanted.add(u.id);
        }
        Group g;
        Set<Integer> before;
        if (id == 0) {
            g = new Group();
            g.id = store.nextId();
            g.ownerId = me.id;
            g.name = "";
            store.groups.put(g.id, g);
            before = Set.of(me.id);
        } else {
            g = store.groups.get(id);
            if (g == null || g.ownerId != me.id) return error(6, "Grupo no encontrado");
            before = new LinkedHashSet<>(g.members);
        }
        g.name = f.get("nom", g.name);
        g.broadcast = "1".equals(f.get("mul"));
        g.members.clear();
        g.members.addAll(wanted);
        for (int member : wanted) {
            if (!before.contains(member)) groupEvent(g, me.id, 1, store.users.get(member), g.members);
        }
        for (int member : before) {
            if (!wanted.contains(member)) {
                Set<Integer> to = new LinkedHashSet<>(g.members);
                to.add(member);
                groupEvent(g, me.id, 2, store.users.get(member), to);
            }
        }
        return ok("actualizargrupo", g.id, "hash", groupHash(g));
    }

    /** The user leaves the group. */
    Object quitarIntegrante(Form f) throws Failure {
        User me = me(f);
        leave(memberGroup(f, me), me);
        return ok();
    }

    private void leave(Group g, User me) {
        g.members.remove(me.id);
        if (g.members.isEmpty()) {
            store.groups.remove(g.id);
            return;
        }
        if (g.ownerId == me.id) g.ownerId = g.members.iterator().next();
        groupEvent(g, me.id, 2, me, g.members);
    }

    /** The owner makes another member ("adm") the owner; with "salir" 1 the old owner then leaves. */
    Object cambiarAdmin(Form f) throws Failure {
        User me = me(f);
        Group g = memberGroup(f, me);
        int admin = f.getInt("adm", 0);
        if (g.ownerId != me.id || !g.members.contains(admin)) return error(6, "No permitido");
        g.ownerId = admin;
        if (f.getInt("salir", 0) == 1) leave(g, me);
        return ok();
    }

    /** The owner deletes the group; anyone else leaves it. */
    Object eliminarGrupo(Form f) throws Failure {
        User me = me(f);
        Group g = memberGroup(f, me);
        if (g.ownerId == me.id) store.groups.remove(g.id);
        else leave(g, me);
        return ok();
    }

    Object asignarFoto(Form f) throws Failure {
        User me = me(f);
        Group g = memberGroup(f, me);
        Form.Upload photo = f.files.get("uploadedfile");
        if (photo == null) return error(1, "Falta la foto");
        g.photo = base64(photo);
        return ok();
    }

    Object silenciar(Form f) throws Failure {
        User me = me(f);
        me.mutedGroups.put(memberGroup(f, me).id, f.getInt("opc", 0));
        return ok();
    }

    Object guardarSuscripciones(Form f) throws Failure {
        User me = me(f);
        String[] names = list(f.get("gru"));
        String[] states = list(f.get("sus"));
        if (names.length != states.length) return error(1, "Listas de distinta longitud");
        for (int i = 0; i < names.length; i++) me.subscriptions.put(names[i], states[i]);
        return ok();
    }

    // ---------------------------------------------------------------- Contactos

    /** Users whose phone ("+" and digits) or lower-case mail hashes to one of the sent hashes. */
    Object detectFriends(Form f) throws Failure {
        User me = me(f);
        boolean byPhone = f.get("phoneHashes") != null;
        // The hashes come as a JSON array or comma-joined.
        String sent = f.get(byPhone ? "phoneHashes" : "mailHashes", "").trim();
        Set<String> hashes = new LinkedHashSet<>();
        if (sent.startsWith("[")) {
            for (Object h : (List<?>) Json.parse(sent)) hashes.add(String.valueOf(h));
        } else {
            hashes.addAll(List.of(list(sent)));
        }
        List<Object> found = new ArrayList<>();
        for (User u : store.users.values()) {
            if (u.deleted || u.service || u == me || !u.discoverable) continue;
            String key = byPhone ? (Store.digits(u.phone).isEmpty() ? "" : "+" + Store.digits(u.phone))
                    : u.mail.toLowerCase(Locale.ROOT);
            if (key.isEmpty() || !hashes.contains(Store.digest(Store.CONTACT_HASH, key))) continue;
            me.contacts.add(u.id);
            found.add(contactJson(u, me));
        }
        List<Object> owned = new ArrayList<>();
        for (Group g : store.groups.values()) {
            if (g.ownerId == me.id) owned.add(groupJson(g, me));
        }
        return ok("detectfriends", found, "grupos", owned);
    }

    Object buscarContacto(Form f) throws Failure {
        User me = me(f);
        User u = null;
        if (!f.get("username", "").isEmpty()) u = store.userByName(f.get("username"));
        else if (!f.get("telefono", "").isEmpty()) u = store.userByPhone(f.get("telefono"), me);
        else if (!f.get("mail", "").isEmpty()) u = store.userByMail(f.get("mail"));
        if (u != null && u.service) u = null;
        if (u != null && u != me) me.contacts.add(u.id);
        return ok("buscarcontacto", u == null ? null : contactJson(u, me));
    }

    Object getContactos(Form f) throws Failure {
        User me = me(f);
        List<Object> found = new ArrayList<>();
        for (String id : list(f.get("ids"))) {
            User u = store.user(toInt(id));
            if (u != null && !u.service) found.add(contactJson(u, me));
        }
        return ok("getcontactos", found);
    }

    /** Of the sent ids ("G" before a group's), those whose hash differs from the sent one. */
    Object sincronizarContactos(Form f) throws Failure {
        User me = me(f);
        String[] ids = list(f.get("id"));
        String[] hashes = f.get("hash", "").split(",", -1);
        List<Object> contacts = new ArrayList<>();
        List<Object> groups = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            String known = i < hashes.length ? hashes[i] : "";
            if (ids[i].startsWith("G")) {
                Group g = store.groups.get(toInt(ids[i].substring(1)));
                if (g != null && g.members.contains(me.id) && !groupHash(g).equals(known)) groups.add(groupJson(g, me));
            } else {
                User u = store.user(toInt(ids[i]));
                if (u != null && !u.service && !contactHash(u).equals(known)) contacts.add(contactJson(u, me));
            }
        }
        return ok("sincronizarcontactos", contacts, "grupos", groups);
    }

    Object getBloqueados(Form f) throws Failure {
        User me = me(f);
        List<Object> blocked = new ArrayList<>();
        for (int id : me.blocked) {
            User u = store.user(id);
            if (u != null) blocked.add(contactJson(u, me));
        }
        return ok("users", blocked);
    }

    Object bloquear(Form f, boolean block) throws Failure {
        User me = me(f);
        User u = userParam(f, "id");
        if (block) me.blocked.add(u.id);
        else me.blocked.remove(u.id);
        return ok();
    }

    Object eliminarContacto(Form f) throws Failure {
        me(f).contacts.remove(f.getInt("id", 0));
        return ok();
    }

    Object reportAbuse(Form f) throws Failure {
        User me = me(f);
        store.abuseReports.add(new int[] {me.id, userParam(f, "offenderId").id});
        return ok();
    }

    Object getExtraData(Form f) throws Failure {
        me(f);
        return ok("extraData", userParam(f, "userId").extraData);
    }

    // ---------------------------------------------------------------- Sms

    /** The validation line (one serves every country) and the providers: 1 Google phone sign-in, 2 an SMS code. */
    Object smsGetLinea(Form f) {
        return ok("smsgetlinea", store.smsLine, "GoogleAuthDisponible", store.googleAuthAvailable,
                "validationProviders", List.of(obj("id", 1, "nombre", "google", "disponible", store.googleAuthAvailable ? 1 : 0),
                        obj("id", 2, "nombre", "recibirsms", "disponible", store.smsLine.isEmpty() ? 0 : 1)));
    }

    private static final Pattern PUSH_TAG = Pattern.compile("\\[([VP]);(\\d+)\\]");

    /** An SMS reaching the line: "[V;id]" or "[P;id]" in it confirms the sender's phone for that push. */
    Object emularSms(Form f) {
        String sender = f.get("remitente", "");
        String text = f.get("mensaje", "");
        store.receivedSms.add(new String[] {sender, text});
        Matcher m = PUSH_TAG.matcher(text);
        TempPush push = m.find() ? store.tempPushes.get(toInt(m.group(2))) : null;
        if (push == null || Store.digits(sender).isEmpty()) return ok("resul", 1, "msg", "Mensaje no reconocido");
        push.phone = sender;
        push.mode = m.group(1);
        return ok("resul", 0);
    }

    // ---------------------------------------------------------------- Log

    Object log(Form f) {
        store.logs.add(new String[] {f.get("userId", "0"), f.get("text", ""), f.get("text2", ""), f.get("text3", "")});
        return ok();
    }

    // ---------------------------------------------------------------- Solicitudes

    Object getServices(Form f) throws Failure {
        me(f);
        User provider = userParam(f, "userId");
        List<Object> list = new ArrayList<>();
        for (Store.Service s : store.services) {
            if (s.providerId != provider.id) continue;
            list.add(obj("name", s.name, "description", s.description, "active", s.active,
                    "allowGeoposition", s.allowGeoposition, "allowAttach", s.allowAttach,
                    "allowAnonymous", s.allowAnonymous, "extraData", s.extraData));
        }
        return ok("options", obj("button_name", provider.serviceButtonName), "services", list);
    }

    Object registerServiceRequest(Form f) throws Failure {
        User me = me(f);
        ServiceRequest r = new ServiceRequest();
        r.providerId = userParam(f, "providerId").id;
        r.serviceName = f.get("serviceName", "");
        boolean offered = false;
        for (Store.Service s : store.services) {
            offered |= s.providerId == r.providerId && s.name.equals(r.serviceName) && s.active == 1;
        }
        if (!offered) return error(6, "Servicio no encontrado");
        r.id = store.nextId();
        r.userId = me.id;
        r.message = f.get("message", "");
        r.anonymous = f.getInt("anonymous", 0);
        r.latitude = f.getDouble("latitude");
        r.longitude = f.getDouble("longitude");
        r.extraData = f.get("extraData");
        r.attach = f.files.get("attach");
        r.time = System.currentTimeMillis();
        store.requests.put(r.id, r);
        return ok("id", r.id);
    }

    /** The user's requests, to one provider when providerId is sent. */
    Object getMyServiceRequests(Form f) throws Failure {
        User me = me(f);
        int provider = f.getInt("providerId", 0);
        List<Object> list = new ArrayList<>();
        for (ServiceRequest r : store.requests.values()) {
            if (r.userId != me.id || (provider != 0 && r.providerId != provider)) continue;
            list.add(obj("id", r.id, "serviceName", r.serviceName, "when", local(r.time), "message", r.message,
                    "latitude", r.latitude, "longitude", r.longitude, "attach", r.attach == null ? null : r.attach.fileName,
                    "providerId", r.providerId, "anonymous", r.anonymous));
        }
        return ok("requests", list);
    }

    Object getMyServiceRequestDocument(Form f) throws Failure {
        User me = me(f);
        ServiceRequest r = store.requests.get(f.getInt("id", 0));
        if (r == null || r.userId != me.id || r.attach == null) return error(6, "Documento no encontrado");
        return r.attach;
    }

    // ---------------------------------------------------------------- Payments

    static String status(Payment p) {
        if (p.refundDate != null) return "refunded";
        if (p.rejectedDate != null) return "rejected";
        if (p.paymentDate != null) return "completed";
        return "pending";
    }

    Object getOperation(Form f) throws Failure {
        Payment p = payment(f, me(f));
        return ok("lista", obj("operation", p.operation, "amount", p.amount, "description", p.description,
                "paymentUrl", p.paymentUrl, "provider", p.provider, "paymentDate", p.paymentDate,
                "rejectedDate", p.rejectedDate, "limit", p.limit));
    }

    /** Pays with a stored card: the gateway gets the card, the payment stays pending until it answers. */
    Object tokenized(Form f) throws Failure {
        Payment p = payment(f, me(f));
        p.gatewayUserId = f.get("gatewayUserId", "");
        p.cardToken = f.get("tokenizedCard", "");
        p.provider = f.get("provider", p.provider);
        return ok("data", obj("url", p.paymentUrl));
    }

    Object verify(Form f) throws Failure {
        Payment p = payment(f, me(f));
        return ok("data", obj("status", status(p), "token", p.cardToken, "gatewayUserId", p.gatewayUserId));
    }

    /** The user rejects the payment. */
    Object updateOperation(Form f) throws Failure {
        Payment p = payment(f, me(f));
        p.rejectedDate = f.get("rejectedDate", iso(System.currentTimeMillis()));
        p.rejectedReason = f.get("rejectedReason");
        return ok();
    }

    Object paymentsByUser(Form f) throws Failure {
        User me = me(f);
        List<Object> list = new ArrayList<>();
        for (Payment p : store.payments.values()) {
            if (p.userId != me.id) continue;
            list.add(obj("operation", p.operation, "token", p.cardToken, "paymentMethodDescription", p.methodDescription,
                    "paymentDate", p.paymentDate, "rejectedDate", p.rejectedDate, "refund", p.refundDate,
                    "creation_date", iso(p.created), "limit", p.limit, "provider", p.provider,
                    "description", p.description, "amount", Double.valueOf(p.amount)));
        }
        return ok("data", list);
    }

    // ---------------------------------------------------------------- ServicioPerfecto

    /** Stores the user's rating; the answer is how many ratings the company or offer has. */
    Object puntuar(Form f, String kind, String idField, String answer) throws Failure {
        User me = me(f);
        int id = f.getInt(idField, 0);
        if (kind.equals("E") ? !store.companies.containsKey(id) : !store.offers.containsKey(id)) {
            return error(6, "No encontrado");
        }
        Map<Integer, Integer> votes = store.ratings.computeIfAbsent(kind + id, k -> new HashMap<>());
        votes.put(me.id, f.getInt("valoracion", 0));
        return ok(answer, votes.size());
    }

    Double score(String key) {
        Map<Integer, Integer> votes = store.ratings.get(key);
        if (votes == null || votes.isEmpty()) return null;
        double sum = 0;
        for (int v : votes.values()) sum += v;
        return sum / votes.size();
    }

    // ---------------------------------------------------------------- directory (/Ajax/)

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Offers, then companies, that match the text (when one is sent) or lie within distance metres,
     * in the sector unless none is sent; 20 a page.
     */
    Object searchNearby(Form f) {
        double lat = f.getDouble("latitude") == null ? 0 : f.getDouble("latitude");
        double lon = f.getDouble("longitude") == null ? 0 : f.getDouble("longitude");
        int radius = f.getInt("distance", 0);
        int sector = f.getInt("sector", -1);
        String text = f.get("text", "").toLowerCase(Locale.ROOT);
        List<Object> matches = new ArrayList<>();
        for (Offer o : store.offers.values()) {
            if (matches(o.sectorId, sector, o.title + " " + o.description, text, distance(lat, lon, o.latitude, o.longitude), radius)) {
                matches.add(o);
            }
        }
        for (Company c : store.companies.values()) {
            if (matches(c.sectorId, sector, c.name + " " + c.shortDescription, text, distance(lat, lon, c.latitude, c.longitude), radius)) {
                matches.add(c);
            }
        }
        int from = Math.min(matches.size(), f.getInt("page", 0) * 20);
        List<Object> offers = new ArrayList<>(), companies = new ArrayList<>(), positions = new ArrayList<>();
        for (Object item : matches.subList(from, Math.min(matches.size(), from + 20))) {
            if (item instanceof Offer) {
                Offer o = (Offer) item;
                offers.add(obj("id", o.id, "titulo", o.title, "descripcion", o.description, "empresa_id", o.companyId,
                        "imagen_id", o.imageId, "sector_id", o.sectorId, "score", score("O" + o.id), "geo_id", o.geoId));
                positions.add(obj("id", o.geoId, "latitude", o.latitude, "longitude", o.longitude));
            } else {
                Company c = (Company) item;
                boolean hasOffers = false;
                for (Offer o : store.offers.values()) hasOffers |= o.companyId == c.id;
                companies.add(obj("id", c.id, "nombre", c.name, "shortDescription", c.shortDescription,
                        "logo_id", c.logoId, "sector_id", c.sectorId, "geo_id", c.geoId, "hasOfertas", hasOffers ? 1 : 0,
                        "score", score("E" + c.id)));
                positions.add(obj("id", c.geoId, "latitude", c.latitude, "longitude", c.longitude));
            }
        }
        return ok("ofertas", offers, "empresas", companies, "posiciones", positions);
    }

    private static boolean matches(Integer sectorId, int sector, String words, String text, double metres, int radius) {
        if (sector != -1 && (sectorId == null || sectorId != sector)) return false;
        if (!text.isEmpty()) return words.toLowerCase(Locale.ROOT).contains(text);
        return metres <= radius;
    }

    /** A company's profile, for its page. */
    Object empresaById(Form f) {
        Company c = store.companies.get(f.getInt("empresaId", 0));
        if (c == null) return error(6, "No encontrado");
        return ok("empresa", obj("id", c.id, "nombre", c.name, "shortDescription", c.shortDescription,
                "descripcion", c.longDescription, "logo_id", c.logoId, "sector_id", c.sectorId, "score", score("E" + c.id),
                "urlweb", c.website, "suscripcion_id", c.subscriptionId, "direccion", c.address, "telefono", c.phone,
                "email", c.email, "tokappuser_id", c.appUserId, "latitude", c.latitude, "longitude", c.longitude,
                "imagenes", c.imageIds));
    }

    /** An offer's profile, for its page. */
    Object ofertaById(Form f) {
        Offer o = store.offers.get(f.getInt("ofertaId", 0));
        if (o == null) return error(6, "No encontrado");
        Double score = score("O" + o.id);
        return ok("oferta", obj("id", o.id, "empresa_id", o.companyId, "titulo", o.title, "descripcion", o.description,
                "fecha_fin", o.endDate, "imagen_id", o.imageId, "permitir_comentario", o.allowComments,
                "puntuacion", score == null ? null : (int) Math.round(score), "direccion", o.address,
                "telefono", o.phone, "email", o.email, "tokappuser_id", o.appUserId,
                "latitude", o.latitude, "longitude", o.longitude, "imagenes", o.imageIds));
    }

    Object ofertasByEmpresa(Form f) {
        int company = f.getInt("empresaId", 0);
        List<Object> list = new ArrayList<>();
        for (Offer o : store.offers.values()) {
            if (o.companyId != company) continue;
            Double score = score("O" + o.id);
            list.add(obj("id", o.id, "empresa_id", o.companyId, "titulo", o.title, "descripcion", o.description,
                    "fecha_fin", o.endDate, "imagen_id", o.imageId, "tokappuser_id", o.appUserId,
                    "permitir_comentario", o.allowComments, "direccion", o.address, "telefono", o.phone,
                    "email", o.email, "puntuacion", score == null ? null : (int) Math.round(score),
                    "latitude", o.latitude, "longitude", o.longitude));
        }
        return ok("ofertas", list);
    }

    Object comentarios(Form f, int kind, String idField) {
        int id = f.getInt(idField, 0);
        List<Object> list = new ArrayList<>();
        for (Comment c : store.comments) {
            if (c.kind != kind || c.entityId != id) continue;
            User author = store.users.get(c.userId);
            list.add(obj("imagen_id", c.imageId, "texto", c.text,
                    "user", obj("image_id", null, "nombreApellidos", author == null ? "" : author.name)));
        }
        return ok("comentarios", list);
    }

    /** A comment by the SESSION's user, or by userId, with an optional picture in "uploadedfile". */
    Object comentar(Form f, int kind, String idField) {
        Comment c = new Comment();
        c.kind = kind;
        c.entityId = f.getInt(idField, 0);
        if (kind == 2 ? !store.companies.containsKey(c.entityId) : !store.offers.containsKey(c.entityId)) {
            return error(6, "No encontrado");
        }
        User author;
        try {
            author = me(f);
        } catch (Failure e) {
            author = store.user(f.getInt("userId", 0));
        }
        if (author == null) return error(6, "Usuario no encontrado");
        String text = f.get("texto", "");
        if (text.isEmpty()) return error(1, "Falta el texto");
        c.id = store.nextId();
        c.userId = author.id;
        c.text = text;
        Form.Upload picture = f.files.get("uploadedfile");
        if (picture != null) c.imageId = store.addImage(picture.bytes, picture.contentType);
        store.comments.add(c);
        return ok("id", c.id);
    }
}
