/*
 * Animates registered springs toward their end values. startSpring adds a spring to the active set
 * and binds the looper when leaving idle. The looper then calls advance with elapsed milliseconds,
 * which integrates each active spring in fixed 1 ms Runge-Kutta steps and blends the leftover time
 * between the last two states. At rest, or on a clamped overshoot, a spring is snapped, and its
 * listeners hear from it on each call. Springs at rest over two passes leave the set, and once it
 * is empty the looper is unbound.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SpringSystem {
    /**
     * startSpring looks springs up here by id, so a spring must be registered before it is
     * started.
     */
    public final Map springsById = new HashMap();
    /**
     * A copy-on-write set lets advance remove springs, and re-add them through startSpring, while
     * iterating a snapshot.
     */
    private final Set<Spring> activeSprings = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    private boolean idle = true;
    private final Binding looper;

    /**
     * A null looper is rejected, and the looper is given this system as its owner.
     */
    public SpringSystem(Binding springLooper) {
        if (springLooper == null) {
            throw new IllegalArgumentException("springLooper is required");
        }
        this.looper = springLooper;
        this.looper.setOwner(this);
    }

    public final void advance(double elapsedMs) {
        // system listeners are walked but not notified
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next();
        }
        for (Spring spring : this.activeSprings) {
            // A spring that was at rest on the previous pass and still is gets dropped from the
            // set.
            if (spring.isAtRest() && spring.wasAtRest) {
                this.activeSprings.remove(spring);
            } else {
                double dt = elapsedMs / 1000.0;
                boolean atRest = spring.isAtRest();
                if (atRest && spring.wasAtRest) {
                    continue;
                } else {
                    // The step is capped at 64 ms, so one long frame runs at most 64 substeps. For
                    // example 16 ms adds 0.016 s, which runs 16 substeps and carries any remainder
                    // forward.
                    if (dt > 0.064d) {
                        dt = 0.064d;
                    }
                    spring.timeAccumulator += dt;
                    // The acceleration below is k*(endValue - position) - m*velocity, so
                    // config.width acts as the stiffness and config.height as the damping.
                    double k = spring.config.width;
                    double m = spring.config.height;
                    double position = spring.currentState.first;
                    double velocity = spring.currentState.second;
                    double tempPosition = spring.temporaryState.first;
                    double tempVelocity = spring.temporaryState.second;
                    double position2 = position;
                    double tempPosition2 = tempPosition;
                    double tempVelocity2 = tempVelocity;
                    // fixed-step RK4 integration
                    while (spring.timeAccumulator >= 0.001d) {
                        spring.timeAccumulator -= 0.001d;
                        // On the last substep of this call the state before the step is saved,
                        // which gives the interpolation below its starting point.
                        if (spring.timeAccumulator < 0.001d) {
                            spring.previousState.first = position2;
                            spring.previousState.second = velocity;
                        }
                        double aVelocity = velocity;
                        double aAcceleration = ((spring.endValue - tempPosition2) * k) - (velocity * m);
                        double bVelocity = velocity + ((aAcceleration * 0.001d) * 0.5d);
                        double bAcceleration = ((spring.endValue - (position2 + ((aVelocity * 0.001d) * 0.5d))) * k) - (bVelocity * m);
                        double cVelocity = velocity + ((bAcceleration * 0.001d) * 0.5d);
                        double cAcceleration = ((spring.endValue - (position2 + ((bVelocity * 0.001d) * 0.5d))) * k) - (cVelocity * m);
                        double tempPosition3 = position2 + (cVelocity * 0.001d);
                        double tempVelocity3 = velocity + (cAcceleration * 0.001d);
                        double dAcceleration = ((spring.endValue - tempPosition3) * k) - (tempVelocity3 * m);
                        // The classic Runge-Kutta weighting: (a + 2b + 2c + d) / 6 times the 1 ms
                        // step.
                        position2 += ((bVelocity + cVelocity) * 2.0d + aVelocity + tempVelocity3) * 0.16666666666666666d * 0.001d;
                        velocity = aVelocity + ((aAcceleration + (bAcceleration + cAcceleration) * 2.0d + dAcceleration) * 0.16666666666666666d * 0.001d);
                        tempVelocity2 = tempVelocity3;
                        tempPosition2 = tempPosition3;
                    }
                    spring.temporaryState.first = tempPosition2;
                    spring.temporaryState.second = tempVelocity2;
                    spring.currentState.first = position2;
                    spring.currentState.second = velocity;
                    // The leftover time blends the last two states. For example, a 0.0005 s
                    // remainder gives alpha 0.5, the midpoint between previousState and the newest
                    // state.
                    if (spring.timeAccumulator > 0.0d) {
                        double alpha = spring.timeAccumulator / 0.001d;
                        spring.currentState.first = (spring.currentState.first * alpha) + (spring.previousState.first * (1.0d - alpha));
                        spring.currentState.second = (spring.currentState.second * alpha) + ((1.0d - alpha) * spring.previousState.second);
                    }
                    boolean notifyAtRest = false;
                    if (!spring.isAtRest()) {
                        // Overshoot clamping applies only with positive stiffness, when the
                        // position has passed endValue in the direction it was travelling from
                        // startValue.
                        if (spring.overshootClampingEnabled && spring.config.width > 0.0d && ((spring.startValue < spring.endValue && spring.currentState.first > spring.endValue) || (spring.startValue > spring.endValue && spring.currentState.first < spring.endValue))) {
                            notifyAtRest = true;
                        }
                    } else {
                        notifyAtRest = true;
                    }
                    if (notifyAtRest) {
                        // With positive stiffness the spring snaps to endValue; otherwise the
                        // target moves to where the spring is.
                        if (k > 0.0d) {
                            spring.startValue = spring.endValue;
                            spring.currentState.first = spring.endValue;
                        } else {
                            spring.endValue = spring.currentState.first;
                            spring.startValue = spring.endValue;
                        }
                        // Zeroing a nonzero velocity also re-adds the spring, so it stays in the
                        // active set for another pass.
                        if (0.0d != spring.currentState.second) {
                            spring.currentState.second = 0.0d;
                            spring.system.startSpring(spring.id);
                        }
                        atRest = true;
                    }
                    // wasAtRest ends up equal to this pass's rest state, which the test at the top
                    // of the loop reads on the next call.
                    if (spring.wasAtRest) {
                        spring.wasAtRest = false;
                    }
                    if (atRest) {
                        spring.wasAtRest = true;
                    }
                    Iterator it2 = spring.listeners.iterator();
                    while (it2.hasNext()) {
                        EventHandler listener2 = (EventHandler) it2.next();
                        listener2.onEvent(spring);
                    }
                }
            }
        }
        // The system goes idle only once every spring has left the set, and only then is the
        // looper unbound.
        if (this.activeSprings.isEmpty()) {
            this.idle = true;
        }
        Iterator it3 = this.listeners.iterator();
        while (it3.hasNext()) {
            it3.next();
        }
        if (this.idle) {
            this.looper.onUnbind();
        }
    }

    public final void startSpring(String springId) {
        // An unknown id throws. Starting a spring that is already active only rebinds the looper
        // if the system was idle.
        Spring spring = (Spring) this.springsById.get(springId);
        if (spring != null) {
            this.activeSprings.add(spring);
            if (this.idle) {
                this.idle = false;
                this.looper.onBind();
                return;
            }
            return;
        }
        throw new IllegalArgumentException("springId " + springId + " does not reference a registered spring");
    }
}
