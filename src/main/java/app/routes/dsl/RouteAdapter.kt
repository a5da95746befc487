package app.routes.dsl

import com.screens.model.RouteModel
import ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub9c8ub530ub530ub530ub9c8ub9c8ub2e4ub530.ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0 as Scope
import ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub2e4ub2e4ub530uc5d0.ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0 as Parameters

// Creates a RouteModel for each request
object RouteAdapter : (Scope, Parameters) -> RouteModel {
    override fun invoke(scope: Scope, parameters: Parameters) = RouteModel()
}
