/*
 * Builds a CoroutineDispatcher for a container by looking up the Executor registered under one of
 * four qualifier classes and wrapping it with ExecutorsKt.from. The four shared instances differ
 * only in kind, which selects the qualifier. c is the factory entry point and hands straight to
 * create.
 */
package executor;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

import e8.a_2;
import e8.b_2;
import e8.c_2;
import e8.d_2;

import java.util.concurrent.Executor;

import l.x1_2;

import l8.e_2;
import l8.q_2;

/**
 * Component factory that returns a CoroutineDispatcher wrapping one of four qualified executors, chosen by kind.
 */
public final class ExecutorRegistrar implements e_2 {
	
	/**
	 * Selects the qualifier: 0 is a_2, 1 is c_2, 2 is b_2, and 3 or any other value is d_2.
	 */
	public final int kind;
	
	public static final ExecutorRegistrar blockingExecutorComponent = new ExecutorRegistrar(0);
	public static final ExecutorRegistrar lightweightExecutorComponent = new ExecutorRegistrar(1);
	public static final ExecutorRegistrar backgroundExecutorComponent = new ExecutorRegistrar(2);
	public static final ExecutorRegistrar uiExecutorComponent = new ExecutorRegistrar(3);

	public ExecutorRegistrar(int kind) {
		super();
		this.kind = kind;
	}

	public final CoroutineDispatcher create(x1_2 c) {

		switch (kind) {
			case 0: {

				Object component = c.b(new q_2(a_2.class, Executor.class));
				// Throws at once if the container yields null, rather than wrapping a null
				// Executor.
				Intrinsics.checkNotNullExpressionValue(component, "c.get(Qualified.qualifie…a, Executor::class.java))");
				Executor executor = (Executor) component;
				return ExecutorsKt.from(executor);

			}
			case 1: {

				Object component = c.b(new q_2(c_2.class, Executor.class));
				Intrinsics.checkNotNullExpressionValue(component, "c.get(Qualified.qualifie…a, Executor::class.java))");
				Executor executor = (Executor) component;
				return ExecutorsKt.from(executor);

			}
			case 2: {

				Object component = c.b(new q_2(b_2.class, Executor.class));
				Intrinsics.checkNotNullExpressionValue(component, "c.get(Qualified.qualifie…a, Executor::class.java))");
				Executor executor = (Executor) component;
				return ExecutorsKt.from(executor);

			}
			// Covers kind 3 and also any value outside 0 to 3, so an unexpected kind silently gets
			// the d_2 executor.
			default: {

				Object component = c.b(new q_2(d_2.class, Executor.class));
				Intrinsics.checkNotNullExpressionValue(component, "c.get(Qualified.qualifie…a, Executor::class.java))");
				Executor executor = (Executor) component;
				return ExecutorsKt.from(executor);

			}
		}
	}

	@Override
	public final Object c(x1_2 container) {
		// Every branch calls create, which runs its own switch on kind.
		switch (kind) {
			case 0: {
				return this.create(container);
			}
			case 1: {
				return this.create(container);
			}
			case 2: {
				return this.create(container);
			}
			default: {
				return this.create(container);
			}
		}
	}
}
