/*
 * Keeps the app's local SQLite store of the user profile, contacts, groups, chat messages, tags
 * and saved payment cards, creating the schema at version 39 and migrating older files one column
 * at a time. Most methods follow the same pattern: get a handle from the helper, query or write,
 * close the handle, and on failure close it again and either rethrow or pass the exception to the
 * ErrorLogger from ServiceLocator. Writes that change the contact or group lists notify
 * changeListener. Messages enter through saveMessage or syncMessages and are read back by
 * queryMessages and searchMessages, which rebuild typed content through attachContent.
 * updateLastMessages turns them into contact and group previews. Tags live both in their own table
 * and as comma-separated lists on each message, and replaceTag, deleteTag and
 * extractTagsFromMessage keep the two in step.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.activity.f_2;
import androidx.compose.ui.platform.x_2;

import analytics.AnalyticsTracker;
import app.callbacks.Callback;
import androidx.collection.LongSparseArray;
import app.config.AppConfig;
import app.logging.ErrorLogger;
import app.locator.ServiceLocator;
import app.logging.AppLogProvider;
import model.AudioContent;
import model.Contact;
import app.model.ContactContent;
import app.model.ContactStub;
import app.model.CountedContent;
import model.EventMessage;
import model.FileContent;
import app.model.ImageContent;
import model.ItemList;
import app.model.LiteralContent;
import model.LocationContent;
import model.Message;
import model.NumberedContent;
import app.model.PairContent;
import model.PaymentDetails;
import model.PendingMessage;
import model.RatedContent;
import app.model.TextContent;
import app.model.UserData;
import app.model.VideoContent;
import app.session.MessageSyncManager;
import app.ui.CardInfo;
import app.ui.ImageStore;
import app.container.AppContainer;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call opens, uses and closes its own database handle. Only methods marked synchronized lock
 * this helper; saveContact, saveGroup, the unread clears and setDefaultCard do not.
 */
