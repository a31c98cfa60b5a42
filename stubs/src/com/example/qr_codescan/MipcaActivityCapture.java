// Stand-in for the QR_CodeScan demo's MipcaActivityCapture (library not served; the camera scanner is not
// rebuilt): it finishes at once with RESULT_CANCELED. Tests play a scan through the caller's onActivityResult
// (RESULT_OK, extra "result" = the decoded text).
package com.example.qr_codescan;

import android.app.Activity;
import android.os.Bundle;

public class MipcaActivityCapture extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
