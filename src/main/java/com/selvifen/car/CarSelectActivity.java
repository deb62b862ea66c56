/*
 * Lets the user pick a car brand, then a model grouped under sub-brand headers, then a color, and
 * returns the choice to the calling screen as a "car_model" result extra of the form
 * brand-model-color. The launching intent's "car_brand_name" extra is matched against each brand's
 * image name to preselect the brand, so the model list is built right away from the database. Each
 * tap drills one level deeper by filling and animating the next list. Touching an outer list hides
 * the lists to its right. The flat lists mix header rows and item rows, with separate position
 * lists marking where each header sits.
 */
package com.selvifen.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.car.bean.CarBrand;
import com.selvifen.car.bean.CarModel;
import com.selvifen.car.view.IndexBarView;
import com.selvifen.car.view.PinnedHeaderAdapter;
import com.selvifen.car.view.PinnedHeaderListView;
import com.selvifen.chat.vedio.util.AsyncTask;
import com.selvifen.db.CarDBOperateUtil;
import com.selvifen.util.Logger;

import java.util.ArrayList;
import java.util.Locale;

public class CarSelectActivity extends BaseActivity {

    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    public final String TAG = getClass().getSimpleName();    
    
    private ArrayList<CarBrand> carBrands;
    /**
     * Holds, for each model in mSubListItmes order, the index of that model's section header row;
     * it is rebuilt on every brand change and handed to the adapter.
     */
    private ArrayList<Integer> subItemsPos;
    PinnedHeaderListView mCarBrandListView;
    PinnedHeaderListView mSubCarBrandListView;
    private ListView mColorListView;
    
    private String carIconName;
    private String mCarBrandName;
    private String mModelName;
    
    private String mColor;

    PinnedHeaderAdapter mAdaptor;
	/**
	 * Source list scanned by ListFilter; nothing in this class fills it.
	 */
	ArrayList<String> mItems;
	ArrayList<String> mListItems;
	ArrayList<String> mSubItems;
	ArrayList<String> mSubListItmes;
	ArrayList<Integer> mListSectionPos;
	ArrayList<Integer> mSubListSectionPos;
	
