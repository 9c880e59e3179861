/*
 * Runnable ordered by its TaskId, where a lower ordinal sorts first; toString gives the id's name.
 */
package unnamed;

public abstract class Task implements Comparable, Runnable {
	private final TaskId priority;

	public Task(TaskId priority) {
		this.priority = priority;
	}

	public final int comparePriority(Task other) {
		// Negative when this id is declared earlier, for example ordinals 0 and 3 give -3.
		return this.priority.ordinal() - other.priority.ordinal();
	}

	@Override
	public int compareTo(Object other) {
		return this.comparePriority((Task)other);
	}

	@Override
	public String toString() {
		return this.priority.toString();
	}
}
