/*
 * An ObjectPool whose factory and second constructor argument follow a type code: 1 for render
 * requests, 2 for results, 3 for TransformedVector, and anything else for PoolFactories.HOLDER.
 * Type 0 backs PooledHolder.POOL. obtainWithDependency fills a pooled request from an event.
 */
package ly.img.pool;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;
import ly.img.android.pesdk.utils.TransformedVector;

import recycler.ObjectPool;

import app.render.request.RenderEvent;
import app.render.request.Request;
import app.render.request.RequestFactory;

public final class TypedPool extends ObjectPool {
    public int typeId;

    public TypedPool(int type) {
        super(type == 1 ? RequestFactory.REQUEST
                        : type == 2 ? RequestFactory.RESULT
                        : type == 3 ? (Function0<Object>) TransformedVector::new
                        : PoolFactories.HOLDER,
                type == 1 ? 1000 : type == 2 ? 30 : type == 3 ? 1000 : 10000);
        this.typeId = type;
    }

    /**
     * The second argument is not read; the result is the same as the one-argument form with the
     * mapped type.
     */
    public TypedPool(int type, int unused) {
        // types other than 1 to 3 fall back to 0
        this(type == 1 ? 1 : type == 2 ? 2 : type == 3 ? 3 : 0);
    }

    /**
     * The pool must hand out Request objects or the cast fails; the request then takes its data
     * from dependOn.
     */
    public final Request obtainWithDependency(RenderEvent dependOn) {
        Intrinsics.checkNotNullParameter(dependOn, "dependOn");
        Request obj = (Request) obtain();
        obj.copyFrom(dependOn);
        return obj;
    }

    public final TransformedVector obtainDirect() {
        return (TransformedVector) super.obtain();
    }

    @Override
    public final Object obtain() {
        switch (this.typeId) {
            case 3:
                return (TransformedVector) super.obtain();
            default:
                return super.obtain();
        }
    }
}
