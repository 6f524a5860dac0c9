package com.veldenia.imagicliving.entity;

/**
 * Declares no constants, so no value of this enum can exist.
 */
enum  StateEum {
    ;
}
