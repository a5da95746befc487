// Stand-in for the app's bundled copy of Koin 2.0.1 (Scope): hands on to a real
// io.insert-koin 2.0.1 Scope.
package ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub9c8ub530ub530ub530ub9c8ub9c8ub2e4ub530

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

class ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0(val scope: Scope) {
    // Resolves an instance of the class from the scope
    fun 마다따다(clazz: KClass<*>, qualifier: Qualifier?, parameters: ParametersDefinition?): Any? =
        scope.get(clazz, qualifier, parameters)
}
