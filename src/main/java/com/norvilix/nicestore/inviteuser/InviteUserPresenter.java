/*
 * Drives the invite-user screen by handing view requests to an InviteModelImpl it creates, then
 * passing the model's results back to the view. The fans list is paged: page tracks the last page
 * asked for, and userGroup keeps every item received so far, with each later page appended to the
 * first page's data.
 */
package com.norvilix.nicestore.inviteuser;

import com.norvilix.nicestore.bean.InviteUserRequestInfo;
import com.norvilix.nicestore.bean.UserGroupInfo;
import com.norvilix.nicestore.bean.UserInfo;

public class InviteUserPresenter implements InviteContract.InvitePresenter {

    private final InviteContract.InviteView view;
    private InviteContract.InviteModel model;
    private UserGroupInfo userGroup;
    private int page = 1;

    /**
     * Registers itself on the view and on its own model, so both can call back into it without the
     * caller keeping a reference.
     */
    public InviteUserPresenter(InviteContract.InviteView view) {
        this.view = view;
        view.setPresenter(this);
        model = new InviteModelImpl();
        model.setPresenter(this);
    }

    @Override
    public void refreshInvite() {
        model.loadAccount();
    }

    @Override
    public void loadFirstFunsPage() {
        page = 1;
        model.loadFunsNum(page);
    }

    @Override
    public void loadNextFunsPage() {
        // The page number rises before the request and drops again if that page comes back empty,
        // so the next call retries it. Example: after page 2, a call asks for 3, a null result
        // sets page back to 2, and the next call asks for 3 again.
        page++;
        model.loadFunsNum(page);
    }

    @Override
    public void loadInviteUser(String phoneOrInvite) {
        // 去加载用户信息
        model.loadParentInfo(phoneOrInvite);
    }

    @Override
    public void onInviteRequestResult(InviteUserRequestInfo info) {
        view.showInviteResult(info);
    }

    @Override
    public void onFunsListResult(UserGroupInfo funsListInfo) {
        if (funsListInfo != null && funsListInfo.getData() != null) {
            // A later page with no first page held yet starts the list.
            if (page == 1 || userGroup == null) {
                userGroup = funsListInfo;
            } else {
                // Appends into the first page's data list in place, so the view gets the same
                // object each time with more items.
                userGroup.getData().addAll(funsListInfo.getData());
            }
            view.showFunsList(userGroup);
        } else {
            if (page > 1) {
                page--;
            }
        }

        view.onLoadError();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onAccountResult(UserInfo accountInfo) {
        // A null account is dropped without telling the view.
        if (accountInfo != null) {
            view.showAccountInfo(accountInfo);
        }
    }
}
