/*
 * BaseEvent subtype with no state or behaviour of its own; it only passes its tab item to the base
 * constructor.
 */
package unnamed;

public class DefaultPageView extends BaseEvent {
    public DefaultPageView(TabItem tabItem) {
        super(tabItem);
    }
}
