/*
 * An empty final class with no fields, constructors or methods.
 */
package com.bytedance.u.f.ci;

public final class O0O0ooO_2 {
}
