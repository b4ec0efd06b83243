/*
 * Keeps one cached UserData profile in memory and reads and writes it through AppDatabaseHelper,
 * whose perfil table holds its row. getProfile loads the cache lazily from the helper. saveProfile
 * writes every field of the cache back, updating or inserting depending on whether a stored row
 * exists, and updatePush writes only the push columns. Every write method locks on the helper
 * instance, so writes through this class against the same helper run one at a time.
 * recreateDatabase rebuilds the schema and clears the cache, so the next read goes back to the
 * database.
 */
package app.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.contracts.ProfileRepository;
import app.logging.ErrorLogger;
import app.model.UserData;
import app.registry.AppRegistry;
import app.locator.ServiceLocator;
import app.storage.Store;

public final class ProfileStore implements ProfileRepository, Store {
    /**
     * Cache of the profile; null means not loaded yet or cleared by recreateDatabase. The write
     * methods read from it, so callers change it before saving.
     */
    public UserData profile;

    /**
     * Taken from AppRegistry when the store is built; it also serves as the lock for every write
     * below.
     */
    public AppDatabaseHelper helper =
            AppRegistry.getDatabaseHelper();

    // Drops every table and creates the schema again
    public final void recreateDatabase() {
        AppDatabaseHelper dbHelper = helper;
        SQLiteDatabase database;
        synchronized (dbHelper) {
            database = null;
            try {
                database = dbHelper.getWritableDatabase();
                AppDatabaseHelper.dropAllTables(database);
                // The schema is rebuilt through the helper's own onCreate after dropAllTables; a
                // failure in either step closes the database and is logged, not thrown.
                dbHelper.onCreate(database);
            } catch (Exception exception) {
                if (database != null) {
                    database.close();
                }
                ((ErrorLogger) ServiceLocator.getLogger()).log(exception);
            }
        }
        // Cleared even when the rebuild failed, so the next getProfile reads from the database
        // again.
        profile = null;
    }

    public final UserData getProfile() throws Exception {
        // Only the first call, or the first after recreateDatabase, reaches the helper; later
        // calls return the same object, so edits made to it are what saveProfile writes.
        if (profile == null) {
            profile = helper.getProfile();
        }
        return profile;
    }

    public final void updatePush() throws Exception {
        UserData userData = profile;
        // Without a cached profile there is nothing to write, so the database is not touched.
        if (userData == null) {
            return;
        }
        AppDatabaseHelper dbHelper = helper;
        SQLiteDatabase database;
        synchronized (dbHelper) {
            database = null;
            try {
                database = dbHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("push", userData.token);
                contentValues.put("push_state", userData.pushState);
                // Only the push and push_state columns of the row with the cached id change; if no
                // row has that id, nothing is updated.
                database.update("perfil", contentValues, "id=?",
                        new String[]{"" + userData.id});
                database.close();
            } catch (Exception exception) {
                if (database != null) {
                    database.close();
                }
                // Unlike saveProfile, this method rethrows failures to the caller after closing
                // the database.
                throw exception;
            }
        }
    }

    /**
     * getStoredUser and getUser both return the cached profile through getProfile.
     */
    public final UserData getStoredUser() throws Exception {
        return getProfile();
    }

    public final UserData getUser() throws Exception {
        return getProfile();
    }

    /**
     * save and sync both delegate to saveProfile, which logs failures instead of throwing them.
     */
    public final void save() {
        saveProfile();
    }

    // Writes the profile held in memory, after it was changed from the server's answer.
    public final void sync() {
        saveProfile();
    }

