/*
 * Declares an empty public class in this package, with no members.
 */
package com.opera.android.lzma_sdk;

public class lzma {

}
