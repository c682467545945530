package com.dalnovex.ridit.util

/**
 * Whether two version names differ in their major (first) number, as "2.4.1" and "3.0.0" do.
 */
fun isMajorVersionChange(currentVersion: String, newVersion: String): Boolean =
    majorVersion(currentVersion) != majorVersion(newVersion)

/**
 * Leading zeros are dropped, so "03.1" gives "3". A non-numeric major is compared as trimmed text.
 */
private fun majorVersion(versionName: String): String {
    val major = versionName.trim().substringBefore('.')
    return major.toIntOrNull()?.toString() ?: major
}
