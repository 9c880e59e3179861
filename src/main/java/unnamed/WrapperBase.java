package unnamed;

/**
 * Passes the handler straight to AbstractEventHandler and adds nothing else.
 */
public class WrapperBase extends AbstractEventHandler {
    public WrapperBase(BaseItem handler) {
        super(handler);
    }

}
