/*
 * Process-wide singleton that gathers request Disposables into one CompositeDisposable.
 */
package com.syvirex.games.netUtils.nethelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 统一保存请求的 Disposable
 */
public class SubscriptionManager {
    private static final SubscriptionManager instance = new SubscriptionManager();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static SubscriptionManager getInstance() {
        return instance;
    }

    /**
     * Once the composite has been disposed, anything added later is disposed immediately instead
     * of kept.
     */
    public void add(Disposable disposable) {
        disposables.add(disposable);
    }
}
