package app.ui;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;

/**
 * The three fields are read differently per entry point. getCountryCode casts firstSource to
 * String, get() treats all three as rc.a_2 providers, and zza() treats them as e9.u_2 factories,
 * so the held types must match the method called.
 */
public final class ServiceFactory implements g5.b_2, e9.u_2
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
            if (simCountryIso.equals("")) {
                simCountryIso = ApplicationService.context.getResources().getConfiguration().locale.getCountry();
            }
            if (simCountryIso.equals("")) {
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
        final Context context = (Context)((rc.a_2)this.firstSource).get();
        final String name = (String)((rc.a_2)this.secondSource).get();
        final int intValue = (Integer)((rc.a_2)this.thirdSource).get();
        return new l5.v(intValue, context, name);
    }
    
    // Builds the instance from the three factories held in the fields.
    @Override
    public final Object zza() {
        final Object repository = ((e9.u_2)this.firstSource).zza();
        final y8.f_2 settings = (y8.f_2)((e9.u_2)this.secondSource).zza();
        // The third source must be a y8.k_2, and its context is read from nested fields rather
        // than through zza().
        final Context context = (Context)((y8.k_2)(e9.u_2)this.thirdSource).a.a;
        y8.d.m0(context);
        return new y8.h_2((y8.n_2)repository, context);
    }
}
