/*
 * Stand-in for the fingerprint library's identify wrapper (a device wrapper, not served), under
 * the name its callers use: android.hardware.fingerprint.FingerprintManager does the work (under
 * Robolectric its shadow plays the sensor).
 */
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.wei.android.lib.fingerprintidentify.b.a.b;

public class a_2 {

    private final FingerprintManager manager;
    private CancellationSignal cancel;

    public a_2(Context context) {
        manager = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? null
                : context.getApplicationContext().getSystemService(FingerprintManager.class);
    }

    /** Fingerprint hardware is present. */
    public boolean c() {
        return manager != null && manager.isHardwareDetected();
    }

    /** Hardware is present and a finger is enrolled. */
    public boolean b() {
        return c() && manager.hasEnrolledFingerprints();
    }

    /** Starts identifying; after maxTries unmatched fingers it stops. */
    public void a(final int maxTries, final b listener) {
        cancel = new CancellationSignal();
        try {
            manager.authenticate(null, cancel, 0, new FingerprintManager.AuthenticationCallback() {
                private int tries;

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    listener.a();
                }

                @Override
                public void onAuthenticationFailed() {
                    int left = maxTries - ++tries;
                    if (left <= 0) {
                        a();
                    }
                    listener.a(left);
                }

                @Override
                public void onAuthenticationError(int code, CharSequence message) {
                    listener.a(code == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                            || code == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT);
                }
            }, null);
        } catch (RuntimeException e) {
            listener.b();
        }
    }

    /** Stops identifying. */
    public void a() {
        if (cancel != null) {
            cancel.cancel();
            cancel = null;
        }
    }
}
