/*
 * Empty class with no fields or methods declared here.
 */
package com.opera.android.op;

public class DownloadItem {
}
