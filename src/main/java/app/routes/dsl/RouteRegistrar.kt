package app.routes.dsl

import com.client.ui.login.LoginViewModel as LoginModel
import com.screens.model.ItemModel
import com.app.main.MainViewModel as PageModel
import com.screens.model.RouteModel
import ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub9c8ub2e4ub530ub2e4.ub9c8ub2e4ub530ub2e4_2
import ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub9c8ub2e4ub530ub2e4.ub9c8ub9c8ub530ub530uc5d0ub530
import ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub9c8ub2e4ub530ub2e4.uc5d0uc5d0ub9c8ub530ub2e4uc5d0uc5d0ub2e4uc5d0

// Declares each definition as a factory in the given module
object RouteRegistrar : (ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub9c8ub2e4ub530ub2e4ub2e4uc5d0ub9c8.ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0) -> Unit {
    /**
     * All four blocks follow the same order: build the definition for one model class, attach its
     * adapter, set the Factory kind, then pass that same object to both registration calls.
     */
    override fun invoke(it: ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub9c8ub2e4ub530ub2e4ub2e4uc5d0ub9c8.ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0) {
        // Adapters are objects, so every run of this registrar reuses one shared instance instead
        // of creating one.
        val pageAdapter = PageRouteAdapter
        val bd = ub9c8ub9c8ub530ub530uc5d0ub530<PageModel>(null, null, PageModel::class).apply {
            this.따마다다따(pageAdapter)
            this.따다따다다(uc5d0uc5d0ub9c8ub530ub2e4uc5d0uc5d0ub2e4uc5d0.Factory)
        }
        // Both flags are false here, as in every block below.
        it.마마따마따에따마에(bd, ub9c8ub2e4ub530ub2e4_2(false, false))
        // Takes the same bd reference as the call above.
        ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.ub9c8ub9c8ub530ub530uc5d0ub530.ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0.ub9c8ub9c8ub530ub530uc5d0ub530.ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0.마마따마따에따마에(bd)

        val routeAdapter = RouteAdapter
        val routeBd = ub9c8ub9c8ub530ub530uc5d0ub530<RouteModel>(null, null, RouteModel::class).apply {
            this.따마다다따(routeAdapter)
            this.따다따다다(uc5d0uc5d0ub9c8ub530ub2e4uc5d0uc5d0ub2e4uc5d0.Factory)
        }
        it.마마따마따에따마에(routeBd, ub9c8ub2e4ub530ub2e4_2(false, false))
        ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.ub9c8ub9c8ub530ub530uc5d0ub530.ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0.ub9c8ub9c8ub530ub530uc5d0ub530.ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0.마마따마따에따마에(routeBd)

        val itemAdapter = ItemRouteAdapter
        val itemBd = ub9c8ub9c8ub530ub530uc5d0ub530<ItemModel>(null, null, ItemModel::class).apply {
            this.따마다다따(itemAdapter)
            this.따다따다다(uc5d0uc5d0ub9c8ub530ub2e4uc5d0uc5d0ub2e4uc5d0.Factory)
        }
        it.마마따마따에따마에(itemBd, ub9c8ub2e4ub530ub2e4_2(false, false))
        ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.ub9c8ub9c8ub530ub530uc5d0ub530.ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0.ub9c8ub9c8ub530ub530uc5d0ub530.ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0.마마따마따에따마에(itemBd)

        // ResponseMapper resolves LoginRepository whenever a LoginModel is made, so that type must
        // be resolvable from the scope; nothing in this registrar declares it.
        val responseMapper = ResponseMapper
        val responseMapperBd = ub9c8ub9c8ub530ub530uc5d0ub530<LoginModel>(null, null, LoginModel::class).apply {
            this.따마다다따(responseMapper)
            this.따다따다다(uc5d0uc5d0ub9c8ub530ub2e4uc5d0uc5d0ub2e4uc5d0.Factory)
        }
        it.마마따마따에따마에(responseMapperBd, ub9c8ub2e4ub530ub2e4_2(false, false))
        ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.ub9c8ub9c8ub530ub530uc5d0ub530.ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0.ub9c8ub9c8ub530ub530uc5d0ub530.ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0.마마따마따에따마에(responseMapperBd)
    }
}
