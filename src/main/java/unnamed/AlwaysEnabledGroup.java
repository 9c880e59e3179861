/*
 * A group whose isEnabled always returns true, so its subscribers never hold back notifications.
 */
package unnamed;

final class AlwaysEnabledGroup extends ObservableGroup {
    @Override
    final boolean isEnabled() {
        return true;
    }
}