	/**
	 * Fixed color choices shown in the third list; the chosen entry's text becomes the last part
	 * of the result string.
	 */
	private String[] colors = new String[] {"银色", "黑色", "灰色", "白色", "蓝色", "红色", "橙色", "黄色", "绿色", 
            "棕色", "粉色", "紫色", "香槟色", "个性色"};



	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_car);
		carIconName = getIntent().getStringExtra("car_brand_name");
		// Views must be looked up before initData, because initData sets adapters and listeners on
		// them.
		initViews();
		initData();
	}

	
	@Override
    protected void onResume()
    {
        super.onResume();
        
        // Runs on every resume, after onCreate has already loaded the data. A '#' in the icon name
        // returns a fixed model string with RESULT_OK and closes the screen, skipping the lists.
        // carIconName must be non-null here.
        if (carIconName.contains("#"))
        {
            Bundle data = new Bundle();
            data.putString("car_model", "其它");
            Intent intent = new Intent();
            intent.putExtras(data);
  
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        
    }


	@Override
	public void initViews() {
		setCommonTitle(new OnLeftClickListener(){
			@Override
			public void onLeftClick() {
				CarSelectActivity.this.finish();
				
			}}, "选择车型", null, null);
		
		mCarBrandListView = (PinnedHeaderListView)findViewById(R.id.lv_car_brand);
		mSubCarBrandListView = (PinnedHeaderListView)findViewById(R.id.lv_car_sub_brand);
		mColorListView = (ListView) findViewById(R.id.lv_color_list);
		mCarBrandListView.setOnTouchListener(new View.OnTouchListener()
		{
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Touching the brand list collapses both the model list and the color list.
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // delivers item clicks.
                if (mSubCarBrandListView.getVisibility() == ListView.VISIBLE)
                {
                    mSubCarBrandListView.setVisibility(ListView.GONE);
                    mColorListView.setVisibility(ListView.GONE);
                }
                return false;
            }
		    
		});
		mSubCarBrandListView.setOnTouchListener(new View.OnTouchListener()
		{
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                Log.d(TAG, "carModelListView onTouch");
                // Only the color list is hidden here, so the model list stays open while the user
                // picks again.
                if (mColorListView.getVisibility() == ListView.VISIBLE)
                    mColorListView.setVisibility(ListView.GONE);
                return false;
            }
		});
	}

	@Override
	public void initData() {
		CarDBOperateUtil carDBOperateUtil = new CarDBOperateUtil(this);
		// Brands must be loaded before getCarBrandName, which searches this list.
		carBrands = carDBOperateUtil.getCarBrands();
		
		// When no brand image matches, getCarBrandName returns null, and setSubCarBrandListAdaptor
		// only logs an error.
		setSubCarBrandListAdaptor(getCarBrandName(carIconName));	
	}
	
	private void setCarBrandListAdaptor()
	{
		// mListItems and mListSectionPos must be built first by setListItemsAndPositions, or the
		// adapter gets null lists.
		mAdaptor = new PinnedHeaderAdapter(this, mListItems, mListSectionPos);
		mCarBrandListView.setAdapter(mAdaptor);
		
		mCarBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
		    
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	        {
	            TextView tv = (TextView)view;
	            String carDesc = tv.getText().toString();
	            
	            Logger.d(TAG, carDesc);
	            
	            tv.setPressed(true); 	           
	            // The clicked row's text is taken as the brand name and used both for the model
	            // lookup and in the final result string.
	            mCarBrandName = carDesc;
	            
	            setSubCarBrandListAdaptor(carDesc);
	        }
		    
		});
		
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pinnedHeaderView = inflater.inflate(R.layout.section_row_view,
				mCarBrandListView, false);
		mCarBrandListView.setPinnedHeaderView(pinnedHeaderView);

		IndexBarView indexBarView = (IndexBarView) inflater.inflate(
				R.layout.index_bar_view, mCarBrandListView, false);
		// The index bar gets the same item and section lists as the adapter, so jumping to a
		// letter lands on that header row.
		indexBarView.setData(mCarBrandListView, mListItems, mListSectionPos);
		mCarBrandListView.setIndexBarView(indexBarView);

		View previewTextView = inflater.inflate(R.layout.preview_view,
				mCarBrandListView, false);
		mCarBrandListView.setPreviewView(previewTextView);

		// The adapter also acts as scroll listener, presumably to update the pinned header as rows
		// scroll.
		mCarBrandListView.setOnScrollListener(mAdaptor);
	}
	
	/**
	 * Exact match of each brand's image name against the given name; the first hit also stores the
	 * brand name in mCarBrandName for the result string.
	 */
	private String getCarBrandName(String carIconName)
	{
	    int len = carBrands.size();
        for (int i = 0; i < len; i++)
        {
            CarBrand carBrand = carBrands.get(i);
            String carImage = carBrand.getCarImage();
            if (TextUtils.equals(carImage, carIconName))
            {
                mCarBrandName = carBrand.getBrand_name();
                return mCarBrandName;
            }
        }
        return null;
	}

    private class Populate extends AsyncTask<ArrayList<CarBrand>, Void, Void> {

        @Override
        protected Void doInBackground(ArrayList<CarBrand>... params) {					
			ArrayList<CarBrand> list = params[0];
			
            return null;
        }
    }
    
    private void setSubCarBrandListAdaptor(String brand_name)
    {
        // An empty or null name leaves every list unchanged.
        if (!TextUtils.isEmpty(brand_name))
        {
            int brand_id = -1;
            
            int len = carBrands.size();
            for (int i =0; i < len; i++)
            {
                CarBrand carBrand = carBrands.get(i);
                // This is an exact name match. If none matches, brand_id stays -1 and is still
                // passed to the model query.
                if (TextUtils.equals(carBrand.getBrand_name(), brand_name))
                {
                    brand_id = carBrand.getBrand_id();
                    break;
                }
            }
            // Rebuilds mSubListItmes, mSubListSectionPos and subItemsPos before the adapter below
            // reads them.
            setSubCarBrandListItems(brand_id);        
            mSubCarBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    TextView tv = (TextView)view;
                    String carDesc = tv.getText().toString();
                    
                    Logger.d(TAG, carDesc);
                    
                    tv.setPressed(true);                
                    // Stores the model text for getCarInfo; the color list opens next.
                    mModelName = carDesc; 
                    
                    setColorListView();
                    
                }
                
            });     
            // mAdaptor is reassigned to the model adapter, so after this it no longer refers to
            // the brand list's adapter.
            mAdaptor = new PinnedHeaderAdapter(this, mSubListItmes, mSubListSectionPos);
            mAdaptor.setCarBrand(false);
            mAdaptor.setSubItemsPos(subItemsPos);
            
            mSubCarBrandListView.setAdapter(mAdaptor);
            
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View pinnedHeaderView = inflater.inflate(R.layout.section_row_view,
                    mSubCarBrandListView, false);
            mSubCarBrandListView.setPinnedHeaderView(pinnedHeaderView);
            
            View previewTextView = inflater.inflate(R.layout.preview_view,
                    mSubCarBrandListView, false);
            mSubCarBrandListView.setPreviewView(previewTextView);
            
            mSubCarBrandListView.setOnScrollListener(mAdaptor);
            
            TranslateAnimation trAnimation = (TranslateAnimation) AnimationUtils    
                    .loadAnimation(this, R.anim.car_list_translate);    
            
            trAnimation.setAnimationListener(new Animation.AnimationListener()
            {
               
                @Override
                public void onAnimationStart(Animation animation)
                {
                    Log.d(TAG, "onAnimationStart");
                    // The list becomes visible when the slide starts, so it is drawn during the
                    // animation.
                    mSubCarBrandListView.setVisibility(ListView.VISIBLE);
                }
                
                @Override
                public void onAnimationRepeat(Animation animation)
                {
                    
                }
                
                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // Clearing the finished animation leaves the view at its final layout
                    // position.
                    mSubCarBrandListView.clearAnimation();
                    
                }
            });
        }
        else
        {
            Logger.e(TAG, "brand_name不能为空");
        }
    }
	
	/**
	 * Builds a flat list where each new first letter adds a header row before its brand. Example:
	 * brands b1 and b2 under "A" and b3 under "B" give items [A, b1, b2, B, b3] and section
	 * positions [0, 3]. Brands must arrive grouped by first letter; indexOf returns the first
	 * matching row, so a letter that appears again later gets the earlier header's position.
	 */
	public void setListItemsAndPositions(ArrayList<CarBrand> carBrands)
	{      
        mListItems = new ArrayList<String>();
        mListSectionPos = new ArrayList<Integer>();
        
        int len = carBrands.size();
        // Starting from "" rather than null means a brand with an empty first letter gets no
        // header of its own if it comes first.
        String currentLetter = "";
        for (int i = 0; i < len; i++)
        {
            CarBrand carBrand = carBrands.get(i);
            String first_letter = carBrand.getFirst_letter();
            
            if (!TextUtils.equals(currentLetter, first_letter))
            {
                mListItems.add(first_letter);
                mListItems.add(carBrand.getBrand_name());
                
                mListSectionPos.add(mListItems.indexOf(first_letter));
                currentLetter = first_letter;
            }
            else
            {            
                mListItems.add(carBrand.getBrand_name());
            }
        }
    }


    public void setSubCarBrandListItems(int brand_id) 
    {
        
        CarDBOperateUtil carDBOperateUtil = new CarDBOperateUtil(this);
        ArrayList<CarModel> car_models = carDBOperateUtil.getCarModelsByBrandId(brand_id);
        
        mSubListItmes = new ArrayList<String>();
        mSubListSectionPos = new ArrayList<Integer>();
        subItemsPos = new ArrayList<Integer>();
        
        int len = car_models.size();
        // Null start makes the first model always open a section, even when its sub-brand name is
        // empty, because TextUtils.equals(null, "") is false.
        String currentLetter = null;
        int index = -1;
        for (int i = 0; i < len; i++)
        {
            CarModel carModel = car_models.get(i);
            String first_letter = carModel.getSub_brand_name();
            
            // Null or empty sub-brand names are grouped under one "" header.
            if (TextUtils.isEmpty(first_letter))
                first_letter = "";
            
            if (!TextUtils.equals(currentLetter, first_letter))
            {
                mSubListItmes.add(first_letter);
                
                try
                {
                    // Same layout as the brand list, keyed by sub-brand. Example: models m1 and m2
                    // under S and m3 under T give items [S, m1, m2, T, m3], section positions [0,
                    // 3] and subItemsPos [0, 0, 3]. Because indexOf returns the first match, a
                    // sub-brand that appears again later gets the earlier header's index.
                    index = mSubListItmes.indexOf(first_letter);
                    mSubListItmes.add(carModel.getModel_name());             
                    mSubListSectionPos.add(index);
                    
                    currentLetter = first_letter;
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                
            }
            else
            {            
                mSubListItmes.add(carModel.getModel_name());
            }
            
            // Records one entry per model, so subItemsPos has exactly as many entries as there are
            // models, not rows.
            subItemsPos.add(index);
            
        }
        Logger.d(TAG, "" + mSubListItmes.size());
    }
    
    
    public class ListFilter extends Filter
    {

        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            // Matching is a case-insensitive prefix test in the default locale.
            String constraintStr = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
            FilterResults result = new FilterResults();
            
            if (constraint != null && constraint.toString().length() > 0)
            {
                ArrayList<String> filterItems = new ArrayList<String>();
                
                // Locks on the filter instance, since performFiltering runs on a background
                // thread.
                synchronized (this)
                {
                    for (String item : mItems)
                    {
                        if (item.toLowerCase(Locale.getDefault()).startsWith(constraintStr))
                        {
                            filterItems.add(item);
                        }
                    }
                    
                    result.count = filterItems.size();
                    result.values = filterItems;
                }
                
            }
            else
            {
                // With no constraint, the result is the mItems list itself, not a copy.
                synchronized (this)
                {
                    result.count = mItems.size();
                    result.values = mItems;
                }
                
            }
            
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            
        }
        
    }
    
    public void setColorListView() 
    {
        // Each color is shown as the row_title text of a row_view row.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.row_view,
                R.id.row_title,colors);
        mColorListView.setAdapter(arrayAdapter);
        
        mColorListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {             
                TextView tv = (TextView) view;
                String carDesc = tv.getText().toString();

                Logger.d(TAG, carDesc);

                mColor = carDesc;
                // Picking a color completes the three-part choice. The joined string goes back to
                // the caller under "car_model" with RESULT_OK, and the screen closes.
                String carString = getCarInfo();
                Bundle data = new Bundle();
                data.putString("car_model", carString);
                Intent intent = new Intent();
                intent.putExtras(data);
                // 通过set Result方法 把我们的intent返回给 调用了startActivityForResult的页面
                setResult(Activity.RESULT_OK, intent);
                // 关闭自己
                finish();
            }
            
        });
        TranslateAnimation trAnimation = (TranslateAnimation) AnimationUtils    
                .loadAnimation(this, R.anim.car_list_translate);    
        trAnimation.setAnimationListener(new Animation.AnimationListener()
        {        
            @Override
            public void onAnimationStart(Animation animation)
            {
                mColorListView.setVisibility(ListView.VISIBLE);
            }
            
            @Override
            public void onAnimationRepeat(Animation animation)
            {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation)
            {
                mColorListView.clearAnimation();     
            }
        });
        // Unlike the model list, this slide animation is started here; its start listener is what
        // makes the color list visible.
        mColorListView.startAnimation(trAnimation);
    }

    
    public String getCarInfo() 
    {
        // Joins the three stored picks with hyphens, for example brand B, model M and color C give
        // "B-M-C". Any pick not yet set appears as the text "null", by Java string concatenation.
        String info = mCarBrandName + "-" + mModelName + "-" + mColor;
        Logger.d(TAG, mCarBrandName + "-" + mModelName + "-" + mColor);
        return info;
    }
}
