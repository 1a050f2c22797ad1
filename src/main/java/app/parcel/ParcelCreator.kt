/*
 * Rebuilds a sport from a parcel by returning the shared instance from Sport.all. It consumes the
 * marker int first, so the parcel's read position stays aligned.
 */
package app.parcel

import android.os.Parcel
import android.os.Parcelable
import app.sport.Sport

/**
 * The Parcelable.Creator of the sports. Each sport is a single instance that writes only a marker int, so
 * reading one back gives that same instance; [sportNumber] is the sport's place in Sport.all, counted from 1.
 */
class ParcelCreator<T : Sport>(private val sportNumber: Int) : Parcelable.Creator<T> {

    /**
     * The sport is looked up on every access. A sportNumber of 1 gives the entry at index 0; 0, or
     * a number larger than the list, gives an index error.
     */
    @Suppress("UNCHECKED_CAST")
    private val sport: T
        get() = Sport.all[sportNumber - 1] as T

    override fun createFromParcel(source: Parcel): T {
        // The marker's value is ignored; only its position in the parcel is consumed.
        source.readInt()
        return sport
    }

    /**
     * The array's element type is the sport's runtime class, so the cast to Array<T?> holds.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> =
        java.lang.reflect.Array.newInstance(sport.javaClass, size) as Array<T?>
}
