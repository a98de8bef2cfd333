/*
 * Declares a listener interface with two no-argument result callbacks.
 */
package com.evrimex.base.inter;

public interface AdResult {
    void resultSuccess();
    void resultSucceed();
}
