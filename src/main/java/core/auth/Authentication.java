/*
 * Holds one lazily created shared instance carrying the login state and the listener to tell about
 * a login; the listener stays null until a caller sets it.
 */
package core.auth;

public class Authentication {

    private static Authentication instance;

    public static Authentication getInstance() {
        if (instance == null) instance = new Authentication();
        return instance;
    }
    private final UserInfo userInfo = new UserInfo();
    private AuthenticationListener listener;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public AuthenticationListener getListener() {
        return listener;
    }

    public void setListener(AuthenticationListener listener) {
        this.listener = listener;
    }
}
