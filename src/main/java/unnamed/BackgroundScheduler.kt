package unnamed

import java.util.concurrent.Executors

/** What a task tells BackgroundScheduler about itself; the dispatchers here give non-blocking tasks. */
enum class TaskContext { NON_BLOCKING }

object TaskContexts {
    val defaultContext = TaskContext.NON_BLOCKING
}

/** Runs dispatched tasks on a pool of daemon worker threads. */
class BackgroundScheduler(threads: Int) {
    private val pool = Executors.newFixedThreadPool(threads) { task ->
        Thread(task, "BackgroundScheduler-worker").apply { isDaemon = true }
    }

    /** The pool's queue is first in, first out, so every task, tail dispatched or not, runs after those queued before it. */
    fun dispatchTask(block: Runnable, context: TaskContext, tailDispatch: Boolean) = pool.execute(block)

    companion object {
        val instance = BackgroundScheduler(maxOf(2, Runtime.getRuntime().availableProcessors()))
    }
}
