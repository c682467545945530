/*
 * Defines the three page kinds as enum constants, declared in a fixed order.
 */
package com.dalnovex.ridit.ui

enum class PageType {
    WELCOME,
    ADD_SOME_TEXT,
    ENJOY_YOUR_READING
}
