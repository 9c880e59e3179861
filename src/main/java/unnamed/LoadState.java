/*
 * Enum of three load states, declared in the order NONE, PUSHED, LOADING.
 */
package unnamed;

public enum LoadState
{
    NONE, PUSHED, LOADING
}
