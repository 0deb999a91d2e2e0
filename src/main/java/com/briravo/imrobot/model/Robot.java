package com.briravo.imrobot.model;

import java.io.Serializable;

/**
 * A robot on the home list. Type 1 is a quadruped and type 2 a wheeled chassis. Serializable so
 * it travels in an Intent extra.
 */
public class Robot implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final int type;

    public Robot(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
