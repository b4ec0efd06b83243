package app.ui;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory;
import javax.inject.Provider;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;

/**
 * The three fields are read differently per entry point. getCountryCode casts firstSource to
 * String and get() treats all three as javax.inject providers, so the held types must match the
 * method called.
 */
public final class ServiceFactory implements Factory<Object>
{
    public Object firstSource;
    public Object secondSource;
    public Object thirdSource;
    
    public ServiceFactory() {
    }
    
    public ServiceFactory(final Object firstSource, final Object secondSource, final Object thirdSource) {
        this.firstSource = firstSource;
        this.secondSource = secondSource;
        this.thirdSource = thirdSource;
    }
    
    public static ImageStore getImageStore() {
        return app.config.AppConfig.getImageStore();
    }

    public static ServiceFactory getCountryConfig() {
        return app.config.AppConfig.getServiceFactory();
    }

    /**
     * Returns null while ApplicationService.context is unset.
     */
    public static String getLanguageCode() {
        String s = null;
        if (ApplicationService.context != null) {
            s = ApplicationService.context.getResources().getConfiguration().locale.getLanguage();
        }
        return s;
    }
    
    /**
     * Returns the configured country code; otherwise falls back to the SIM country,
     * then the locale country, then a country derived from the locale language.
     */
    public final String getCountryCode() {
        String country;
        // A blank or whitespace-only value falls through to detection. A non-blank value is
        // uppercased but not trimmed, so " es" becomes " ES".
        if (this.firstSource != null && !((String)this.firstSource).trim().equals("")) {
            country = ((String)this.firstSource).toUpperCase();
        }
        else {
            String simCountryIso = "";
            if (ApplicationService.context != null) {
                final TelephonyManager telephonyManager = (TelephonyManager)ApplicationService.context.getSystemService("phone");
                // A missing TelephonyManager leaves the SIM country empty, so the locale fallbacks
                // run.
                if (telephonyManager != null) {
                    simCountryIso = telephonyManager.getSimCountryIso();
                }
            }
            if (simCountryIso.equals("") && ApplicationService.context != null) {
                simCountryIso = ApplicationService.context.getResources().getConfiguration().locale.getCountry();
            }
            if (simCountryIso.equals("") && ApplicationService.context != null) {
                final String language = ApplicationService.context.getResources().getConfiguration().locale.getLanguage();
                // Languages es, gl, eu and ca map to ES and pt maps to PT; any other language
                // leaves the result empty.
                if (!language.equals("es") && !language.equals("gl") && !language.equals("eu") && !language.equals("ca")) {
                    if (language.equals("pt")) {
                        simCountryIso = "PT";
                    }
                }
                else {
                    simCountryIso = "ES";
                }
            }
            country = ((String)simCountryIso).toUpperCase();
        }
        return country;
    }
    
    // Builds the instance from the three providers held in the fields.
    @Override
    public final Object get() {
        final Context context = (Context)((Provider)this.firstSource).get();
        final String name = (String)((Provider)this.secondSource).get();
        final int intValue = (Integer)((Provider)this.thirdSource).get();
        return SchemaManager_Factory.newInstance(context, name, intValue);
    }
}
