/*
 * A listener that also takes int and string values; show, hide and showAnimated just call the
 * three StateListener methods.
 */
package unnamed;

interface ValueSink extends StateListener {
    ValueSink setIntValue(int value);

    ValueSink setStringValue(String value);

    default void show() { onTrue(); }

    default void hide() { onFalse(); }

    default void showAnimated() { onTrueRefresh(); }
}
