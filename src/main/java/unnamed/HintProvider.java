package unnamed;

/**
 * The hint shown after the highlighted suggestion's title; none until one is set.
 */
public final class HintProvider {
    private static final HintProvider instance = new HintProvider();
    /**
     * Public and mutable; getHint returns null until something assigns it.
     */
    public CharSequence hint;

    private HintProvider() {
    }

    public static HintProvider getInstance() {
        return instance;
    }

    public final CharSequence getHint() {
        return hint;
    }
}
