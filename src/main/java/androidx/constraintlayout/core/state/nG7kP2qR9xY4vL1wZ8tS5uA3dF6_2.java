/*
 * Declares an interface with no members, so implementing it adds only a type.
 */
package androidx.constraintlayout.core.state;

public interface nG7kP2qR9xY4vL1wZ8tS5uA3dF6_2 {
}
