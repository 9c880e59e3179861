package unnamed;

/**
 * Kinds of bottom tip. A tip of higher priority pre-empts the one showing, and the highest pending
 * one shows next.
 */
public enum MainTaskArgs {
    AD_FILTER_NOTICE(0),
    LOCAL_DOWNLOAD_FILE_COMPLETED(1),
    LOCAL_DOWNLOAD_FILES_COMPLETED(1);

    private final int priority;

    /**
     * The two download tips share one priority value.
     */
    MainTaskArgs(int priority) {
        this.priority = priority;
    }

    public static int getPriority(MainTaskArgs args) {
        return args.priority;
    }
}
