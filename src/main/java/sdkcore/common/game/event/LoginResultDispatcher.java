package sdkcore.common.game.event;

import sdkcore.common.game.model.LoginResult;

import java.util.Observable;

// Gives each login result to the observers the game adds: dispatch marks it as the latest result,
// notifyObservers (Observable's) hands it on.
public class LoginResultDispatcher extends Observable {
    public static final LoginResultDispatcher instance = new LoginResultDispatcher();
    public LoginResult latest;

    public static LoginResultDispatcher getInstance() {
        return instance;
    }

    public synchronized void dispatch(LoginResult result) {
        latest = result;
        setChanged();
    }
}
