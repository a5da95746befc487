// Stand-in for the app's bundled copy of Koin 2.0.1 (Module): hands on to a real
// io.insert-koin 2.0.1 Module.
package ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub9c8ub2e4ub530ub2e4ub2e4uc5d0ub9c8

import org.koin.core.definition.Options
import org.koin.core.module.Module
import ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub9c8ub2e4ub530ub2e4.ub9c8ub9c8ub530ub530uc5d0ub530

class ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0(val module: Module) {
    // Declares the definition in the module
    fun <T> 마마따마따에따마에(definition: ub9c8ub9c8ub530ub530uc5d0ub530<T>, options: Options) {
        module.declareDefinition(definition.beanDefinition, options)
    }
}
