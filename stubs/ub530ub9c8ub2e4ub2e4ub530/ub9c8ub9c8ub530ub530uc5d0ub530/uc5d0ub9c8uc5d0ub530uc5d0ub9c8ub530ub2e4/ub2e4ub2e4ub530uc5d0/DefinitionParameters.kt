// Stand-in for the app's bundled copy of Koin 2.0.1 (DefinitionParameters): the real
// io.insert-koin 2.0.1 class.
package ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub2e4ub2e4ub530uc5d0

typealias ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0 = org.koin.core.parameter.DefinitionParameters
