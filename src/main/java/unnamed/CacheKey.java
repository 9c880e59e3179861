package unnamed;

/**
 * Key of an entry in ResourceCache. Implementations define equals and hashCode, so equal keys
 * find the same cached resource.
 */
public interface CacheKey {
}
