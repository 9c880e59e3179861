package unnamed;

/**
 * The speed-dial farm page as its web view holds it (SpeedDialFarmPage sets itself there).
 */
public interface SpeedDialFarmHelper {
}
