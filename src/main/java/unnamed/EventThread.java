package unnamed;

/**
 * The thread a subscriber registered with EventBus.register(Object, EventThread) is called on.
 */
public enum EventThread {
    /**
     * The only thread a subscriber can be bound to.
     */
    Main
}
