/*
 * Checks the global Koin context that the app starts: view models are built anew on each lookup,
 * while AccountApi, the service classes and ComponentStore are single shared instances. The view
 * models' private repository is also compared against that shared AccountApi. It further checks
 * that the ServiceLoaders iterators each yield exactly one fresh, unremovable item.
 */
package app.routes.dsl

import android.os.Looper
import app.core.service.ServiceClient
import app.core.service.ServiceController
import app.core.service.ServiceManager
import app.repository.core.account.AccountApi
import app.shared.component.store.ComponentStore
import com.app.main.MainViewModel
import com.client.ui.login.LoginViewModel
import com.main.ui.MainActivity
import com.prironix.yyuio.result.BatteryHomeFragment
import com.screens.model.ItemModel
import com.screens.model.RouteModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ServiceLoaders
import kotlin.reflect.KClass

/** The Koin that App starts with the modules of SingleSetupLambda and RouteRegistrar. */
@RunWith(RobolectricTestRunner::class)
class KoinStartTest {

    /**
     * Resolves by class only, with no qualifier and no parameters.
     */
    private fun get(type: KClass<*>): Any = GlobalContext.get().koin.get(type, null, null)

    /**
     * Reads the private field named repository by reflection, and throws if the class has no such
     * field.
     */
    private fun repository(viewModel: Any): Any =
        viewModel.javaClass.getDeclaredField("repository").apply { isAccessible = true }.get(viewModel)

    @Test
    fun routeRegistrarViewModelsAreNewEachTimeOverTheScopesAccountApi() {
        for (type in listOf(MainViewModel::class, RouteModel::class, ItemModel::class, LoginViewModel::class)) {
            // Two lookups must give distinct instances, as a factory definition does.
            assertNotSame(get(type), get(type))
        }
        // Each view model must be injected with the one shared AccountApi.
        assertSame(get(AccountApi::class), repository(get(LoginViewModel::class)))
        assertSame(get(AccountApi::class), repository(get(MainViewModel::class)))
    }

    @Test
    fun singleSetupLambdaSharesOneInstanceOfEach() {
        for (type in listOf(AccountApi::class, ServiceManager::class, ServiceClient::class,
                ServiceController::class, ComponentStore::class)) {
            assertSame(get(type), get(type))
        }
    }

    @Test
    fun batteryHomeFragmentGetsTheKoinBuiltMainViewModel() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling runs the pending fragment transactions, so the home fragment exists before it is
        // searched for.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<BatteryHomeFragment>().single()
        val viewModel = fragment.viewModel
        // Repeated reads must return the same view model, not a new one each time.
        assertSame(viewModel, fragment.viewModel)
        assertSame(get(AccountApi::class), repository(viewModel))
    }

    @Test
    fun serviceLoadersGiveNewInstancesInFixedIterators() {
        for ((load, type) in listOf(ServiceLoaders::loadMainDispatcherFactories to "AndroidDispatcherFactory",
                ServiceLoaders::loadExceptionHandlers to "AndroidExceptionPreHandler")) {
            val first = load()
            val item = first.next()!!
            assertEquals("kotlinx.coroutines.android.$type", item.javaClass.name)
            // Each load builds new instances, so items from different calls must differ.
            assertNotSame(item, load().next())
            assertFalse(first.hasNext())
            // The iterator is read-only, and after its single item hasNext is false.
            assertThrows(UnsupportedOperationException::class.java) { first.remove() }
        }
    }
}
