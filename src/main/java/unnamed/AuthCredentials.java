/*
 * Mutable holder for a username and password pair, with public fields.
 */
package unnamed;

public class AuthCredentials
{
  public String username;
  public String password;
}
