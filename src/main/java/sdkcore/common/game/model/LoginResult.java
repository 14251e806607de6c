package sdkcore.common.game.model;

// A game-centre login result: its message and its code (0 an adult signed in, 1 not).
public class LoginResult {
    public final String message;
    public final int code;

    public LoginResult(String message, int code) {
        this.message = message;
        this.code = code;
    }
}
