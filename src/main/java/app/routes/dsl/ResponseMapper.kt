/*
 * Supplies the Koin definition function that builds a LoginViewModel, taking its AccountApi from
 * the resolving scope.
 */
package app.routes.dsl

import app.repository.core.account.AccountApi as LoginRepository
import com.client.ui.login.LoginViewModel as LoginModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ResponseMapper :
    (Scope, DefinitionParameters) -> LoginModel {
    /**
     * Ignores the definition parameters, and the repository lookup uses no qualifier and no
     * parameters.
     */
    override fun invoke(
        it: Scope,
        me: DefinitionParameters,
    ): LoginModel {
        // Resolves the repository from the scope and wraps it
        return LoginModel(it.get(LoginRepository::class, null, null))
    }
}
