package com.veldenia.imagicliving.Message;

import com.veldenia.imagicliving.entity.SceneTaskEntity;

/**
 * A scene task plus a delay, kept as a string that is not parsed here.
 */
public class SceneDelayEntity extends SceneTaskEntity {
    String delay;

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }
}
