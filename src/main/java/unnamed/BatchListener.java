/*
 * Callbacks for the start and end of the outermost batch.
 */
package unnamed;

public interface BatchListener
{
    void onBatchStart();
    
    void onBatchEnd();
}
