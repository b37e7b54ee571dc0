/*
 * Stand-in for the fingerprint library's identify listener (not served), under the name its
 * callers use.
 */
package com.wei.android.lib.fingerprintidentify.b.a;

public interface b {

    /** The finger matched. */
    void a();

    /** The finger did not match; triesLeft more may be tried. */
    void a(int triesLeft);

    /** Identifying failed; deviceLocked when too many tries locked the sensor. */
    void a(boolean deviceLocked);

    /** Identifying could not start. */
    void b();
}
