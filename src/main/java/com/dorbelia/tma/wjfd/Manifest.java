/*
 * Holds the app's custom permission name as a constant.
 */
package com.dorbelia.tma.wjfd;

public final class Manifest {
 public static final class permission {
   public static final String wjfd=
     "getui.permission.GetuiService.com.dorbelia.tma.wjfd";
 }
}
