/*
 * Shows a user's team members in a pull-to-refresh list and acts as the view side of the invite
 * contract. The presenter arrives through setPresenter. initData, refresh and load-more each ask
 * it for the first or next page, and do nothing while it is null. Results come back through
 * showFunsList, which replaces the adapter rows and toggles an empty message. onLoadError ends
 * both the refresh and the load-more indicators, and the other contract callbacks have no effect
 * here.
 */
package com.norvilix.nicestore.fans;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseFragment;
import com.norvilix.nicestore.bean.InviteUserRequestInfo;
import com.norvilix.nicestore.bean.UserGroupInfo;
import com.norvilix.nicestore.bean.UserInfo;
import com.norvilix.nicestore.inviteuser.InviteContract;

public class FansFragment extends BaseFragment implements XRecyclerView.LoadingListener, InviteContract.InviteView {

    private TextView nicknameLabel;
    private TextView cityLabel;
    private TextView createTimeLabel;
    private TextView fansNumLabel;
    private TextView emptyView;

    private XRecyclerView recyclerView;
    private FansAdapter adapter;
    private InviteContract.InvitePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fans;
    }

    @Override
    protected void initViews() {
        // The header row reuses the item layout's view ids, filled with fixed column labels in
        // grey.
        nicknameLabel = rootView.findViewById(R.id.fansNickname);
        nicknameLabel.setText("用户");
        nicknameLabel.setTextColor(getResources().getColor(R.color.colorText_FF999999));
        cityLabel = rootView.findViewById(R.id.fansCity);
        cityLabel.setText("地区");
        cityLabel.setTextColor(getResources().getColor(R.color.colorText_FF999999));
        createTimeLabel = rootView.findViewById(R.id.fansCreateTime);
        createTimeLabel.setText("加入时间");
        createTimeLabel.setTextColor(getResources().getColor(R.color.colorText_FF999999));
        fansNumLabel = rootView.findViewById(R.id.fansNum);
        fansNumLabel.setText("粉丝数量");
        fansNumLabel.setTextColor(getResources().getColor(R.color.colorText_FF999999));
        emptyView = rootView.findViewById(R.id.tv_no_fans);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLoadingListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created here, so showFunsList relies on initViews having run first.
        adapter = new FansAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Nothing loads without a presenter, so setPresenter must run before initData.
        if (presenter != null) {
            presenter.loadFirstFunsPage();
        }
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public void setPresenter(InviteContract.InvitePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showFunsList(UserGroupInfo info) {
        if (info != null) {
            if (info.getData() != null) {
                // Each call replaces every row with the list it receives; the adapter never
                // appends.
                adapter.setUsers(info.getData());
            }
        }
        if (info != null) {
            // A null or empty list shows the empty message. When the data is null, the previous
            // rows stay in the adapter under that message. A null info changes nothing.
            if (info.getData() == null || info.getData().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showInviteResult(InviteUserRequestInfo info) {

    }

    @Override
    public void showAccountInfo(UserInfo info) {

    }

    @Override
    public void onLoadError() {
        // Both indicators are ended because the error may come from either a refresh or a
        // load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onRefresh() {
        if (presenter != null) {
            // Pull-to-refresh starts again from the first page.
            presenter.loadFirstFunsPage();
        }
    }

    @Override
    public void onLoadMore() {
        if (presenter != null) {
            // Scrolling to the end asks the presenter for the following page.
            presenter.loadNextFunsPage();
        }
    }
}
