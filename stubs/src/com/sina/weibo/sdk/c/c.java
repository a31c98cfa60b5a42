// Stand-in for the Weibo SDK's WeiboException, under its obfuscated name (library not served).
package com.sina.weibo.sdk.c;

public class c extends RuntimeException {
    public c(String message) { super(message); }
}
