/*
 * Interface, parameterized by itself on e, declaring six accessors that return b_2, String, c_2,
 * int, f and g values.
 */
package com.google.android.gms.plus.a.b;

public abstract interface a_2
  extends com.google.android.gms.common.data.e<a_2>
{
  public abstract b_2 f();
  
  public abstract String g();
  
  public abstract c_2 h();
  
  public abstract int i();
  
  public abstract f j();
  
  public abstract g k();
}
