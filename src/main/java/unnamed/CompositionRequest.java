package unnamed;

/**
 * A composition the page did not take, from the given start offset, left to another handler.
 */
public class CompositionRequest {
    /**
     * Offset in the field where the composition the page did not take begins.
     */
    public final int start;

    public CompositionRequest(int start) {
        this.start = start;
    }
}
