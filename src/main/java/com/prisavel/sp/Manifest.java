/*
 * Declares one permission-name string constant, nested in the permission class.
 */
package com.prisavel.sp;

public final class Manifest { 
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.talbenix.sp.permission.JPUSH_MESSAGE";
  }
}
