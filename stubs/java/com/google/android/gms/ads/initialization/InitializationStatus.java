// Stand-in for the ad service's set-up status (not served here, and not rebuilt).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
