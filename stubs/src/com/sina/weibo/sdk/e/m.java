// Stand-in for the Weibo SDK's Utility, under its obfuscated name (library not served).
package com.sina.weibo.sdk.e;

import java.util.UUID;

public class m {
    /** generateGUID. */
    public static String a() { return UUID.randomUUID().toString(); }
}
