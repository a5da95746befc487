/*
 * A Koin definition function: Koin calls invoke with the scope and parameters, both ignored here.
 */
package app.routes.dsl

import com.screens.model.ItemModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

// Creates a ItemModel for each request
object ItemRouteAdapter : (Scope, DefinitionParameters) -> ItemModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ItemModel()
}
