/*
 * Pairs a download's source URL with a target file path.
 */
package com.syvirex.games.model

data class DownloadFile(val url: String, val path: String)
