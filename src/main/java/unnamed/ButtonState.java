package unnamed;

/**
 * The omnibar's right-hand button: clear the text, reload the page or stop loading it.
 */
public enum ButtonState {
    /**
     * Declaration order sets the ordinals. Keep it wherever ordinals are stored or compared.
     */
    Clear, Reload, Stop
}
