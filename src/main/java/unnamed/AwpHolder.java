package unnamed;

/**
 * An event that makes the start page controller take a new snapshot on the next load.
 */
public class AwpHolder {
}
