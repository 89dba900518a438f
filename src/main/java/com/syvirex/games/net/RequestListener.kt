/*
 * Request callback in which only success must be implemented; the other hooks default to no-ops.
 */
package com.syvirex.games.net

interface RequestListener {

    fun start() {}

    fun success(result: String)

    fun fail(msg: String) {}

    fun error(msg: String) {}

    fun finish() {}

}
