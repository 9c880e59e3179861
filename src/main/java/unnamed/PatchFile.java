/*
 * One manifest entry as filled in by PatchManifest.parse; patchFileName is the name plus .patch.
 */
package unnamed;

public final class PatchFile {

    public String name;
    public String md5;
    public String oldFileMd5;
    public String newFileMd5;
    public String patchFileName;

}
