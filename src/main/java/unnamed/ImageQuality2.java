/*
 * Five image quality settings, each carrying a numeric level from 1 to 5.
 */
package unnamed;

public enum ImageQuality2 {
    NO_IMAGES(1),
    LOW(2),
    MEDIUM(3),
    HIGH(4),
    RIDICULOUS(5);
    
    public final int level;
    
    ImageQuality2(final int level) { this.level = level; }
}
