/*
 * Builds single-element iterators over directly constructed coroutine services, rethrowing any
 * construction failure as ServiceConfigurationError.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class ServiceLoaders {
    public static Iterator loadMainDispatcherFactories() {
        try {
            // The Arrays.asList view is fixed-size, so the iterator's remove throws
            // UnsupportedOperationException.
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable e) {
            // Any Throwable, including Errors, is wrapped with the original kept as cause.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
    
    public static Iterator loadExceptionHandlers() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
