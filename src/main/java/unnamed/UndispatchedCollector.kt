/*
 * Forwards each value to the downstream collector through undispatchedEmit in the given context.
 * The thread-context state is computed once at construction and reused.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

class UndispatchedCollector<T>(
    downstream: FlowCollector<in T>,
    private val context: CoroutineContext
) : FlowCollector<T> {
    private val countOrElement: Any = threadContextElements(context)
    private val collectorFunction: suspend (T) -> Unit = { value -> downstream.emit(value) }

    override suspend fun emit(value: T) =
        undispatchedEmit(context, value, countOrElement, collectorFunction)
}
