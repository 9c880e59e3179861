/*
 * Runs one spring from rest toward an end value of 1 on Choreographer frames, with Robolectric
 * advancing the main looper three seconds. A listener records the position it sees on each update.
 * The assertions then show the spring moved over several frames rather than jumping, and settled
 * at rest exactly on its end value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.Choreographer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// The app's own Application class is not in the build yet; springs need none.
public class SpringSystemTest {
    @Test
    public void startedSpringSettlesAtItsEndValueOnFrames() {
        final SpringSystem system = new SpringSystem(
                new ChoreographerFrameScheduler(Choreographer.getInstance()));
        final Spring spring = new Spring(system);
        // Put into springsById by hand, because startSpring below is handed only the id.
        system.springsById.put(spring.id, spring);
        spring.setConfig(DpSize.create(50, 6));
        final List<Double> positions = new ArrayList<Double>();
        spring.listeners.add(new EventHandler() {
            @Override
            public void onEvent(Spring event) {
                // currentState.first is taken as the spring's position.
                positions.add(event.currentState.first);
            }
        });

        spring.endValue = 1;
        system.startSpring(spring.id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // More than two updates, with the first strictly between 0 and 1, rule out a single jump
        // to the end value.
        assertTrue(positions.size() > 2);
        assertTrue(positions.get(0) > 0 && positions.get(0) < 1);
        assertTrue(spring.isAtRest());
        assertEquals(1.0, spring.currentState.first, 0.0);
        assertEquals(1.0, positions.get(positions.size() - 1), 0.0);
    }
}
