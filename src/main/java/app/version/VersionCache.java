package app.version;

import app.asset.loader.PrefsStore;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Hilfsklasse zur Versionsverwaltung.
 *
 * Dient dazu, lokale Versionsinformationen (Versionscode und Versionsname)
 * zu speichern und mit der aktuell installierten Version zu vergleichen.
 */
public class VersionCache {

    /**
     * Prüft, ob ein Update notwendig ist.
     *
     * Vergleicht den gespeicherten Versionscode und -namen
     * mit den aktuellen App-Informationen. Falls keine gespeicherten Werte
     * vorhanden sind oder sich diese geändert haben, wird true zurückgegeben.
     *
     * @param context Kontext der App, um auf Paketinformationen zugreifen zu können
     * @return true, falls ein Update notwendig ist, sonst false
     */
    public static boolean needsUpdate(Context context) {

        // Prüfen, ob der erste gespeicherte Eintrag vorhanden ist
        boolean hasFirstEntry = PrefsStore.contains(StringDecoder2.decode(new byte[]{}, 143), "");

        // Der zweite Eintrag wird nur geprüft, wenn der erste vorhanden ist
        boolean hasSecondEntry = hasFirstEntry && PrefsStore.contains(StringDecoder2.decode(new byte[]{}, 174), "");

        // Wenn keine Werte existieren, direkt true zurückgeben
        if (!hasFirstEntry || !hasSecondEntry) return true;

        // Aktueller Versionscode
        long currentCode = getVersionCode(context);

        // Gespeicherter Versionscode
        long savedCode = PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 59), "", -1L);

        // Gespeicherter Versionsname
        String savedName = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 109), "", "");

        // Update notwendig, falls Code oder Name nicht übereinstimmen
        return !(currentCode == savedCode && versionName.equals(savedName));
    }

    /**
     * Speichert die aktuelle Version.
     *
     * @param context Kontext der App, um auf Paketinformationen zugreifen zu können
     */
    public static void saveVersion(Context context) {
        long currentCode = getVersionCode(context);
        PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 5), "", currentCode);
        PrefsStore.putString(StringDecoder.decode(new byte[]{}, 109), "", versionName);
    }

    // Statische Variable speichert den aktuellen Versionscode der App
    public static long versionCode = -1;

    // Statische Variable speichert den aktuellen Versionsnamen der App
    public static String versionName = "";

    /**
     * Liefert den aktuellen Versionscode der installierten App.
     *
     * Nutzt PackageManager, um auf die Paketinformationen zuzugreifen.
     * Unterstützt sowohl ältere als auch API 28+ Versionscode-Methoden.
     *
     * @param context Kontext der App, um PackageManager zu verwenden
     * @return Aktueller Versionscode oder -1, falls ein Fehler auftritt
     */
    public static long getVersionCode(Context context) {
        if (versionCode == -1) {
            PackageManager pm = context.getPackageManager();
            try {

                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);

                // Versionscode abrufen
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = info.getLongVersionCode();
                } else {
                    versionCode = info.versionCode; // Deprecated ab API 28
                }

                // Versionsname abrufen
                versionName = info.versionName;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = -1;
            }
        }
        return versionCode;
    }
}
