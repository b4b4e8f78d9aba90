/*
 * Mediates between the boutique view and the model it creates itself. Theme responses are split by
 * UI type into four groups and sent to the view. Merchandise pages accumulate in one list that is
 * cleared on page 1 and extended on later pages. The page counter is rolled back when a later page
 * returns no data.
 */
package com.norvilix.nicestore.boutique;

import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.bean.ThemeGroupInfo;
import com.norvilix.nicestore.bean.ThemeInfo;
import com.norvilix.nicestore.home.list.item.LayoutTypeProvider;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BoutiquePresenterImpl implements BoutiqueContract.BoutiquePresenter{

    private final BoutiqueContract.BoutiqueView view;
    private BoutiqueContract.BoutiqueModel model;
    private List<LayoutTypeProvider> merchandiseList;
    private int page = 1;

    public BoutiquePresenterImpl(BoutiqueContract.BoutiqueView view) {
        this.view = view;
        // Registers with the view first, then creates the model and registers with it, so the
        // model's callbacks can reach this presenter.
        view.setPresenter(this);

        model = new BoutiqueModelImpl();
        model.setPresenter(this);

        merchandiseList = new ArrayList<>();
    }

    @Override
    public void loadThemes() {
        model.requestThemes();
    }

    @Override
    public void onThemesLoaded(ThemeGroupInfo data) {
        if(data != null && data.getData() != null){
            ThemeGroupInfo firstGroup = new ThemeGroupInfo();
            firstGroup.setGroupType(101);
            ThemeGroupInfo secondGroup = new ThemeGroupInfo();
            secondGroup.setGroupType(100);
            ThemeGroupInfo fourthGroup = new ThemeGroupInfo();
            fourthGroup.setGroupType(102);
            ThemeGroupInfo thirdGroup = new ThemeGroupInfo();
            thirdGroup.setGroupType(103);
            List<ThemeInfo> list = data.getData();
            int total = list.size();
            List<ThemeInfo> firstList = new ArrayList<ThemeInfo>();
            List<ThemeInfo> secondList = new ArrayList<ThemeInfo>();
            List<ThemeInfo> thirdList = new ArrayList<ThemeInfo>();
            List<ThemeInfo> fourthList = new ArrayList<ThemeInfo>();
            // Sort the themes into the groups by their UI type
            for(int i = 0;i < total; i++){
                ThemeInfo info = list.get(i);
                if(info.getUiType() == 1 || info.getUiType() == 3){
                    secondList.add(info);
                    secondGroup.setData(secondList);
                }else if(info.getUiType() == 2 || info.getUiType() == 4){
                    firstList.add(info);
                    firstGroup.setData(firstList);
                }else if(info.getUiType() == 5){
                    fourthList.add(info);
                    fourthGroup.setData(fourthList);
                }else if(info.getUiType() == 6){
                    thirdList.add(info);
                    thirdGroup.setData(thirdList);
                }
            }
            // All four groups are sent even when empty; a group with no matching theme never had
            // setData called.
            view.showFirstGroup(firstGroup);
            view.showThirdGroup(thirdGroup);
            view.showSecondGroup(secondGroup);
            view.showFourthGroup(fourthGroup);
        }
    }

    @Override
    public void refresh() {
        page = 1;
        model.requestMerchandise(page);
    }

    @Override
    public void loadMore() {
        page++;
        model.requestMerchandise(page);
    }

    @Override
    public void onMerchandiseLoaded(List<MerchandiseInfo> data) {
        if(data != null) {
            // Only page 1 clears earlier items, so later pages append to the list the view already
            // shows.
            if(page == 1){
                merchandiseList.clear();
            }
            merchandiseList.addAll(data);
            view.showItems(merchandiseList);
        }else{
            // A null result on page 1 empties the list; on a later page it shows a toast and steps
            // the page back, so from page 3 it returns to 2 and the next loadMore asks for page 3
            // again.
            if(page == 1){
                merchandiseList.clear();
            }else{
                if(page > 1){
                    ToastUtils.showToast("已经到底了");
                }
                page--;
            }
            view.showItems(merchandiseList);
        }
        // Called after every load so the view stops both its refresh and load-more indicators.
        view.onLoadError();
    }

    @Override
    public void onDestroy() {

    }
}
