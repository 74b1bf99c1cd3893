/*
 * Numeric ids for the bindable variables; DataBinderMapperImpl.convertBrIdToString maps them back
 * to their names.
 */
package com.renbera.general;

public class BR {
  public static final int _all = 0;

  public static final int model = 15;
}
