// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics.Tracker): no member is called.
package com.google.android.gms.analytics;

public class Tracker {
}
