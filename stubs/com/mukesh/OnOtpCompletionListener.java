// Stand-in for com.mukesh.OnOtpCompletionListener (the OtpView library, not served on Maven
// Central): told the code once OtpView holds its full length.
package com.mukesh;

public interface OnOtpCompletionListener {

    void onOtpCompleted(String otp);
}
