/*
 * A Koin definition function; the scope must hold an AccountApi definition, fetched with no
 * qualifier and no parameters, or the lookup fails.
 */
package app.routes.dsl

import app.repository.core.account.AccountApi
import com.app.main.MainViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

// Creates a MainViewModel over the scope's AccountApi
object PageRouteAdapter : (Scope, DefinitionParameters) -> MainViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        MainViewModel(scope.get(AccountApi::class, null, null))
}
