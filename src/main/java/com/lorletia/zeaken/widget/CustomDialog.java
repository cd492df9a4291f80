/*
 * A Dialog subclass with a nested Builder that holds a context, title, message and button texts
 * with listeners. Each setter returns the same Builder, so calls can be chained. The listDialog
 * method reads only the context and the view it is given. It returns a centred dialog that the
 * back key cannot close, and disMiss closes it.
 */
package com.lorletia.zeaken.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.utils.SystemUtils;

@SuppressLint("InflateParams")
public class CustomDialog extends Dialog {
	
    public CustomDialog(Context context) {
        super(context);
    }
    
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }
    
    /**
     * Dialog.cancel notifies any cancel listener and then dismisses, so this also closes a dialog
     * built with setCancelable(false).
     */
    public void disMiss(){
    	this.cancel();
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {
        private Context mContext;
        private LayoutInflater mInflater;
        private String mMessage;
        private String mTitle;
        private String positive,negative;
        /**
         * OnClickListener resolves to DialogInterface.OnClickListener, which Builder picks up
         * through its enclosing Dialog type.
         */
        private OnClickListener positiveListener,negativeListener;

        /**
         * Constructor
         */
        public Builder(Context context) {
            this.mContext = context;
            // On a new Builder, mInflater is always null here, so every Builder gets an inflater
            // from its context.
            if(mInflater == null){
            	mInflater = LayoutInflater.from(this.mContext);
            }
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
        	// getText resolves a string resource id, and toString drops any styling spans from the
        	// resource text.
        	mMessage = mContext.getText(message).toString();
            return this;
        }
        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
        	mMessage = message;
            return this;
        }

        /**
         * Set the Dialog title from resource
         *
         */
        public Builder setTitle(int title) {
        	mTitle = mContext.getText(title).toString();
            return this;
        }
        
        public Builder setTitle(String title) {
        	mTitle = title;
            return this;
        }

        /**
         * Accepts a content view but does not use it
         */
        public Builder setContentView(View v) {
            return this;
        }

        /**
         * Set the positive button resource and it's listener 设置确认按钮
         */
        public Builder setPositiveButton(int positiveButtonText,OnClickListener listener) {
        	positive = mContext.getText(positiveButtonText).toString();
        	positiveListener = listener;
            return this;
        }
        
        
        public Builder setPositiveButton(String positiveButton,OnClickListener listener) {
        	positive = positiveButton;
        	positiveListener = listener;
            return this;
        }
        
        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,OnClickListener listener) {
        	negative = mContext.getText(negativeButtonText).toString();
        	negativeListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(String negativeButtonText,OnClickListener listener) {
        	negative = negativeButtonText;
        	negativeListener = listener;
            return this;
        }

    	/**
    	 * Builds a new dialog with the R.style.Dialog theme and the given view as its content,
    	 * sized by the screen width.
    	 */
    	public CustomDialog listDialog(View view){
    		final CustomDialog dialog = new CustomDialog(mContext, R.style.Dialog);
    		dialog.addContentView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    		Window window = dialog.getWindow();     
    	    // The cast truncates the product. For a 1080 px wide screen, 1080 * 0.8 = 864.0 gives
    	    // 864 px, and the height wraps the content.
    	    window.setLayout((int)(SystemUtils.getScreenWidth(mContext)*0.8), LayoutParams.WRAP_CONTENT);
    	    window.setGravity(Gravity.CENTER);
    	    dialog.setContentView(view);
            // With this setting, the back key and outside touches do not close the dialog, so
            // callers must close it through disMiss or dismiss.
            dialog.setCancelable(false);
            return dialog;
    	}
    }

}
