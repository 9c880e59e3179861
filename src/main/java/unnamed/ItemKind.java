/*
 * Kinds an app-store suggestion can carry in its kind field.
 */
package unnamed;

public enum ItemKind {

    APP,

    READ,

    APP_ON_SEARCHVIEW,

    READ_ON_SEARCHVIEW;
}
