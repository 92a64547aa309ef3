/*
 * Sends every coroutine block to BackgroundScheduler with the default task context. The last
 * argument is false for normal dispatch and true for yields.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.InternalCoroutinesApi

object MainDispatcher : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable): Unit =
        BackgroundScheduler.instance.dispatchTask(block, TaskContexts.defaultContext, false)

    @InternalCoroutinesApi
    override fun dispatchYield(context: CoroutineContext, block: Runnable): Unit =
        BackgroundScheduler.instance.dispatchTask(block, TaskContexts.defaultContext, true)
}
