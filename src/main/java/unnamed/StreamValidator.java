/*
 * Accepts data exactly when CommonUtils.isValidXml accepts it, read from an in-memory stream.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public final class StreamValidator implements ContentValidator {
    @Override
    public final boolean validate(byte[] data) {
        return CommonUtils.isValidXml(new ByteArrayInputStream(data));
    }
}
