/*
 * ComponentStore declares no members, so it holds no state.
 */
package app.shared.component.store

class ComponentStore
