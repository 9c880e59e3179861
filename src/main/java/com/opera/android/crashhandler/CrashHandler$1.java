/*
 * Declares an empty package-private class with no members, fields or behavior.
 */
package com.opera.android.crashhandler;

class CrashHandler$1 {}
