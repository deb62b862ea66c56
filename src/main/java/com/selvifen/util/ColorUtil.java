/*
 * Recolours a TextView's text in two parts, split at the first "/". Text before the slash turns
 * blue, and the slash and everything after it turn black. For example, "12/30" gives a blue "12"
 * and a black "/30".
 */
package com.selvifen.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.comotech.vv.R;

public class ColorUtil {
	/**
	 * 特殊显示一段特定颜色字体
	 * @param context
	 * @param textview   整段字符串
	 */
    public static void setTextColor(Context context,TextView textview) {
		SpannableStringBuilder style=new SpannableStringBuilder(textview.getText().toString());
		ForegroundColorSpan blackColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.black));
		ForegroundColorSpan blueColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.ball_layout_blue));
		int pos = 0;
		String time="";
		// For blank text, pos stays 0 and time stays "", so both spans are empty. With no slash,
		// pos becomes the length, the whole trimmed text is blue and the black span is empty.
		if(!TextUtils.isEmpty(textview.getText().toString().trim())){
			time=textview.getText().toString().trim();
			pos = time.indexOf("/");
			if(pos < 0){
				pos = time.length();
			}
		}
		style.setSpan(blueColorSpan,0,pos,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // INCLUSIVE_EXCLUSIVE means text later inserted at pos takes the black colour.
        style.setSpan(blackColorSpan,pos, time.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		textview.setText(style);
     }
}
