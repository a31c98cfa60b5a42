/*
 * Handler base class that holds its owner only through a WeakReference. Messages that arrive after
 * the owner is garbage-collected are dropped, and subclasses handle messages through the
 * two-argument form.
 */
package com.study.li.moomei.fashion;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 只弱引用持有者的Handler，持有者被回收后消息被忽略
 */
abstract class WeakHandler<T> extends Handler {
    private final WeakReference<T> reference;

    WeakHandler(T owner) {
        reference = new WeakReference<T>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        T owner = reference.get();
        if (owner != null) {
            handleMessage(owner, msg);
        }
    }

    /**
     * Called only with a non-null owner.
     */
    public abstract void handleMessage(T owner, Message msg);
}
