/*
 * Interface, parameterized by itself on e, declaring accessors f and g that return d and e values.
 */
package com.google.android.gms.plus.a.b;

public abstract interface c_2
  extends com.google.android.gms.common.data.e<c_2>
{
  public abstract d f();
  
  public abstract e g();
}
