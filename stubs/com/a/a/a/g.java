// Stand-in for Answers' shrunk com.a.a.a.g, the attributes of an event; no member of it is called.
package com.a.a.a;

public class g {
}
