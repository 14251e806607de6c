package ad.dualslot;

/**
 * The configured screen type of the message strip (7 and 8 are its taller forms).
 */
public class ScreenTypeHelper {
    public static int getScreenType() {
        try {
            return Integer.parseInt(StringCipher.get("screen_type"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
