/*
 * Single-method contract for handing a model the presenter it reports to.
 */
package com.norvilix.nicestore.base;

/**
 * Model side of an MVP contract; P is the presenter type the model reports to.
 */
public interface BaseModel<P> {
    void setPresenter(P presenter);
}
