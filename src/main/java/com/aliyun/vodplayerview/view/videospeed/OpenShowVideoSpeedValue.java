package com.aliyun.vodplayerview.view.videospeed;

/**
 * The player screen's current playback speed, which ShowVideoSpeedView shows checked.
 */
public class OpenShowVideoSpeedValue {

    private float speed = 1.0f;

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
