/*
 * Gives an enum the integer code used to store it and look it up.
 */
package cz.nn.common.persistence.enums;

public interface HasCode {

    public int getCode();

}
