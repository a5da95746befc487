/*
 * A Koin definition function: Koin calls invoke with the scope and parameters, both ignored here.
 */
package app.routes.dsl

import com.screens.model.RouteModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

// Creates a RouteModel for each request
object RouteAdapter : (Scope, DefinitionParameters) -> RouteModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = RouteModel()
}
