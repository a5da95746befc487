// Stand-in for the app's bundled copy of koin-androidx-viewmodel 2.0.1 (the view model DSL):
// hands on to the real io.insert-koin 2.0.1.
package ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.ub9c8ub9c8ub530ub530uc5d0ub530.ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0.ub9c8ub9c8ub530ub530uc5d0ub530

import org.koin.androidx.viewmodel.dsl.setIsViewModel
import ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub9c8ub2e4ub530ub2e4.ub9c8ub9c8ub530ub530uc5d0ub530

object ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0 {
    // Marks the definition as a view model
    fun 마마따마따에따마에(definition: ub9c8ub9c8ub530ub530uc5d0ub530<*>) {
        definition.beanDefinition.setIsViewModel()
    }
}
