package app.config;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;

import app.api.ApiClient;
import app.container.AppContainer;
import app.contracts.ImageCache;
import app.contracts.LocationService;
import app.ui.CleanupManager;
import app.ui.HtmlHelper;
import app.ui.ImageStore;
import app.ui.ImageUtils;
import app.ui.LocationHelper;
import app.ui.PushNotifier;
import app.ui.ServiceFactory;
import app.ui.SmsSender;

/**
 * Holds the device-side services: push notifications, country and locale, images, location and
 * SMS. Each is created on first use and kept in one field; the other names the callers use return
 * that field. The instance answers what the device knows about its own line.
 */
public final class AppConfig {

    public static AppConfig instance;
    public static PushNotifier pushNotifier;
    public static ServiceFactory serviceFactory;
    public static ImageUtils imageUtils;
    public static ImageStore imageStore;
    public static LocationHelper locationHelper;
    public static SmsSender smsSender;
    public static HtmlHelper htmlHelper;
    // Callers create these themselves when they are still null.
    public static CleanupManager cleanupManager;
    public static AppContainer container;
    // The location screen keeps its phone helper here (a platform.PhoneHelper).
    public static Object phoneHelper;

    // The signed-in session, cleared on logout.
    public Object session;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public static AppConfig getDeviceInfo() {
        return getInstance();
    }

    // ==================== DATOS DEL DISPOSITIVO ====================

    /**
     * The SIM's own phone number, or null when the SIM does not give it or the app may not read
     * it.
     */
    public final String getPhoneNumber() {
        try {
            TelephonyManager manager = (TelephonyManager) ApplicationService.context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? null : manager.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    public final String getPhone() {
        return getPhoneNumber();
    }

    public final String getEndpoint() {
        return getPhoneNumber();
    }

    public final String getCountryCode() {
        return getServiceFactory().getCountryCode();
    }

    // Description of the device stored with the profile.
    public final String getValue() {
        return ApplicationService.getDeviceName();
    }

    // ==================== NOTIFICACIONES ====================

    public static synchronized PushNotifier getPushNotifier() {
        if (pushNotifier == null) {
            pushNotifier = new PushNotifier();
        }
        return pushNotifier;
    }

    public static PushNotifier getPushService() {
        return getPushNotifier();
    }

    public static PushNotifier notifier() {
        return getPushNotifier();
    }

    public static PushNotifier obtenerNotificador() {
        return getPushNotifier();
    }

    public static PushNotifier pushNotifier() {
        return getPushNotifier();
    }

    // ==================== PAÍS E IDIOMA ====================

    public static synchronized ServiceFactory getServiceFactory() {
        if (serviceFactory == null) {
            serviceFactory = new ServiceFactory();
        }
        return serviceFactory;
    }

    public static ServiceFactory countryInfo() {
        return getServiceFactory();
    }

    public static ServiceFactory getLocaleSettings() {
        return getServiceFactory();
    }

    // ==================== IMÁGENES ====================

    public static synchronized ImageUtils getImageUtils() {
        if (imageUtils == null) {
            imageUtils = new ImageUtils();
        }
        return imageUtils;
    }

    public static ImageUtils getImageLoader() {
        return getImageUtils();
    }

    public static ImageUtils imageUtils() {
        return getImageUtils();
    }

    public static ImageUtils images() {
        return getImageUtils();
    }

    public static synchronized ImageStore getImageStore() {
        if (imageStore == null) {
            imageStore = new ImageStore();
        }
        return imageStore;
    }

    public static ImageCache getImageCache() {
        return getImageStore();
    }

    public static ImageStore getImageStorage() {
        return getImageStore();
    }

    public static ImageStore imageCache() {
        return getImageStore();
    }

    public static ImageStore imageStore() {
        return getImageStore();
    }

    public static ImageStore getFileStore() {
        return getImageStore();
    }

    public static ImageStore fileStore() {
        return getImageStore();
    }

    // ==================== UBICACIÓN ====================

    public static synchronized LocationHelper location() {
        if (locationHelper == null) {
            locationHelper = new LocationHelper();
        }
        return locationHelper;
    }

    public static LocationHelper getLocationProvider() {
        return location();
    }

    public static LocationService getLocationService() {
        return location();
    }

    public static LocationService getLocationSource() {
        return location();
    }

    public static LocationService getSettings() {
        return location();
    }

    // Addresses are looked up through the API client.
    public static ApiClient getGeocoder() {
        return AppContainer.getApiClient();
    }

    // ==================== TEXTO DE LOS MENSAJES ====================

    // Turns message text into the HTML the chat rows show, and loads its local images.
    public static synchronized HtmlHelper getHtmlProcessor() {
        if (htmlHelper == null) {
            htmlHelper = new HtmlHelper();
        }
        return htmlHelper;
    }

    // ==================== SMS ====================

    public static synchronized SmsSender getSmsSender() {
        if (smsSender == null) {
            smsSender = new SmsSender();
        }
        return smsSender;
    }
}
