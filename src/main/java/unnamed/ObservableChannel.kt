package unnamed

import kotlinx.coroutines.ExperimentalCoroutinesApi as ExperimentalApi
import kotlinx.coroutines.flow.Flow as ReadOnlyFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow as ReadOnlyState

interface ObservableChannel<T> : ReadOnlyFlow<T>, FlowCollector<T> {

    override suspend fun emit(value: T)

    @ExperimentalApi
    fun close()

    /**
     * Offers an item without suspending.
     */
    fun offer(value: T): Boolean

    /**
     * The number of current subscribers, exposed as read-only state.
     */
    fun subscriptionCount(): ReadOnlyState<Int>
}
