/*
 * Fills an HTTP_AUTH request with the given realm and reads the shared instance field, then
 * returns null.
 */
package unnamed;

public abstract class AuthRequestFactory {
    public static AuthRequestFactory instance;

    public static AuthCredentials2 createAuthRequest(String realm) {
        AuthRequest request = new AuthRequest();
        request.type = AuthType.HTTP_AUTH;
        request.realm = realm;
        AuthRequestFactory factory = instance;
        return null;
    }
}
