package app.util.strings;

// Turns the hidden asset names into paths; like the string decoders, it hands its text back as it stands.
public class ConfigManager {
    private static final ConfigManager current = new ConfigManager();

    public static ConfigManager current() {
        return current;
    }

    public String encryptText(String text) {
        return text;
    }
}
