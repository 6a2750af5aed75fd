package com.lorvatia.winshang.entity;

import java.io.Serializable;

/** Superclass of the entities: Serializable, so they can be cached and bundled. */
public class BaseEntity implements Serializable {
}
