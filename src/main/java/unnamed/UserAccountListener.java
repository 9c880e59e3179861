package unnamed;

/**
 * Told when the user signs in or out, and when the account asks its users to refresh.
 */
interface UserAccountListener {
    void onLoginChanged(boolean loggedIn);

    /**
     * Called when one signed-in user is replaced by another.
     */
    void onRefresh();
}
