/*
 * Stand-in for the FingerprintIdentify library's identify listener (not served by any registry),
 * under the short names its callers use.
 */
package com.wei.android.lib.fingerprintidentify.b.a;

public interface b {

    /** The finger matched. */
    void a();

    /** The finger did not match; triesLeft tries remain. */
    void a(int triesLeft);

    /** Identifying failed (out of tries, or the sensor is locked). */
    void a(boolean deviceLocked);

    /** Identifying could not start: the sensor is locked. */
    void b();
}
