/*
 * Describes the engine library and resource pak expected for one ABI and stores it as JSON. parse
 * and toJson convert between the two forms, and getFileMd5 gives the digest a named file is
 * checked against. equals and hashCode compare an installed set with the expected one field by
 * field.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The native library set (engine library and resource pak) that the assets carry for one ABI.
 */
public class ExpectedLibsInfo {
    public final String coreId;
    public final String abi;
    public final int version;
    public final String soMd5;
    public final String pakMd5;

    public ExpectedLibsInfo(String coreId, String abi, int version, String soMd5, String pakMd5) {
        this.coreId = coreId;
        this.abi = abi;
        this.version = version;
        this.soMd5 = soMd5;
        this.pakMd5 = pakMd5;
    }

    /**
     * Returns null when the text is missing or is not a complete record.
     */
    public static ExpectedLibsInfo parse(String json) {
        if (json == null) {
            return null;
        }
        // A missing key or a value of the wrong type throws JSONException, so a partial record,
        // such as one without "pak_md5", yields null instead of an object with gaps.
        try {
            JSONObject object = new JSONObject(json);
            return new ExpectedLibsInfo(object.getString("core_id"), object.getString("abi"),
                    object.getInt("version"), object.getString("so_md5"), object.getString("pak_md5"));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Only "libopera.so" and "opera.pak" have a digest; any other name, null included, gives null.
     */
    public String getFileMd5(String name) {
        if ("libopera.so".equals(name)) {
            return soMd5;
        }
        return "opera.pak".equals(name) ? pakMd5 : null;
    }

    public String toJson() {
        try {
            return new JSONObject().put("core_id", coreId).put("abi", abi).put("version", version)
                    .put("so_md5", soMd5).put("pak_md5", pakMd5).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * An installed set equals the expected one when they describe the same files.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ExpectedLibsInfo)) {
            return false;
        }
        ExpectedLibsInfo other = (ExpectedLibsInfo) o;
        // TextUtils.equals counts two nulls as equal, so two records that both lack a digest still
        // match.
        return version == other.version && android.text.TextUtils.equals(coreId, other.coreId)
                && android.text.TextUtils.equals(abi, other.abi)
                && android.text.TextUtils.equals(soMd5, other.soMd5)
                && android.text.TextUtils.equals(pakMd5, other.pakMd5);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal records hash alike; version
        // is boxed into the array.
        return java.util.Arrays.hashCode(new Object[]{coreId, abi, version, soMd5, pakMd5});
    }
}
