// Stand-in for the Weibo SDK's WebpageObject (obfuscated members; library not served).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WebpageObject {
    /** actionUrl. */
    public String a;
    /** identify, title, description. */
    public String c, d, e;
    /** thumbData. */
    public byte[] f;
    /** defaultText. */
    public String g;

    /** setThumbImage. */
    public void a(Bitmap bitmap) {
        if (bitmap == null) return;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        f = out.toByteArray();
    }
}
