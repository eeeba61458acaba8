/*
 * Interface, parameterized by itself on e, declaring two int accessors f and g.
 */
package com.google.android.gms.plus.a.b;

public abstract interface b_2
  extends com.google.android.gms.common.data.e<b_2>
{
  public abstract int f();
  
  public abstract int g();
}
