/*
 * Declares an empty final class in the shared package, without members.
 */
package com.rendalio.shared;

public final class SharedConstants
{
}
