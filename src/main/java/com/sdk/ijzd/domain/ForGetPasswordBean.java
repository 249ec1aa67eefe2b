package com.sdk.ijzd.domain;

/**
 * The "d" part of the forget_pwd reply; no field of it is read.
 */
public class ForGetPasswordBean {
}
