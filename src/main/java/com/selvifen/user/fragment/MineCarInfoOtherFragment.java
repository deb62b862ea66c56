/*
 * Loads the user's car list from the server inside a loading page and shows a child fragment
 * chosen by how many cars came back. initData starts the request. The success callback stores the
 * car count and the first one or two CarInfo objects in fields, then initViews builds a
 * MineTwoCarFragment or MineOneCarFragment with them as arguments and swaps it into
 * rl_changeContent. A reload comes back through initData from three paths: reload(), a child
 * fragment's refresh listener, and a CarInfoRefresh event on the EventBus, which is registered in
 * initBefore and unregistered in onDestroy.
 */
package com.selvifen.user.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.comotech.vv.R;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.framework.LoadBaseFragment;
import com.selvifen.framework.LoadingPage;
import com.selvifen.interfaces.OnRefreshCarInfoListener;
import com.selvifen.model.CarInfo;
import com.selvifen.model.CarInfoRefresh;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.activity.PersonInfoActivity;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.Logger;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;

public class MineCarInfoOtherFragment extends LoadBaseFragment {


    private View view;
    //判断是什么状态
    private boolean isTwoCar = false;
    private MineOneCarFragment mineOneCarFragment;
    private MineTwoCarFragment mineTwoCarFragment;
    private FragmentManager fm;
    private LoadingPage contentView;
    //车辆个数
    private int howManyCars;
    private PersonInfoActivity activity;
    /**
     * Neither field is cleared when a later response is shorter; the one-car branch passes only
     * carInfo, so an old carInfo1 is not handed on.
     */
    private CarInfo carInfo;
    private CarInfo carInfo1;

    @Override
    public void initBefore() {
        super.initBefore();
        activity = (PersonInfoActivity) CommonUtil.getActivity();
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // Fetched once and cached, because every callback below sets its load status; it must be
        // non-null before obtainCarInfoList runs, since the request's onStart writes to it.
        if (contentView == null) {
            contentView = getContentView();
        }
        obtainCarInfoList();
    }

    @Override
    public View createLoadedView() {
        view = LayoutInflater.from(CommonUtil.getContext()).inflate(R.layout.fragment_mine_car_info_other, null);
        return view;
    }

    @Override
    public void reload() {
        initData();
    }

    protected void initViews() {
        // CommonUtil.getActivity() in initBefore may have yielded null, so the fragment's own host
        // activity is used as a fallback.
        if (activity == null)
            activity = (PersonInfoActivity) getActivity();
        fm = activity.getSupportFragmentManager();
        if (howManyCars == 2) {
            //两辆车
            mineTwoCarFragment = new MineTwoCarFragment();
            mineTwoCarFragment.setOnRefreshCarInfoListener(new OnRefreshCarInfoListener() {
                @Override
                public void onRefreshCarInfo() {
                    Logger.i("", "===再次刷新");
                    initData();
                }
            });
            Bundle bundle = new Bundle();
            bundle.putSerializable("carInfo", carInfo);
            bundle.putSerializable("carInfo1", carInfo1);
            mineTwoCarFragment.setArguments(bundle);
            // The child is always built, but it is put on screen only when the activity's
            // getCheckFragment() is true; commitAllowingStateLoss lets the replace run even if the
            // response arrives after the activity saved its state.
            if (activity.getCheckFragment())
                fm.beginTransaction().replace(R.id.rl_changeContent, mineTwoCarFragment).commitAllowingStateLoss();
        } else if (howManyCars == 1) {
            //一辆车
            mineOneCarFragment = new MineOneCarFragment();
            mineOneCarFragment.setOnRefreshCarInfoListener(new OnRefreshCarInfoListener() {
                @Override
                public void onRefreshCarInfo() {
                    Logger.i("", "===再次刷新");
                    initData();
                }
            });
            Bundle bundle = new Bundle();
            bundle.putSerializable("carInfo", carInfo);
            mineOneCarFragment.setArguments(bundle);
            if (activity.getCheckFragment())
                fm.beginTransaction().replace(R.id.rl_changeContent, mineOneCarFragment).commitAllowingStateLoss();
        } else if (howManyCars == 0) {
            //没车
            mineOneCarFragment = new MineOneCarFragment();
            // With no cars the one-car fragment is shown with no arguments bundle at all.
            mineOneCarFragment.setOnRefreshCarInfoListener(new OnRefreshCarInfoListener() {
                @Override
                public void onRefreshCarInfo() {
                    Logger.i("", "===再次刷新");
                    initData();
                }
            });
            if (activity.getCheckFragment())
                fm.beginTransaction().replace(R.id.rl_changeContent, mineOneCarFragment).commitAllowingStateLoss();
        }
    }


    ServerCallBack obtainCarInfoListServerCallBack = new ServerCallBack() {
        @Override
        public void onStart() {
            contentView.setLoadStatus(LoadingPage.LoadResult.LOADING);
        }

        @Override
        public void onSuccess(String content) {
            try {
                // Status is set to SUCCEED before parsing; if parsing throws, the matching catch
                // below turns it back to ERROR.
                contentView.setLoadStatus(LoadingPage.LoadResult.SUCCEED);
                List<CarInfo> carInfos = ServerDataParseUtil.getCarInfoList(content);
                for (CarInfo carInfo : carInfos) {
                    Logger.i("===", "===" + carInfo.toString());
                }
                // Lists longer than two are cut down: for three cars, howManyCars becomes 2,
                // carInfo gets index 0, carInfo1 gets index 1, and the third entry is dropped.
                if (carInfos.size() == 0) {
                    howManyCars = 0;
                } else if (carInfos.size() == 1) {
                    howManyCars = 1;
                    carInfo = carInfos.get(0);
                } else if (carInfos.size() == 2) {
                    howManyCars = 2;
                    carInfo = carInfos.get(0);
                    carInfo1 = carInfos.get(1);
                } else {
                    howManyCars = 2;
                    carInfo = carInfos.get(0);
                    carInfo1 = carInfos.get(1);
                }
                Logger.i("==", carInfos.toString());
                initViews();
            } catch (SessionInvalidException e) {
                // An invalid session only switches to the error page; only ResponseException also
                // shows the server's message as a toast.
                contentView.setLoadStatus(LoadingPage.LoadResult.ERROR);
                e.printStackTrace();
            } catch (JSONException e) {
                contentView.setLoadStatus(LoadingPage.LoadResult.ERROR);
                e.printStackTrace();
            } catch (ResponseException e) {
                contentView.setLoadStatus(LoadingPage.LoadResult.ERROR);
                CommonUtil.showToastShort(e.getErrorMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            contentView.setLoadStatus(LoadingPage.LoadResult.ERROR);
        }
    };


    /**
     * Exceptions thrown while starting the request are logged and switch the page to the error
     * load status.
     */
    private void obtainCarInfoList() {
        try {
            ServerDataAccessUtil.getCarInfoList(obtainCarInfoListServerCallBack);
        } catch (Exception e) {
            // Covers exceptions thrown while the request is being started; failures after that
            // arrive through the callback's onFailure.
            contentView.setLoadStatus(LoadingPage.LoadResult.ERROR);
            e.printStackTrace();
        }
    }

    /**
     * EventBus delivers each posted CarInfoRefresh on the main thread while this fragment is
     * registered, and each one reloads the whole car list.
     */
    public void onEventMainThread(CarInfoRefresh carInfoRefresh) {
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initBefore, so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
