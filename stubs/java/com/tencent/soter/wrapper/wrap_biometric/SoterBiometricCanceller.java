// Stand-in for Tencent SOTER's SoterBiometricCanceller (the wrapper is not served): the cancellation signal of one
// biometric authentication; cancelling it ends that authentication.
package com.tencent.soter.wrapper.wrap_biometric;

import android.os.CancellationSignal;

public class SoterBiometricCanceller {
    private final CancellationSignal signal = new CancellationSignal();

    public CancellationSignal getSignalObj() {
        return signal;
    }

    public boolean asyncCancelBiometricAuthentication() {
        signal.cancel();
        return true;
    }
}
