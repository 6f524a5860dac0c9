/*
 * Empty subclass of SceneTaskEntity, adding no fields or behaviour.
 */
package com.veldenia.imagicliving.entity;

public class SceneNotificationEntity extends SceneTaskEntity{

}
