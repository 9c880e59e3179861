/*
 * Pairs a DialogProvider page with a TabItem controller that starts null.
 */
package unnamed;

public class PageHolder {

    public DialogProvider page;
    public TabItem controller;

    public PageHolder(DialogProvider model) {
        controller = null;
        page = model;
    }
}
