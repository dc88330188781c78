package com.igexin.sdk.message;

import java.io.Serializable;

/** Stand-in for the push SDK (not served): the result of a command. */
public class GTCmdMessage implements Serializable {

    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "GTCmdMessage{action=" + action + "}";
    }
}