    public final void saveProfile() {
        UserData userData = profile;
        // With nothing cached, this only reads the stored profile, discards it and logs a read
        // failure; nothing is written.
        if (userData == null) {
            try {
                helper.getProfile();
                return;
            } catch (Exception exception) {
                ((ErrorLogger) ServiceLocator.getLogger())
                        .log(exception);
                return;
            }
        }
        AppDatabaseHelper dbHelper = helper;
        synchronized (dbHelper) {
            // The text "null" for photo becomes a real null, so the foto column stores SQL NULL.
            if (userData.photo != null && userData.photo.equals("null")) {
                userData.photo = null;
            }
            SQLiteDatabase database = null;
            try {
                // A profile whose id is 0 is never written; returning here still releases the
                // lock.
                if (userData.id == 0) {
                    return;
                }
                // Read before opening for write to learn whether a row exists; its id decides
                // between update and insert.
                UserData storedProfile = dbHelper.getProfile();
                database = dbHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("nickname", userData.username);
                contentValues.put("hash_pwd", userData.passwordHash);
                contentValues.put("nombre", userData.name);
                contentValues.put("telefono", userData.phone);
                contentValues.put("estado", userData.status);
                contentValues.put("mail", userData.email);
                contentValues.put("push", userData.token);
                contentValues.put("push_state", userData.pushState);
                contentValues.put("hash_emoticonos", userData.emoticonHash);
                // Booleans are stored as 1 or 0.
                contentValues.put("id_publico", userData.publicId ? 1 : 0);
                contentValues.put("descubrir", userData.discoverable ? 1 : 0);
                contentValues.put("sonido", userData.sound ? 1 : 0);
                contentValues.put("vibrar", userData.vibrate ? 1 : 0);
                contentValues.put("vista_previa", userData.preview ? 1 : 0);
                contentValues.put("notificaciones", userData.notifications ? 1 : 0);
                contentValues.put("version_minima", userData.minimumVersion);
                contentValues.put("version_actual", userData.currentVersion);
                contentValues.put("global_hash", userData.globalHash);
                contentValues.put("ultima_act_contactos", userData.lastContactsUpdate);
                contentValues.put("foto", userData.photo);
                contentValues.put("guardar_en_galeria",
                        userData.saveToGallery ? 1 : 0);
                contentValues.put("bloquear_app", userData.lockMinutes);
                contentValues.put("pwd_bloqueo", userData.accessPassword);
                contentValues.put("sonido_reproducir", userData.soundUri);
                contentValues.put("sonido_bici", userData.appSoundEnabled ? 1 : 0);
                contentValues.put("validado", userData.validated);
                contentValues.put("sectoresSchoolDescargados", userData.schoolSectorsDownloaded);
                contentValues.put("user_school", userData.usuario);
                contentValues.put("pwd_school", userData.password);
                contentValues.put("tokenIntranet", userData.intranetToken);
                contentValues.put("centroIntranet", userData.centro);
                contentValues.put("nombre_centro", userData.centerName);
                contentValues.put("ultimas_condiciones", userData.lastConditions);
                contentValues.put("ultimas_condiciones_aceptadas", userData.lastConditionsAccepted);
                contentValues.put("versionCondiciones", userData.conditionsVersion);
                contentValues.put("condicionesLegales", userData.legalConditions);
                contentValues.put("condicionesAceptadas", userData.conditionsAccepted);
                contentValues.put("push_caduca", userData.pushExpires);
                contentValues.put("pais", userData.countryCode);
                contentValues.put("codigoArea", userData.areaCode);
                contentValues.put("pin", userData.pin);
                contentValues.put("avisoMailPer", userData.personalMailNotice ? 1 : 0);
                contentValues.put("avisoMailEmp", userData.companyMailNotice ? 1 : 0);
                contentValues.put("idProvincia", userData.provinceId);
                contentValues.put("nacimiento", userData.birthDate);
                // Example: on an empty table storedProfile.id is 0, so a profile with id 42 is
                // inserted with id 42; on later saves the stored id is non-zero and the row with
                // id 42 is updated.
                if (storedProfile.id != 0) {
                    database.update("perfil", contentValues, "id=?",
                            new String[]{"" + userData.id});
                } else {
                    contentValues.put("id", userData.id);
                    database.insert("perfil", null, contentValues);
                }
                // Errors are logged, not thrown, and the database is closed on both the success
                // and the failure path.
                database.close();
            } catch (Exception e) {
                ((ErrorLogger) ServiceLocator.getLogger()).log(e);
                if (database != null) {
                    database.close();
                }
            }
        }
    }
}
