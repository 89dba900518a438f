/*
 * Turns a request failure into a short message by testing its type in order; anything unmatched,
 * null included, gets the unknown-error text.
 */
package com.syvirex.games.netUtils.nethelper;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 把请求异常转换为提示文字
 */
public class ExceptionHandle {

    public static String handleException(Throwable e) {
        if (e instanceof HttpException) {
            // The only case that keeps detail: a 500 reply yields the server-error text followed
            // by 500.
            return "服务器错误：" + ((HttpException) e).code();
        } else if (e instanceof SocketTimeoutException) {
            return "连接超时";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "网络连接失败";
        } else if (e instanceof JsonParseException || e instanceof MalformedJsonException) {
            return "数据解析错误";
        }
        return "未知错误";
    }
}
