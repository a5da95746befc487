// Stand-in for CameraX's ProcessCameraProvider (androidx.camera.lifecycle, not served): the one
// simulated camera of the process. Binding attaches use cases to a lens until unbindAll or the
// owner's destruction; while the owner is started, bound analyses get a frame every 100 ms.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.UseCase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class ProcessCameraProvider private constructor() {

    /** The provider is ready at once; the listener runs on the given executor. */
    class ProviderFuture internal constructor(private val provider: ProcessCameraProvider) {
        fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
        fun get(): ProcessCameraProvider = provider
    }

    private class Binding(val owner: LifecycleOwner, val useCases: List<UseCase>)

    private val bindings = CopyOnWriteArrayList<Binding>()
    private var frames: ScheduledFuture<*>? = null

    /**
     * Returns nothing, unlike CameraX, which returns the bound Camera. It also does not check
     * whether a use case is already bound to another owner, a case in which CameraX throws.
     */
    fun bindToLifecycle(owner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase) {
        check(owner.lifecycle.currentState != Lifecycle.State.DESTROYED) { "Trying to bind to a destroyed lifecycle" }
        useCases.forEach { it.camera = cameraSelector }
        val binding = Binding(owner, useCases.toList())
        bindings.add(binding)
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) unbind(binding)
            }
        })
        if (frames == null) frames = clock.scheduleAtFixedRate(::deliverFrames, 0, 100, TimeUnit.MILLISECONDS)
    }

    fun unbindAll() {
        bindings.forEach(::unbind)
    }

    private fun unbind(binding: Binding) {
        binding.useCases.forEach { it.camera = null }
        bindings.remove(binding)
        if (bindings.isEmpty()) {
            frames?.cancel(false)
            frames = null
        }
    }

    private fun deliverFrames() {
        for (binding in bindings) {
            if (!binding.owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) continue
            binding.useCases.filterIsInstance<ImageAnalysis>().forEach { it.deliverFrame() }
        }
    }

    companion object {
        private val instance by lazy { ProcessCameraProvider() }
        private val clock = Executors.newSingleThreadScheduledExecutor { Thread(it, "camera").apply { isDaemon = true } }

        @JvmStatic
        fun getInstance(context: Context) = ProviderFuture(instance)
    }
}