public final class AppDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Callback invoked with null after writes that change the contact or group lists, such as
     * deleteContactOrGroup, saveContact, saveGroup, the unread clears, updateLastMessages and
     * clearMessages. While it is null, those notifications are skipped.
     */
    public Callback<Void> changeListener;

    /**
     * Drops the nine tables that onCreate builds. No statement uses IF EXISTS, so a file that
     * lacks one of the tables throws at that DROP and the remaining drops do not run. A caller has
     * to run onCreate afterwards to get a usable schema again.
     */
    public static void dropAllTables(SQLiteDatabase database) {
        database.execSQL("DROP TABLE perfil;");
        database.execSQL("DROP TABLE push;");
        database.execSQL("DROP TABLE contactos;");
        database.execSQL("DROP TABLE emoticonos;");
        database.execSQL("DROP TABLE mensajes;");
        database.execSQL("DROP TABLE sectores;");
        database.execSQL("DROP TABLE grupos;");
        database.execSQL("DROP TABLE tarjetas;");
        database.execSQL("DROP TABLE etiquetas;");
    }

    /**
     * Passes schema version 39 and the default cursor factory. The helper calls onCreate for a new
     * file and onUpgrade when the stored version is lower, lazily, on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public AppDatabaseHelper(Context context) {
        super(context, "pulpi", (SQLiteDatabase.CursorFactory) null, 39);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // Creates the full version-39 schema in one pass, so a fresh install does not go through
        // onUpgrade. A column added here must also get an ALTER step in onUpgrade, and the
        // reverse, or new and upgraded installs end up with different tables.
        database.execSQL("CREATE TABLE perfil (id INT, nickname TEXT, hash_pwd TEXT, foto TEXT, nombre TEXT, telefono TEXT, estado TEXT, mail TEXT, push TEXT NULL, push_state INT DEFAULT 0, hash_emoticonos TEXT, hash_sectores TEXT, id_publico INT DEFAULT 1, descubrir INT DEFAULT 1, sonido INT DEFAULT 1, vibrar INT DEFAULT 1, vista_previa INT DEFAULT 1, notificaciones INT DEFAULT 1, version_minima TEXT, global_hash TEXT, ultima_act_contactos INT DEFAULT 0, guardar_en_galeria INT DEFAULT 1, bloquear_app INT DEFAULT 0, pwd_bloqueo TEXT, sonido_reproducir TEXT DEFAULT '1', sonido_bici INT DEFAULT 1, validado INT DEFAULT 0, sectoresSchoolDescargados INT DEFAULT 0, user_school TEXT, pwd_school TEXT, nombre_centro TEXT, ultimas_condiciones INT DEFAULT 0, ultimas_condiciones_aceptadas INT DEFAULT -1, push_caduca INT DEFAULT 0, pais TEXT, codigoArea TEXT, tokenIntranet TEXT, centroIntranet TEXT, version_actual TEXT, versionCondiciones INT DEFAULT 0, condicionesLegales TEXT, condicionesAceptadas INT DEFAULT 0,pin TEXT DEFAULT '\"+this.PINDEFAULT+\"', urlRespuestaBancoFallo TEXT, urlRespuestaBancoOk TEXT, avisoMailPer INT DEFAULT 1, avisoMailEmp INT DEFAULT 1, idProvincia INT DEFAULT 0, nacimiento TEXT);");
        database.execSQL("CREATE TABLE push (tipo INT, contenido TEXT);");
        // contactos has no primary key or unique constraint, so one row per id depends on
        // saveContact and syncContacts looking up the id before they insert.
        database.execSQL("CREATE TABLE contactos (id INT, nombre TEXT, id_tokapp TEXT, estado TEXT NULL, foto TEXT NULL, comentario TEXT NULL, telefono TEXT NULL, mail TEXT NULL, hash TEXT, ultimo_mensaje TEXT, ultimo_no_leido INT, ultimo_hora INT DEFAULT 0, bloqueado INT DEFAULT 0, is_empresa INT DEFAULT 0, monologo INT DEFAULT 0, urlweb TEXT NULL);");
        database.execSQL("CREATE TABLE emoticonos (nombre TEXT, imagen TEXT);");
        // Rows with id_mensaje 0 are waiting for a server id and are matched by time_stamp until
        // updatePendingMessage writes the real id. id_contacto 0 marks the user's own rows, and
        // destinos holds their comma-separated recipient ids.
        database.execSQL("CREATE TABLE mensajes (id_mensaje INT, id_contacto INT, id_grupo INT, momento TEXT, mensaje TEXT, tipo_adjunto INT, url_adjunto TEXT, miniatura_adjunto TEXT, adjunto_descargado TEXT, nuevo INT DEFAULT 1, destinos TEXT, time_stamp INT, entregado INT, ubicacion TEXT, evento INT DEFAULT 0, nombre_remitente TEXT, leido INT DEFAULT 1, etiqueta TEXT, esta_traducido INT DEFAULT 0, mensaje_traducido TEXT, idioma_traduccion TEXT);");
        database.execSQL("CREATE TABLE sectores (id INT, nombre TEXT, imagen TEXT);");
        // grupos has no key either. Rows whose tipo is 0 or NULL are deleted by deleteStaleEntries
        // and deleteContactOrGroup.
        database.execSQL("CREATE TABLE grupos (id INT, nombre TEXT, tipo INT, integrantes TEXT, ultimo_mensaje TEXT, ultimo_no_leido INT, ultimo_hora INT DEFAULT 0, propietario INT DEFAULT 0, silencio INT, foto TEXT);");
        // tarjetas declares no id column, so saveCard, setDefaultCard, deleteCard and the card
        // readers all address cards by SQLite's implicit rowid.
        database.execSQL("CREATE TABLE tarjetas (descripcion TEXT, banco TEXT, token TEXT, digitos TEXT, predeterminada INT DEFAULT 0, provider TEXT, gatewayId TEXT);");
        // etiquetas is the master list of tag names; each message keeps its own tags separately as
        // comma-separated text in mensajes.etiqueta.
        database.execSQL("CREATE TABLE etiquetas (nombre TEXT);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Each step runs when the stored version is below the version that introduced it, so an
        // old file replays every later step in order; for example, upgrading from 30 runs the
        // blocks for 31 through 39. The helper runs onUpgrade inside one transaction, so a failing
        // statement rolls back all steps and leaves the stored version unchanged.
        if (oldVersion < 2) {
            database.execSQL("ALTER TABLE contactos ADD COLUMN ultimo_hora INT DEFAULT 0;");
        }
        if (oldVersion < 3) {
            database.execSQL("ALTER TABLE contactos ADD COLUMN id_tokapp TEXT;");
            // Clearing every hash makes saveContact's hash comparison fail once per contact. The
            // next save of each contact then takes the refresh branch and rewrites its details
            // instead of keeping the stored ones.
            database.execSQL("UPDATE contactos SET hash = NULL");
        }
        if (oldVersion < 4) {
            database.execSQL("ALTER TABLE perfil ADD COLUMN ultima_act_contactos INT DEFAULT 0;");
        }
        if (oldVersion < 5) {
            database.execSQL("ALTER TABLE contactos ADD COLUMN bloqueado INT DEFAULT 0;");
        }
        if (oldVersion < 6) {
            database.execSQL("ALTER TABLE contactos ADD COLUMN is_empresa INT DEFAULT 0;");
        }
        if (oldVersion < 7) {
            database.execSQL("ALTER TABLE contactos ADD COLUMN monologo INT DEFAULT 0;");
        }
        if (oldVersion < 8) {
            // Files older than 8 get grupos without propietario, silencio or foto. The steps for
            // 9, 13 and 14 add those columns afterwards, so these blocks must stay in ascending
            // order.
            database.execSQL("CREATE TABLE grupos (id INT, nombre TEXT, tipo INT, integrantes TEXT, ultimo_mensaje TEXT, ultimo_no_leido INT, ultimo_hora INT DEFAULT 0);");
        }
        if (oldVersion < 9) {
            database.execSQL("ALTER TABLE grupos ADD COLUMN propietario INT DEFAULT 0;");
        }
        if (oldVersion < 10) {
            database.execSQL("ALTER TABLE mensajes ADD COLUMN evento INT DEFAULT 0;");
        }
        if (oldVersion < 11) {
            database.execSQL("ALTER TABLE mensajes ADD COLUMN en_camino INT NOT NULL DEFAULT 0;");
        }
        if (oldVersion < 12) {
            database.execSQL("ALTER TABLE mensajes ADD COLUMN nombre_remitente TEXT;");
        }
        if (oldVersion < 13) {
            database.execSQL("ALTER TABLE grupos ADD COLUMN silencio INT;");
        }
        if (oldVersion < 14) {
            database.execSQL("ALTER TABLE grupos ADD COLUMN foto TEXT;");
        }
        if (oldVersion < 15) {
            database.execSQL("ALTER TABLE perfil ADD COLUMN guardar_en_galeria INT DEFAULT 1;");
        }
        if (oldVersion < 16) {
            database.execSQL("ALTER TABLE perfil ADD COLUMN bloquear_app INT DEFAULT 0;");
            database.execSQL("ALTER TABLE perfil ADD COLUMN pwd_bloqueo TEXT;");
        }
        if (oldVersion < 17) {
            database.execSQL("ALTER TABLE perfil ADD COLUMN sonido_reproducir TEXT DEFAULT '1';");
        }
        if (oldVersion < 18) {
            database.execSQL("ALTER TABLE perfil ADD COLUMN sonido_bici INT DEFAULT 1;");
        }
        if (oldVersion < 19) {
            database.execSQL("ALTER TABLE perfil ADD COLUMN validado INT DEFAULT 0;");
        }
        if (oldVersion < 20) {
            database.execSQL("ALTER TABLE perfil ADD COLUMN sectoresSchoolDescargados INT DEFAULT 0;");
        }
        if (oldVersion < 21) {
            database.execSQL("ALTER TABLE perfil ADD COLUMN user_school TEXT;");
            database.execSQL("ALTER TABLE perfil ADD COLUMN pwd_school TEXT;");
            database.execSQL("ALTER TABLE perfil ADD COLUMN nombre_centro TEXT;");
        }
        if (oldVersion < 22) {
            database.execSQL("ALTER TABLE perfil ADD COLUMN ultimas_condiciones INT DEFAULT 0;");
            database.execSQL("ALTER TABLE perfil ADD COLUMN ultimas_condiciones_aceptadas INT DEFAULT -1;");
        }
        if (oldVersion < 23) {
            database.execSQL("ALTER TABLE perfil ADD COLUMN push_caduca INT DEFAULT 0;");
        }
        if (oldVersion < 24) {
            database.execSQL("ALTER TABLE mensajes ADD COLUMN leido INT DEFAULT 1;");
        }
        if (oldVersion < 25) {
            database.execSQL("ALTER TABLE perfil ADD COLUMN pais TEXT;");
            database.execSQL("ALTER TABLE perfil ADD COLUMN codigoArea TEXT;");
        }
        if (oldVersion < 26) {
            database.execSQL("ALTER TABLE perfil ADD COLUMN tokenIntranet TEXT;");
            database.execSQL("ALTER TABLE perfil ADD COLUMN centroIntranet TEXT;");
        }
        if (oldVersion < 27) {
            database.execSQL("ALTER TABLE perfil ADD COLUMN version_actual TEXT");
        }
        if (oldVersion < 28) {
            database.execSQL("ALTER TABLE perfil ADD COLUMN versionCondiciones INT DEFAULT 0");
            database.execSQL("ALTER TABLE perfil ADD COLUMN condicionesLegales TEXT");
        }
        // No step is keyed to 29, so a file at 28 or at 29 picks up only this step and the later
        // ones.
        if (oldVersion < 30) {
            database.execSQL("ALTER TABLE perfil ADD COLUMN condicionesAceptadas INT DEFAULT 0");
        }
        if (oldVersion < 31) {
            database.execSQL("ALTER TABLE perfil ADD COLUMN pin TEXT;");
            database.execSQL("ALTER TABLE perfil ADD COLUMN urlRespuestaBancoFallo TEXT;");
            database.execSQL("ALTER TABLE perfil ADD COLUMN urlRespuestaBancoOk TEXT;");
            // Creates tarjetas only for files older than 31. The banco, provider and gatewayId
            // columns come later, from steps 32, 35 and 36.
            database.execSQL("CREATE TABLE tarjetas (id INT, descripcion TEXT, token TEXT, digitos TEXT, predeterminada INT DEFAULT 0);");
        }
        if (oldVersion < 32) {
            database.execSQL("ALTER TABLE tarjetas ADD COLUMN banco TEXT;");
        }
        if (oldVersion < 33) {
            database.execSQL("ALTER TABLE contactos ADD COLUMN urlweb TEXT;");
        }
        if (oldVersion < 34) {
            database.execSQL("ALTER TABLE perfil ADD COLUMN avisoMailPer INT DEFAULT 1");
            database.execSQL("ALTER TABLE perfil ADD COLUMN avisoMailEmp INT DEFAULT 1");
        }
        if (oldVersion < 35) {
            database.execSQL("ALTER TABLE tarjetas ADD COLUMN provider TEXT;");
        }
        if (oldVersion < 36) {
            database.execSQL("ALTER TABLE tarjetas ADD COLUMN gatewayId TEXT");
        }
        if (oldVersion < 37) {
            database.execSQL("ALTER TABLE perfil ADD COLUMN idProvincia INT DEFAULT 0;");
            database.execSQL("ALTER TABLE perfil ADD COLUMN nacimiento TEXT;");
        }
        if (oldVersion < 38) {
            database.execSQL("ALTER TABLE mensajes ADD COLUMN etiqueta TEXT;");
            // Tag support arrives in two places at once: the etiqueta column on each message and
            // the separate etiquetas list.
            database.execSQL("CREATE TABLE etiquetas (nombre TEXT);");
        }
        if (oldVersion < 39) {
            // esta_traducido defaults to 0, so queryMessages keeps showing the original mensaje
            // text for every upgraded row until setMessageTranslation sets the flag.
            database.execSQL("ALTER TABLE mensajes ADD COLUMN esta_traducido INT DEFAULT 0");
            database.execSQL("ALTER TABLE mensajes ADD COLUMN mensaje_traducido TEXT");
            database.execSQL("ALTER TABLE mensajes ADD COLUMN idioma_traduccion TEXT");
        }
    }

    /**
     * groupId only picks the table: 0 deletes from contactos and any other value deletes from
     * grupos, by id in both cases. A failure closes the handle and is rethrown. The listener fires
     * only after a successful delete.
     */
    public final synchronized void deleteContactOrGroup(int id, int groupId) throws Exception {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            String[] args = {"" + id};
            String table = groupId == 0 ? "contactos" : "grupos";
            // Runs on every call, whichever table is targeted, and purges every group whose tipo
            // is 0 or NULL before the row for id is deleted.
            writableDatabase.delete("grupos", "tipo=0 OR tipo IS NULL", null);
            writableDatabase.delete(table, "id=?", args);
            writableDatabase.close();
            Callback<Void> callback = this.changeListener;
            if (callback != null) {
                callback.accept(null);
            }
        } catch (Exception e) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            throw e;
        }
    }

    /**
     * Removes card rows where both descripcion and token are NULL; a row with either one set
     * stays. getCards and getCardsByProvider call this first and ignore its exceptions.
     */
    public final synchronized void deleteEmptyCards() throws Exception {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            writableDatabase.delete("tarjetas", "descripcion IS NULL AND token IS NULL", null);
            writableDatabase.close();
        } catch (Exception e) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            throw e;
        }
    }

    /**
     * Purges groups with tipo 0 or NULL, and contacts that have no last message and whose nombre
     * equals comentario. Example: a contact stored with nombre 'Alpha', comentario 'Alpha' and
     * ultimo_mensaje '' is deleted, while one whose comentario is 'Alpha B.' stays. A row with a
     * NULL comentario also stays, because comparing with NULL is not true in SQL.
     */
    public final synchronized void deleteStaleEntries() throws Exception {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            writableDatabase.delete("grupos", "tipo=0 OR tipo IS NULL", null);
            writableDatabase.delete("contactos", "(ultimo_mensaje IS NULL OR ultimo_mensaje='') AND nombre == comentario", null);
            writableDatabase.close();
        } catch (Exception e) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            throw e;
        }
    }

    /**
     * Returns the id_mensaje in the first row of the ascending cursor, or 0 when the query returns
     * no row. groupId > 0 decides which selection text is used, and chatId is bound as its only
     * argument. The caller supplies the open handle and keeps ownership of it.
     */
    public static int findFirstUnreadId(SQLiteDatabase database, int chatId, int groupId) {
        Cursor query = database.query("mensajes", new String[]{"id_mensaje"}, f_2.n(groupId > 0 ? "id_grupo = ?" : "id_contacto = ? AND id_grupo = 0", " AND leido = 0"), new String[]{"" + chatId}, null, null, "id_mensaje ASC");
        // 0 doubles as 'none found', and queryMessages reads it as having no unread anchor.
        int firstUnreadId = query.moveToFirst() ? query.getInt(0) : 0;
        query.close();
        return firstUnreadId;
    }

    /**
     * Returns the integer in the first column of the first row, or 0 for an empty result. The
     * cursor is closed here, but the handle stays the caller's.
     */
    public static int countRows(SQLiteDatabase database, String sql, String[] args) {
        Cursor cursor = database.rawQuery(sql, args);
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }

    /**
     * Reads the profile row with a nonzero id and maps its 49 columns into UserData, part of them
     * through the constructor and the rest as fields afterwards. With no such row, an empty
     * UserData is returned. A failure is logged, the handle is closed and the exception is
     * rethrown.
     */
    public final synchronized UserData getProfile() throws Exception {
        SQLiteDatabase readableDatabase = null;
        try {
            readableDatabase = getReadableDatabase();
            // The order of this array fixes every index used below. Inserting a column anywhere
            // shifts all later getInt and getString positions; for example, index 42 is pin only
            // while pin stays the 43rd entry.
            Cursor query = readableDatabase.query("perfil", new String[]{"id", "nickname", "nombre", "hash_pwd", "estado", "telefono", "mail", "push", "push_state", "hash_emoticonos", "hash_sectores", "id_publico", "descubrir", "sonido", "vibrar", "vista_previa", "notificaciones", "global_hash", "version_minima", "ultima_act_contactos", "foto", "guardar_en_galeria", "bloquear_app", "pwd_bloqueo", "sonido_reproducir", "sonido_bici", "validado", "sectoresSchoolDescargados", "user_school", "pwd_school", "nombre_centro", "ultimas_condiciones", "ultimas_condiciones_aceptadas", "push_caduca", "pais", "codigoArea", "tokenIntranet", "centroIntranet", "version_actual", "versionCondiciones", "condicionesLegales", "condicionesAceptadas", "pin", "urlRespuestaBancoFallo", "urlRespuestaBancoOk", "avisoMailPer", "avisoMailEmp", "idProvincia", "nacimiento"}, "id<>0", null, null, null, null, null);
            // If several rows have a nonzero id, only the first is read, and which one that is is
            // not defined because the query has no ORDER BY.
            if (query.getCount() != 0 && query.moveToFirst()) {
                // Integer flag columns become booleans by comparing with 1, so 0, NULL (which
                // reads as 0) or any other value maps to false.
                UserData userData = new UserData(query.getInt(0), query.getString(1), query.getString(2), query.getString(3), query.getString(4), query.getString(5), query.getString(6), query.getString(7), query.getInt(8), query.getString(9), query.getString(10), query.getInt(11) == 1, query.getInt(12) == 1, query.getInt(13) == 1, query.getInt(14) == 1, query.getInt(15) == 1, query.getInt(16) == 1, query.getString(17), query.getInt(21) == 1, query.getString(42), query.getString(43), query.getString(44), query.getInt(45) == 1, query.getInt(46) == 1, query.getInt(47), query.getString(48));
                userData.minimumVersion = query.getString(18);
                userData.currentVersion = query.getString(38);
                userData.lastContactsUpdate = query.getLong(19);
                userData.photo = query.getString(20);
                // bloquear_app is read as an int into lockMinutes, not compared with 1 like the
                // flag columns around it.
                userData.lockMinutes = query.getInt(22);
                userData.accessPassword = query.getString(23);
                userData.soundUri = query.getString(24);
                userData.appSoundEnabled = query.getInt(25) == 1;
                userData.validated = query.getInt(26);
                userData.schoolSectorsDownloaded = query.getInt(27);
                userData.usuario = query.getString(28);
                userData.password = query.getString(29);
                userData.centerName = query.getString(30);
                userData.lastConditions = query.getInt(31);
                userData.lastConditionsAccepted = query.getInt(32);
                userData.pushExpires = query.getInt(33);
                userData.countryCode = query.getString(34);
                userData.areaCode = query.getString(35);
                userData.intranetToken = query.getString(36);
                userData.centro = query.getString(37);
                userData.conditionsVersion = query.getInt(39);
                userData.legalConditions = query.getString(40);
                userData.conditionsAccepted = query.getInt(41);
                query.close();
                readableDatabase.close();
                return userData;
            }
            query.close();
            readableDatabase.close();
            // A UserData built with no arguments stands for 'no profile stored'; what its fields
            // hold then is up to that class.
            return new UserData();
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.logger()).log(e);
            if (readableDatabase != null) {
                readableDatabase.close();
            }
            throw e;
        }
    }

    /**
     * Overwrites the ubicacion payload of every row with this id_mensaje. Readers pass ubicacion
     * to attachContent as the data string for the row's attachment type. Errors are logged and
     * swallowed, so a caller cannot tell a failed write from an id that matched nothing.
     */
    public final synchronized void setMessageLocation(int id, String location) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("ubicacion", location);
            writableDatabase.update("mensajes", contentValues, "id_mensaje=?", new String[]{"" + id});
            writableDatabase.close();
        } catch (Exception e) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
    }

    /**
     * Replaces the whole comma-separated tag list of a message, and null clears it. replaceTag and
     * extractTagsFromMessage call it from inside their own synchronized calls, which works because
     * Java monitors are reentrant.
     */
    public final synchronized void setMessageTag(int id, String tags) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("etiqueta", tags);
            writableDatabase.update("mensajes", contentValues, "id_mensaje=?", new String[]{"" + id});
            writableDatabase.close();
        } catch (Exception e) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
    }

    /**
     * An empty language marks the row untranslated (esta_traducido 0) but still stores the given
     * text and language; any other language sets the flag to 1, which makes queryMessages show
     * mensaje_traducido instead of mensaje. A null language throws on equalsIgnoreCase, and that
     * is logged after the handle is closed.
     */
    public final synchronized void setMessageTranslation(String translation, int id, String language) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            if (language.equalsIgnoreCase("")) {
                contentValues.put("esta_traducido", (Integer) 0);
            } else {
                contentValues.put("esta_traducido", (Integer) 1);
            }
            contentValues.put("mensaje_traducido", translation);
            contentValues.put("idioma_traduccion", language);
            writableDatabase.update("mensajes", contentValues, "id_mensaje=?", new String[]{"" + id});
            writableDatabase.close();
        } catch (Exception e) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
    }

    /**
     * Adds the tag to etiquetas unless a case-insensitive match already exists. The lookup uses
     * LIKE, so % or _ inside the tag act as wildcards; for example, 'a_c' counts as present when
     * 'ABC' is stored. The analytics event is logged only after an insert, and callers pass null
     * to skip it.
     */
    public final synchronized void addTag(String tag, AnalyticsTracker analyticsTracker) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            Cursor query = database.query("etiquetas", new String[]{"nombre"}, "LOWER(nombre) LIKE LOWER(?)", new String[]{"" + tag}, null, null, null);
            if (query.moveToFirst()) {
                query.close();
                database.close();
                return;
            }
            query.close();
            database.close();
            // The lookup handle was closed above, so the insert runs on a freshly obtained
            // writable handle.
            database = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("nombre", tag);
            database.insert("etiquetas", null, contentValues);
            if (analyticsTracker != null) {
                analyticsTracker.logEvent("etiqueta_creada");
            }
            database.close();
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
    }

    /**
     * Deletes matching names from etiquetas, using a case-insensitive LIKE where wildcards apply,
     * then strips the tag from every message through replaceTag with an empty replacement.
     * replaceTag opens and closes its own handles while this one is still held.
     */
    public final synchronized void deleteTag(String tag) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            database.delete("etiquetas", "LOWER(nombre) LIKE LOWER(?)", new String[]{"" + tag});
            replaceTag(tag, "");
            database.close();
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
    }

    /**
     * Returns tag names in table order. Empty names are removed through deleteTag while the cursor
     * is still open and are left out of the list. A NULL name makes isEmpty throw; that is logged,
     * and whatever was collected before it is returned.
     */
    public final synchronized ArrayList<String> getTags() {
        ArrayList<String> tags = new ArrayList<>();
        SQLiteDatabase database = null;
        try {
            database = getReadableDatabase();
            Cursor query = database.query("etiquetas", new String[]{"nombre"}, null, null, null, null, null);
            if (query.moveToFirst()) {
                do {
                    if (!query.getString(0).isEmpty() && !query.getString(0).equalsIgnoreCase("")) {
                        tags.add(query.getString(0));
                    } else {
                        // Empty tag names are removed
                        deleteTag(query.getString(0));
                    }
                } while (query.moveToNext());
            }
            query.close();
            database.close();
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
        return tags;
    }

    /**
     * Finds messages whose etiqueta contains the tag anywhere (LIKE '%tag%', case-insensitive),
     * then checks each comma-separated entry for an exact case-insensitive match, so 'work' does
     * not touch a message tagged only 'homework'. A matching entry is replaced, or dropped when
     * replacement is empty, and the list is written back through setMessageTag.
     */
    public final synchronized void replaceTag(String tag, String replacement) {
        String oldTag = tag;
        SQLiteDatabase database = null;
        try {
            database = getReadableDatabase();
            Cursor query = database.query("mensajes", new String[]{"id_mensaje", "etiqueta"}, "LOWER(etiqueta) LIKE LOWER(?)", new String[]{"%" + oldTag + "%"}, null, null, null);
            if (query.moveToFirst()) {
                do {
                    int id = query.getInt(0);
                    // Splitting on ',' assumes the stored lists have no spaces after the commas;
                    // for example, 'a,b,c' gives three entries.
                    String[] tags = query.getString(1).split(",");
                    for (int i = 0; i < tags.length; i++) {
                        if (tags[i].equalsIgnoreCase(oldTag)) {
                            if (!replacement.equalsIgnoreCase("")) {
                                tags[i] = replacement;
                            } else {
                                // With an empty replacement the entry is removed from the array;
                                // for example, removing 'b' from 'a,b,c' leaves 'a' and 'c'.
                                tags = (String[]) ArrayUtils.remove(tags, i);
                            }
                            // Arrays.toString gives '[a, c]'; stripping the brackets and turning
                            // ', ' into ',' rebuilds the stored form 'a,c'.
                            String joined = Arrays.toString(tags).replace("[", "").replace("]", "").replace(", ", ",");
                            // A list left empty is stored as NULL rather than ''; for example,
                            // removing 'a' from 'a' clears the column.
                            if (joined.isEmpty()) {
                                joined = null;
                            }
                            setMessageTag(id, joined);
                        }
                    }
                } while (query.moveToNext());
            }
            query.close();
            database.close();
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
    }

    /**
     * Scans the text for tag='name' or tag="name" attributes. The backreference requires the same
     * quote mark to close, and the lazy group drops whitespace just inside the quotes. For each
     * name found, the tag is registered and then appended to every message from the same contact
     * whose text contains the name (case-insensitive) and whose list does not already include it.
     */
    public final synchronized void extractTagsFromMessage(Message message) {
        // Example: for the text <span tag="promo">, group 1 is 'tag' and group 3 is 'promo'.
        Matcher matcher = Pattern.compile("(tag)\\s*=\\s*([']|[\"])\\s*([\\W\\w]*?)\\s*\\2").matcher(message.text);
        String foundTags = "";
        while (matcher.find()) {
            String attribute = matcher.group(1);
            if (attribute != null && attribute.equalsIgnoreCase("tag")) {
                String tag = matcher.group(3);
                if (tag != null) {
                    addTag(tag, null);
                    // Reloads the id, text and tags of all of this contact's messages for each tag
                    // found, so each pass sees the lists written by the previous one, including
                    // the message that saveMessage has just stored.
                    ItemList contactMessages = queryMessagesByContact(message.contactId);
                    for (int i = 0; i < contactMessages.items.size(); i++) {
                        Message contactMessage = contactMessages.items.get(i);
                        // This is a substring match on the whole text, so tag 'promo' also matches
                        // a message that mentions 'promotion'.
                        if (contactMessage.text.toLowerCase().contains(tag.toLowerCase())) {
                            String currentTags = contactMessage.tags;
                            boolean alreadyTagged = false;
                            if (currentTags != null) {
                                String[] split = currentTags.split(",");
                                int index = 0;
                                while (true) {
                                    if (index >= split.length) {
                                        break;
                                    } else if (split[index].equalsIgnoreCase(tag)) {
                                        alreadyTagged = true;
                                        break;
                                    } else {
                                        index++;
                                    }
                                }
                            }
                            // The new tag is appended to the loaded list; for example, 'a' plus
                            // 'promo' is written as 'a,promo', and a message with no tags gets
                            // just 'promo'.
                            if (!alreadyTagged) {
                                if (contactMessage.tags != null) {
                                    setMessageTag(contactMessage.id, contactMessage.tags + "," + tag);
                                } else {
                                    setMessageTag(contactMessage.id, tag);
                                }
                            }
                        }
                    }
                    if (foundTags.isEmpty()) {
                        foundTags = tag;
                    } else if (!foundTags.equalsIgnoreCase(tag)) {
                        foundTags = foundTags + "," + tag;
                    }
                }
            }
        }
    }

    /**
     * Records the id assigned to a message that was waiting for one. It notifies
     * PendingMessage.sentCallback, writes the new id_mensaje and momento onto the row matched by
     * the local time_stamp, then drops that time stamp from MessageSyncManager.pendingIds. The row
     * then has a nonzero id and is no longer returned by getPendingMessages. Failures are logged.
     */
    public final synchronized void updatePendingMessage(PendingMessage pendingMessage) {
        SQLiteDatabase database = null;
        try {
            Callback<PendingMessage> callback = PendingMessage.sentCallback;
            // The callback runs before the update, so a listener that reads the database at that
            // point still sees id_mensaje 0 for this row.
            if (callback != null) {
                callback.accept(pendingMessage);
            }
            database = getWritableDatabase();
            String[] args = {"" + pendingMessage.timeStamp};
            ContentValues contentValues = new ContentValues();
            contentValues.put("id_mensaje", Integer.valueOf(pendingMessage.id));
            contentValues.put("momento", pendingMessage.getMomentString());
            database.update("mensajes", contentValues, "time_stamp=?", args);
            ((MessageSyncManager) ServiceLocator.messageSync()).getClass();
            // The time stamp is the key that links the row, the entry in pendingIds and the
            // callbacks; getPendingMessages skips any time stamp still present in pendingIds.
            if (MessageSyncManager.pendingIds.get(pendingMessage.timeStamp) != null) {
                // Removes this time stamp from the pending ids
                LongSparseArray<Object> pendingIds = MessageSyncManager.pendingIds;
                long timeStamp = pendingMessage.timeStamp;
                // An absent time stamp leaves the array unchanged.
                pendingIds.remove(timeStamp);
            }
            database.close();
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
    }

    /**
     * Notifies PendingMessage.readCallback with the id before setting entregado to 1, so the
     * callback has already fired even if opening the database or the update fails afterwards.
     */
    public final synchronized void markMessageDelivered(int id) {
        SQLiteDatabase writableDatabase = null;
        try {
            Callback<Integer> callback = PendingMessage.readCallback;
            if (callback != null) {
                callback.accept(Integer.valueOf(id));
            }
            writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("entregado", (Integer) 1);
            writableDatabase.update("mensajes", contentValues, "id_mensaje=?", new String[]{"" + id});
            writableDatabase.close();
        } catch (Exception e) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
    }

    /**
     * Runs one update per id on a single handle without a transaction, so a failure midway leaves
     * the earlier ids marked. A null element is bound as the text 'null' and matches no row. An
     * empty list just opens and closes the handle.
     */
    public final synchronized void markMessagesDelivered(ArrayList<Integer> ids) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("entregado", (Integer) 1);
            Iterator<Integer> it = ids.iterator();
            while (it.hasNext()) {
                Integer next = it.next();
                writableDatabase.update("mensajes", contentValues, "id_mensaje=?", new String[]{"" + next});
            }
            writableDatabase.close();
        } catch (Exception e) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
    }

    /**
     * Stores the thumbnail path, which queryMessages and searchMessages return as thumbnailPath.
     */
    public final synchronized void setMessageThumbnail(int id, String thumbnail) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("miniatura_adjunto", thumbnail);
            database.update("mensajes", contentValues, "id_mensaje=?", new String[]{"" + id});
            database.close();
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
    }

    /**
     * The type stored here selects the attachContent branch that later parses ubicacion, so it has
     * to agree with the data already stored for the message.
     */
    public final synchronized void setMessageAttachmentType(int id, int attachmentType) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("tipo_adjunto", Integer.valueOf(attachmentType));
            writableDatabase.update("mensajes", contentValues, "id_mensaje=?", new String[]{"" + id});
            writableDatabase.close();
        } catch (Exception e) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
    }

    /**
     * Sets tipo_adjunto to 24, one of the types attachContent parses as PaymentDetails.
     * markPaymentAccepted, and setMessageStatus with status 24, route here. Failures are logged.
     */
    public final synchronized void setAttachmentTypeTwentyFour(int id) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            writableDatabase.execSQL("UPDATE mensajes SET tipo_adjunto = 24 WHERE id_mensaje = " + id);
            writableDatabase.close();
        } catch (Exception e) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
    }

    /**
     * Sets tipo_adjunto to 25, which attachContent also parses as PaymentDetails.
     * markPaymentRejected, and setMessageStatus with status 25, route here.
     */
    public final synchronized void setAttachmentTypeTwentyFive(int id) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            writableDatabase.execSQL("UPDATE mensajes SET tipo_adjunto = 25 WHERE id_mensaje = " + id);
            writableDatabase.close();
        } catch (Exception e) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
    }

    /**
     * Inserts a new contact or merges the incoming data into the existing row with the same id.
     * When the stored hash equals contact.hash, the stored name, last message and unread flag are
     * copied into the contact object and only the comment, username and blocked state are
     * rewritten. Otherwise the server fields are refreshed. Exceptions close the handle and are
     * rethrown.
     */
    public final void saveContact(Contact contact) throws Exception {
        SQLiteDatabase database = null;
        try {
            database = getReadableDatabase();
            Cursor query = database.query("contactos", new String[]{"hash", "comentario", "ultimo_mensaje", "ultimo_no_leido", "mail", "telefono", "nombre", "is_empresa", "monologo", "urlweb"}, "id=?", new String[]{"" + contact.id}, null, null, "id");
            if (!query.moveToFirst()) {
                query.close();
                database.close();
                database = getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("id", Integer.valueOf(contact.id));
                // New rows take getDisplayName() as nombre while comentario keeps the raw comment,
                // so deleteStaleEntries can later remove a contact whose two values match and
                // which has no messages.
                contentValues.put("nombre", contact.getDisplayName());
                contentValues.put("id_tokapp", contact.username);
                contentValues.put("estado", contact.status);
                contentValues.put("foto", contact.photoPath);
                contentValues.put("comentario", contact.comment);
                contentValues.put("telefono", contact.phone);
                contentValues.put("mail", contact.mail);
                contentValues.put("urlweb", contact.urlWeb);
                contentValues.put("hash", contact.hash);
                contentValues.put("bloqueado", Integer.valueOf(contact.blocked ? 1 : 0));
                if (contact.isCompany) {
                    contentValues.put("is_empresa", (Integer) 1);
                } else {
                    contentValues.put("is_empresa", (Integer) 0);
                }
                if (contact.monologue) {
                    contentValues.put("monologo", (Integer) 1);
                } else {
                    contentValues.put("monologo", (Integer) 0);
                }
                database.insert("contactos", null, contentValues);
                database.close();
                Callback<Void> callback = this.changeListener;
                if (callback != null) {
                    callback.accept(null);
                }
                return;
            }
            // ultimo_no_leido counts as unread only when it is stored as exactly 1; NULL reads as
            // 0 and gives false.
            boolean storedUnread = true;
            String storedHash = query.getString(0);
            String storedComment = query.getString(1);
            String storedLastMessage = query.getString(2);
            if (query.getInt(3) != 1) {
                storedUnread = false;
            }
            String storedMail = query.getString(4);
            String storedPhone = query.getString(5);
            String storedName = query.getString(6);
            String storedUrlWeb = query.getString(9);
            query.close();
            database.close();
            ContentValues updateValues = new ContentValues();
            // With a matching hash, the contact object is refreshed from storage (name, last
            // message and unread flag) and nombre is not written. A NULL stored hash takes the
            // other branch.
            if (storedHash != null && storedHash.equals(contact.hash)) {
                contact.name = storedName;
                contact.lastMessage = storedLastMessage;
                contact.lastUnread = storedUnread;
            } else {
                // Mail, phone or web URL missing from the incoming contact fall back to the stored
                // values, so a partial update does not blank them.
                if (contact.mail == null) {
                    contact.mail = storedMail;
                }
                if (contact.phone == null) {
                    contact.phone = storedPhone;
                }
                if (contact.urlWeb == null) {
                    contact.urlWeb = storedUrlWeb;
                }
                String displayName = contact.getDisplayName();
                // nombre is replaced only while the stored comentario equals the stored nombre.
                // For example, stored 'X'/'X' takes the new display name, while nombre 'X' with
                // comentario 'My X' keeps 'X'.
                if (storedComment != null && storedComment.equals(storedName)) {
                    updateValues.put("nombre", displayName);
                }
                updateValues.put("telefono", contact.phone);
                updateValues.put("mail", contact.mail);
                updateValues.put("estado", contact.status);
                updateValues.put("foto", contact.photoPath);
                updateValues.put("hash", contact.hash);
                updateValues.put("urlweb", contact.urlWeb);
                // comentario is then overwritten with the new display name, so after this save it
                // equals nombre only if nombre was updated as well.
                contact.comment = displayName;
                contact.lastMessage = storedLastMessage;
                contact.lastUnread = storedUnread;
            }
            // These columns are written on both branches. On the matching-hash branch they carry
            // the caller's comment, username and blocked state together with the stored preview.
            updateValues.put("comentario", contact.comment);
            updateValues.put("ultimo_mensaje", contact.lastMessage);
            updateValues.put("ultimo_no_leido", Integer.valueOf(contact.lastUnread ? 1 : 0));
            updateValues.put("id_tokapp", contact.username);
            updateValues.put("bloqueado", Integer.valueOf(contact.blocked ? 1 : 0));
            String[] args = {"" + contact.id};
            database = getWritableDatabase();
            database.update("contactos", updateValues, "id=?", args);
            database.close();
            Callback<Void> callback2 = this.changeListener;
            if (callback2 != null) {
                callback2.accept(null);
            }
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            throw e;
        }
    }

    /**
     * Updates the group row with this id if one exists, and inserts it otherwise; both paths
     * notify changeListener. The insert does not set ultimo_hora or ultimo_mensaje, so a new group
     * stays out of recentOnly results in queryGroups until a preview is written. Exceptions close
     * the handle and are rethrown.
     */
    public final void saveGroup(Contact group) throws Exception {
        SQLiteDatabase database = null;
        try {
            database = getReadableDatabase();
            // Existing groups are updated in place. ultimo_hora changes only when lastMessageDate is set.
            Cursor query = database.query("grupos", new String[]{"nombre"}, "id=?", new String[]{"" + group.id}, null, null, "id");
            if (query.moveToFirst()) {
                query.close();
                ContentValues contentValues = new ContentValues();
                contentValues.put("nombre", group.name);
                contentValues.put("tipo", Integer.valueOf(group.type));
                // getMembersString flattens the members into one string, and queryGroups reads it
                // back with setMembers.
                contentValues.put("integrantes", group.getMembersString());
                contentValues.put("propietario", Integer.valueOf(group.owner ? 1 : 0));
                contentValues.put("foto", group.photoPath);
                Date date = group.lastMessageDate;
                if (date != null) {
                    contentValues.put("ultimo_hora", Long.valueOf(date.getTime()));
                }
                String[] args = {"" + group.id};
                database = getWritableDatabase();
                database.update("grupos", contentValues, "id=?", args);
                database.close();
                Callback<Void> callback = this.changeListener;
                if (callback != null) {
                    callback.accept(null);
                }
                return;
            }
            query.close();
            database.close();
            database = getWritableDatabase();
            ContentValues insertValues = new ContentValues();
            insertValues.put("id", Integer.valueOf(group.id));
            insertValues.put("tipo", Integer.valueOf(group.type));
            insertValues.put("nombre", group.name);
            insertValues.put("integrantes", group.getMembersString());
            insertValues.put("propietario", Integer.valueOf(group.owner ? 1 : 0));
            insertValues.put("foto", group.photoPath);
            database.insert("grupos", null, insertValues);
            database.close();
            Callback<Void> callback2 = this.changeListener;
            if (callback2 != null) {
                callback2.accept(null);
            }
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            throw e;
        }
    }

    /**
     * Resets only the group's ultimo_no_leido flag. countUnread counts a group's rows only while
     * that flag is 1, so its messages stop being counted even though their leido values stay
     * unchanged. Failures are logged, not thrown.
     */
    public final void clearGroupUnread(ContactStub contactStub) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("ultimo_no_leido", (Integer) 0);
            writableDatabase.update("grupos", contentValues, "id=?", new String[]{"" + contactStub.id});
            writableDatabase.close();
            Callback<Void> callback = this.changeListener;
            if (callback != null) {
                callback.accept(null);
            }
        } catch (Exception e) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
    }

    /**
     * Works like clearGroupUnread but on contactos; once its flag is 0, the contact drops out of
     * countUnread's contact total.
     */
    public final void clearContactUnread(ContactStub contactStub) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("ultimo_no_leido", (Integer) 0);
            writableDatabase.update("contactos", contentValues, "id=?", new String[]{"" + contactStub.id});
            writableDatabase.close();
            Callback<Void> callback = this.changeListener;
            if (callback != null) {
                callback.accept(null);
            }
        } catch (Exception e) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
    }

    /**
     * Writes a card and returns a new CardInfo built from the saved values and the rowid, or null
     * if anything fails (the error is logged). A nonzero typeId updates that rowid; 0 inserts a
     * new row and uses the rowid SQLite returns, where -1 means the insert failed and is turned
     * into an exception.
     */
    public final synchronized CardInfo saveCard(CardInfo cardInfo) {
        CardInfo savedCard = null;
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("descripcion", cardInfo.cardTypeText);
            contentValues.put("banco", cardInfo.network);
            contentValues.put("token", cardInfo.token);
            contentValues.put("digitos", cardInfo.displayText);
            // predeterminada is filled from deletable, and the same value is passed back as the
            // last constructor argument, so the flag round-trips through getCards.
            contentValues.put("predeterminada", Integer.valueOf(cardInfo.deletable ? 1 : 0));
            String provider = cardInfo.expiry;
            if (provider != null) {
                contentValues.put("provider", provider);
            }
            // gatewayId holds the card's id only for one specific provider name; any other
            // provider, or none, stores an empty string.
            String gatewayProvider = cardInfo.expiry;
            if (gatewayProvider != null && gatewayProvider.equalsIgnoreCase("paycomet")) {
                contentValues.put("gatewayId", cardInfo.id);
            } else {
                contentValues.put("gatewayId", "");
            }
            long rowId;
            // On the update path the number of changed rows is not checked, so updating a rowid
            // that no longer exists still returns a CardInfo carrying that rowid.
            if (cardInfo.typeId != 0) {
                writableDatabase.update("tarjetas", contentValues, "rowid=?", new String[]{"" + cardInfo.typeId});
                rowId = cardInfo.typeId;
            } else {
                rowId = writableDatabase.insert("tarjetas", null, contentValues);
            }
            if (rowId == -1L) {
                throw new Exception();
            }
            String savedProvider = cardInfo.expiry;
            // A non-null provider other than the two excluded names uses the constructor that
            // takes the gateway id; null or either excluded name uses the shorter form, the same
            // split getCards applies when reading back.
            savedCard = savedProvider != null && !savedProvider.equalsIgnoreCase("abanca") && !cardInfo.expiry.equalsIgnoreCase("fiservmx")
                    ? new CardInfo((int) rowId, cardInfo.cardTypeText, cardInfo.network, cardInfo.token, cardInfo.displayText, cardInfo.expiry, cardInfo.id, cardInfo.deletable)
                    : new CardInfo((int) rowId, cardInfo.cardTypeText, cardInfo.network, cardInfo.token, cardInfo.displayText, cardInfo.expiry, cardInfo.deletable);
            writableDatabase.close();
        } catch (Exception e) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
        return savedCard;
    }

    /**
     * Clears predeterminada on every card, then sets it on the given rowid, which leaves at most
     * one default. The two updates run without a transaction, so a failure between them leaves no
     * card marked, and an unknown rowid also leaves every card cleared. ContentValues stores the
     * booleans as 0 and 1, which the readers compare with 1.
     */
    public final void setDefaultCard(int rowId) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            ContentValues clearValues = new ContentValues();
            ContentValues defaultValues = new ContentValues();
            clearValues.put("predeterminada", Boolean.FALSE);
            defaultValues.put("predeterminada", Boolean.TRUE);
            String[] args = {"" + rowId};
            writableDatabase.update("tarjetas", clearValues, null, null);
            writableDatabase.update("tarjetas", defaultValues, "rowid=?", args);
            writableDatabase.close();
        } catch (Exception e) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
    }

    /**
     * Deletes the card with this rowid. An unknown rowid deletes nothing and does not throw; real
     * failures are rethrown after the handle is closed.
     */
    public final synchronized void deleteCard(int rowId) throws Exception {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            writableDatabase.delete("tarjetas", "rowid=?", new String[]{"" + rowId});
            writableDatabase.close();
        } catch (Exception e) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            throw e;
        }
    }

    /**
     * Empties tarjetas; deleteSavedCards is the public entry point that calls it.
     */
    public final synchronized void deleteAllCards() throws Exception {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            writableDatabase.delete("tarjetas", null, null);
            writableDatabase.close();
        } catch (Exception e) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            throw e;
        }
    }

    /**
     * Counts every card row, including empty ones that getCards would purge first. Unlike most
     * readers here, it rethrows failures instead of logging them.
     */
    public final synchronized int countCards() {
        SQLiteDatabase readableDatabase = null;
        try {
            readableDatabase = getReadableDatabase();
            Cursor query = readableDatabase.rawQuery("SELECT COUNT(*) FROM tarjetas", null, null);
            int count = 0;
            if (query.moveToFirst()) {
                count = query.getInt(0);
            }
            query.close();
            readableDatabase.close();
            return count;
        } catch (Exception e) {
            if (readableDatabase != null) {
                readableDatabase.close();
            }
            throw e;
        }
    }

    /**
     * Reduces a batch to one message per conversation and writes it as that contact's or group's
     * preview (ultimo_mensaje, unread flag and ultimo_hora). Keys are the contact id for direct
     * chats and 'G' plus the group id for groups, so a later message with the same key overwrites
     * an earlier one and the input order decides which wins. A pending message sent to several
     * contacts becomes the preview of each recipient.
     */
    public final synchronized void updateLastMessages(ArrayList<Message> messages) {
        // An empty batch returns before opening the database and without notifying the listener.
        if (messages.size() == 0) {
            return;
        }
        HashMap<String, Message> lastMessages = new HashMap<>();
        Iterator<Message> it = messages.iterator();
        while (it.hasNext()) {
            Message next = it.next();
            if (next instanceof PendingMessage) {
                PendingMessage pendingMessage = (PendingMessage) next;
                if (pendingMessage.groupId == 0) {
                    for (int i = 0; i < pendingMessage.recipients.size(); i++) {
                        // For example, recipients [5, 7] produce the keys '5' and '7', both
                        // mapping to this message.
                        lastMessages.put("" + String.valueOf(pendingMessage.recipients.get(i)), next);
                    }
                } else {
                    lastMessages.put("G" + pendingMessage.groupId, next);
                }
            } else if (next.groupId == 0) {
                // Incoming messages whose text is '__escribiendo' are not turned into previews;
                // pending messages are not checked for that text.
                if (!next.text.equals("__escribiendo")) {
                    lastMessages.put("" + next.contactId, next);
                }
            } else if (!next.text.equals("__escribiendo")) {
                lastMessages.put("G" + next.groupId, next);
            }
        }
        SQLiteDatabase database = null;
        try {
            Iterator<String> keys = lastMessages.keySet().iterator();
            database = getWritableDatabase();
            while (keys.hasNext()) {
                String key = keys.next();
                int groupId;
                int contactId;
                // Group keys are prefixed with "G"
                if (key.startsWith("G")) {
                    groupId = Integer.parseInt(key.substring(1));
                    contactId = 0;
                } else {
                    contactId = Integer.parseInt(key);
                    groupId = 0;
                }
                Message message = lastMessages.get(key);
                Date date = message.date;
                PendingMessage pendingMessage;
                if (message instanceof PendingMessage) {
                    pendingMessage = (PendingMessage) message;
                    // A pending message with date 0 falls back to its local time stamp, so
                    // recentOnly lists order it by when it was queued.
                    if (date.getTime() == 0L) {
                        date = new Date();
                        date.setTime(pendingMessage.timeStamp);
                    }
                } else {
                    pendingMessage = null;
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("ultimo_mensaje", lastMessages.get(key).text);
                // An own (pending) message marks the conversation read, and an incoming one marks
                // it unread.
                contentValues.put("ultimo_no_leido", Integer.valueOf(pendingMessage != null ? 0 : 1));
                contentValues.put("ultimo_hora", Long.valueOf(date.getTime()));
                String[] args = new String[1];
                args[0] = (groupId == 0 ? contactId : groupId) + "";
                // The update matches by id only, so a conversation with no row in contactos or
                // grupos changes nothing and raises no error.
                database.update(groupId == 0 ? "contactos" : "grupos", contentValues, "id=?", args);
                Callback<Void> callback = this.changeListener;
                // The listener fires once per key inside the loop and once more after it, so a
                // batch that reaches n conversations notifies n + 1 times; if every message was
                // filtered out, n is 0 and nothing fires.
                if (callback != null) {
                    callback.accept(null);
                }
            }
            database.close();
            if (lastMessages.size() != 0) {
                Callback<Void> callback2 = this.changeListener;
                if (callback2 != null) {
                    callback2.accept(null);
                }
            }
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
    }

    /**
     * Upserts contacts from a JSON array: each element is looked up by id and then inserted, or
     * overwritten field by field. For each element the current handle is closed and a writable one
     * taken, and the next element's lookup uses that handle. Only JSONException is caught, per
     * element, so a malformed element is skipped with a stack trace and the rest continue.
     */
    public final synchronized void syncContacts(JSONArray contacts) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        for (int i = 0; i < contacts.length(); i++) {
            try {
                Cursor query = readableDatabase.query("contactos", new String[]{"id"}, "id=?", new String[]{"" + contacts.getJSONObject(i).getString("id")}, null, null, null);
                if (!query.moveToFirst()) {
                    query.close();
                    readableDatabase.close();
                    readableDatabase = getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("id", Integer.valueOf(contacts.getJSONObject(i).getInt("id")));
                    contentValues.put("nombre", contacts.getJSONObject(i).getString("nombre"));
                    contentValues.put("id_tokapp", contacts.getJSONObject(i).getString("id_tokapp"));
                    contentValues.put("estado", contacts.getJSONObject(i).getString("estado"));
                    contentValues.put("foto", contacts.getJSONObject(i).getString("foto"));
                    contentValues.put("comentario", contacts.getJSONObject(i).getString("comentario"));
                    contentValues.put("telefono", contacts.getJSONObject(i).getString("telefono"));
                    contentValues.put("mail", contacts.getJSONObject(i).getString("mail"));
                    contentValues.put("urlweb", contacts.getJSONObject(i).getString("urlweb"));
                    contentValues.put("hash", contacts.getJSONObject(i).getString("hash"));
                    String lastMessage = contacts.getJSONObject(i).getString("ultimo_mensaje");
                    // An empty ultimo_mensaje is stored as NULL, which keeps the contact out of
                    // recentOnly lists since those select ultimo_mensaje NOT NULL. Every key read
                    // here must be present; a missing key throws JSONException and skips the whole
                    // element.
                    if (lastMessage != null && !lastMessage.equalsIgnoreCase("")) {
                        contentValues.put("ultimo_mensaje", contacts.getJSONObject(i).getString("ultimo_mensaje"));
                    } else {
                        contentValues.putNull("ultimo_mensaje");
                    }
                    String lastUnread = contacts.getJSONObject(i).getString("ultimo_no_leido");
                    if (lastUnread != null && !lastUnread.equalsIgnoreCase("")) {
                        // org.json getInt accepts a number or a numeric string; a non-numeric
                        // ultimo_no_leido throws and skips the element.
                        contentValues.put("ultimo_no_leido", Integer.valueOf(contacts.getJSONObject(i).getInt("ultimo_no_leido")));
                    } else {
                        contentValues.putNull("ultimo_no_leido");
                    }
                    contentValues.put("ultimo_hora", Long.valueOf(contacts.getJSONObject(i).getLong("ultimo_hora")));
                    contentValues.put("bloqueado", Integer.valueOf(contacts.getJSONObject(i).getInt("bloqueado")));
                    contentValues.put("is_empresa", Integer.valueOf(contacts.getJSONObject(i).getInt("is_empresa")));
                    contentValues.put("monologo", Integer.valueOf(contacts.getJSONObject(i).getInt("monologo")));
                    readableDatabase.insert("contactos", null, contentValues);
                } else {
                    query.close();
                    readableDatabase.close();
                    readableDatabase = getWritableDatabase();
                    ContentValues updateValues = new ContentValues();
                    // The update path does not write urlweb, so a stored web URL survives a sync
                    // that changes the other fields.
                    updateValues.put("id", Integer.valueOf(contacts.getJSONObject(i).getInt("id")));
                    updateValues.put("nombre", contacts.getJSONObject(i).getString("nombre"));
                    updateValues.put("id_tokapp", contacts.getJSONObject(i).getString("id_tokapp"));
                    updateValues.put("estado", contacts.getJSONObject(i).getString("estado"));
                    updateValues.put("foto", contacts.getJSONObject(i).getString("foto"));
                    updateValues.put("comentario", contacts.getJSONObject(i).getString("comentario"));
                    updateValues.put("telefono", contacts.getJSONObject(i).getString("telefono"));
                    updateValues.put("mail", contacts.getJSONObject(i).getString("mail"));
                    updateValues.put("hash", contacts.getJSONObject(i).getString("hash"));
                    if (!contacts.getJSONObject(i).getString("ultimo_mensaje").equalsIgnoreCase("")) {
                        updateValues.put("ultimo_mensaje", contacts.getJSONObject(i).getString("ultimo_mensaje"));
                    } else {
                        updateValues.putNull("ultimo_mensaje");
                    }
                    String lastUnread = contacts.getJSONObject(i).getString("ultimo_no_leido");
                    if (lastUnread != null && !lastUnread.equalsIgnoreCase("")) {
                        updateValues.put("ultimo_no_leido", Integer.valueOf(contacts.getJSONObject(i).getInt("ultimo_no_leido")));
                    } else {
                        updateValues.putNull("ultimo_no_leido");
                    }
                    updateValues.put("ultimo_hora", Long.valueOf(contacts.getJSONObject(i).getLong("ultimo_hora")));
                    updateValues.put("bloqueado", Integer.valueOf(contacts.getJSONObject(i).getInt("bloqueado")));
                    updateValues.put("is_empresa", Integer.valueOf(contacts.getJSONObject(i).getInt("is_empresa")));
                    updateValues.put("monologo", Integer.valueOf(contacts.getJSONObject(i).getInt("monologo")));
                    readableDatabase.update("contactos", updateValues, "id = ?", new String[]{"" + contacts.getJSONObject(i).getString("id")});
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        readableDatabase.close();
    }

    /**
     * Inserts the messages from a JSON array whose id_mensaje is not stored yet; rows with an
     * existing id are left untouched, so this sync does not update stored messages. Handle
     * switching and per-element error handling follow syncContacts.
     */
    public final synchronized void syncMessages(JSONArray messages) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        for (int i = 0; i < messages.length(); i++) {
            try {
                String messageId = messages.getJSONObject(i).getString("id_mensaje");
                Cursor query = readableDatabase.query("mensajes", new String[]{"id_mensaje"}, "id_mensaje=?", new String[]{"" + messageId}, null, null, null);
                if (!query.moveToFirst()) {
                    query.close();
                    readableDatabase.close();
                    readableDatabase = getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("id_mensaje", Integer.valueOf(messages.getJSONObject(i).getInt("id_mensaje")));
                    contentValues.put("id_contacto", Integer.valueOf(messages.getJSONObject(i).getInt("id_contacto")));
                    contentValues.put("id_grupo", Integer.valueOf(messages.getJSONObject(i).getInt("id_grupo")));
                    contentValues.put("momento", messages.getJSONObject(i).getString("momento"));
                    contentValues.put("mensaje", messages.getJSONObject(i).getString("mensaje"));
                    contentValues.put("tipo_adjunto", Integer.valueOf(messages.getJSONObject(i).getInt("tipo_adjunto")));
                    contentValues.put("url_adjunto", messages.getJSONObject(i).getString("url_adjunto"));
                    contentValues.put("miniatura_adjunto", messages.getJSONObject(i).getString("miniatura_adjunto"));
                    contentValues.put("adjunto_descargado", messages.getJSONObject(i).getString("adjunto_descargado"));
                    contentValues.put("nuevo", Integer.valueOf(messages.getJSONObject(i).getInt("nuevo")));
                    // time_stamp is copied as the JSON string, and SQLite's integer affinity
                    // stores a numeric string as an integer, which is the form
                    // updatePendingMessage binds when it matches the row.
                    contentValues.put("time_stamp", messages.getJSONObject(i).getString("time_stamp"));
                    String destinations = messages.getJSONObject(i).getString("destinos");
                    // Empty destinos and etiqueta strings become NULL. NULL destinos is what
                    // countUnread requires and what getUndeliveredMessageIds excludes, so those
                    // readers treat the row as incoming.
                    if (!destinations.isEmpty() && !destinations.equalsIgnoreCase("")) {
                        contentValues.put("destinos", destinations);
                    } else {
                        contentValues.putNull("destinos");
                    }
                    // A missing, JSON null or empty entregado defaults to 0. isNull is also true
                    // for an absent key, so the check comes before getString and avoids a
                    // JSONException.
                    if (!messages.getJSONObject(i).isNull("entregado") && !messages.getJSONObject(i).getString("entregado").equalsIgnoreCase("")) {
                        contentValues.put("entregado", Integer.valueOf(messages.getJSONObject(i).getInt("entregado")));
                    } else {
                        contentValues.put("entregado", (Integer) 0);
                    }
                    contentValues.put("ubicacion", messages.getJSONObject(i).getString("ubicacion"));
                    contentValues.put("evento", Integer.valueOf(messages.getJSONObject(i).getInt("evento")));
                    contentValues.put("nombre_remitente", messages.getJSONObject(i).getString("nombre_remitente"));
                    contentValues.put("leido", Integer.valueOf(messages.getJSONObject(i).getInt("leido")));
                    String tags = messages.getJSONObject(i).getString("etiqueta");
                    if (!tags.isEmpty() && !tags.equalsIgnoreCase("")) {
                        contentValues.put("etiqueta", tags);
                        readableDatabase.insert("mensajes", null, contentValues);
                    } else {
                        contentValues.putNull("etiqueta");
                        readableDatabase.insert("mensajes", null, contentValues);
                    }
                } else {
                    query.close();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        readableDatabase.close();
    }

    /**
     * Adds each tag name not already present, using an exact, case-sensitive match; unlike addTag,
     * both 'Work' and 'work' can end up stored. No analytics event is logged.
     */
    public final synchronized void syncTags(JSONArray tags) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        for (int i = 0; i < tags.length(); i++) {
            try {
                String name = tags.getJSONObject(i).getString("nombre");
                Cursor query = readableDatabase.query("etiquetas", new String[]{"nombre"}, "nombre=?", new String[]{"" + name}, null, null, null);
                if (!query.moveToFirst()) {
                    query.close();
                    readableDatabase.close();
                    readableDatabase = getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("nombre", tags.getJSONObject(i).getString("nombre"));
                    readableDatabase.insert("etiquetas", null, contentValues);
                } else {
                    query.close();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        readableDatabase.close();
    }

    /**
     * Stores a message once, keyed by id_mensaje; an id already present is left as it is.
     * MessageSyncManager.beforeSave and afterSave bracket the database work, and afterwards texts
     * with span tag markup go to extractTagsFromMessage. Returns true on success, duplicates
     * included, and false after any logged exception.
     */
    public final synchronized boolean saveMessage(Message message) {
        SQLiteDatabase database = null;
        try {
            ((MessageSyncManager) ServiceLocator.messageSync()).beforeSave(message);
            EventMessage eventMessage = message instanceof EventMessage ? (EventMessage) message : null;
            database = getReadableDatabase();
            Cursor query = database.query("mensajes", new String[]{"id_mensaje"}, "id_mensaje=?", new String[]{"" + message.id}, null, null, null);
            if (!query.moveToFirst()) {
                query.close();
                database.close();
                database = getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("id_mensaje", Integer.valueOf(message.id));
                contentValues.put("id_contacto", Integer.valueOf(message.contactId));
                contentValues.put("id_grupo", Integer.valueOf(message.groupId));
                contentValues.put("momento", message.getMomentString());
                contentValues.put("mensaje", message.text);
                contentValues.put("tipo_adjunto", Integer.valueOf(message.attachmentType));
                contentValues.put("url_adjunto", message.attachmentUrl);
                contentValues.put("miniatura_adjunto", message.thumbnailPath);
                contentValues.put("adjunto_descargado", message.attachmentDownloaded);
                contentValues.put("nombre_remitente", message.senderName);
                // Event messages set evento to 1, and the column default of 0 covers every other
                // message; readers build an EventMessage from that flag.
                if (eventMessage != null) {
                    contentValues.put("evento", (Integer) 1);
                }
                // Outgoing messages store their recipients, local time stamp and delivery state
                // and count as read. Incoming ones start undelivered and unread (leido 0), and
                // queryMessages sets leido to 1 when the chat is loaded.
                if (message instanceof PendingMessage) {
                    contentValues.put("destinos", ((PendingMessage) message).getDestinationsString());
                    contentValues.put("time_stamp", Long.valueOf(((PendingMessage) message).timeStamp));
                    contentValues.put("entregado", Integer.valueOf(((PendingMessage) message).delivered ? 1 : 0));
                    contentValues.put("leido", (Integer) 1);
                } else {
                    contentValues.put("entregado", (Integer) 0);
                    contentValues.put("leido", (Integer) 0);
                }
                // Each content type is serialized into ubicacion as the string its attachContent
                // branch parses back; content of any other type leaves ubicacion NULL.
                x_2 content = message.content;
                if (content instanceof LocationContent) {
                    contentValues.put("ubicacion", ((LocationContent) content).location.toString());
                } else if (content instanceof CountedContent) {
                    contentValues.put("ubicacion", "" + ((CountedContent) content).value);
                } else if (content instanceof FileContent) {
                    contentValues.put("ubicacion", ((FileContent) content).path);
                } else if (content instanceof AudioContent) {
                    contentValues.put("ubicacion", ((AudioContent) content).path);
                } else if (content instanceof LiteralContent) {
                    contentValues.put("ubicacion", ((LiteralContent) content).value);
                } else if (content instanceof PaymentDetails) {
                    contentValues.put("ubicacion", ((PaymentDetails) content).data);
                } else if (content instanceof ImageContent) {
                    contentValues.put("ubicacion", ((ImageContent) content).value);
                } else if (content instanceof VideoContent) {
                    contentValues.put("ubicacion", ((VideoContent) content).value);
                } else if (content instanceof ContactContent) {
                    contentValues.put("ubicacion", ((ContactContent) content).value);
                }
                database.insert("mensajes", null, contentValues);
                // Any non-pending message with a nonzero contactId raises that contact's unread
                // flag, which countUnread requires before it counts the contact's unread rows.
                if (!(message instanceof PendingMessage) && message.contactId != 0) {
                    ContentValues unreadValues = new ContentValues();
                    unreadValues.put("ultimo_no_leido", (Integer) 1);
                    database.update("contactos", unreadValues, "id = ?", new String[]{"" + message.contactId});
                }
            } else {
                query.close();
            }
            database.close();
            ((MessageSyncManager) ServiceLocator.messageSync()).afterSave();
            // Only texts containing the exact markup '<span tag=' are scanned; the pattern in
            // extractTagsFromMessage is broader but only sees these texts.
            if (message.text.contains("<span tag=")) {
                extractTagsFromMessage(message);
            }
            return true;
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
            return false;
        }
    }

    /**
     * Calls queryContacts with no flags: id 0 lists the non-company contacts, and any other id
     * returns that contact alone.
     */
    public final ArrayList<Contact> getContacts(int id) {
        return queryContacts(id, false, false, false);
    }

    /**
     * Loads only the id, text and tags of every message with this id_contacto, unpaged and in no
     * defined order, for extractTagsFromMessage. There is no id_grupo filter, so group rows with
     * this id_contacto are included.
     */
    public final synchronized ItemList queryMessagesByContact(int contactId) {
        ArrayList<Message> messages = new ArrayList<>();
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            AppLogProvider logProvider = ServiceLocator.logger();
            database.getPath();
            ((ErrorLogger) logProvider).getClass();
            Cursor query = database.query("mensajes", new String[]{"id_mensaje", "mensaje", "etiqueta"}, "id_contacto=?", new String[]{"" + contactId}, null, null, null);
            if (query.moveToFirst()) {
                do {
                    Message message = new Message();
                    message.id = query.getInt(0);
                    message.text = query.getString(1);
                    message.tags = query.getString(2);
                    messages.add(message);
                } while (query.moveToNext());
            }
            query.close();
            database.close();
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
        ItemList itemList = new ItemList();
        itemList.hasMore = false;
        itemList.items = messages;
        return itemList;
    }

    /**
     * Leaves out the user's own rows (id_contacto 0); use the two-argument overload with true to
     * include them.
     */
    public final synchronized ItemList searchMessages(String text) {
        return searchMessages(text, false);
    }

    /** withOwn also takes the user's own messages (id_contacto 0), read back as PendingMessage. */
    public final synchronized ItemList searchMessages(String text, boolean withOwn) {
        ArrayList<Message> messages = new ArrayList<>();
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            AppLogProvider logProvider = ServiceLocator.logger();
            database.getPath();
            ((ErrorLogger) logProvider).getClass();
            // Case-insensitive substring search; % or _ in text act as wildcards. Unless withOwn,
            // rows with id_contacto 0 are excluded, so no PendingMessage is built. No translation
            // is applied.
            Cursor query = database.query("mensajes", new String[]{"momento", "mensaje", "tipo_adjunto", "url_adjunto", "miniatura_adjunto", "adjunto_descargado", "nuevo", "destinos", "id_grupo", "id_mensaje", "entregado", "ubicacion", "id_contacto", "evento", "nombre_remitente", "leido", "etiqueta"}, (withOwn ? "" : "(id_contacto!=0) AND ") + "(LOWER(mensaje) LIKE LOWER(?))", new String[]{"%" + text + "%"}, null, null, "momento DESC, id_mensaje DESC");
            if (query.moveToFirst()) {
                do {
                    // id_contacto 0 marks an own message, which is read back as PendingMessage;
                    // otherwise evento 1 gives an EventMessage.
                    boolean isPending = query.getInt(12) == 0;
                    boolean isEvent = query.getInt(13) == 1;
                    Message message = isPending ? new PendingMessage() : isEvent ? new EventMessage() : new Message();
                    if (!isEvent) {
                        message.delivered = query.getInt(10) == 1;
                    }
                    message.id = query.getInt(9);
                    message.contactId = query.getInt(12);
                    message.groupId = query.getInt(8);
                    message.setMoment(query.getString(0));
                    message.text = query.getString(1);
                    message.attachmentType = query.getInt(2);
                    message.attachmentUrl = query.getString(3);
                    message.thumbnailPath = query.getString(4);
                    message.attachmentDownloaded = query.getString(5);
                    if (!query.isNull(14)) {
                        message.senderName = query.getString(14);
                    }
                    // Content is rebuilt when ubicacion holds data, and also for types 21, 23 to
                    // 26 and 50, whose attachContent branches run even with a NULL or empty
                    // payload.
                    if ((!query.isNull(11) && !query.getString(11).equals("")) || message.attachmentType == 23 || message.attachmentType == 24 || message.attachmentType == 25 || message.attachmentType == 26 || message.attachmentType == 21 || message.attachmentType == 50) {
                        attachContent(message, query.getString(11));
                    }
                    message.read = query.getInt(15);
                    message.tags = query.getString(16);
                    messages.add(message);
                } while (query.moveToNext());
            }
            // The query returns rows newest first; reversing gives the oldest-first order that
            // queryMessages also returns.
            Collections.reverse(messages);
            query.close();
            database.close();
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
        ItemList itemList = new ItemList();
        itemList.hasMore = false;
        itemList.items = messages;
        return itemList;
    }

    /**
     * Loads one chat's messages for display and marks them read. With beforeId and afterId both 0
     * it returns the newest page, extended back to the first unread message. beforeId > 0 pages
     * older messages below that id, and afterId > 0 fetches newer ones above it. With paged false
     * every match is returned. The list is oldest first, and hasMore tells whether rows remained
     * when a page stopped early.
     */
    public final synchronized ItemList queryMessages(boolean paged, int chatId, int groupId, int beforeId, int afterId) {
        ArrayList<Message> messages = new ArrayList<>();
        boolean hasMore = false;
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            AppLogProvider logProvider = ServiceLocator.logger();
            database.getPath();
            ((ErrorLogger) logProvider).getClass();
            int firstUnreadId;
            // The unread anchor is used only for the initial load; requests that page before or
            // after an id ignore it.
            if (beforeId != 0 || afterId != 0) {
                firstUnreadId = 0;
            } else {
                firstUnreadId = findFirstUnreadId(database, chatId, groupId);
            }
            String[] columns = {"momento", "mensaje", "tipo_adjunto", "url_adjunto", "miniatura_adjunto", "adjunto_descargado", "nuevo", "destinos", "id_grupo", "id_mensaje", "entregado", "ubicacion", "id_contacto", "evento", "nombre_remitente", "leido", "etiqueta", "esta_traducido", "mensaje_traducido", "idioma_traduccion"};
            String selection;
            String[] selectionArgs;
            if (afterId == 0) {
                // The '0=beforeId' term switches the id bound off when beforeId is 0: beforeId 0
                // gives 'id_mensaje<? OR 0=0', true for every row, while beforeId 120 keeps only
                // ids below 120. Direct chats also match every own row (id_contacto 0) here, and
                // the recipient check below filters those.
                selection = (groupId > 0 ? "id_grupo=?" : "(id_contacto=? OR id_contacto=0) AND id_grupo=0") + " AND (id_mensaje<? OR 0=" + beforeId + ")";
                selectionArgs = new String[]{"" + chatId, "" + beforeId};
            } else {
                // When fetching newer messages, direct chats match only id_contacto, so own
                // messages are not returned on this path.
                selection = (groupId > 0 ? "id_grupo=?" : "id_contacto=? AND id_grupo=0") + " AND id_mensaje > ?";
                selectionArgs = new String[]{"" + chatId, "" + afterId};
            }
            Cursor query = database.query("mensajes", columns, selection, selectionArgs, null, null, "momento DESC, id_mensaje DESC");
            if (query.moveToFirst()) {
                int loaded = 0;
                do {
                    boolean isPending = query.getInt(12) == 0;
                    boolean isEvent = query.getInt(13) == 1;
                    Message message = isPending ? new PendingMessage() : isEvent ? new EventMessage() : new Message();
                    if (isPending) {
                        PendingMessage pendingMessage = (PendingMessage) message;
                        pendingMessage.setDestinations(query.getString(7));
                        // Pending messages not addressed to this chat are skipped
                        if (pendingMessage.recipients.indexOf(Integer.valueOf(chatId)) == -1 && query.getInt(8) == 0) {
                            continue;
                        }
                    }
                    if (!isEvent) {
                        message.delivered = query.getInt(10) == 1;
                    }
                    message.id = query.getInt(9);
                    message.contactId = query.getInt(12);
                    message.groupId = query.getInt(8);
                    message.setMoment(query.getString(0));
                    message.text = query.getString(1);
                    message.attachmentType = query.getInt(2);
                    message.attachmentUrl = query.getString(3);
                    message.thumbnailPath = query.getString(4);
                    message.attachmentDownloaded = query.getString(5);
                    if (!query.isNull(14)) {
                        message.senderName = query.getString(14);
                    }
                    if ((!query.isNull(11) && !query.getString(11).equals("")) || message.attachmentType == 23 || message.attachmentType == 24 || message.attachmentType == 25 || message.attachmentType == 26 || message.attachmentType == 21 || message.attachmentType == 50) {
                        attachContent(message, query.getString(11));
                    }
                    message.read = query.getInt(15);
                    message.tags = query.getString(16);
                    // A translated row shows mensaje_traducido in place of the original text.
                    message.translated = query.getInt(17) == 1;
                    if (message.translated) {
                        message.text = query.getString(18);
                        query.getString(19);
                    }
                    messages.add(message);
                    loaded++;
                    // Paging stops after at least 30 messages, once the walk has reached the first
                    // unread id. Example: with 50 rows and first unread id 40 at the 35th row, the
                    // loop runs past 30 until message.id ≤ 40, stops at 35 rows, and hasMore is
                    // true because rows remain.
                    if (paged && loaded >= 30 && (firstUnreadId == 0 || firstUnreadId >= message.id)) {
                        hasMore = query.moveToNext();
                        break;
                    }
                } while (query.moveToNext());
            }
            Collections.reverse(messages);
            query.close();
            ContentValues contentValues = new ContentValues();
            contentValues.put("leido", (Integer) 1);
            // The leido update reuses the full selection rather than the returned ids, so every
            // row matching the query, including older rows past the page, is marked read.
            database.update("mensajes", contentValues, selection, selectionArgs);
            database.close();
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
        ItemList itemList = new ItemList();
        itemList.hasMore = hasMore;
        itemList.items = messages;
        return itemList;
    }

    /**
     * Builds message.content from the stored string according to attachmentType; unknown types
     * leave content unchanged. Errors from the content constructors, Integer.parseInt or the split
     * propagate, and the calling readers log them, which ends that read with the messages
     * collected so far.
     */
    public static void attachContent(Message message, String data) throws JSONException {
        switch (message.attachmentType) {
            case 1:
                message.content = new FileContent(data);
                return;
            case 2:
                message.content = new LocationContent(data);
                return;
            case 3:
                message.content = new AudioContent(data);
                return;
            case 11:
                // Types 11 and 12 expect a decimal integer; for example, '4' gives 4, while a NULL
                // or non-numeric value throws NumberFormatException.
                message.content = new RatedContent(Integer.parseInt(data), message.text);
                return;
            case 12:
                message.content = new NumberedContent(Integer.parseInt(data), message.text);
                return;
            case 20:
                message.content = new LiteralContent(data);
                return;
            case 21:
                message.content = new ImageContent(data);
                return;
            case 22:
                message.content = new TextContent(data);
                return;
            case 23: {
                PaymentDetails paymentDetails = new PaymentDetails(data, 23);
                String note = paymentDetails.url;
                message.content = paymentDetails;
                // Type 23 also removes the payment's url, together with the blank line before it,
                // from the visible text; for example, 'Pay now' followed by two newlines and the
                // url becomes 'Pay now'.
                if (note != null) {
                    message.text = message.text.replace("\n\n" + note, "");
                }
                return;
            }
            case 24:
            case 25:
                message.content = new PaymentDetails(data, message.attachmentType);
                return;
            case 26:
                message.content = new PaymentDetails(data, 26);
                return;
            case 27: {
                // Type 27 stores two values joined by ';', as in 'a;b'. Data without a ';' throws
                // ArrayIndexOutOfBoundsException on the second index.
                String first = data.split(";")[0];
                String second = data.split(";")[1];
                message.content = new PairContent(first, second);
                return;
            }
            case 45:
                message.content = new VideoContent(data);
                return;
            case 50:
                message.content = new ContactContent(data);
                return;
            default:
                return;
        }
    }

    /**
     * Lists contacts with one filter chosen in priority order: a nonzero id returns that contact
     * alone; otherwise blockedOnly selects blocked contacts, companiesOnly companies, recentOnly
     * contacts with a last message, and with no flag only non-company contacts. recentOnly also
     * sorts by latest message time, and otherwise the sort is by name ignoring case. Errors are
     * logged, and the contacts read so far are returned.
     */
    public final synchronized ArrayList<Contact> queryContacts(int id, boolean recentOnly, boolean companiesOnly, boolean blockedOnly) {
        ArrayList<Contact> contacts = new ArrayList<>();
        SQLiteDatabase readableDatabase = null;
        try {
            readableDatabase = getReadableDatabase();
            String[] columns = {"id", "nombre", "estado", "foto", "comentario", "telefono", "mail", "hash", "ultimo_mensaje", "ultimo_no_leido", "ultimo_hora", "id_tokapp", "bloqueado", "is_empresa", "monologo", "urlweb"};
            String[] idArgs = {"" + id};
            // Example: id 0 with companiesOnly and recentOnly both true selects 'is_empresa = 1',
            // but the ordering below still puts the most recent first.
            String selection = id != 0 ? "id=?" : blockedOnly ? "bloqueado = 1" : (companiesOnly || recentOnly) ? companiesOnly ? "is_empresa = 1" : recentOnly ? "ultimo_mensaje NOT NULL" : null : "is_empresa = 0";
            Cursor query = readableDatabase.query("contactos", columns, selection, id != 0 ? idArgs : null, null, null, recentOnly ? "ultimo_hora DESC, nombre COLLATE NOCASE ASC" : "nombre COLLATE NOCASE ASC");
            if (query.moveToFirst()) {
                do {
                    Contact contact = new Contact();
                    contact.id = query.getInt(0);
                    contact.name = query.getString(1);
                    contact.status = query.getString(2);
                    contact.photoPath = query.getString(3);
                    contact.comment = query.getString(4);
                    contact.phone = query.getString(5);
                    contact.mail = query.getString(6);
                    contact.hash = query.getString(7);
                    contact.lastMessage = query.getString(8);
                    contact.lastUnread = query.getInt(9) == 1;
                    // lastMessageDate is never null. A contact that never had a message gets time 0.
                    long lastTime = query.getLong(10);
                    Date date = new Date();
                    contact.lastMessageDate = date;
                    date.setTime(lastTime);
                    contact.username = query.getString(11);
                    contact.blocked = query.getInt(12) == 1;
                    contact.isCompany = query.getInt(13) == 1;
                    contact.monologue = query.getInt(14) == 1;
                    contact.urlWeb = query.getString(15);
                    contacts.add(contact);
                } while (query.moveToNext());
            }
            query.close();
            readableDatabase.close();
            return contacts;
        } catch (Exception e) {
            if (readableDatabase != null) {
                readableDatabase.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
        return contacts;
    }

    /**
     * Lists groups: a nonzero id returns that group alone, recentOnly keeps only groups with a
     * last message, newest first, and otherwise every group is returned sorted by name ignoring
     * case. Each group comes back as a Contact with its members restored by setMembers.
     */
    public final synchronized ArrayList<Contact> queryGroups(int id, boolean recentOnly) {
        ArrayList<Contact> groups = new ArrayList<>();
        SQLiteDatabase readableDatabase = null;
        try {
            readableDatabase = getReadableDatabase();
            String[] columns = {"id", "nombre", "tipo", "ultimo_mensaje", "ultimo_no_leido", "ultimo_hora", "integrantes", "propietario", "foto"};
            String[] idArgs = {"" + id};
            String selection = id == 0 ? recentOnly ? "ultimo_mensaje NOT NULL" : null : "id=?";
            Cursor query = readableDatabase.query("grupos", columns, selection, id != 0 ? idArgs : null, null, null, recentOnly ? "ultimo_hora DESC, nombre COLLATE NOCASE ASC" : "nombre COLLATE NOCASE ASC");
            if (query.moveToFirst()) {
                do {
                    Contact group = new Contact();
                    group.id = query.getInt(0);
                    group.name = query.getString(1);
                    group.type = query.getInt(2);
                    group.lastMessage = query.getString(3);
                    group.lastUnread = query.getInt(4) == 1;
                    long lastTime = query.getLong(5);
                    Date date = new Date();
                    group.lastMessageDate = date;
                    date.setTime(lastTime);
                    group.setMembers(query.getString(6));
                    group.owner = query.getInt(7) == 1;
                    group.photoPath = query.getString(8);
                    groups.add(group);
                } while (query.moveToNext());
            }
            query.close();
            readableDatabase.close();
            return groups;
        } catch (Exception e) {
            if (readableDatabase != null) {
                readableDatabase.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
        return groups;
    }

    /**
     * Collects rows with id_mensaje 0, oldest time stamp first, skipping any whose time stamp is
     * already in MessageSyncManager.pendingIds, so a message already tracked there is not returned
     * again.
     */
    public final synchronized ArrayList<PendingMessage> getPendingMessages() {
        ArrayList<PendingMessage> pendingMessages = new ArrayList<>();
        SQLiteDatabase readableDatabase = null;
        try {
            readableDatabase = getReadableDatabase();
            Cursor query = readableDatabase.query("mensajes", new String[]{"destinos", "id_grupo", "mensaje", "tipo_adjunto", "id_mensaje", "time_stamp", "ubicacion"}, "id_mensaje=0", null, null, null, "time_stamp");
            if (query.moveToFirst()) {
                do {
                    PendingMessage pendingMessage = new PendingMessage();
                    pendingMessage.timeStamp = query.getLong(5);
                    ((MessageSyncManager) ServiceLocator.messageSync()).getClass();
                    // Messages already pending in the sync manager are skipped
                    if (MessageSyncManager.pendingIds.get(pendingMessage.timeStamp) == null) {
                        pendingMessage.setDestinations(query.getString(0));
                        pendingMessage.groupId = query.getInt(1);
                        pendingMessage.text = query.getString(2);
                        pendingMessage.attachmentType = query.getInt(3);
                        query.getInt(4);
                        // Content is rebuilt only from a non-empty ubicacion; unlike
                        // queryMessages, payment types with an empty payload get no content here.
                        if (!query.isNull(6) && !query.getString(6).equals("")) {
                            attachContent(pendingMessage, query.getString(6));
                        }
                        pendingMessages.add(pendingMessage);
                    }
                } while (query.moveToNext());
            }
            query.close();
            readableDatabase.close();
            return pendingMessages;
        } catch (Exception e) {
            if (readableDatabase != null) {
                readableDatabase.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
        return pendingMessages;
    }

    /**
     * Returns the ids of direct (non-group) messages that have a server id and recipients but are
     * not marked delivered, limited to those sent to contactId. With contactId 0 an id is added
     * once per recipient; for example, destinos '4,9' adds it twice.
     */
    public final synchronized ArrayList<Integer> getUndeliveredMessageIds(int contactId) {
        ArrayList<Integer> ids = new ArrayList<>();
        SQLiteDatabase database = null;
        try {
            database = getReadableDatabase();
            // The single column string 'id_mensaje,destinos' expands into two columns in the
            // generated SQL, which are read back at index 0 and 1.
            Cursor query = database.query("mensajes", new String[]{"id_mensaje,destinos"}, "(entregado=0 OR entregado IS NULL) AND NOT destinos IS NULL AND id_mensaje<>0 AND (id_grupo=0 OR id_grupo IS NULL)", null, null, null, null);
            if (query.moveToFirst()) {
                do {
                    for (String destination : query.getString(1).split(",")) {
                        if (destination.equals("" + contactId) || contactId == 0) {
                            ids.add(Integer.valueOf(query.getInt(0)));
                        }
                    }
                } while (query.moveToNext());
            }
            query.close();
            database.close();
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
        return ids;
    }

    /**
     * Counts unread incoming messages (leido 0, no destinos, a nonzero id) in conversations whose
     * unread flag is 1. A nonzero id limits the count to one contact, or to one group when isGroup
     * is true; id 0 adds the totals of every contact and every group.
     */
    public final synchronized int countUnread(int id, boolean isGroup) {
        int count = 0;
        SQLiteDatabase readableDatabase = null;
        try {
            readableDatabase = getReadableDatabase();
            // The INNER JOIN drops messages whose contact row is missing, and the flag test drops
            // conversations cleared by clearContactUnread or clearGroupUnread.
            String contactsQuery = "SELECT COUNT(*) AS total FROM mensajes AS m INNER JOIN contactos AS c ON c.id = m.id_contacto WHERE m.destinos IS NULL AND m.id_grupo = 0 AND m.id_mensaje <> 0 AND m.leido = 0 AND c.ultimo_no_leido = 1";
            if (id != 0) {
                // The ' AND c.id = ?' suffix is appended to whichever query was chosen, and id is
                // bound as its only argument.
                count = countRows(readableDatabase, (isGroup ? "SELECT COUNT(*) AS total FROM mensajes AS m INNER JOIN grupos AS c ON c.id = m.id_grupo WHERE m.destinos IS NULL AND m.id_mensaje <> 0 AND m.leido = 0 AND c.ultimo_no_leido = 1" : contactsQuery) + " AND c.id = ?", new String[]{"" + id});
            } else {
                count = countRows(readableDatabase, "SELECT COUNT(*) AS total FROM mensajes AS m INNER JOIN contactos AS c ON c.id = m.id_contacto WHERE m.destinos IS NULL AND m.id_grupo = 0 AND m.id_mensaje <> 0 AND m.leido = 0 AND c.ultimo_no_leido = 1", null);
                count += countRows(readableDatabase, "SELECT COUNT(*) AS total FROM mensajes AS m INNER JOIN grupos AS c ON c.id = m.id_grupo WHERE m.destinos IS NULL AND m.id_mensaje <> 0 AND m.leido = 0 AND c.ultimo_no_leido = 1", null);
            }
            readableDatabase.close();
            return count;
        } catch (Exception e) {
            if (readableDatabase != null) {
                readableDatabase.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
        return count;
    }

    /**
     * Clears a conversation's preview, setting the last message to NULL, unread to 0 and time to
     * 0, in grupos when groupId is nonzero and in contactos otherwise. The messages themselves
     * stay, and no listener is notified.
     */
    public final synchronized void resetLastMessage(int id, int groupId) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.putNull("ultimo_mensaje");
            contentValues.put("ultimo_no_leido", (Integer) 0);
            contentValues.put("ultimo_hora", (Integer) 0);
            String[] args = {"" + id};
            if (groupId != 0) {
                writableDatabase.update("grupos", contentValues, "id=?", args);
            } else {
                writableDatabase.update("contactos", contentValues, "id=?", args);
            }
            writableDatabase.close();
        } catch (Exception e) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
    }

    /**
     * Deletes one chat's history. The chat is loaded through queryMessages with paging off, which
     * also marks the rows read; each loaded message is then deleted by id, with the local file
     * removed for FileContent attachments, and finally the preview is reset and the listener
     * notified. An empty chat only resets the preview through resetLastMessage, with no
     * notification.
     */
    public final synchronized void clearMessages(int id, int groupId) {
        // Only rows that queryMessages returns are deleted, so own rows addressed to other
        // contacts are filtered out there and stay.
        ItemList chatMessages = queryMessages(false, id, groupId, 0, 0);
        if (chatMessages.items.size() == 0) {
            resetLastMessage(id, groupId);
            return;
        }
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            Iterator<Message> it = chatMessages.items.iterator();
            while (it.hasNext()) {
                Message next = it.next();
                if (next.content instanceof FileContent) {
                    ((ImageStore) AppConfig.imageCache()).deleteFile(((FileContent) next.content).path);
                }
                writableDatabase.delete("mensajes", "id_mensaje=?", new String[]{"" + next.id});
            }
            ContentValues contentValues = new ContentValues();
            contentValues.putNull("ultimo_mensaje");
            contentValues.put("ultimo_no_leido", (Integer) 0);
            contentValues.put("ultimo_hora", (Integer) 0);
            writableDatabase.update(groupId == 0 ? "contactos" : "grupos", contentValues, "id=?", new String[]{"" + id});
            Callback<Void> callback = this.changeListener;
            if (callback != null) {
                callback.accept(null);
            }
            writableDatabase.close();
        } catch (Exception e) {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
    }

    /**
     * Lists every saved card after purging empty rows; a failure in that purge is ignored and the
     * listing goes ahead. Rows with a provider other than the two excluded names carry their
     * gatewayId, and the others are built without it.
     */
    public final synchronized ArrayList<CardInfo> getCards() {
        try {
            deleteEmptyCards();
        } catch (Exception ignored) {
        }
        ArrayList<CardInfo> cards = new ArrayList<>();
        SQLiteDatabase database = null;
        try {
            database = getReadableDatabase();
            Cursor query = database.query("tarjetas", new String[]{"rowid", "descripcion", "token", "digitos", "predeterminada", "banco", "provider", "gatewayId"}, null, null, null, null, null);
            if (query.moveToFirst()) {
                do {
                    int rowId = query.getInt(0);
                    String description = query.getString(1);
                    String token = query.getString(2);
                    String digits = query.getString(3);
                    int isDefaultValue = query.getInt(4);
                    String bank = query.getString(5);
                    String provider = query.getString(6);
                    String gatewayId = query.getString(7);
                    boolean isDefault = isDefaultValue == 1;
                    if (provider != null && !provider.equalsIgnoreCase("abanca") && !provider.equalsIgnoreCase("fiservmx")) {
                        cards.add(new CardInfo(rowId, description, bank, token, digits, provider, gatewayId, isDefault));
                    } else {
                        cards.add(new CardInfo(rowId, description, bank, token, digits, provider, isDefault));
                    }
                } while (query.moveToNext());
            }
            query.close();
            database.close();
            database.close();
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
        return cards;
    }

    /**
     * Lists the cards for one provider. A null name, or one specific provider name, also matches
     * rows with a NULL provider. A null name is bound as the text 'null', so apart from rows whose
     * provider is literally 'null', only NULL-provider rows match.
     */
    public final synchronized ArrayList<CardInfo> getCardsByProvider(String providerName) {
        try {
            deleteEmptyCards();
        } catch (Exception ignored) {
        }
        ArrayList<CardInfo> cards = new ArrayList<>();
        SQLiteDatabase database = null;
        try {
            database = getReadableDatabase();
            String[] args = {"" + providerName};
            String selection = (providerName == null || providerName.equalsIgnoreCase("abanca")) ? "provider = ? OR provider IS NULL" : "provider = ?";
            Cursor query = database.query("tarjetas", new String[]{"rowid", "descripcion", "token", "digitos", "predeterminada", "banco", "provider", "gatewayId"}, selection, args, null, null, null);
            if (query.moveToFirst()) {
                do {
                    int rowId = query.getInt(0);
                    String description = query.getString(1);
                    String token = query.getString(2);
                    String digits = query.getString(3);
                    int isDefaultValue = query.getInt(4);
                    String bank = query.getString(5);
                    String provider = query.getString(6);
                    String gatewayId = query.getString(7);
                    boolean isDefault = isDefaultValue == 1;
                    if (provider != null && !provider.equalsIgnoreCase("abanca") && !provider.equalsIgnoreCase("fiservmx")) {
                        cards.add(new CardInfo(rowId, description, bank, token, digits, provider, gatewayId, isDefault));
                    } else {
                        cards.add(new CardInfo(rowId, description, bank, token, digits, provider, isDefault));
                    }
                } while (query.moveToNext());
            }
            query.close();
            database.close();
            database.close();
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
        return cards;
    }

    /**
     * Public entry point for deleteStaleEntries; exceptions reach the caller.
     */
    public final void clean() throws Exception {
        deleteStaleEntries();
    }

    /**
     * Deletes every saved card through deleteAllCards, rethrowing failures.
     */
    public final void deleteSavedCards() throws Exception {
        deleteAllCards();
    }

    /**
     * Delegates to getProfile, including its rethrow on failure.
     */
    public final UserData getUser() throws Exception {
        return getProfile();
    }

    /**
     * Forwards to queryMessages unchanged, so it also marks the loaded chat read.
     */
    public final ItemList loadMessages(boolean paged, int chatId, int groupId, int beforeId, int afterId) {
        return queryMessages(paged, chatId, groupId, beforeId, afterId);
    }

    /**
     * Leaves out the user's own messages, as searchMessages(text) does.
     */
    public final ItemList findMessages(String text) {
        return searchMessages(text);
    }

    public final ArrayList<Contact> findContacts(int id, boolean recentOnly, boolean companiesOnly, boolean blockedOnly) {
        return queryContacts(id, recentOnly, companiesOnly, blockedOnly);
    }

    /**
     * Same as resetLastMessage: clears the preview and keeps the messages.
     */
    public final void clearLastMessage(int id, int groupId) {
        resetLastMessage(id, groupId);
    }

    /**
     * Forwards to updateLastMessages, which returns at once for an empty list.
     */
    public final void saveLastMessages(ArrayList<Message> messages) {
        updateLastMessages(messages);
    }

    /**
     * Replaces the whole tag list, and null clears it.
     */
    public final void setMessageTags(int id, String tags) {
        setMessageTag(id, tags);
    }

    /**
     * Same as clearMessages, including deletion of attached files.
     */
    public final void deleteHistory(int id, int groupId) {
        clearMessages(id, groupId);
    }

    /**
     * Sets tipo_adjunto 24 on the message with this id.
     */
    public final void markPaymentAccepted(int id) {
        setAttachmentTypeTwentyFour(id);
    }

    /**
     * Sets tipo_adjunto 25 on the message with this id.
     */
    public final void markPaymentRejected(int id) {
        setAttachmentTypeTwentyFive(id);
    }

    // Status 24 marks the payment message accepted and 25 rejected; other values change nothing.
    public final void setMessageStatus(int id, int status) {
        if (status == 24) {
            setAttachmentTypeTwentyFour(id);
        } else if (status == 25) {
            setAttachmentTypeTwentyFive(id);
        }
    }

    /**
     * Alias of setMessageStatus.
     */
    public final void actualizarEstadoMensaje(int id, int status) {
        setMessageStatus(id, status);
    }

    /**
     * Alias of setDefaultCard, which is not synchronized either.
     */
    public final void marcarPredeterminada(int rowId) {
        setDefaultCard(rowId);
    }

    // A stored card without description or digits is dropped before paying.
    public final void requestNewCard(int rowId) throws Exception {
        // Only the row with this rowid is removed, and errors from deleteCard reach the caller.
        deleteCard(rowId);
    }

    /**
     * Returns getCards, which purges empty cards before listing.
     */
    public final ArrayList<CardInfo> obtenerTarjetas() {
        return getCards();
    }

    /**
     * Returns null when saving fails, as saveCard does.
     */
    public final CardInfo guardarTarjeta(CardInfo cardInfo) {
        return saveCard(cardInfo);
    }

    /**
     * Counts empty card rows too, and rethrows failures.
     */
    public final int getCardCount() {
        return countCards();
    }

    /**
     * Upserts the group through saveGroup, rethrowing failures.
     */
    public final void updateGroup(Contact group) throws Exception {
        saveGroup(group);
    }

    // Removes the contact (groupType 0) or group from the local lists; a failure is logged.
    public final void updateContact(int id, int groupType) {
        try {
            // groupType is passed on as deleteContactOrGroup's groupId, so any nonzero value
            // targets grupos, and every call also purges groups with tipo 0 or NULL.
            deleteContactOrGroup(id, groupType);
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.logger()).log(e);
        }
    }
}
