package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.InternalCoroutinesApi as InternalApi

object MainDispatcher : CoroutineDispatcher() {
    /**
     * Tasks go to BackgroundScheduler; dispatchYield differs only by passing true.
     */
    override fun dispatch(context: CoroutineContext, block: Runnable): Unit =
        BackgroundScheduler.instance.dispatchTask(block, TaskContexts.defaultContext, false)

    @InternalApi
    override fun dispatchYield(context: CoroutineContext, block: Runnable): Unit =
        BackgroundScheduler.instance.dispatchTask(block, TaskContexts.defaultContext, true)
}
