package com.yolanda.health.qnblesdk.constant;

/**
 * The user's goal. With a shape (UserShape) it picks the body-composition algorithm, see
 * ShapeGoalMatcher. GOAL_NONE leaves the choice to the scale.
 */
public enum UserGoal {
    GOAL_NONE(0),
    GOAL_LOSE_FAT(1),
    GOAL_KEEP(2),
    GOAL_GAIN_MUSCLE(3);

    private final int code;

    UserGoal(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
