/*
 * Pairs one index letter for the address picker with a selected flag that starts false and changes
 * only through setIsSelected.
 */
package com.selvifen.model;

import java.io.Serializable;

/**
 * 选择地址的字母查找
 */
public class AttributionZiMu implements Serializable{
		 private String ziMu;        //字母
		 private boolean isSelected;  //是否点击
		 
		 public AttributionZiMu(String ziMu){
			 this.ziMu = ziMu;
		 }

		public boolean isSelected() {
			return isSelected;
		}

		public void setIsSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

		public String getZiMu() {
			return ziMu;
		}

		public void setZiMu(String ziMu) {
			this.ziMu = ziMu;
		} 
		 
}
