package ly.img.pool;

/**
 * An object that links into a pool's free list through getNext and setNext.
 */
public interface Recyclable  {
    Recyclable getNext();

    void clearForReuse();

    void setNext(Recyclable recyclable);

    void recycle2();

    /** Chains item right behind this object, so it is recycled together with the chain's holder. */
    default void link(Recyclable item) {
        item.setNext(getNext());
        setNext(item);
    }
}
