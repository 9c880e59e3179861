package unnamed;

/** Tells the speed dial views that the notification count of a speed dial changed. */
public final class SpeedDialNotifier {
    private static final SpeedDialNotifier instance = new SpeedDialNotifier();

    private SpeedDialNotifier() {
    }

    public static SpeedDialNotifier getInstance() {
        return instance;
    }

    /**
     * Posts FavoritesRefreshedEvent so that all speed dial views refresh their counts.
     */
    public static void notifyUrl(String url) {
        EventBus.post(new FavoritesRefreshedEvent());
    }
}
