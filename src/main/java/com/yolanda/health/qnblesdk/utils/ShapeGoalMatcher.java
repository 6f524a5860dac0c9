package com.yolanda.health.qnblesdk.utils;

import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;

/**
 * Picks the body-composition algorithm for a shape and a goal.
 */
public class ShapeGoalMatcher {

    /**
     * 0 when neither is given (the scale's own algorithm); -1 when only one of them is given, since
     * they only choose an algorithm as a pair; otherwise the algorithm id, shape code times ten plus
     * goal code (11 to 33).
     */
    public static int match(UserShape shape, UserGoal goal) {
        if (shape == null && goal == null) {
            return 0;
        }
        if (shape == null || goal == null) {
            return -1;
        }
        if (shape == UserShape.SHAPE_NONE && goal == UserGoal.GOAL_NONE) {
            return 0;
        }
        if (shape == UserShape.SHAPE_NONE || goal == UserGoal.GOAL_NONE) {
            return -1;
        }
        return shape.getCode() * 10 + goal.getCode();
    }
}
