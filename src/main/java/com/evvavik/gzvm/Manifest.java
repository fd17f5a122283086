package com.evvavik.gzvm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission name built from the app's own package, so it is unique to this app.
     */
    public static final String C2D_MESSAGE = "com.evvavik.gzvm.permission.C2D_MESSAGE";
  }
}
