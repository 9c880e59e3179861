package unnamed;

/** A piece of work that a {@link ScheduledTaskRunner} runs when it is due. */
interface ScheduledTask {
    /**
     * Called by the runner once the task is due.
     */
    void execute();
}
