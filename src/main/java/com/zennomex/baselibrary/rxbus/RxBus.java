/*
 * Single process-wide event bus built on one serialized PublishSubject. post only reaches
 * subscribers that exist at that moment. postSticky also stores the event by its exact runtime
 * class, so a later registerSticky for that class receives it first. Subscribers choose the
 * scheduler on which their consumer runs.
 */
package com.zennomex.baselibrary.rxbus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线：post 发送普通事件；postSticky 发送粘性事件，之后注册的订阅者也能收到该类型最近一次的事件
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * toSerialized lets post and postSticky be called from several threads at once without
     * breaking the subject's onNext contract.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    /**
     * Holds one event per class; a newer sticky event of the same class replaces the older one.
     */
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    private RxBus() {
    }

    public static RxBus get() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public void postSticky(Object event) {
        stickyEvents.put(event.getClass(), event);
        bus.onNext(event);
    }

    public <T> Disposable register(Class<T> eventType, Scheduler scheduler, Consumer<T> onNext) {
        // An exception thrown by onNext is printed, and it ends this subscription, so that
        // subscriber receives no further events.
        return bus.ofType(eventType).observeOn(scheduler).subscribe(onNext, Throwable::printStackTrace);
    }

    /**
     * 先收到该类型最近一次的粘性事件（如有），再收到之后的事件
     */
    public <T> Disposable registerSticky(Class<T> eventType, Scheduler scheduler, Consumer<T> onNext) {
        // Lookup is by the exact class requested. A sticky event of a subclass is not replayed
        // here, even though live events of that subclass pass ofType.
        Object sticky = stickyEvents.get(eventType);
        io.reactivex.Observable<T> events = bus.ofType(eventType);
        if (sticky != null) {
            events = events.startWith(eventType.cast(sticky));
        }
        return events.observeOn(scheduler).subscribe(onNext, Throwable::printStackTrace);
    }

    /**
     * clear disposes every subscription in the container but leaves the container itself usable
     * for new ones.
     */
    public void unregister(CompositeDisposable disposable) {
        if (disposable != null) {
            disposable.clear();
        }
    }
}
