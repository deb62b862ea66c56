/*
 * Shows a notice that routes were already published under the other identity, picking the text
 * from the stored "from" preference: "owner" sends the user to the passenger identity and
 * "passenger" sends them to the owner identity.
 */
package com.selvifen.sfc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.util.PreferencesService;

import java.lang.reflect.Field;

public class SFC_OneIdentityFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.sfc_one_identity, null);
		setCommonTitle(view, "温馨提示");
		String from = PreferencesService.getInstance(getActivity()).getString("from");
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		TextView tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
		// Any other or missing "from" value leaves both text views with the layout's text.
		if ("owner".equals(from)) {
				tv_content.setText("您已使用乘客身份发布过路线,");
				tv_content2.setText("请到乘客身份查看路线信息");
		} else if ("passenger".equals(from)) {
			tv_content.setText("您已使用车主身份发布过路线,");
			tv_content2.setText("请到车主身份查看路线信息");
		}
		return view;
	}

	@Override
	public void initViews() {
		
	}

	/**
	 * initViews and initData are empty because onCreateView does all the work.
	 */
	@Override
	public void initData() {

	}
	
	@Override
	public void onDetach() {
		// Uses the same reflective clearing of the child fragment manager as the route list; a
		// missing field throws RuntimeException.
		super.onDetach();
		try {
			Field childFManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFManager.setAccessible(true);
			childFManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
