package unnamed;

/**
 * Credentials to access HTTP resources.
 */

public final class AuthCredentials2 {
    public String username;
    public String password;
}
