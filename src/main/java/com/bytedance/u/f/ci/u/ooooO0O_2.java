/*
 * An empty final class with no fields, constructors or methods.
 */
package com.bytedance.u.f.ci.u;

public final class ooooO0O_2 {
}
