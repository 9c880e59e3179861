/*
 * Mutable holder for parsed splash settings: a resource path, start and end times, and an optional
 * resource, where null means none was given.
 */
package unnamed;

final class SplashInfo {
    
    public String         resourcePath;
    public String         startTime;
    public String         endTime;
    public SplashResource resource;
    
    
    private SplashInfo() {}
    
    SplashInfo(byte unused) {
        this();
    }
    
    public final boolean isMissingResource() { return this.resource == null; }
}
