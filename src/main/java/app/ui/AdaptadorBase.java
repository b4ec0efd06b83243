package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;

/**
 * The app's settings, kept in one SharedPreferences file. The static members give the file name
 * and editors on it; the instance members read and write the settings the screens use, each under
 * its own key.
 */
public final class AdaptadorBase {

    // Nombre del fichero de preferencias de la aplicación
    public static final String PREFERENCES_NAME = "PreferenciasApp";

    // Claves de las preferencias
    public static final String KEY_BASE_SERVICES_URL = "url_base_servicios";
    public static final String KEY_BASE_DIRECTORY_URL = "url_base_directorio";
    public static final String KEY_BACKUP_FREQUENCY = "frecuencia_copia";
    public static final String KEY_BACKUP_NETWORK = "wifidatos";
    // Backups: 0 never offered (or cancelled), 1 scheduled, 2 declined; Contactos reads it as
    // "activadas" to offer them or start them.
    public static final String KEY_BACKUP_SCHEDULED = "activadas";
    public static final String KEY_BACKUP_PROMPT = KEY_BACKUP_SCHEDULED;
    public static final String KEY_PIN = "pin";
    public static final String KEY_CONDITIONS_ACCEPTED = "condicionesAceptadas";
    public static final String KEY_SKIP_PROBLEMS_WARNING = "skipavisoproblemasnotif";
    public static final String KEY_REGISTRATION_PROBLEM = "problemaRegistroCanal";
    public static final String KEY_CHANNEL_PROBLEM = "problemaNivelCanal";
    public static final String KEY_ENVIRONMENT = "entorno";
    public static final String KEY_ACCESS_TOKEN = "accessTokenNavarra";
    public static final String KEY_REFRESH_TOKEN = "refreshTokenNavarra";

    // ==================== FICHERO Y EDITORES ====================

    public static String getPreferencesName() {
        return PREFERENCES_NAME;
    }

    public static String getPrefsName() {
        return getPreferencesName();
    }

    public static String getPreferences() {
        return getPreferencesName();
    }

    public static String getSharedPreferences() {
        return getPreferencesName();
    }

    public static String preferences() {
        return getPreferencesName();
    }

    public static String nombrePreferencias() {
        return getPreferencesName();
    }

    public static Context getContext() {
        return ApplicationService.context;
    }

    /**
     * Opens an editor on the named preferences file of the application context. The caller
     * applies it.
     */
    public static SharedPreferences.Editor getEditor(String name) {
        return ApplicationService.context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    }

    public static SharedPreferences.Editor edit(String name) {
        return getEditor(name);
    }

    public static SharedPreferences.Editor editPreferences(String name) {
        return getEditor(name);
    }

    public static SharedPreferences.Editor editor(String name) {
        return getEditor(name);
    }

    public static SharedPreferences.Editor editorPreferencias(String name) {
        return getEditor(name);
    }

    public static SharedPreferences.Editor getPreferencesEditor(String name) {
        return getEditor(name);
    }

    public static SharedPreferences.Editor getPreferences(String name) {
        return getEditor(name);
    }

    // Editor on the application's preferences file, opened from the given context.
    public static SharedPreferences.Editor editor(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
    }

