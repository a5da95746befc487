/*
 * ServiceManager declares no members, so it carries no state or behaviour.
 */
package app.core.service

class ServiceManager
