package app.routes.dsl

import app.core.service.ServiceClient
import app.core.service.ServiceController
import app.core.service.ServiceManager
import app.repository.core.account.AccountApi as RemoteService
import app.shared.component.store.ComponentStore
import ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub9c8ub2e4ub530ub2e4.ub9c8ub2e4ub530ub2e4_2
import ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub9c8ub2e4ub530ub2e4.ub9c8ub9c8ub530ub530uc5d0ub530
import ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub9c8ub2e4ub530ub2e4.uc5d0uc5d0ub9c8ub530ub2e4uc5d0uc5d0ub2e4uc5d0
import ub530ub9c8ub2e4ub2e4ub530.ub9c8ub9c8ub530ub530uc5d0ub530.uc5d0ub9c8uc5d0ub530uc5d0ub9c8ub530ub2e4.ub9c8ub2e4ub530ub2e4ub2e4uc5d0ub9c8.ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0

// Declares each component as a single (shared) instance on the given module.
object SingleSetupLambda : (ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0) -> Unit {

    /**
     * Five types are registered here, each by the same four steps on its own fresh definition; a
     * new type should repeat all four rather than reuse another type's definition.
     */
    override fun invoke(module: ub9c8ub9c8ub530ub9c8ub530uc5d0ub530ub9c8uc5d0) {
        // The two leading arguments are null for all five types; only the class token and type
        // argument differ.
        val remoteServiceDefinition = ub9c8ub9c8ub530ub530uc5d0ub530<RemoteService>(null, null, RemoteService::class)
        // The factory calls the no-argument constructor, so no type here is handed another
        // registered instance through its constructor, and the order of these blocks sets no
        // construction dependency.
        remoteServiceDefinition.따마다다따 { RemoteService() }
        remoteServiceDefinition.따다따다다(uc5d0uc5d0ub9c8ub530ub2e4uc5d0uc5d0ub2e4uc5d0.Single)
        // Both flags are false for every registration in this method, so all five are added with
        // identical options.
        module.마마따마따에따마에(remoteServiceDefinition, ub9c8ub2e4ub530ub2e4_2(false, false))

        val serviceManagerDefinition = ub9c8ub9c8ub530ub530uc5d0ub530<ServiceManager>(null, null, ServiceManager::class)
        serviceManagerDefinition.따마다다따 { ServiceManager() }
        serviceManagerDefinition.따다따다다(uc5d0uc5d0ub9c8ub530ub2e4uc5d0uc5d0ub2e4uc5d0.Single)
        module.마마따마따에따마에(serviceManagerDefinition, ub9c8ub2e4ub530ub2e4_2(false, false))

        val serviceClientDefinition = ub9c8ub9c8ub530ub530uc5d0ub530<ServiceClient>(null, null, ServiceClient::class)
        serviceClientDefinition.따마다다따 { ServiceClient() }
        serviceClientDefinition.따다따다다(uc5d0uc5d0ub9c8ub530ub2e4uc5d0uc5d0ub2e4uc5d0.Single)
        module.마마따마따에따마에(serviceClientDefinition, ub9c8ub2e4ub530ub2e4_2(false, false))

        val serviceControllerDefinition = ub9c8ub9c8ub530ub530uc5d0ub530<ServiceController>(null, null, ServiceController::class)
        serviceControllerDefinition.따마다다따 { ServiceController() }
        serviceControllerDefinition.따다따다다(uc5d0uc5d0ub9c8ub530ub2e4uc5d0uc5d0ub2e4uc5d0.Single)
        module.마마따마따에따마에(serviceControllerDefinition, ub9c8ub2e4ub530ub2e4_2(false, false))

        val componentStoreDefinition = ub9c8ub9c8ub530ub530uc5d0ub530<ComponentStore>(null, null, ComponentStore::class)
        componentStoreDefinition.따마다다따 { ComponentStore() }
        componentStoreDefinition.따다따다다(uc5d0uc5d0ub9c8ub530ub2e4uc5d0uc5d0ub2e4uc5d0.Single)
        module.마마따마따에따마에(componentStoreDefinition, ub9c8ub2e4ub530ub2e4_2(false, false))
    }
}
