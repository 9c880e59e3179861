/*
 * Declares an empty public class with no fields or methods.
 */
package com.opera.android.light;

public class light {
}
