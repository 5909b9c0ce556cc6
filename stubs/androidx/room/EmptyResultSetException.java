/*
 * Stand-in for room-rxjava2's EmptyResultSetException (see RxRoom): thrown by a generated DAO
 * whose Single query found no row.
 */
package androidx.room;

public class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(String message) {
        super(message);
    }
}
