package unnamed;

/**
 * An authentication request.
 */
public final class AuthRequest {
    public AuthType type;
    public String realm;
}
