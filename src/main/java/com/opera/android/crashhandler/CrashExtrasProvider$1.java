/*
 * Declares an empty package-private class with no members.
 */
package com.opera.android.crashhandler;

class CrashExtrasProvider$1 {
}
