/*
 * Describes a stream that can be both collected as a Flow and fed as a FlowCollector. It adds
 * closing, non-suspending offers and a live subscriber count.
 */
package unnamed

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

interface ObservableChannel<T> : Flow<T>, FlowCollector<T> {

    override suspend fun emit(value: T)

    @ExperimentalCoroutinesApi
    fun close()

    /**
     * Offers an item without suspending.
     */
    fun offer(value: T): Boolean

    fun subscriptionCount(): StateFlow<Int>
}
