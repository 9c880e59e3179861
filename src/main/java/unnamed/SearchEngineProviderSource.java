/*
 * Supplies the search engine currently in effect; SearchEngineProvider answers it for each scope.
 */
package unnamed;

public interface SearchEngineProviderSource {
    SearchProvider getEngine();
}
