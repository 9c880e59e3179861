package unnamed;

/**
 * Header of one day of history; the title is set by the section view from its date.
 */
public final class SectionHeaderEntry {
    /**
     * Null until the section view sets it from its date.
     */
    public String title;
}
