/*
 * Declares an interface of three no-argument callbacks that return nothing.
 */
package com.evrimex.base.inter;

public interface IFlyer {
    void allGetPMS();
    void passPrivacy();
    void turn2App();
}
