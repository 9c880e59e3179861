package unnamed;

/** The script object "OupengBrowser" of the user-center pages. */
final class PassportJsInterface {
    final UserCenterFragment fragment;

    PassportJsInterface(UserCenterFragment fragment) {
        this.fragment = fragment;
    }
}
