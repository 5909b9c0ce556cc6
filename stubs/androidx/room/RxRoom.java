/*
 * Stand-in for room-rxjava2 2.2.x's RxRoom (not served at a version that fits Room 2.2.5): only
 * createSingle, which the checked-in *_Impl DAOs of com.zennomex.himlib call. It runs the query
 * when subscribed and emits its result; a query that finds no row throws EmptyResultSetException,
 * which reaches the subscriber as its error.
 */
package androidx.room;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public class RxRoom {

    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.fromCallable(callable);
    }
}
