/*
 * Three callbacks for a boolean state; onTrueRefresh is a second form of the true report.
 */
package unnamed;

interface StateListener {
    void onTrue();

    void onFalse();

    void onTrueRefresh();
}
