/*
 * Shows a full-screen popup with the payment code drawn large, either as a square QR image or as a
 * bar code whose layout is turned 90 degrees with the grouped code text below it. The constructor
 * inflates the layout, draws once through updateCode and makes the window fill its parent.
 * setCodeOnPayPayNum swaps in a new code and draws again, and a tap anywhere on the layout
 * dismisses the popup.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.utils.QrCodeUtil;
import com.solvetec.froadsqbk.base.libs.utils.SystemUtil;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.google.zxing.WriterException;

public class CodeOnPayEnlargePopWindow extends PopupWindow
{
    
    /**
     * Code types passed by the caller; any value other than CODE_ON_PAY_QR is drawn as a bar code.
     */
    public static final int CODE_ON_PAY_BAR = 0;
    
    public static final int CODE_ON_PAY_QR = 1;
    
    private BaseActivity activity;
    
    private ImageView codeImage;
    
    private TextView barCodeText;
    
    private LinearLayout enlargeLayout;
    
    public int mCodeOnPayCodeType;
    
    public String mPayCode;
    
    /**
     * pyCode must not be null when the type is a bar code, because updateCode builds a
     * StringBuffer from it.
     */
    public CodeOnPayEnlargePopWindow(BaseActivity _activity, int CodeOnPayCodeType, String pyCode)
    {
        this.activity = _activity;
        mCodeOnPayCodeType = CodeOnPayCodeType;
        mPayCode = pyCode;
        
        LayoutInflater lay = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = lay.inflate(R.layout.sq_code_on_pay_enlarge_pop, null);
        setContentView(view);
        
        codeImage = (ImageView)view.findViewById(R.id.code_on_pay_code_img);
        barCodeText = (TextView)view.findViewById(R.id.code_on_pay_bar_code_txt);
        enlargeLayout = (LinearLayout)view.findViewById(R.id.code_on_pay_enlarge_layout);
        
        enlargeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CodeOnPayEnlargePopWindow.this.dismiss();
            }
        });
        
        updateCode();
        
        this.setTouchable(true);
        this.setFocusable(true);
        // A background drawable together with outside touchability lets touches outside the
        // content dismiss the window.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }
    
    private void updateCode()
    {
        int width = Math.abs(SystemUtil.getScreenWidth(this.activity));
        int height = Math.abs(SystemUtil.getScreenHeight(this.activity));
        if (mCodeOnPayCodeType == CODE_ON_PAY_QR)
        {
            try
            {
                // The QR bitmap is square at full screen width (e.g. 1080x1080), and the text line
                // is hidden.
                codeImage.setImageBitmap(QrCodeUtil.encodeAsQRBitmap(mPayCode, width, width));
            }
            catch (WriterException e)
            {
                e.printStackTrace();
            }
            barCodeText.setVisibility(View.GONE);
        }
        else
        {
            try
            {
                // The bar bitmap is as long as the screen height and half the width tall (e.g.
                // 1920x540 on a 1080x1920 screen), so it fits once the layout is rotated.
                codeImage.setImageBitmap(QrCodeUtil.encodeAsBarBitmap(mPayCode, height, width / 2));
            }
            catch (WriterException e)
            {
                e.printStackTrace();
            }
            StringBuffer sb = new StringBuffer(mPayCode);
            // Same grouping as the main screen: codes longer than 20 characters get a space after
            // every four characters, four times.
            if (mPayCode.length() > 20)
            {
                sb.insert(4, " ");
                sb.insert(9, " ");
                sb.insert(14, " ");
                sb.insert(19, " ");
            }
            barCodeText.setText(sb.toString());
            // Turning the layout 90 degrees runs the long bar code along the screen's height.
            enlargeLayout.setRotation(90);
            barCodeText.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Replaces the code and redraws it while the popup stays open; the type chosen at construction
     * is kept.
     */
    public void setCodeOnPayPayNum(String payNum)
    {
        this.mPayCode = payNum;
        updateCode();
    }
    
    public void showPopWindow()
    {
        this.showAtLocation(this.activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
    
}
