/*
 * Event asking for a move through history by a number of steps in one direction; the one-argument
 * constructor uses a single step.
 */
package unnamed;

public class NavigationEvent {
    public final NavigationDirection direction;
    public final int steps;

    public NavigationEvent(NavigationDirection direction) {
        this(direction, 1);
    }

    public NavigationEvent(NavigationDirection direction, int steps) {
        this.direction = direction;
        this.steps = steps;
    }
}
