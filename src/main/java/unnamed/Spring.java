package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A damped spring moving from startValue towards endValue. Its SpringSystem steps the states on
 * each frame while it is active, and the listeners are told after every step.
 */
public class Spring {
    /** Below these speed and distance the spring counts as at rest. */
    private static final double REST_THRESHOLD = 0.005;
    private static int count;

    public final String id;
    public final SpringSystem system;
    /** width is the tension, height the friction. */
    public DpSize config = DpSize.DEFAULT_SIZE;
    /** first is the position, second the velocity. */
    public final DoubleRange currentState = new DoubleRange((byte) 0);
    public final DoubleRange previousState = new DoubleRange((byte) 0);
    public final DoubleRange temporaryState = new DoubleRange((byte) 0);
    public double startValue;
    public double endValue;
    public double timeAccumulator;
    public boolean wasAtRest = true;
    public boolean overshootClampingEnabled;
    public final CopyOnWriteArraySet<EventHandler> listeners = new CopyOnWriteArraySet<EventHandler>();

    public Spring(SpringSystem system) {
        // A spring needs a system to step it, so null is refused at once.
        if (system == null) {
            throw new IllegalArgumentException("Spring cannot be created outside of a SpringSystem");
        }
        this.system = system;
        // Ids number springs in creation order across all systems: spring:0, spring:1, and so on.
        this.id = "spring:" + count++;
    }

    public final void setConfig(DpSize config) {
        if (config == null) {
            throw new IllegalArgumentException("springConfig is required");
        }
        this.config = config;
    }

    public final boolean isAtRest() {
        // Speed must be within 0.005 either way, and position within 0.005 of endValue. With
        // tension (config.width) 0 any position counts, since nothing pulls the spring back. For
        // example, speed 0.004 at 0.998 towards 1.0 is at rest.
        return Math.abs(currentState.second) <= REST_THRESHOLD
                && (Math.abs(endValue - currentState.first) <= REST_THRESHOLD || config.width == 0);
    }
}
