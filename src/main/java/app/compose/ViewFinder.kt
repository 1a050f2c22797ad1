/*
 * Bundles many unrelated two-argument callbacks into one class: kind selects the branch, and each
 * branch casts first and second to what it captured, so a caller must pair a kind with matching
 * captures and arguments. invoke(p1, p2) handles the pointer, float, hint, HTTP,
 * coroutine-context, descriptor and decoder kinds itself, and hands the composer kinds to
 * invoke(composer, changed) and kinds 3 and 5 to measure. For kind 3, measure builds a kind 2
 * instance as its content, so those two kinds work as a pair.
 */
package app.compose

import M2.N1_2
import android.content.Context
import com.github.kittinunf.fuel.core.FuelError
import java.net.URI
import java.net.URL
import ly.img.android.pesdk.backend.decoder.BufferInfo
import ly.img.android.pesdk.backend.decoder.media.InputBufferCompat
import app.compose.i0_2

/**
 * Two-argument lambda whose behaviour is chosen by [kind]; [first] and [second] are the captured values.
 */
class ViewFinder(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : kotlin.jvm.internal.Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        when (kind) {
            0 -> {
                val change = p1 as n0.r_2
                val offset = (p2 as c0.c_2).a
                // The change goes to o0.e_2.a with first before change.a() is called, the same
                // order FlingLambda uses. The result leaves only through the LongRef, which each
                // call overwrites, so it holds the offset of the latest change.
                o0.e_2.a(first as o0.d_2?, change)
                change.a()
                (second as kotlin.jvm.internal.Ref.LongRef).element = offset
                return unit
            }
            1 -> {
                val value = (p1 as Number).toFloat()
                val ref = first as kotlin.jvm.internal.Ref.FloatRef
                val previous = ref.element
                // Accumulates through second: with previous 10 and value 14, the difference 4 goes
                // to second.a, and ref becomes 10 plus that output, so only each step's change
                // passes through second.
                ref.element = (second as i0_2).a(value - previous) + previous
                return unit
            }
            2 -> {
                // Kinds 2, 4 and 6 to 11 share this routing; their bodies are in invoke(composer,
                // changed), which switches on kind again.
                invoke(p1 as L.m_2, (p2 as Number).toInt())
                return unit
            }
            3 -> return measure(p1 as q0.h0_2, (p2 as K0.a_2).a)
            4 -> {
                invoke(p1 as L.m_2, (p2 as Number).toInt())
                return unit
            }
            5 -> return measure(p1 as q0.h0_2, (p2 as K0.a_2).a)
            6 -> {
                invoke(p1 as L.m_2, (p2 as Number).toInt())
                return unit
            }
            7 -> {
                invoke(p1 as L.m_2, (p2 as Number).toInt())
                return unit
            }
            8 -> {
                invoke(p1 as L.m_2, (p2 as Number).toInt())
                return unit
            }
            9 -> {
                invoke(p1 as L.m_2, (p2 as Number).toInt())
                return unit
            }
            10 -> {
                invoke(p1 as L.m_2, (p2 as Number).toInt())
                return unit
            }
            11 -> {
                invoke(p1 as L.m_2, (p2 as Number).toInt())
                return unit
            }
            12 -> {
                val prependHint = p1 as M2.O_2
                val appendHint = p2 as M2.O_2
                // Only the hint that matches first is written: PREPEND sets prependHint.a, and
                // anything else, including a null first, sets appendHint.a.
                if ((first as M2.W_2?) == M2.W_2.PREPEND) {
                    val hint = second as N1_2?
                    prependHint.a = hint
                    // A null hint still clears a, but b.f is called only with a non-null hint.
                    if (hint != null) {
                        prependHint.b.f(hint)
                    }
                } else {
                    val hint = second as N1_2?
                    appendHint.a = hint
                    if (hint != null) {
                        appendHint.b.f(hint)
                    }
                }
                return unit
            }
            13 -> {
                val error = p1 as FuelError
                val response = p2 as U5.B_2
                // Nothing is done with the error here beyond building a D.m_2 task around it and
                // the response, wrapping that task in androidx.activity.i_2 and passing it to
                // executor.m.execute.
                val executor = (first as U5.x_2).f()
                val task = D.m_2(6, this, response, error)
                executor.m.execute(androidx.activity.i_2(task, 20))
                return unit
            }
            14 -> {
                // Follows a 3xx response to the location it points at
                val request = p1 as U5.x_2
                val response = p2 as U5.B_2
                val status = response.b
                // Integer division picks out every 3xx status: 302 / 100 is 3, while 299 and 400
                // give 2 and 4 and go straight to the final call to second.
                if (status / 100 == 3) {
                    // allowRedirects is nullable, so only an explicit false stops the redirect;
                    // null counts as allowed.
                    val allowRedirects: Boolean? = request.f().allowRedirects
                    // A request set not to follow redirects keeps the 3xx response.
                    if (allowRedirects != false) {
                        val headers = response.d
                        // Content-Location is used only when Location has no values, and the last
                        // value of the chosen header wins.
                        val location = headers.get("Location") as Collection<*>
                        val target = (
                            (if (location.isEmpty()) headers.get("Content-Location") as Collection<*> else location) as Iterable<*>
                        ).lastOrNull() as String?
                        if (target != null && target.length != 0) {
                            // The query is cut off only for the absolute test, so a target such as
                            // /next?page=2 is checked as /next, found to be relative, and resolved
                            // against request.i() with its query kept.
                            val path = target.split('?').first()
                            val newUrl: URL
                            if (URI(path).isAbsolute) {
                                newUrl = URL(target)
                            } else {
                                val requestUrl = request.i()
                                newUrl = URL(requestUrl, target)
                            }
                            val method: U5.v_2
                            // Statuses in X5.e_2.a switch the follow-up request to GET; any other
                            // 3xx status keeps the original method.
                            if (X5.e_2.a.contains(status)) {
                                method = U5.v_2.GET
                            } else {
                                method = request.l()
                            }
                            val newUrlString = newUrl.toString()
                            val newRequest = U5.l_2(method, newUrlString, null, null)
                            val manager = (first as s0.b0_2).e as U5.s_2
                            val redirected = manager.a(newRequest.b())
                            val withHeaders = redirected.o(u5.e_2.h(request.a()))
                            // Authorization is removed whenever the new URL's host differs from
                            // the original request's host.
                            if (newUrl.host != request.i().host) {
                                withHeaders.a().remove("Authorization")
                            }
                            val configured = withHeaders.t(request.f().a).s(request.f().b)
                            // The body is carried over only when the method stays the same, the
                            // body is not empty and body.c() is false, so a switch to GET drops
                            // it.
                            val finalRequest = if (method == request.l() && !request.body.isEmpty() && !request.body.c())
                                configured.p(request.body) else configured
                            // second receives the original request paired with the follow-up's
                            // response, not the new request.
                            return (second as Function2<Any?, Any?, Any?>).invoke(request, finalRequest.m().e) as U5.B_2
                        }
                        return (second as Function2<Any?, Any?, Any?>).invoke(request, response) as U5.B_2
                    }
                }
                return (second as Function2<Any?, Any?, Any?>).invoke(request, response) as U5.B_2
            }
            15 -> {
                // Each call writes element at the IntRef's index and then advances it, so
                // successive calls fill slots 0, 1, 2 in order; the array needs a slot for every
                // element passed.
                val element = p2 as kotlin.coroutines.CoroutineContext.Element
                @Suppress("UNCHECKED_CAST")
                (first as Array<kotlin.coroutines.CoroutineContext?>)[(second as kotlin.jvm.internal.Ref.IntRef).element++] = element
                return unit
            }
            16 -> {
                val left = p1 as kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
                val right = p2 as kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
                // True only when left equals first and right equals second; because left and right
                // are non-null casts, a null first or second never matches.
                return left == (first as kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor?) && right == (second as kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor?)
            }
            else -> {
                // Every kind not matched above, including negative values, falls into this decoder
                // branch.
                val sourceInfo = p1 as BufferInfo
                val rawData = p2 as ByteArray
                val decoder = first as se.g_2
                val timeRef = second as kotlin.jvm.internal.Ref.LongRef
                try {
                    // A negative index means no input buffer was obtained, and the sample is
                    // dropped without touching timeRef.
                    val inputIndex = decoder.b.dequeueInputBuffer(500000L)
                    if (inputIndex >= 0) {
                        val buffer = (decoder.k.getValue() as InputBufferCompat).get(inputIndex)
                        if (buffer != null) {
                            buffer.clear()
                            buffer.put(rawData)
                            val presentationTimeUs = sourceInfo.presentationTimeUs
                            val startOffset = decoder.c
                            // decoder.c is divided by 1000 for the microsecond time but used as is
                            // against the time times 1000: with presentationTimeUs 2000 and
                            // decoder.c 1000000, sampleTimeUs is 1000 and timeRef gets 1000000.
                            val sampleTimeUs = presentationTimeUs - startOffset / 1000L
                            val presentationTimeNs = presentationTimeUs * 1000L
                            // timeRef is written before the skip test, so samples that fall before
                            // the start offset still update it.
                            timeRef.element = presentationTimeNs - startOffset
                            // Samples before the start offset are not decoded; their buffer is
                            // handed back to the codec empty.
                            if (sampleTimeUs < 0L) {
                                decoder.b.queueInputBuffer(inputIndex, 0, 0, 0L, 0)
                            } else {
                                // The end test compares presentationTimeNs with decoder.d, and the
                                // extra flag is OR'd into sourceInfo itself, so the caller's
                                // object keeps it after this call.
                                if (presentationTimeNs >= decoder.d) {
                                    // Marks the last sample as end of stream
                                    sourceInfo.flags = sourceInfo.flags or 4
                                }
                                decoder.b.queueInputBuffer(inputIndex, 0, rawData.size, sampleTimeUs, sourceInfo.flags)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Samples that cannot be queued are skipped
                }
                return unit
            }
        }
    }

    /**
     * Each kind first tests the changed flags: when the masked value equals 2 and r.C() is true,
     * r.Q() runs and the body is skipped. Kinds 7, 8 and 9 mask with 3 and the rest with 0xb, so
     * changed 10 goes ahead under 0xb but reaches the check under 3.
     */
    fun invoke(composer: L.m_2, changed: Int) {
        when (kind) {
            // Kind 2 calls the captured content with the layout scope that measure kind 3 stored
            // in second, passing 0 as its flags.
            2 -> {
                if ((changed and 0xb) == 2) {
                    val r = composer as L.r_2
                    if (r.C()) {
                        r.Q()
                        return
                    }
                }
                (first as Function3<Any?, Any?, Any?, Any?>).invoke(second as androidx.compose.foundation.layout.c_2?, composer, 0)
                return
            }
            4 -> {
                if ((changed and 0xb) == 2) {
                    val r = composer as L.r_2
                    if (r.C()) {
                        r.Q()
                        return
                    }
                }
                val itemProvider = first as C.n_2
                val provider = itemProvider.b.invoke() as C.p_2
                val item = second as C.m_2
                // item.c caches the item's last known index and is checked against the count and
                // the current key before use; for example, a cached 5 with a count of 3 forces a
                // lookup by key.
                var index = item.c
                val content = provider as B.p_2
                val count = content.c()
                val key = item.a
                if (index >= count || content.d(index) != key) {
                    index = content.c.b(key)
                    // A lookup result of -1 means the key is not found, so item.c is left as it
                    // was, present is false and only r.q gets the result of r.h.
                    if (index != -1) {
                        item.c = index
                    }
                }
                val present = index != -1
                val r = composer as L.r_2
                r.X(present)
                val presentChanged = r.h(present)
                if (present) {
                    G7.c_2.e(content, itemProvider.a, index, item.a, r, 0)
                } else {
                    r.q(presentChanged)
                }
                r.x()
                L.t_2.a(key, t.w_2(item, 13), r)
                return
            }
            6 -> {
                if ((changed and 0xb) == 2) {
                    val r = composer as L.r_2
                    if (r.C()) {
                        r.Q()
                        return
                    }
                }
                val state = first as C.M_2
                val r = composer as L.r_2
                r.V(15454635)
                val holder = t8.J_2.p0(arrayOf<Any?>(), U.k_2.d, U.l_2.e, r, 4) as U.k_2
                holder.c = r.m(U.p_2.a) as U.m_2?
                r.u(false)
                // state.b is set to the new holder before second runs, so second, called with
                // state and flags 8, sees this pass's holder.
                state.b.setValue(holder)
                (second as Function3<Any?, Any?, Any?, Any?>).invoke(state, composer, 8)
                return
            }
            7 -> {
                if ((changed and 3) == 2) {
                    val r = composer as L.r_2
                    if (r.C()) {
                        r.Q()
                        return
                    }
                }
                val r = composer as L.r_2
                r.m(androidx.compose.ui.platform.W_2.a)
                val string = (r.m(androidx.compose.ui.platform.W_2.b) as Context).resources
                    .getString(2132017606)
                val modifier = first as X.p_2
                val filled = androidx.compose.foundation.layout.d_2.e(modifier)
                val base = X.m_2.b
                r.V(-874813489)
                val stringChanged = r.g(string)
                var cached = r.L()
                // The semantics lambda from x.j0_2 is rebuilt only when r.g reports the string as
                // changed or the stored slot equals L.l_2.d; otherwise the one returned by r.L()
                // is reused.
                if (stringChanged || cached == L.l_2.d) {
                    cached = x.j0_2(string, 1)
                    r.h0(cached)
                }
                val semantics = cached as Function1<Any?, Any?>
                r.u(false)
                val boxModifier = filled.k(v0.k_2.a(base, false, semantics))
                val content = second as Function2<Any?, Any?, Any?>
                r.V(733328855)
                val measurePolicy = A.p_2.c(X.a_2.d, true, r)
                r.V(-1323940314)
                val compositeKeyHash = r.P
                val localMap = r.p()
                val constructor = s0.k_2.b
                val skippableContent = androidx.compose.ui.layout.a_2.g(boxModifier)
                // Unless r.a is an L.e_2, q9.u_2.S() is called and a NullPointerException is
                // thrown, so nothing below runs.
                if (r.a !is L.e_2) {
                    q9.u_2.S()
                    throw NullPointerException()
                }
                r.Y()
                if (r.O) {
                    r.o(constructor)
                } else {
                    r.k0()
                }
                df.b_2.k(r, measurePolicy, s0.k_2.f)
                df.b_2.k(r, localMap, s0.k_2.e)
                val setKeyHash = s0.k_2.i
                if (r.O || r.L() != compositeKeyHash) {
                    le.p_2.y(compositeKeyHash, r, compositeKeyHash, setKeyHash)
                }
                skippableContent.invoke(L.O0_2(r), r, 0)
                r.V(2058660585)
                content.invoke(r, 0)
                r.u(false)
                r.u(true)
                r.u(false)
                r.u(false)
                return
            }
            8 -> {
                if ((changed and 3) == 2) {
                    val r = composer as L.r_2
                    if (r.C()) {
                        r.Q()
                        return
                    }
                }
                val modifier = androidx.compose.foundation.layout.a_2.l(
                    androidx.compose.foundation.layout.d_2.a(J.n_2.c, J.n_2.d), first as A.Q_2?
                )
                val arrangement = A.k_2.e
                val alignment = X.a_2.k
                val content = second as Function3<Any?, Any?, Any?, Any?>
                val r = composer as L.r_2
                r.V(693286680)
                val measurePolicy = A.Y_2.a(arrangement, alignment, r)
                r.V(-1323940314)
                val compositeKeyHash = r.P
                val localMap = r.p()
                val constructor = s0.k_2.b
                val skippableContent = androidx.compose.ui.layout.a_2.g(modifier)
                if (r.a !is L.e_2) {
                    q9.u_2.S()
                    throw NullPointerException()
                }
                r.Y()
                if (r.O) {
                    r.o(constructor)
                } else {
                    r.k0()
                }
                df.b_2.k(r, measurePolicy, s0.k_2.f)
                df.b_2.k(r, localMap, s0.k_2.e)
                val setKeyHash = s0.k_2.i
                if (r.O || r.L() != compositeKeyHash) {
                    le.p_2.y(compositeKeyHash, r, compositeKeyHash, setKeyHash)
                }
                skippableContent.invoke(L.O0_2(r), r, 0)
                r.V(2058660585)
                content.invoke(A.a0_2.a, r, 6)
                r.u(false)
                r.u(true)
                r.u(false)
                r.u(false)
                return
            }
            9 -> {
                if ((changed and 3) == 2) {
                    val r = composer as L.r_2
                    if (r.C()) {
                        r.Q()
                        return
                    }
                }
                J.m0_2.a((first as J.n0_2).j, second as Function2<Any?, Any?, Any?>?, composer, 0)
                return
            }
            10 -> {
                if ((changed and 0xb) == 2) {
                    val r = composer as L.r_2
                    if (r.C()) {
                        r.Q()
                        return
                    }
                }
                Z1.a_2.A(first)
                throw NullPointerException()
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val r = composer as L.r_2
                    if (r.C()) {
                        r.Q()
                        return
                    }
                }
                // visible is read from first.f on each call; content runs only while it is true,
                // and otherwise r.q receives r.h(visible).
                val visible = (first as q0.w_2).f.getValue() as Boolean
                val content = second as Function2<Any?, Any?, Any?>
                val r = composer as L.r_2
                r.X(visible)
                val visibleChanged = r.h(visible)
                if (visible) {
                    content.invoke(r, 0)
                } else {
                    r.q(visibleChanged)
                }
                r.x()
                return
            }
        }
    }

    /**
     * Returns the measure result for kinds 3 and 5; any kind other than 3 takes the kind 5 path.
     */
    fun measure(scope: q0.h0_2, constraints: Long): q0.J_2 {
        when (kind) {
            3 -> {
                val layoutScope = androidx.compose.foundation.layout.c_2(scope, constraints)
                val unit = Unit
                // The content for this pass is a kind 2 ViewFinder that holds second and the new
                // layoutScope, so the kind 2 branch of invoke(composer, changed) receives this
                // scope.
                val content = ViewFinder(2, second as Function3<Any?, Any?, Any?, Any?>?, layoutScope)
                val measurables = scope.M(unit, T.a_2(-1945019079, content, true))
                // first measures the measurables that scope.M returned for Unit, using the same
                // constraints that built layoutScope.
                return (first as q0.I_2).b(scope, measurables, constraints)
            }
            else -> {
                val itemScope = C.w_2(first as C.n_2?, scope)
                return (second as Function2<Any?, Any?, Any?>).invoke(itemScope, K0.a_2(constraints)) as q0.J_2
            }
        }
    }
}
