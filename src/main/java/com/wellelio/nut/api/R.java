package com.wellelio.nut.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}
}
