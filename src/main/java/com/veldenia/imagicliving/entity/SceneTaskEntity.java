/*
 * Empty base type that the scene link, action, timer and notification classes extend.
 */
package com.veldenia.imagicliving.entity;

public class SceneTaskEntity {

}
