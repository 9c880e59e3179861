/*
 * Checks isValidIpv4 on a dotted address with every octet in range, on one with an octet above
 * 255, and on ones with three and five parts.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The manifest's application class is not in the build yet.
@Config(application = android.app.Application.class)
public class IpAddressValidatorTest {
    @Test
    public void acceptsOnlyFourOctetsUpTo255() {
        assertTrue(IpAddressValidator.isValidIpv4("192.168.0.255"));
        // 256 is one past the largest octet, so a single out-of-range octet rejects the whole
        // address.
        assertFalse(IpAddressValidator.isValidIpv4("256.1.1.1"));
        assertFalse(IpAddressValidator.isValidIpv4("1.2.3"));
        assertFalse(IpAddressValidator.isValidIpv4("1.2.3.4.5"));
    }
}
