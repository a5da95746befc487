// Stand-in for the app's bundled copy of Koin 2.0.1 (definition package): hands on to the real
// io.insert-koin 2.0.1. ub9c8ub9c8ub530ub530uc5d0ub530 holds a real BeanDefinition; Kind and
// Options are the real ones.
package ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub9c8ub2e4ub530ub2e4

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.qualifier.Qualifier
import ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub2e4ub2e4ub530uc5d0.ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0 as Parameters
import ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub9c8ub530ub530ub530ub9c8ub9c8ub2e4ub530.ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0 as Scope
import kotlin.reflect.KClass

typealias uc5d0uc5d0ub9c8ub530ub2e4uc5d0uc5d0ub2e4uc5d0 = Kind

typealias ub9c8ub2e4ub530ub2e4_2 = Options

class ub9c8ub9c8ub530ub530uc5d0ub530<T>(qualifier: Qualifier?, scopeName: Qualifier?, primaryType: KClass<*>) {
    val beanDefinition = BeanDefinition<T>(qualifier, scopeName, primaryType)

    // Sets the definition: Koin's scope is handed to it wrapped
    fun 따마다다따(create: Scope.(Parameters) -> T) {
        beanDefinition.definition = { Scope(this).create(it) }
    }

    // Sets the kind
    fun 따다따다다(kind: Kind) {
        beanDefinition.kind = kind
    }
}
