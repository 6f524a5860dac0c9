package com.yolanda.health.qnblesdk.constant;

/**
 * The user's body shape. With a goal (UserGoal) it picks the body-composition algorithm, see
 * ShapeGoalMatcher. SHAPE_NONE leaves the choice to the scale.
 */
public enum UserShape {
    SHAPE_NONE(0),
    SHAPE_SLIM(1),
    SHAPE_AVERAGE(2),
    SHAPE_MUSCULAR(3);

    private final int code;

    UserShape(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
