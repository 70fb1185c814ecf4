/*
 * Mutable holder of one flag telling whether a user is logged in; false until set.
 */
package core.auth;

public class UserInfo {

    private boolean login;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
