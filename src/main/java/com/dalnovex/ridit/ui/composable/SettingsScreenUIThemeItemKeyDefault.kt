/*
 * Key function that returns null for every item, so the grid uses its default keys.
 */
package com.dalnovex.ridit.ui.composable

data object SettingsScreenUIThemeItemKeyDefault : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null
}
