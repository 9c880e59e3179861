package unnamed;

/**
 * Process-wide product name, set by the application at start.
 */
public final class ProductInfo {
    /**
     * Null until the application sets it; neither volatile nor guarded.
     */
    public static String name;
}
