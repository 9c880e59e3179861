/*
 * Single-method callback that receives one string result.
 */
package unnamed;

public abstract interface TextResultCallback {

    void onResult(String text);
}
