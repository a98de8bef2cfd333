/*
 * PolicyDialog calls agree() on accept, and calls refuse() once the allowed hints are used up.
 */
package com.evrimex.base.inter;

public interface IUserChoose {
    void agree();
    void refuse();
}
