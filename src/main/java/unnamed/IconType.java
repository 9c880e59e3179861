package unnamed;

/**
 * The omnibar's left-hand icon: search, go, or the page's dashboard icon.
 */
public enum IconType {
    Dashboard, Go, Search
}
