package ly.img.pool;

/**
 * An object that links into a pool's free list through getNext and setNext.
 */
public interface Recyclable  {
    Recyclable getNext();

    void clearForReuse();

    void setNext(Recyclable recyclable);

    void recycle2();
}
