package com.veldenia.imagicliving.Message;

/**
 * Read-only after construction. Speed is a double and flow is a float.
 */
public class ValveDataMsg {
    double speed;
    float flow;

    public ValveDataMsg(double speed, float flow) {
        this.speed = speed;
        this.flow = flow;
    }

    public double getSpeed() {
        return speed;
    }

    public float getFlow() {
        return flow;
    }
}
