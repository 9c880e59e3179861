package unnamed;

/**
 * The set of tabs changed; the bottom bar refreshes its buttons.
 */
public class TabsChangedEvent {
}
