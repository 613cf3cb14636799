package com.prisavel.sp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
