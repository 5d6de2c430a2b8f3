/*
 * Holds the permission name used for cloud-to-device messages.
 */
package com.solravex.coo;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.solravex.coo.permission.C2D_MESSAGE";
  }
}
