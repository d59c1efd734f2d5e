package com.elraria.fingergunshootingsimulator;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    /**
     * A custom permission name scoped to the app's package name.
     */
    public static final String C2D_MESSAGE="com.elraria.fingergunshootingsimulator.permission.C2D_MESSAGE";
  }
}
