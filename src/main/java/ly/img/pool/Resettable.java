/*
 * Implemented by PooledRect and PooledMatrix to restore their initial state.
 */
package ly.img.pool;

public interface Resettable {
    void reset();
}
