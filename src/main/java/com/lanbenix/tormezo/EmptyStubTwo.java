/*
 * Defines a second empty final class, holding no state or behavior.
 */
package com.lanbenix.tormezo;

public final class EmptyStubTwo {
}
