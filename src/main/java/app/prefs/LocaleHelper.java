/*
 * Builds locale-specific contexts and changes the process default locale. wrap and the public
 * wrapLocale return a new configuration context for attaching. setLocale instead changes the given
 * context's resources in place and records the country.
 */
package app.prefs;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The chosen language code ("code", stored by SApp) and country ("country", stored by setLocale)
 * are applied to every screen's context before it is attached.
 */
public class LocaleHelper {

    /**
     * Wraps context in the stored language and country; "en" with no country until one is chosen.
     */
    public static Context wrap(Context context) {
        AppPreferences preferences = new AppPreferences(context);
        // The Locale is rebuilt from stored preferences on every call, so a stored change takes
        // effect on the next wrap.
        return wrapLocale(context, new Locale(preferences.getCode(), preferences.getCountry()));
    }

    /**
     * Language only: the stored country is ignored here.
     */
    public static Context wrapLocale(Context context, String language) {
        return wrapLocale(context, new Locale(language));
    }

    /**
     * Stores the country and applies language and country to context's resources at once; the
     * caller stores the language code.
     */
    public static void setLocale(Context context, String language, String country) {
        new AppPreferences(context).setCountry(country);
        Locale locale = new Locale(language, country);
        // Also changes the JVM-wide default locale, which affects later formatting anywhere in the
        // process.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Works on a copy, and the copy is then applied through updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static Context wrapLocale(Context context, Locale locale) {
        // Every wrap resets the process default as well, not just the returned context.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
