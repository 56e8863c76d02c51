/*
 * Stand-in for RxLife (com.github.liujingxing.rxlife:rxlife-rxjava3, not served here): com.rxjava.rxlife.RxLife.
 * toMain(owner) binds an Observable to the owner's lifecycle: results come on the main thread, and the
 * subscription is disposed (nothing more delivered) when the owner reaches DESTROYED.
 */
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

public final class RxLife {

    private RxLife() {
    }

    public static <T> RxConverter<T> toMain(LifecycleOwner owner) {
        return new RxConverter<>(owner);
    }
}