    public static SharedPreferences read() {
        return ApplicationService.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    // ==================== URLS DEL ENTORNO ====================

    // Saved by SplashScreen from the environment's "serverTokapp"; empty until the first fetch.
    public final String getBaseServiceUrl() {
        return read().getString(KEY_BASE_SERVICES_URL, "");
    }

    public final String getServerBaseUrl() {
        return getBaseServiceUrl();
    }

    // Saved by SplashScreen from the environment's "directorio"; empty until the first fetch.
    public final String getBaseDirectoryUrl() {
        return read().getString(KEY_BASE_DIRECTORY_URL, "");
    }

    public final String getImagesBaseUrl() {
        return getBaseDirectoryUrl();
    }

    public final String getImageServerUrl() {
        return getBaseDirectoryUrl();
    }

    public final String getServerUrl() {
        return getBaseServiceUrl();
    }

    public final String getEnvironmentFlags() {
        return read().getString(KEY_ENVIRONMENT, "");
    }

    // ==================== COPIAS DE SEGURIDAD ====================

    // 0 never, 1 daily, 2 weekly, 3 monthly.
    public final int getBackupFrequency() {
        return read().getInt(KEY_BACKUP_FREQUENCY, 0);
    }

    public final int getFrequency() {
        return getBackupFrequency();
    }

    public final int getBackupPeriod() {
        return getBackupFrequency();
    }

    public final void setBackupFrequency(int frequency) {
        getEditor(PREFERENCES_NAME).putInt(KEY_BACKUP_FREQUENCY, frequency).apply();
    }

    // 0 Wi-Fi only, 1 Wi-Fi and mobile data. BackupDialogClickListener writes the same key.
    public final int getBackupNetwork() {
        return read().getInt(KEY_BACKUP_NETWORK, 0);
    }

    public final int getNetworkType() {
        return getBackupNetwork();
    }

    // 1 while the periodic backup job is scheduled, 0 once cancelled.
    public final void setBackupScheduled(int scheduled) {
        getEditor(PREFERENCES_NAME).putInt(KEY_BACKUP_SCHEDULED, scheduled).apply();
    }

    public final void setBackupPromptStatus(int status) {
        getEditor(PREFERENCES_NAME).putInt(KEY_BACKUP_PROMPT, status).apply();
    }

    public final void setViewMode(int status) {
        setBackupPromptStatus(status);
    }

    // ==================== PIN DE PAGOS ====================

    // Empty when no PIN has been saved or it was reset.
    public final String getPin() {
        return read().getString(KEY_PIN, "");
    }

    public final String obtenerPin() {
        return getPin();
    }

    public final void setPin(String pin) {
        getEditor(PREFERENCES_NAME).putString(KEY_PIN, pin).apply();
    }

    public final void guardarPin(String pin) {
        setPin(pin);
    }

    // ==================== CONDICIONES Y SESIÓN ====================

    public final void setConditionsAccepted(boolean accepted) {
        getEditor(PREFERENCES_NAME).putBoolean(KEY_CONDITIONS_ACCEPTED, accepted).apply();
    }

    public final boolean isAvailable() {
        return read().getBoolean(KEY_CONDITIONS_ACCEPTED, false);
    }

    /**
     * Forgets the session kept in preferences: the accepted conditions and the access tokens.
     */
    public final void clearSession() {
        getEditor(PREFERENCES_NAME)
                .remove(KEY_CONDITIONS_ACCEPTED)
                .remove(KEY_ACCESS_TOKEN)
                .remove(KEY_REFRESH_TOKEN)
                .apply();
    }

    // ==================== AVISOS DE NOTIFICACIONES ====================

    // The notification channel could not be registered with sound.
    public final void reportRegistrationProblem() {
        getEditor(PREFERENCES_NAME).putBoolean(KEY_REGISTRATION_PROBLEM, true).apply();
    }

    public final void markNoSound() {
        reportRegistrationProblem();
    }

    public final void registerPermissionError() {
        reportRegistrationProblem();
    }

    // The notification channel lost its high importance.
    public final void reportChannelProblem() {
        getEditor(PREFERENCES_NAME).putBoolean(KEY_CHANNEL_PROBLEM, true).apply();
    }

    public final void markNoHighImportance() {
        reportChannelProblem();
    }

    public final void registerChannelError() {
        reportChannelProblem();
    }

    // When the user was last told of each problem, in seconds since the epoch.
    public final void avisoNotificacionesSinSonido() {
        getEditor(PREFERENCES_NAME).putLong("avisoNotificacionesSinSonido", System.currentTimeMillis() / 1000).apply();
    }

    public final void avisoNotificacionesSinNivelAlto() {
        getEditor(PREFERENCES_NAME).putLong("avisoNotificacionesSinNivelAlto", System.currentTimeMillis() / 1000).apply();
    }

    // NotificacionesProblemas stores false under this key when "don't show again" is checked.
    public final boolean shouldShowProblemsWarning() {
        return read().getBoolean(KEY_SKIP_PROBLEMS_WARNING, true);
    }

    public final boolean shouldShowWarning() {
        return shouldShowProblemsWarning();
    }
}
