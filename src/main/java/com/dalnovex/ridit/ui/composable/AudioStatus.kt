/*
 * Two playback states, PLAY and STOP, as an enum.
 */
package com.dalnovex.ridit.ui.composable

enum class AudioStatus { PLAY, STOP }
