package app.network;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.utility.SharedPreference;

import java.util.Locale;

/**
 * Applies the language chosen in the settings ("auto" follows the system) and provides the letters
 * of the alphabet index. Saved keys are language codes such as "vi" or "pt-BR".
 */
public class LocaleHelper {

    private static final String KEY_LANGUAGE = "KEY_LANGUAGE";
    private static final String AUTO = "auto";

    /**
     * Index letters top to bottom for a descending list: "&" jumps to the first row, "#" to the
     * last.
     */
    public static String[] defaultAlphabet = alphabet(false);
    /**
     * Index letters top to bottom for a list sorted ascending by name.
     */
    public static String[] nameAlphabet = alphabet(true);
    public static String[] alternateAlphabet = nameAlphabet;

    private static boolean alphabetSupported = true;

    /**
     * Reads the saved language and decides whether its letters are the Latin A to Z of the index.
     */
    public static void init(Context context) {
        Locale locale = getLocale(context);
        String name = locale.getDisplayLanguage(locale);
        alphabetSupported = name.isEmpty()
                || Character.UnicodeScript.of(name.codePointAt(0)) == Character.UnicodeScript.LATIN;
    }

    public static boolean isAlphabetSupported() {
        return alphabetSupported;
    }

    public static boolean isIndexEnabled() {
        return alphabetSupported;
    }

    public static String getSavedLanguage(Context context) {
        return SharedPreference.getString(context, KEY_LANGUAGE, AUTO);
    }

    public static void saveLanguage(Context context, String language) {
        SharedPreference.setString(context, KEY_LANGUAGE, language);
    }

    /**
     * Sets the saved language on the context's resources and returns a context configured with it.
     */
    public static Context updateLocale(Context context) {
        if (context == null) {
            return null;
        }
        Locale locale = getLocale(context);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        init(context);
        return context.createConfigurationContext(config);
    }

    public static void applyLocale(Context context) {
        updateLocale(context);
    }

    public static Context getLocalizedContext(Context context) {
        return updateLocale(context);
    }

    public static Context getContext(Context context) {
        return updateLocale(context);
    }

    public static Context wrap(Context context) {
        return updateLocale(context);
    }

    public static Context wrapContext(Context context) {
        return updateLocale(context);
    }

    private static Locale getLocale(Context context) {
        String language = getSavedLanguage(context);
        if (language == null || AUTO.equalsIgnoreCase(language)) {
            return Resources.getSystem().getConfiguration().locale;
        }
        String[] split = language.split("-");
        return split.length > 1 ? new Locale(split[0], split[1]) : new Locale(language);
    }

    private static String[] alphabet(boolean ascending) {
        String[] letters = new String[28];
        letters[0] = "&";
        for (int i = 0; i < 26; i++) {
            letters[i + 1] = String.valueOf((char) (ascending ? 'A' + i : 'Z' - i));
        }
        letters[27] = "#";
        return letters;
    }
}
