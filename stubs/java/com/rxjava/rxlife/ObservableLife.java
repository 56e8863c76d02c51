/*
 * Stand-in for RxLife (rxlife-rxjava3, not served here): com.rxjava.rxlife.ObservableLife, what
 * Observable.to(RxLife.toMain(owner)) gives. Its subscribe methods observe the upstream on
 * AndroidSchedulers.mainThread(); when the owner's lifecycle reaches DESTROYED (or already is there at
 * subscription) the subscription is disposed and nothing more is delivered. The app subscribes on the main
 * thread, so everything here runs there.
 */
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.LambdaObserver;

public final class ObservableLife<T> {

    private final Observable<T> onMain;
    private final Lifecycle lifecycle;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.onMain = upstream.observeOn(AndroidSchedulers.mainThread());
        this.lifecycle = owner.getLifecycle();
    }

    /** RxJava's own callback observer: an exception thrown by onNext ends the stream through onError. */
    public final void subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        // RxLife's two-callback subscribe returns the Disposable; this stub returns nothing, so a
        // caller cannot dispose early.
        subscribe(new LambdaObserver<T>(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }

    public final void subscribe(Observer<? super T> observer) {
        onMain.subscribe(new LifeObserver<T>(observer, lifecycle));
    }

    /** Passes events on until disposed; disposes itself when the lifecycle reaches DESTROYED. */
    private static final class LifeObserver<T> implements Observer<T>, Disposable, LifecycleEventObserver {

        private final Observer<? super T> downstream;
        private final Lifecycle lifecycle;
        private Disposable upstream;
        private boolean disposed;

        LifeObserver(Observer<? super T> downstream, Lifecycle lifecycle) {
            this.downstream = downstream;
            this.lifecycle = lifecycle;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream = d;
            downstream.onSubscribe(this);
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                dispose();
            } else {
                lifecycle.addObserver(this);
            }
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            lifecycle.removeObserver(this);
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            lifecycle.removeObserver(this);
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            disposed = true;
            upstream.dispose();
            lifecycle.removeObserver(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                dispose();
            }
        }
    }
}
