/*
 * Sends every posted object through one PublishSubject, made serial, that the single instance from
 * getDefault owns. Each listener from autoSubscription receives only MessageEvent items, delivered
 * on the Android main thread. Subscriptions are grouped under an owner key in a map that is
 * guarded by the instance's monitor.
 */
package com.mibedor.uhfexample.util;

import com.mibedor.uhfexample.bean.MessageEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide event bus. Posts may come from any thread; listeners get MessageEvents on the main
 * thread. Subscriptions are kept per owner key so the owner can drop all of them at once.
 */
public class RxBus {
    private static final RxBus instance = new RxBus();

    /**
     * toSerialized makes onNext calls from several threads reach subscribers one at a time. A
     * PublishSubject replays nothing, so a listener sees only events posted after it subscribes.
     */
    private final Subject<Object> bus = PublishSubject.<Object>create().toSerialized();

    private final Map<Object, CompositeDisposable> subscriptions = new HashMap<>();

    private RxBus() {
    }

    public static RxBus getDefault() {
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * ofType drops any event that is not a MessageEvent before this listener sees it. The returned
     * Disposable is not stored here, so unSubscribe can end it only if it was passed to
     * addSubscription.
     */
    public Disposable autoSubscription(BusListener listener) {
        return bus.ofType(MessageEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onDataListener);
    }

    /**
     * Runs synchronized because the HashMap is not thread-safe. The first call for a key creates
     * that key's CompositeDisposable.
     */
    public synchronized void addSubscription(Object key, Disposable disposable) {
        CompositeDisposable composite = subscriptions.get(key);
        if (composite == null) {
            composite = new CompositeDisposable();
            subscriptions.put(key, composite);
        }
        composite.add(disposable);
    }

    public synchronized void unSubscribe(Object key) {
        // Removing the key first means a later addSubscription with the same key starts a new
        // composite instead of adding to a disposed one. An unknown key does nothing.
        CompositeDisposable composite = subscriptions.remove(key);
        if (composite != null) {
            composite.dispose();
        }
    }

    public interface BusListener {
        void onDataListener(MessageEvent messageEvent);
    }
}
