package com.dalrito.ai_exercise_persion;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dalrito.ai_exercise_persion";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "AIExercisePersion";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.4";
}
