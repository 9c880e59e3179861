package unnamed;

/**
 * Key of an entry in ResourceCache; implementations compare by value (equals and hashCode).
 */
public interface ResourceKey {
}
