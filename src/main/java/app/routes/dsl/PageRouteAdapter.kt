package app.routes.dsl

import app.repository.core.account.AccountApi
import com.app.main.MainViewModel
import ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub9c8ub530ub530ub530ub9c8ub9c8ub2e4ub530.ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0 as Scope
import ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub2e4ub2e4ub530uc5d0.ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0 as Parameters

// Creates a MainViewModel over the scope's AccountApi
object PageRouteAdapter : (Scope, Parameters) -> MainViewModel {
    override fun invoke(scope: Scope, parameters: Parameters) =
        MainViewModel(scope.마다따다(AccountApi::class, null, null) as AccountApi)
}
