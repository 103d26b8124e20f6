/*
 * A process-wide flag that each shown init listener sets to true when the ad SDK finishes
 * initializing.
 */
package app.ads.admob;

public class AdSdkState {
    public static boolean initialized = false;
}
