/*
 * Names the file of a splash resource; the name may be null.
 */
package unnamed;

final class SplashResource {
    
    public final String fileName;
    
    
    public SplashResource(final String fileName) {
        this.fileName = fileName;
    }
}
