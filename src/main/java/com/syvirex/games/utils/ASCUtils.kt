/*
 * Shifts each character by its index: addToString adds the index and subToString subtracts it, so
 * each function undoes the other. For example, "aaa" becomes "abc" because 'a' is shifted by 0, 1
 * and 2, and subToString turns it back into "aaa".
 */
package com.syvirex.games.utils

object ASCUtils {
    /**
     * add
     */
    fun addToString(str: String): String {
        val builder = StringBuilder()
        str.toCharArray().forEachIndexed{index: Int, value: Char ->
            builder.append((value + index).toChar())
        }
        return builder.toString()
    }

    /**
     * sub
     */
    fun subToString(str: String) :String{
        val builder = StringBuilder()
        str.toCharArray().forEachIndexed{index: Int, value: Char ->
            builder.append((value - index).toChar())
        }
        return builder.toString()
    }
}
