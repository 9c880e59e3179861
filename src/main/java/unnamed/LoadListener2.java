/*
 * Two constants, BrowserViewSize and TabMenuSize, that are passed as the last argument of
 * BrowserController2.scheduleUpdate.
 */
package unnamed;

public enum LoadListener2 {
    BrowserViewSize,
    TabMenuSize

}
