package com.jalralia.funnyfruit2;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
