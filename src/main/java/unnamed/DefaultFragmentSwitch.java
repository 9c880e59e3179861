package unnamed;

/**
 * A fragment switch request without a fragment, using the default Replace TransactionType
 */
public class DefaultFragmentSwitch extends FragmentSwitch {
    /**
     * The public fragment field starts null here and can be set later.
     */
    protected DefaultFragmentSwitch() {
        super(null);
    }
}
