/*
 * Single callback for the moment a user has logged in.
 */
package core.auth;

public interface AuthenticationListener {

    void userLogin();
}
