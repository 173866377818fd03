/*
 * Empty interface extending AttrBase; AttrGroupTwo builds on it without adding members.
 */
package attrtypes;

public interface AttrGroupSix extends AttrBase {}
