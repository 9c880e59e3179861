/*
 * Single callback that pushes cached state to listeners again.
 */
package unnamed;

interface Updatable {
    void update();
}
