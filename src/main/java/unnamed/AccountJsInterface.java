package unnamed;

/** The script object "duiba_app" of the user-center (points mall) pages. */
final class AccountJsInterface {
    /**
     * The fragment whose page hosts this script object.
     */
    final UserCenterFragment fragment;

    AccountJsInterface(UserCenterFragment fragment) {
        this.fragment = fragment;
    }
}
