package com.veldenia.imagicliving.entity;

/**
 * Payload of the paged valve log (getValveLogV2), a call the app never makes; nothing reads it.
 */
public class PagerListEntity {
}
