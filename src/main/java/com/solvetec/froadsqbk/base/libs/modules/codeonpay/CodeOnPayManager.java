/*
 * Reacts to the start-pay-code module event in four steps. It reads the login token and member
 * code from WebView cookies for the host of the social bank's index URL, stores the event's
 * manual-input flag, then launches CodeOnPayActivity from the current UI. The three stored strings
 * are null until that event first arrives, and each later event overwrites them. ModulesManager
 * finds this manager under a string equal to its fully qualified class name, the same value
 * getModuleKey returns.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay;

import android.content.Intent;
import android.webkit.CookieManager;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.IModuleManager;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.views.CodeOnPayActivity;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class CodeOnPayManager implements IModuleManager
{

    private static final String TAG = CodeOnPayManager.class.getSimpleName();
    
    private String token = null;
    private String memberCode = null;
    private String needManualInput = null;
    
    /**
     * Read once when the manager is constructed, so the host used for every cookie lookup comes
     * from the social bank held at that moment.
     */
    private SocialBank socialBank = SQApplication.getApp().getSocialBank();
       
    /**
     * Splits the host's cookie header on ";" and each pair on its first "=" only, so a value
     * holding "=" survives. Names and values are trimmed, a pair without "=" maps to "", and a
     * repeated name keeps its last value. For example, "a=1; b=x=y" gives {a=1, b=x=y}, and no
     * cookies gives an empty map.
     */
    private static Map<String, String> parseCookies(String host) {

        Map<String, String> syncCookies = new HashMap<String, String>();
        String oldCookies = CookieManager.getInstance().getCookie(host);
        
        if( !StringUtil.isEmpty(oldCookies)) {
            String[] cookies = oldCookies.split(";");
            for(String entry: cookies) {
                String[] singleCookieInfos = entry.split("=", 2);
                String name = singleCookieInfos[0];
                String value = "";
                if (singleCookieInfos.length > 1 ){
                    value = singleCookieInfos[1];
                }
                SQLog.d(TAG, "syncCookie  key " + name);
                syncCookies.put(name.trim(), value.trim());
                }
            } 
        
        return  syncCookies;
    }
    
    /**
     * Returns null when the host has no cookies or the index URL does not parse, "" when cookies
     * exist but lack the key, and otherwise the cookie's value.
     */
    private String getCookieValue(String key) {
        
        String retvalue = null;
        URI indexUri;
        try {
            indexUri = new URI(socialBank.getIndexUrl());
       
       Map<String, String> codeOnyPayCookies = CodeOnPayManager.parseCookies(indexUri.getHost());
       if (!codeOnyPayCookies.isEmpty()){
           if (codeOnyPayCookies.containsKey(key))
               retvalue = codeOnyPayCookies.get(key);
           else
               retvalue = "";
       }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
      
        return retvalue;
    }
    
    public static synchronized CodeOnPayManager getModuleManager()
    {
        // This string must stay equal to getModuleKey's result or the lookup will not find this
        // manager.
        return (CodeOnPayManager) ModulesManager.getInstance().getModuleManager("com.solvetec.froadsqbk.base.libs.modules.codeonpay.CodeOnPayManager");
    }

    
    
    public String getMemberCode() {
        return memberCode;
    }

    @Override
    public String getModuleKey()
    {
        return CodeOnPayManager.class.getName();
    }

    public String getNeedManualInput() {
        return needManualInput;
    }

    
    public String getToken() {
        return token;
    }
    @Override
    public void onAppStart()
    {
        
    }
    
    @Override
    public void onModuleEvent(BaseModuleEvent e) {
        // Events with no payload object at all are ignored; other event types fall through
        // untouched.
        if( e == null ){
            return;
        }
        // code-on-pay data event
        if( e.getModuleEventType() == BaseModuleEvent.MODULE_EVENT_TYPE_START_PAY_CODE){
            // The event data is expected to be a String-to-String map carrying
            // "need_manual_input".
            @SuppressWarnings("unchecked")
            Map<String,String>params = (Map<String, String>)e.getModuleEventdata();
            SQLog.d(TAG, " code on pay received data：  " +e.getModuleEventdata());
            
            // Cookies are read when the event arrives, so they reflect the WebView login state at
            // that moment rather than at construction.
            token = getCookieValue("u_login_token");
            memberCode = getCookieValue("memberCode");
            SQLog.d(TAG, " code on pay received data：  " + memberCode);
            
            needManualInput = params.get("need_manual_input");
            
            // All three fields are assigned before launching, so anything reading the getters
            // after the activity starts sees this event's values.
            startCodeOnPay();
        }
    }

    @Override
    public void onModuleUpgrade(String oldKey, String newKey)
    {
        
    }
    
    public void startCodeOnPay() {
        Intent intent = new Intent();
        intent.setClass(SQApplication.getAppContext(), CodeOnPayActivity.class);
        UIHandlerManger.getInstance().getCurrentUI().startActivity(intent);
    }
    
}
