package com.veldenia.imagicliving.entity;

/**
 * Payload of the zapper status call (getZapperStatus), a call the app never makes; nothing reads
 * it.
 */
public class ZapperStatusEntity {
}
