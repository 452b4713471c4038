/*
 * Declares a final class with no members, which no class can extend.
 */
package com.lanbenix.tormezo;

public final class EmptyStubOne {
}
