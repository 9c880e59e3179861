package app.net.http;

/**
 * The result of a network speed test.
 */
public class TestResult {
    
    /** The client used for the test. */
    public TimedHttpClient client;
    
    /** The status code. */
    public int statusCode;
    
    /** The byte count. */
    public long byteCount;
    
    /** The speed in kilobytes per second, -1 when not measured. */
    public int speedKbps = -1;
    
    /** The value returned by content parsing. */
    public int result = -99;
}
