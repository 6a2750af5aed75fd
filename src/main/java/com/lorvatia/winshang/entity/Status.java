package com.lorvatia.winshang.entity;

/** Answer status {code, message} under the key "status": the same shape as State. */
public class Status extends State {
}
