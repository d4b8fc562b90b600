/*
 * Kinds of lock. Each lock row stores the ordinal, so reordering the constants changes the stored
 * values.
 */
package com.dortedex.aam.admin.util;

public enum LockType {
    ZONE
    ;

}
