/*
 * Registers four view-model definitions in a Koin module: the main page, route, item and login
 * models. Each is a BeanDefinition with no qualifier or scope, built by an adapter function object
 * such as ResponseMapper, declared in the module and then flagged as a view model. Factory kind
 * means every resolution runs the adapter again and yields a new instance.
 */
package app.routes.dsl

import com.client.ui.login.LoginViewModel as LoginModel
import com.screens.model.ItemModel
import com.app.main.MainViewModel as PageModel
import com.screens.model.RouteModel
import org.koin.core.definition.Options
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.androidx.viewmodel.dsl.setIsViewModel

// Declares each definition as a factory in the given module
object RouteRegistrar : (Module) -> Unit {
    override fun invoke(it: Module) {
        val bd = BeanDefinition<PageModel>(null, null, PageModel::class).apply {
            this.definition = PageRouteAdapter
            this.kind = Kind.Factory
        }
        // Both Options flags are false, so the definition is neither created at start nor allowed
        // to override an existing one.
        it.declareDefinition(bd, Options(false, false))
        bd.setIsViewModel()

        val routeBd = BeanDefinition<RouteModel>(null, null, RouteModel::class).apply {
            this.definition = RouteAdapter
            this.kind = Kind.Factory
        }
        it.declareDefinition(routeBd, Options(false, false))
        routeBd.setIsViewModel()

        val itemBd = BeanDefinition<ItemModel>(null, null, ItemModel::class).apply {
            this.definition = ItemRouteAdapter
            this.kind = Kind.Factory
        }
        it.declareDefinition(itemBd, Options(false, false))
        itemBd.setIsViewModel()

        val responseMapperBd = BeanDefinition<LoginModel>(null, null, LoginModel::class).apply {
            this.definition = ResponseMapper
            this.kind = Kind.Factory
        }
        it.declareDefinition(responseMapperBd, Options(false, false))
        responseMapperBd.setIsViewModel()
    }
}
