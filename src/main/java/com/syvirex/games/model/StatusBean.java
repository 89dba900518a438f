/*
 * Empty payload type for getStatus, so it holds no response fields.
 */
package com.syvirex.games.model;

public class StatusBean {
}
