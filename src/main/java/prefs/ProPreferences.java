package prefs;

import android.content.SharedPreferences;

import com.fenrilor.privateread.prws.constants.Constants;

/**
 * The pro flag in the app's preferences file (Constants.SHARED_PREFERENCES).
 */
public class ProPreferences {

    /**
     * Stores pro as "Y", like the other flags of that file.
     */
    public static void setProUnlocked(SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constants.SP_ISUSERPRO, "Y");
        // commit writes synchronously and returns whether it succeeded; that result is not
        // checked.
        editor.commit();
    }
}
