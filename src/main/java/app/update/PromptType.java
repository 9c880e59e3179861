/*
 * Ways an available update can be shown to the user; NONE means no prompt.
 */
package app.update;

public enum PromptType {
    NOTIFICATION,
    DIALOG,
    NONE
}
