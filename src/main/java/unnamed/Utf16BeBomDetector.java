/*
 * Encoding detector that claims the input as UTF-16BE with score 100 when it starts with the
 * big-endian byte order mark, and returns null otherwise.
 */
package unnamed;

final class Utf16BeBomDetector extends BaseDecoder
{
	@Override
	final EncodingMatch match(EncodingDetector detector)
	{
		// Input shorter than two bytes never matches.
		byte bytes[] = detector.input;
		boolean hasBom;
		// FE FF byte order mark
		if(bytes.length >= 2 && (bytes[0] & 0xff) == 254 && (bytes[1] & 0xff) == 255)
		{
			hasBom = true;
		} else
		{
			hasBom = false;
		}
		if(hasBom)
		{
			return new EncodingMatch(detector, this, 100);
		} else
		{
			return null;
		}
	}

	@Override
	final String getName()
	{
		return "UTF-16BE";
	}
}
