package app.routes.dsl

import app.repository.core.account.AccountApi as LoginRepository
import com.client.ui.login.LoginViewModel as LoginModel

/**
 * A stateless object, so one shared instance can serve as the creation function for every
 * LoginModel.
 */
object ResponseMapper :
    (ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub9c8ub530ub530ub530ub9c8ub9c8ub2e4ub530.ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0, ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub2e4ub2e4ub530uc5d0.ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0) -> LoginModel {
    override fun invoke(
        it: ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub9c8ub530ub530ub530ub9c8ub9c8ub2e4ub530.ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0,
        me: ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub2e4ub2e4ub530uc5d0.ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0,
    ): LoginModel {
        // Resolves the repository from the scope and wraps it
        return LoginModel(it.마다따다(LoginRepository::class, null, null) as LoginRepository)
    }
}
