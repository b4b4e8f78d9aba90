/*
 * Presenter that wires itself to the view and to a new TaoBaoAuthModel at construction, forwards
 * startAuth to the model and passes the model's result to the view.
 */
package com.norvilix.nicestore.alibc;

import com.norvilix.nicestore.bean.TaoBaoAuthorizationInfo;

public class TaoBaoAuthPresenter implements AuthContract.AuthPresenter {

    private final AuthContract.AuthView view;
    private AuthContract.AuthModel model;

    public TaoBaoAuthPresenter(AuthContract.AuthView view) {
        this.view = view;
        // Both setPresenter calls happen in the constructor, so view and model are linked before
        // startAuth can be called.
        view.setPresenter(this);

        this.model = new TaoBaoAuthModel();
        this.model.setPresenter(this);
    }

    @Override
    public void startAuth() {
        if (this.model != null) {
            this.model.requestAuthUrl();
        }
    }

    @Override
    public void onAuthResult(TaoBaoAuthorizationInfo result) {
        if (this.view != null) {
            this.view.showAuthResult(result);
        }
    }


    @Override
    public void onDestroy() {

    }
}
