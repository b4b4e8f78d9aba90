/*
 * Single-method contract for handing a repository its presenter.
 */
package com.norvilix.nicestore.base;

/**
 * Data source of an MVP contract; P is the presenter type the repository reports to.
 */
public interface BaseRepository<P> {
    void setPresenter(P presenter);
}
