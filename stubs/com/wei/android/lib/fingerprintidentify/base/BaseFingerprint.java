/*
 * Stand-in for the FingerprintIdentify library's BaseFingerprint (not served by any registry):
 * only its identify listener, which the callers implement.
 */
package com.wei.android.lib.fingerprintidentify.base;

public abstract class BaseFingerprint {

    public interface IdentifyListener {

        /** The finger matched. */
        void onSucceed();

        /** The finger did not match; availableTimes tries remain. */
        void onNotMatch(int availableTimes);

        /** Identifying failed (out of tries, or the sensor is locked). */
        void onFailed(boolean isDeviceLocked);

        /** Identifying could not start: the sensor is locked. */
        void onStartFailedByDeviceLocked();
    }
}
