/*
 * Carries an update's download URL, from which Config names the saved file.
 */
package com.syvirex.games.model

data class ApkVersion(val url: String)
