/*
 * Stand-in for the FingerprintIdentify library (a device wrapper, not served by any registry),
 * with the members its callers use: it drives android.hardware.fingerprint.FingerprintManager.
 */
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerprintIdentify {

    private final FingerprintManager manager;
    private CancellationSignal signal;

    public FingerprintIdentify(Context context) {
        manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /** Whether the device has a fingerprint sensor. */
    public boolean isHardwareEnable() {
        return manager != null && manager.isHardwareDetected();
    }

    /** Whether fingerprints can be used: a sensor and at least one enrolled finger. */
    public boolean isFingerprintEnable() {
        return isHardwareEnable() && manager.hasEnrolledFingerprints();
    }

    /**
     * Starts identifying (when usable). Each miss reports the tries left; the maxTries-th miss
     * fails and stops identifying.
     */
    public void startIdentify(final int maxTries, final BaseFingerprint.IdentifyListener listener) {
        cancelIdentify();
        if (!isFingerprintEnable()) {
            return;
        }
        final CancellationSignal current = new CancellationSignal();
        signal = current;
        manager.authenticate(null, current, 0, new FingerprintManager.AuthenticationCallback() {
            private int misses;

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                listener.onSucceed();
            }

            @Override
            public void onAuthenticationFailed() {
                if (++misses < maxTries) {
                    listener.onNotMatch(maxTries - misses);
                } else {
                    current.cancel();
                    listener.onFailed(false);
                }
            }

            @Override
            public void onAuthenticationError(int code, CharSequence message) {
                if (code == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    return;
                }
                boolean locked = code == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                        || code == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT;
                if (locked && misses == 0) {
                    listener.onStartFailedByDeviceLocked();
                } else {
                    listener.onFailed(locked);
                }
            }
        }, null);
    }

    /** Stops identifying. */
    public void cancelIdentify() {
        if (signal != null) {
            signal.cancel();
            signal = null;
        }
    }
}
