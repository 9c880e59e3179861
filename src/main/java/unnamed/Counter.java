/*
 * Holds one public int that callers read and change directly; it starts at zero.
 */
package unnamed;

public class Counter {

    public int value;
}
