/*
 * A final subclass of AuthRequestFactory that adds no members of its own.
 */
package unnamed;

public final class CacheBridge extends AuthRequestFactory { }
