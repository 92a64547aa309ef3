package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ThreadContextElement

/** The ThreadContextElements of the context, which undispatchedEmit sets around each call. */
@Suppress("UNCHECKED_CAST")
fun threadContextElements(context: CoroutineContext): Any =
    context.fold(ArrayList<ThreadContextElement<Any?>>()) { list, element ->
        if (element is ThreadContextElement<*>) list += element as ThreadContextElement<Any?>
        list
    }

/**
 * Runs block(value) in the context on the calling thread, without dispatching, with the elements
 * from threadContextElements set on the thread for the call and restored after it.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> undispatchedEmit(context: CoroutineContext, value: T, countOrElement: Any, block: suspend (T) -> Unit) {
    val elements = countOrElement as List<ThreadContextElement<Any?>>
    return suspendCoroutineUninterceptedOrReturn { caller ->
        val oldStates = elements.map { it.updateThreadContext(context) }
        try {
            block.startCoroutineUninterceptedOrReturn(value, ContextContinuation(caller, context))
        } finally {
            for (i in elements.indices.reversed()) elements[i].restoreThreadContext(context, oldStates[i])
        }
    }
}

/** Resumes the caller, while the block it wraps sees the given context. */
private class ContextContinuation<T>(private val caller: Continuation<T>, override val context: CoroutineContext) :
    Continuation<T> {
    override fun resumeWith(result: Result<T>) = caller.resumeWith(result)
}
