/*
 * Registers five components on a Koin module by building each bean definition by hand: assign a
 * no-argument factory, mark it single, then declare it. The object is itself a function of a
 * module, so it can be passed wherever a module setup lambda is expected.
 */
package app.routes.dsl

import app.core.service.ServiceClient
import app.core.service.ServiceController
import app.core.service.ServiceManager
import app.repository.core.account.AccountApi as RemoteService
import app.shared.component.store.ComponentStore
import org.koin.core.definition.Options
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module

// Declares each component as a single (shared) instance on the given module.
object SingleSetupLambda : (Module) -> Unit {

    /**
     * Every factory here takes nothing from the container, so the five declarations do not depend
     * on one another.
     */
    override fun invoke(module: Module) {
        val remoteServiceDefinition = BeanDefinition<RemoteService>(null, null, RemoteService::class)
        // The factory is set before declaring, because the module keeps this definition and runs
        // the factory when an instance is needed.
        remoteServiceDefinition.definition = { RemoteService() }
        // Single kind makes the container build one instance and hand that same one to every later
        // request.
        remoteServiceDefinition.kind = Kind.Single
        module.declareDefinition(remoteServiceDefinition, Options(false, false))

        val serviceManagerDefinition = BeanDefinition<ServiceManager>(null, null, ServiceManager::class)
        serviceManagerDefinition.definition = { ServiceManager() }
        serviceManagerDefinition.kind = Kind.Single
        module.declareDefinition(serviceManagerDefinition, Options(false, false))

        val serviceClientDefinition = BeanDefinition<ServiceClient>(null, null, ServiceClient::class)
        serviceClientDefinition.definition = { ServiceClient() }
        serviceClientDefinition.kind = Kind.Single
        module.declareDefinition(serviceClientDefinition, Options(false, false))

        val serviceControllerDefinition = BeanDefinition<ServiceController>(null, null, ServiceController::class)
        serviceControllerDefinition.definition = { ServiceController() }
        serviceControllerDefinition.kind = Kind.Single
        module.declareDefinition(serviceControllerDefinition, Options(false, false))

        val componentStoreDefinition = BeanDefinition<ComponentStore>(null, null, ComponentStore::class)
        componentStoreDefinition.definition = { ComponentStore() }
        componentStoreDefinition.kind = Kind.Single
        module.declareDefinition(componentStoreDefinition, Options(false, false))
    }
}
