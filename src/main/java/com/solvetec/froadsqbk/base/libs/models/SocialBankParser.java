/*
 * Reads res/xml/socialbankconfig.xml and turns it into a SocialBank with its list of switchable
 * environments. parse(Context) locates the resource and creates the target objects. The pull loop
 * in parse(XmlPullParser) then hands each start tag to handleStartTag, which maps the tag's value
 * attribute to one setter, and each end tag to handleEndTag. insideEnvironment is shared by the
 * two handlers so that environment tags count only while a canconfigenvironment tag with value
 * true is open. The first failing tag stops the loop, and the outcome is stored as the
 * SocialBank's valid flag.
 */
package com.solvetec.froadsqbk.base.libs.models;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.webkit.URLUtil;

import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SocialBankParser
{
	private static String TAG = "SocialBankParser";
	
	private static final String SOCIAL_BANK_APP_SPLASH_APP_URL = "splashpageurl";
	
	private static final String SOCIAL_BANK_APP_LOGREPORT_URL = "applogreporturl";
	
	private static final String SOCIAL_BANK_APP_UPDATE_URL = "appupdateurl";
	
	/**
	 * Both mSocialBank and mEnvironments stay null until parse(Context) finds the resource, so
	 * calling parse(XmlPullParser) on a fresh instance ends in a NullPointerException.
	 */
	private SocialBank mSocialBank;
	
	private boolean insideEnvironment = false;
	
	private List<SocialBankEnvironment> mEnvironments;
	
	public SocialBank getSocialBank()
	{
		return mSocialBank;
	}

	public void handleEndTag(XmlPullParser xmlParser)
	{
		if (xmlParser.getName().equals("canconfigenvironment"))
		{
			insideEnvironment = false;
		}
	}
	
	/**
	 * 处理开始标签
	 * @param xmlParser
	 * @return 处理成功返回true，数字格式错误或必需的URL无效时返回false
	 */
	public boolean handleStartTag(XmlPullParser xmlParser)
	{
		String strTag = xmlParser.getName();

		// Starts true so that unknown tags, tags without a usable value, and optional URL tags
		// with an invalid URL all count as success.
		boolean rlt = true;
		String strVal = xmlParser.getAttributeValue(null, "value");
		// A tag whose value StringUtil.isEmpty reports empty is skipped entirely, leaving the
		// defaults in place.
		if (!StringUtil.isEmpty(strVal))
		{
			// Trimming first lets " true " and " 5 " through the boolean and number branches,
			// since Integer.parseInt would reject the spaces.
			strVal = strVal.trim();
			try
			{
				if (strTag.equals("name"))
				{
					mSocialBank.setName(strVal);
				}
				else if (strTag.equals("socialbankapptype"))
				{
					mSocialBank.setSocialBankAppType(Integer.parseInt(strVal));
				}
				else if (strTag.equals("socialbanktype"))
				{
					mSocialBank.setSocialBankType(Integer.parseInt(strVal));
				}
				else if (strTag.equals("environmenttype"))
				{
					mSocialBank.setEnvironmentType(Integer.parseInt(strVal));
				}
				else if (strTag.equals("appid"))
				{
					mSocialBank.setAppId(strVal);
				}
				else if (strTag.equals("indexurl"))
				{
					// Here and for loginurl and the change-info, pay, cancel and refer URLs, an
					// invalid URL is ignored and the field stays null without failing the parse.
					if (URLUtil.isValidUrl(strVal))
					{
						mSocialBank.setIndexUrl(strVal);
					}
				}
				else if (strTag.equals("paycodechangeinfourl"))
				{
					if (URLUtil.isValidUrl(strVal))
					{
						mSocialBank.setmPayCodeChangeInfoUrl(strVal);
					}
				}
				else if (strTag.equals("paycodepayurl"))
				{
					if (URLUtil.isValidUrl(strVal))
					{
						mSocialBank.setmPayCodePayUrl(strVal);
					}
				}
				else if (strTag.equals("paycodecancelurl"))
				{
					if (URLUtil.isValidUrl(strVal))
					{
						mSocialBank.setmPayCodeCancelPayUrl(strVal);
					}
				}
				else if (strTag.equals("paycodereferurl"))
				{
					if (URLUtil.isValidUrl(strVal))
					{
						mSocialBank.setmPayCodeReferUrl(strVal);
					}
				}
				else if (strTag.equals("paycodepollurl"))
				{
					if (URLUtil.isValidUrl(strVal))
					{
						mSocialBank.setmPayCodePollUrl(strVal);
					}
					else
					{
						// Unlike the URL branches above, an invalid poll URL fails the parse.
						rlt = false;
					}
				}
				else if (strTag.equals("loginurl"))
				{
					if (URLUtil.isValidUrl(strVal))
					{
						mSocialBank.setLoginUrl(strVal);
					}
				}
				else if (strTag.equals(SOCIAL_BANK_APP_UPDATE_URL))
				{
					if (URLUtil.isValidUrl(strVal))
					{
						mSocialBank.setAppUpdateUrl(strVal);
					}
					else
					{
						rlt = false;
					}
				}
				else if (strTag.equals(SOCIAL_BANK_APP_LOGREPORT_URL))
				{
					if (URLUtil.isValidUrl(strVal))
					{
						mSocialBank.setAppLogReportUrl(strVal);
					}
					else
					{
						rlt = false;
					}
				}
				else if (strTag.equals(SOCIAL_BANK_APP_SPLASH_APP_URL))
				{
					if (URLUtil.isValidUrl(strVal))
					{
						mSocialBank.setAppSplashPageUrl(strVal);
					}
					else
					{
						rlt = false;
					}
				}
				else if (strTag.equals("printlog"))
				{
					// Case-insensitive match on "true": "True" gives true, while "yes" or "1"
					// gives false.
					mSocialBank.setPrintLog(strVal.toLowerCase().equals("true"));
				}
				else if (strTag.equals("capturescreen"))
				{
					mSocialBank.setCaptureScreen(strVal.toLowerCase().equals("true"));
				}
				else if (strTag.equals("canconfigenvironment"))
				{
					boolean canConfig = strVal.toLowerCase().equals("true");
					
					mSocialBank.setCanConfigEnvironment(canConfig);
					
					// Only a true value opens the environment section. With false, later
					// environment tags fall through every branch and are ignored.
					if(canConfig)
					{
						insideEnvironment = true;
					}
				}
				else if (strTag.equals("canshare"))
				{
					mSocialBank.setCanShare(strVal.toLowerCase().equals("true"));
				}
				else if (strTag.equals("wechatappkey"))
				{
					mSocialBank.setWechatAppKey(strVal);
				}
				else if (strTag.equals("qqappkey"))
				{
					mSocialBank.setQQAppKey(strVal);
				}
				else if (strTag.equals("usebaidulocationsdk"))
				{
					mSocialBank.setUseBaiduLocationSDK(strVal.toLowerCase().equals("true"));
				}
				else if (strTag.equals("canshowguide"))
				{
					mSocialBank.setShowGuide(strVal.toLowerCase().equals("true"));
				}
				else if (insideEnvironment && strTag.equals("environment"))
				{
					// The tag's value attribute is the environment URL. The other attributes are
					// copied as they are, without URL checks, and are null when absent.
					SocialBankEnvironment environment = new SocialBankEnvironment();
					if (URLUtil.isValidUrl(strVal))
					{
						environment.setEnvironmentUrl(strVal);
						environment.setEnvironmentName(xmlParser.getAttributeValue(null, "name"));
						environment.setEnvironmentId(xmlParser.getAttributeValue(null, "environmentid"));
						environment.setEnvironmentAppUpdateUrl(xmlParser.getAttributeValue(null, SOCIAL_BANK_APP_UPDATE_URL));
						environment.setEnvironmentAppLogReportUrl(xmlParser.getAttributeValue(null, SOCIAL_BANK_APP_LOGREPORT_URL));
						environment.setEnvironmentAppSplashPageUrl(xmlParser.getAttributeValue(null, SOCIAL_BANK_APP_SPLASH_APP_URL)); 
						
						mEnvironments.add(environment);
					}
					else
					{
						// One invalid environment URL fails the whole configuration, not just that
						// entry.
						rlt = false;
					}
				}
				else if (strTag.equals("statusbarmode"))
				{
					mSocialBank.setStatusBarMode(Integer.parseInt(strVal));
				}
				else if (strTag.equals("canreceivepush"))
				{
					mSocialBank.setSupportPush(strVal.toLowerCase().equals("true"));
				}
				else if (strTag.equals("pushdepends"))
				{
					mSocialBank.setPushDepends(Integer.parseInt(strVal));
				}
				else if (strTag.equals("submitcrashlog"))
				{
					mSocialBank.setSubmitCrashLog(strVal.toLowerCase().equals("true"));
				}
				else if (strTag.equals("supportgesturelock"))
				{
					mSocialBank.setSupportGestureLock(strVal.toLowerCase().equals("true"));
				}
				else if (strTag.equals("supportpaycode"))
				{
					mSocialBank.setSupportPayCode(strVal.toLowerCase().equals("true"));
				}
				else if (strTag.equals("supportgps"))
				{
					mSocialBank.setSupportGps(strVal.toLowerCase().equals("true"));
				}
				else if (strTag.equals("supportpaycodepoll"))
				{
					mSocialBank.setSupportPayCodePoll(strVal.toLowerCase().equals("true"));
				}
			}
			catch (NumberFormatException e)
			{
				SQLog.d(TAG, strVal + " has a bad number format");
				rlt = false;
			}
		}
		
		return rlt;
	}

	public void parse(Context ctx)
	{
		// First looks up the resource under the Java package of the Context's class, then under
		// the app package. getIdentifier returns 0 when nothing matches.
		int xmlResId = ctx.getResources().getIdentifier("socialbankconfig", "xml", ctx.getClass().getPackage().getName());
		if (xmlResId == 0)
		{
			xmlResId = ctx.getResources().getIdentifier("socialbankconfig", "xml", ctx.getPackageName());
			if (xmlResId == 0)
			{
				SQLog.e(TAG, "res/xml/socialbankconfig.xml is missing!");
				// Returning here leaves mSocialBank null, so getSocialBank returns null.
				return;
			}
		}
		
		// Fresh objects are made on each call, so a second parse starts from defaults instead of
		// adding to earlier results.
		mSocialBank = new SocialBank();
		mEnvironments = new ArrayList<SocialBankEnvironment>();
		XmlResourceParser xmlParser = ctx.getResources().getXml(xmlResId);
		parse(xmlParser);
		xmlParser.close();
	}

	public void parse(XmlPullParser xmlParser)
	{
		// -1 matches no event constant, so the first pass only calls next() to move to the first
		// event.
		int eventType = -1;
		boolean rlt = true;
		while (rlt && eventType != XmlPullParser.END_DOCUMENT)
		{
			if (eventType == XmlPullParser.START_TAG)
			{
				// A false result ends the loop at once, so no tag after it is read.
				rlt = handleStartTag(xmlParser);
			}
			else if (eventType == XmlPullParser.END_TAG)
			{
				handleEndTag(xmlParser);
			}
			try
			{
				eventType = xmlParser.next();
			}
			catch (XmlPullParserException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		// The valid flag and the environment list are stored even after an early stop, so a failed
		// configuration still carries every value read before the failing tag.
		mSocialBank.setSocialBankValid(rlt);
		mSocialBank.setEnvironmentList(mEnvironments);
	}
	
	
}
