/*
 * Groups the three roles of the invite screen. The view shows the fans list, the account and the
 * inviter lookup result. The model sends the requests. The presenter sits between them: it
 * forwards loads to the model and gets results back through its on...Result methods.
 */
package com.norvilix.nicestore.inviteuser;

import com.norvilix.nicestore.base.BaseView;
import com.norvilix.nicestore.base.Destroyable;
import com.norvilix.nicestore.base.LoadCallback;
import com.norvilix.nicestore.bean.InviteUserRequestInfo;
import com.norvilix.nicestore.bean.UserGroupInfo;
import com.norvilix.nicestore.bean.UserInfo;

public interface InviteContract {

    public interface InviteView extends LoadCallback {

        void setPresenter(InvitePresenter presenter);

        void showFunsList(UserGroupInfo data);

        void showAccountInfo(UserInfo data );

        void showInviteResult(InviteUserRequestInfo data);
    }

    interface InviteModel extends BaseView<InvitePresenter> {
        void loadAccount();
        /**
         * pageNum is sent as given; InviteModelImpl fixes the page size at 30, so only the page
         * number changes between calls.
         */
        void loadFunsNum(int pageNum);
        void loadParentInfo(String phoneOrInvite);
    }

    public interface InvitePresenter extends Destroyable {
        void refreshInvite();

        void onInviteRequestResult(InviteUserRequestInfo data);

        /**
         * Looks up the inviter by phone number or invite code.
         */
        void loadInviteUser(String phoneOrInvite);

        void onFunsListResult(UserGroupInfo data);

        void onAccountResult(UserInfo data);

        void loadFirstFunsPage();

        void loadNextFunsPage();
    }

}
