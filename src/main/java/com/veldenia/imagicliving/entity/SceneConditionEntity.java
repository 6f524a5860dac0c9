/*
 * Declares a type with no fields or methods, so its instances carry no data.
 */
package com.veldenia.imagicliving.entity;

public class SceneConditionEntity {

}
