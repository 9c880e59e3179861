package unnamed;

/** A view that shows progress; a {@link PostRunnable} posts its progress events. */
interface ProgressHost {
}
