/*
 * Builds an on-screen password keypad as a vertical LinearLayout of Buttons and routes every tap
 * through one SolvetecKeyboard instance. The constructor gets a key-label string from that
 * keyboard, and an init builder slices it into key labels, giving each key an Integer position
 * tag. onClick passes the tag to the mapping method that matches KeyboardType, and
 * praseClickResult then writes into the EditText, switches layout, deletes or finishes. Switching
 * layout rebuilds every child view, including a fresh EditText, so the change methods carry the
 * shown text across. OK fetches a PswdEntity, stamps it with the shown text and passes it to the
 * OK listener; the key tagged 1000 triggers the cancel listener.
 */
package com.solvetec.froadsqbk.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.Selection;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.utils.ResourceUtil;

import java.util.Locale;

/**
 * The view is the click listener for all of its own keys, and onClick casts each clicked view's
 * tag to Integer, so any view given this listener must also get an Integer tag.
 */
public class PswdKeyboard extends LinearLayout implements View.OnClickListener {

	private static final String TAG = PswdKeyboard.class.getSimpleName();

	/**
	 * Layout styles accepted as the constructor's layoutStyle and stored in KeyboardType; this
	 * value builds the compact four-column digit pad of initNumber1, while KEYBOARD_NUMBER_INIT
	 * builds the tabbed digit pad of initNumber.
	 */
	public static final int KEYBOARD_NUMBER = 0;

	/**
	 * Lowercase letter layout; the constructor also falls back to it for any unknown layoutStyle.
	 */
	public static final int KEYBOARD_SMALLENT = 1;

	public static final int KEYBOARD_BIGENTG = 2;

	public static final int KEYBOARD_NUMBER_INIT = 3;

	/**
	 * Symbol layout; private, so it is reached only through changeSymbols and never from the
	 * constructor.
	 */
	private static final int KEYBOARD_SYMBOLS = 4;

	/**
	 * Neither failure code has a case in praseClickResult, so a mapping result of -1 or -2 falls
	 * to the default branches and the tap is ignored.
	 */
	private final int PWD_RESULT_FAILED = -1;

	private final int PWD_RESULT_FAILED_LENTH_ERROR = -2;

	/**
	 * Negative results that the SolvetecKeyboard mapping methods return for control keys;
	 * praseClickResult switches on them, with a separate case set for each layout.
	 */
	private final int PWD_CLICK_SHIFT_BTN = -5;

	private final int PWD_CLICK_NUMBER_BTN = -6;

	private final int PWD_CLICK_ENG_BTN = -7;

	private final int PWD_CLICK_BACK_BTN = -8;

	private final int PWD_CLICK_OK_BTN = -9;

	private final int PWD_CLICK_SYMBOLS_BTN = -10;

	/**
	 * Tags of control views in the two letter layouts. Letter keys take tags 0-19 and 22-27, so 20
	 * and 21 are left for shift and the digits tab.
	 */
	private final int PWD_LETTER_SHIFT = 20;

	private final int PWD_LETTER_NUM = 21;

	private final int PWD_LETTER_BACK = 28;

	private final int PWD_LETTER_OK = 29;

	private final int PWD_LETTER_SYMBOLS_ABC = 30;

	private final int PWD_LETTER_ENG = 32;

	/**
	 * Tags of control views in the tabbed digit pad. Digit keys take tags 0-8 and 11, so 9, 10, 12
	 * and 13 stay free for these controls.
	 */
	private final int PWD_NUMBER_ABC = 9;

	private final int PWD_NUMBER_BACK = 10;

	private final int PWD_NUMBER_OK = 12;

	private final int PWD_NUMBER_SYMBOLS = 13;

	/**
	 * Tags of control views in the symbol layout, whose 32 symbol keys take tags 0-31.
	 * PWD_SYMBOLS_BACK has the same value as PWD_LETTER_ENG (32), but the two never appear in the
	 * same layout, and KeyboardType selects a different mapping method for each.
	 */
	private final int PWD_SYMBOLS_NUM = 33;

	private final int PWD_SYMBOLS_ABC = 34;

	private final int PWD_SYMBOLS_BACK = 32;

	private final int PWD_SYMBOLS_OK = 35;

	/**
	 * Stays null until OK is pressed for the first time; each later OK replaces it.
	 */
	private PswdEntity pswdEntity = null;

	/**
	 * Replaced by a new EditText every time a layout is built, so a reference kept from before a
	 * layout switch points at a view that is no longer shown.
	 */
	private EditText editText = null;

	/**
	 * Tab views in the header row; the current layout's tab is drawn in the highlight colour, and
	 * in the two layouts that set no tag or listener on it, it does not react to taps.
	 */
	private TextView number = null, letters = null, symbols = null;

	/**
	 * Weight-1 params for the three tabs, recreated by initEditText on every build.
	 */
	private LinearLayout.LayoutParams changeNumber, changeLetters, changeSymbols;

	private Context context = null;

	/**
	 * Current layout. It decides which SolvetecKeyboard mapping method onClick calls and which
	 * switch praseClickResult uses, so it must be updated whenever the views are rebuilt.
	 */
	private int KeyboardType;

	/**
	 * Scratch params object that the builders reassign for each row. In initNumber1 a single
	 * instance is shared by the EditText and all four rows.
	 */
	private LinearLayout.LayoutParams params = null;

	/**
	 * Maps each key tag to a result code and supplies the PswdEntity when OK is pressed.
	 */
	private SolvetecKeyboard fkb = null;

	/**
	 * Key labels for all layouts. The digit pads read characters 0-9, the letter layouts read
	 * 10-35 and the symbol layout reads 36-67, so this string must hold at least 68 characters
	 * before symbols can be shown.
	 */
	private String keyVal = null;

	private String fromPage = "";

	/**
	 * When true, the label of each tapped key is shown in plain text; when false, the field shows
	 * only asterisks.
	 */
	private boolean isShowInfo;

	/**
	 * Header row holding the EditText and the three tabs, created by initEditText. Most builders
	 * declare a local variable also named layout for the first key row, so inside them this.layout
	 * is the header and a bare layout is that key row.
	 */
	private LinearLayout layout;

	/**
	 * keyboardMode and keyboardOption go unchanged to initKeyboard. layoutStyle chooses both the
	 * background (through initLayout) and the first layout built.
	 */
	public PswdKeyboard(Context context, int keyboardMode, int keyboardOption, int layoutStyle, boolean isShowInfo) {
		super(context);
		this.context = context;
		this.KeyboardType = KEYBOARD_SMALLENT;
		this.isShowInfo = isShowInfo;
		fkb = new SolvetecKeyboard();
		// Must run before any builder, because every builder slices keyVal.
		keyVal = fkb.initKeyboard(keyboardMode, keyboardOption);
		initLayout(context, layoutStyle);
		switch (layoutStyle) {
		case KEYBOARD_NUMBER:
			this.initNumber1(context);
			this.KeyboardType = KEYBOARD_NUMBER;
			break;
		case KEYBOARD_SMALLENT:
			this.initLetter(context);
			this.KeyboardType = KEYBOARD_SMALLENT;
			break;
		case KEYBOARD_BIGENTG:
			this.initBigLetter(context);
			this.KeyboardType = KEYBOARD_BIGENTG;
			break;
		case KEYBOARD_NUMBER_INIT:
			this.initNumber(context);
			this.KeyboardType = KEYBOARD_NUMBER_INIT;
			break;
		// An unknown style builds the lowercase layout, and KeyboardType keeps the
		// KEYBOARD_SMALLENT value set above.
		default:
			this.initLetter(context);
			break;
		}
	}

	/**
	 * Removes only the character just before the cursor in the shown text. Nothing happens when
	 * the cursor is at 0, or when there is no selection and getSelectionStart returns -1. Example:
	 * "***" with the cursor at 3 deletes range 2-3 and leaves "**".
	 */
	private void delete() {
		int index = getEditTextCursorIndex(editText);
		if (index > 0) {
			editText.getText().delete(index - 1, index);
		}
	}

	private int getEditTextCursorIndex(EditText mEditText) {
		return mEditText.getSelectionStart();
	}

	/**
	 * Converts dp to pixels using the display density and truncates to int; for example, 50 dp at
	 * density 2.0 gives 100 px.
	 */
	private int getSize(int num) {
		int ToDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, num, getResources().getDisplayMetrics());
		return ToDp;
	}

	/**
	 * Uppercase letter layout: header row, then a row of 10 keys, an inset row of 9 keys, a row
	 * with shift, 7 letters and delete, and a bottom row with a title key and OK.
	 */
	private void initBigLetter(Context context) {
		this.initEditText(context);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Takes the 26 letter labels at positions 10-35 of keyVal and uppercases them; temp[0]
		// through temp[25] become the keys in reading order.
		char[] temp = keyVal.substring(10, 36).toUpperCase(Locale.CHINESE).toCharArray();
		LinearLayout layout = new LinearLayout(this.context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);// 剧中显示
		layout.setLayoutParams(params);
		// First-row keys carry tags 0-9, which match their index in temp.
		for (int i = 0; i < 10; i++) {
			Button button = new Button(this.context);
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getSize(50), 1);
			button.setLayoutParams(buttonParams);
			if (i != 9) {
				((MarginLayoutParams) button.getLayoutParams()).setMargins(2, 1, 2, 12);
			} else {
				((MarginLayoutParams) button.getLayoutParams()).setMargins(1, 1, 1, 12);
			}
			button.setText(temp[i] + "");
			button.setTag(i);
			button.setOnClickListener(this);
			button.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_new"));
			button.setTextColor(Color.BLACK);
			layout.addView(button);
		}
		LinearLayout layout2 = new LinearLayout(this.context);
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The second row is inset by 30 px on each side, so its 9 keys sit staggered under the 10
		// above.
		params.setMargins(30, 0, 30, 0);
		layout2.setLayoutParams(params);
		layout2.setGravity(Gravity.CENTER_HORIZONTAL);// 剧中显示
		for (int i = 10; i < 19; i++) {
			Button button = new Button(this.context);
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getSize(50), 1);
			button.setLayoutParams(buttonParams);
			if (i != 18) {
				((MarginLayoutParams) button.getLayoutParams()).setMargins(1, 1, 3, 12);
			} else {
				((MarginLayoutParams) button.getLayoutParams()).setMargins(1, 1, 1, 12);
			}
			button.setText(temp[i] + "");
			button.setTag(i);
			button.setOnClickListener(this);
			button.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_new"));
			button.setTextColor(Color.BLACK);
			layout2.addView(button);
		}
		LinearLayout layout3 = new LinearLayout(this.context);
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout3.setLayoutParams(params);
		Button button = new Button(this.context);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, getSize(50), 1.5f);
		button.setLayoutParams(buttonParams);
		((MarginLayoutParams) button.getLayoutParams()).setMargins(1, 1, 4, 12);
		// Tag 20; in this layout the mapping result for shift leads praseClickResult back to
		// changeLetter.
		button.setTag(PWD_LETTER_SHIFT);
		button.setOnClickListener(this);
		button.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_big_shift"));
		layout3.addView(button);

		for (int i = 19; i < 26; i++) {
			Button button1 = new Button(this.context);
			button1.setLayoutParams(new LinearLayout.LayoutParams(0, getSize(50), 1));
			if (i != 25) {
				((MarginLayoutParams) button1.getLayoutParams()).setMargins(1, 1, 3, 12);
			} else {
				((MarginLayoutParams) button1.getLayoutParams()).setMargins(1, 1, 4, 12);
			}
			button1.setText(temp[i] + "");
			// Shifting by 2 leaves tags 20 and 21 to shift and the digits tab. Example: temp[19]
			// keeps tag 19, temp[20] gets 22 and temp[25] gets 27.
			if (i > 19) {
				button1.setTag(i + 2);
			} else {
				button1.setTag(i);
			}
			button1.setOnClickListener(this);
			button1.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_new"));
			button1.setTextColor(Color.BLACK);
			layout3.addView(button1);
		}
		LinearLayout.LayoutParams buttonParams5 = new LinearLayout.LayoutParams(0, getSize(50), 1.5f);
		Button button1 = new Button(this.context);
		button1.setLayoutParams(buttonParams5);
		((MarginLayoutParams) button1.getLayoutParams()).setMargins(1, 1, 3, 12);
		// Same value as PWD_LETTER_BACK, so it produces the same delete result as the lowercase
		// layout's delete key.
		button1.setTag(28);
		button1.setOnClickListener(this);
		button1.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_letter_del"));
		button1.setTextColor(Color.WHITE);
		layout3.addView(button1);

		LinearLayout layout5 = new LinearLayout(this.context);
		layout5.setOrientation(LinearLayout.HORIZONTAL);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout5.setLayoutParams(params);
		// 计算各个键的大小
		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(0, getSize(50), 3);
		// Title key with no tag and no listener, so taps on it do nothing; adding a listener would
		// also need an Integer tag, or onClick would fail on the cast.
		Button b1 = new Button(this.context);// 密码键盘
		b1.setLayoutParams(p1);
		((MarginLayoutParams) b1.getLayoutParams()).setMargins(0, 0, 10, 0);
		b1.setText(ResourceUtil.getIdByName(this.context, "string", "passwordkey_title"));
		b1.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_new"));
		b1.setTextColor(Color.BLACK);
		layout5.addView(b1);
		// The tabs go into the header row this.layout, not into layout5, so they sit beside the
		// EditText.
		this.number = new TextView(this.context);
		this.number.setLayoutParams(this.changeNumber);
		this.number.setText("数字");
		number.setTag(PWD_LETTER_NUM);
		this.number.setOnClickListener(this);
		this.number.setTextColor(Color.BLACK);
		this.layout.addView(number);
		// Unlike in initLetter, the letters tab here has no tag and no listener, so it only shows
		// the highlight.
		this.letters = new TextView(this.context);
		this.letters.setLayoutParams(this.changeLetters);
		this.letters.setText("字母");
		this.letters.setTextColor(Color.parseColor("#4BA9E5"));
		this.layout.addView(letters);
		this.symbols = new TextView(this.context);
		this.symbols.setLayoutParams(this.changeSymbols);
		this.symbols.setText("符号");
		symbols.setTag(PWD_LETTER_SYMBOLS_ABC);
		this.symbols.setOnClickListener(this);
		this.symbols.setTextColor(Color.BLACK);
		this.layout.addView(symbols);
		Button b2 = new Button(this.context);// 完成
		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(0, getSize(50), 1);
		b2.setLayoutParams(p2);
		b2.setText(this.getResources().getString(ResourceUtil.getIdByName(this.context, "string", "docardaction_enter")));
		b2.setTag(PWD_LETTER_OK);
		b2.setOnClickListener(this);
		b2.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_confirm"));
		b2.setTextColor(Color.WHITE);
		layout5.addView(b2);
		// Drops the previous layout's views, then stacks the header row, the local first row and
		// the other rows from top to bottom.
		this.removeAllViews();
		this.addView(this.layout);
		this.addView(layout);
		this.addView(layout2);
		this.addView(layout3);
		this.addView(layout5);
	}

	/**
	 * Builds a new header row and a new EditText on every call, which is why the change methods
	 * read the old text before rebuilding.
	 */
	private void initEditText(Context context) {
		layout = new LinearLayout(this.context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		this.params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		// With the three tabs at weight 1, the 4:1:1:1 weights give the text field 4/7 of the
		// header width.
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 4f);
		changeNumber = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		changeLetters = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		changeSymbols = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		textParams.setMargins(10, 0, 0, 10);
		changeNumber.setMargins(5, 0, 0, 10);
		changeLetters.setMargins(0, 0, 0, 10);
		changeSymbols.setMargins(0, 0, 0, 10);
		this.editText = new EditText(this.context);
		this.editText.setLayoutParams(textParams);
		this.editText.setSingleLine(true);
		// TYPE_NULL stops the system soft keyboard from opening on the field, so input comes only
		// from these keys.
		this.editText.setInputType(InputType.TYPE_NULL);
		this.editText.setBackgroundResource(ResourceUtil.getIdByName(context, "drawable", "sq_base_solvetec_pass_textview_new"));
		this.layout.addView(this.editText);
	}

	/**
	 * type is the constructor's layoutStyle: only the compact digit pad (0) gets the drawable
	 * background and centred children; every other style gets a transparent colour.
	 */
	private void initLayout(Context context, int type) {
		if (type != 0) {
			setBackgroundResource(ResourceUtil.getIdByName(context, "color", "solvetec_transparent"));
			this.setOrientation(LinearLayout.VERTICAL);
		} else {
			setBackgroundResource(ResourceUtil.getIdByName(context, "drawable", "sq_base_password_background"));
			this.setGravity(Gravity.CENTER_HORIZONTAL);// 剧中显示
			this.setOrientation(LinearLayout.VERTICAL);
		}
	}

	/**
	 * Lowercase letter layout with the same rows and key tags as initBigLetter; here the letters
	 * tab is clickable (tag 32) and the letters are not uppercased.
	 */
	private void initLetter(Context context) {
		this.initEditText(context);
		this.number = new TextView(this.context);
		this.number.setLayoutParams(this.changeNumber);
		this.number.setText("数字");
		this.number.setTag(PWD_LETTER_NUM);
		this.number.setOnClickListener(this);
		this.number.setTextColor(Color.BLACK);
		this.layout.addView(number);
		this.letters = new TextView(this.context);
		this.letters.setLayoutParams(this.changeLetters);
		this.letters.setText("字母");
		this.letters.setTag(PWD_LETTER_ENG);
		this.letters.setOnClickListener(this);
		this.letters.setTextColor(Color.parseColor("#4BA9E5"));
		this.layout.addView(letters);
		this.symbols = new TextView(this.context);
		this.symbols.setLayoutParams(this.changeSymbols);
		this.symbols.setText("符号");
		symbols.setTag(PWD_LETTER_SYMBOLS_ABC);
		this.symbols.setOnClickListener(this);
		this.symbols.setTextColor(Color.BLACK);
		this.layout.addView(symbols);
		// Needs keyVal to be at least 36 characters long, or substring throws
		// StringIndexOutOfBoundsException.
		char[] temp = keyVal.substring(10, 36).toCharArray();
		LinearLayout layout = new LinearLayout(this.context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);// 剧中显示
		for (int i = 0; i < 10; i++) {
			Button button = new Button(this.context);
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getSize(50), 1);
			button.setLayoutParams(buttonParams);
			if (i != 9) {
				((MarginLayoutParams) button.getLayoutParams()).setMargins(2, 1, 2, 12);
			} else {
				((MarginLayoutParams) button.getLayoutParams()).setMargins(1, 1, 1, 12);
			}
			// Removes the Button's default text transformation, which in all-caps themes would
			// show these lowercase labels in uppercase.
			button.setTransformationMethod(null);
			button.setText(temp[i] + "");
			button.setTag(i);
			button.setOnClickListener(this);
			button.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_new"));
			button.setTextColor(Color.BLACK);
			layout.addView(button);
		}
		LinearLayout layout2 = new LinearLayout(this.context);
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(30, 0, 30, 0);
		layout2.setLayoutParams(params);
		layout2.setGravity(Gravity.CENTER_HORIZONTAL);// 剧中显示
		for (int i = 10; i < 19; i++) {
			Button button = new Button(this.context);
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getSize(50), 1);
			button.setLayoutParams(buttonParams);
			if (i != 18) {
				((MarginLayoutParams) button.getLayoutParams()).setMargins(1, 1, 3, 12);
			} else {
				((MarginLayoutParams) button.getLayoutParams()).setMargins(1, 1, 1, 12);
			}
			button.setTransformationMethod(null);
			button.setText(temp[i] + "");
			button.setTag(i);
			button.setOnClickListener(this);
			button.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_new"));
			button.setTextColor(Color.BLACK);
			layout2.addView(button);
		}
		LinearLayout layout3 = new LinearLayout(this.context);
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout3.setLayoutParams(params);
		Button button = new Button(this.context);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, getSize(50), 1.5f);
		button.setLayoutParams(buttonParams);
		((MarginLayoutParams) button.getLayoutParams()).setMargins(1, 1, 4, 12);
		button.setTag(PWD_LETTER_SHIFT);
		button.setOnClickListener(this);
		button.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_shift_normal"));
		button.setTextColor(Color.WHITE);
		layout3.addView(button);
		for (int i = 19; i < 26; i++) {
			Button button1 = new Button(this.context);
			button1.setLayoutParams(new LinearLayout.LayoutParams(0, getSize(50), 1));
			if (i != 25) {
				((MarginLayoutParams) button1.getLayoutParams()).setMargins(1, 1, 3, 12);
			} else {
				((MarginLayoutParams) button1.getLayoutParams()).setMargins(1, 1, 4, 12);
			}
			button1.setTransformationMethod(null);
			button1.setText(temp[i] + "");
			button1.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_new"));
			button1.setTextColor(Color.BLACK);
			if (i > 19) {
				button1.setTag(i + 2);
			} else {
				button1.setTag(i);
			}
			button1.setOnClickListener(this);
			layout3.addView(button1);
		}
		LinearLayout.LayoutParams buttonParams5 = new LinearLayout.LayoutParams(0, getSize(50), 1.5f);
		Button button1 = new Button(this.context);
		button1.setLayoutParams(buttonParams5);
		((MarginLayoutParams) button1.getLayoutParams()).setMargins(1, 1, 3, 12);
		button1.setTag(PWD_LETTER_BACK);
		button1.setOnClickListener(this);
		button1.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_letter_del"));
		layout3.addView(button1);

		LinearLayout layout5 = new LinearLayout(this.context);
		layout5.setOrientation(LinearLayout.HORIZONTAL);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout5.setLayoutParams(params);
		// 计算各个键的大小
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, getSize(50), 3);
		Button b = new Button(this.context);// 密码键盘
		b.setLayoutParams(p);
		((MarginLayoutParams) b.getLayoutParams()).setMargins(0, 0, 10, 0);
		b.setText(ResourceUtil.getIdByName(this.context, "string", "passwordkey_title"));
		b.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_new"));
		b.setTextColor(Color.BLACK);
		layout5.addView(b);
		Button b2 = new Button(this.context);// 完成
		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(0, getSize(50), 1);
		b2.setLayoutParams(p2);
		b2.setText(this.getResources().getString(ResourceUtil.getIdByName(this.context, "string", "docardaction_enter")));
		b2.setTag(PWD_LETTER_OK);
		layout5.addView(b2);
		b2.setOnClickListener(this);
		b2.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_confirm"));
		b2.setTextColor(Color.WHITE);
		this.removeAllViews();
		this.addView(this.layout);
		this.addView(layout);
		this.addView(layout2);
		this.addView(layout3);
		this.addView(layout5);
	}

	/**
	 * Tabbed digit pad: rows of 3 and 3 digits, 2 digits plus delete, and 2 digits plus OK, under
	 * the same header row as the letter layouts.
	 */
	private void initNumber(Context context) {
		this.initEditText(context);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Only the first ten characters are read, as temp[0] through temp[9].
		char[] temp = keyVal.toCharArray();
		LinearLayout layout = new LinearLayout(this.context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(params);
		for (int i = 0; i < 3; i++) {
			Button button = new Button(this.context);
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getSize(50), 1);
			button.setLayoutParams(buttonParams);
			if (i != 2) {
				((MarginLayoutParams) button.getLayoutParams()).setMargins(3, 1, 10, 12);
			} else {
				((MarginLayoutParams) button.getLayoutParams()).setMargins(1, 1, 6, 12);
			}
			button.setText(temp[i] + "");
			button.setTag(i);
			button.setOnClickListener(this);
			button.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_new"));
			button.setTextColor(Color.BLACK);
			layout.addView(button);
		}
		LinearLayout layout2 = new LinearLayout(this.context);
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout2.setLayoutParams(params);
		for (int i = 3; i < 6; i++) {
			Button button = new Button(this.context);
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getSize(50), 1);
			button.setLayoutParams(buttonParams);
			if (i != 5) {
				((MarginLayoutParams) button.getLayoutParams()).setMargins(3, 1, 10, 12);
			} else {
				((MarginLayoutParams) button.getLayoutParams()).setMargins(1, 1, 6, 0);
			}
			button.setText(temp[i] + "");
			button.setTag(i);
			button.setOnClickListener(this);
			button.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_new"));
			button.setTextColor(Color.BLACK);
			layout2.addView(button);
		}
		LinearLayout layout3 = new LinearLayout(this.context);
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout3.setLayoutParams(params);
		for (int i = 6; i < 8; i++) {
			Button button = new Button(this.context);
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, getSize(50), 1);
			button.setLayoutParams(buttonParams);
			((MarginLayoutParams) button.getLayoutParams()).setMargins(3, 1, 10, 12);
			button.setText(temp[i] + "");
			button.setTag(i);
			button.setOnClickListener(this);
			button.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_new"));
			button.setTextColor(Color.BLACK);
			layout3.addView(button);
		}
		// Tag 10 (PWD_NUMBER_BACK), so the digit keys after it must avoid 10.
		LinearLayout.LayoutParams DeleteButtonParams = new LinearLayout.LayoutParams(0, getSize(50), 1);
		Button buttontest = new Button(this.context);
		buttontest.setLayoutParams(DeleteButtonParams);
		((MarginLayoutParams) buttontest.getLayoutParams()).setMargins(1, 0, 6, 12);
		buttontest.setTag(PWD_NUMBER_BACK);
		buttontest.setOnClickListener(this);
		buttontest.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_number_del"));
		buttontest.setTextColor(Color.WHITE);
		layout3.addView(buttontest);
		LinearLayout layout4 = new LinearLayout(this.context);
		layout4.setOrientation(LinearLayout.HORIZONTAL);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout4.setLayoutParams(params);
		for (int i = 8; i < 10; i++) {
			Button button1 = new Button(this.context);
			button1.setLayoutParams(new LinearLayout.LayoutParams(0, getSize(50), 1));
			if (i != 8) {
				((MarginLayoutParams) button1.getLayoutParams()).setMargins(3, 1, 10, 12);
			} else {
				((MarginLayoutParams) button1.getLayoutParams()).setMargins(1, 1, 10, 12);
			}
			button1.setText(temp[i] + "");
			// temp[9] is tagged 11 because 9 is the letters tab and 10 is delete; temp[8] keeps
			// tag 8.
			if (i == 9) {
				button1.setTag(11);
			} else {
				button1.setTag(8);
			}
			button1.setOnClickListener(this);
			button1.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_new"));
			button1.setTextColor(Color.BLACK);
			layout4.addView(button1);
		}
		this.number = new TextView(this.context);
		this.number.setLayoutParams(this.changeNumber);
		this.number.setText("数字");
		number.setTag(PWD_LETTER_NUM);
		this.number.setOnClickListener(this);
		// The digits tab is highlighted to mark this as the current layout.
		this.number.setTextColor(Color.parseColor("#4BA9E5"));
		this.layout.addView(this.number);
		this.letters = new TextView(this.context);
		this.letters.setLayoutParams(this.changeLetters);
		this.letters.setText("字母");
		letters.setTag(PWD_NUMBER_ABC);
		this.letters.setOnClickListener(this);
		this.letters.setTextColor(Color.BLACK);
		this.layout.addView(letters);
		this.symbols = new TextView(this.context);
		this.symbols.setLayoutParams(this.changeSymbols);
		this.symbols.setText("符号");
		symbols.setTag(PWD_NUMBER_SYMBOLS);
		this.symbols.setOnClickListener(this);
		this.symbols.setTextColor(Color.BLACK);
		this.layout.addView(symbols);
		Button b2 = new Button(this.context);// 完成
		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(0, getSize(50), 1);
		b2.setLayoutParams(p2);
		b2.setText(this.getResources().getString(ResourceUtil.getIdByName(this.context, "string", "docardaction_enter")));
		b2.setTag(PWD_NUMBER_OK);
		b2.setOnClickListener(this);
		b2.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_confirm"));
		b2.setTextColor(Color.WHITE);
		layout4.addView(b2);
		this.removeAllViews();
		this.addView(this.layout);
		this.addView(layout);
		this.addView(layout2);
		this.addView(layout3);
		this.addView(layout4);
	}

	/**
	 * Compact digit pad with no header or tabs: the EditText is a direct child, followed by two
	 * rows of 4 digits, a row with the last two digits, delete and close, and a full-width OK row.
	 */
	private void initNumber1(Context context) {
		// One params instance with a 10 px bottom margin is shared by the EditText and all four
		// rows, so changing it changes the spacing of every one of them.
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 10);
		LayoutParams linParams = new LayoutParams(LayoutParams.MATCH_PARENT, getSize(50));
		editText = new EditText(this.context);
		editText.setLayoutParams(params);
		editText.setSingleLine(true);
		editText.setInputType(InputType.TYPE_NULL);
		editText.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_solvetec_pass_textview_new"));
		editText.setGravity(Gravity.CENTER_HORIZONTAL);
		char[] temp = keyVal.toCharArray();
		LinearLayout layout = new LinearLayout(this.context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(params);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams buttonParams = null;
		Button button = null;
		// Right margin 15 on every key but the last gives even gaps between the four keys.
		for (int i = 0; i < 4; i++) {
			button = new Button(this.context);
			buttonParams = new LinearLayout.LayoutParams(0, getSize(50), 1);
			if (i != 3) {
				buttonParams.setMargins(0, 0, 15, 0);
			}
			button.setLayoutParams(buttonParams);
			button.setText(temp[i] + "");
			button.setTag(i);
			button.setOnClickListener(this);
			button.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_new"));
			button.setTextColor(Color.BLACK);
			layout.addView(button);
		}
		LinearLayout layout2 = new LinearLayout(this.context);
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		layout2.setLayoutParams(params);
		layout2.setGravity(Gravity.CENTER_HORIZONTAL);
		for (int i = 4; i < 8; i++) {
			button = new Button(this.context);
			buttonParams = new LinearLayout.LayoutParams(0, getSize(50), 1);
			if (i != 7) {
				buttonParams.setMargins(0, 0, 15, 0);
			}
			button.setLayoutParams(buttonParams);
			button.setText(temp[i] + "");
			button.setTag(i);
			button.setOnClickListener(this);
			button.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_new"));
			button.setTextColor(Color.BLACK);
			layout2.addView(button);
		}
		LinearLayout layout3 = new LinearLayout(this.context);
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		layout3.setLayoutParams(params);
		layout3.setGravity(Gravity.CENTER_HORIZONTAL);
		Button button1 = new Button(this.context);
		button1 = new Button(this.context);
		LinearLayout.LayoutParams buttonParams1 = new LinearLayout.LayoutParams(0, getSize(50), 1);
		buttonParams1.setMargins(0, 0, 15, 0);
		button1.setLayoutParams(buttonParams1);
		button1.setText(temp[8] + "");
		button1.setTag(8);
		button1.setOnClickListener(this);
		button1.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_new"));
		button1.setTextColor(Color.BLACK);
		layout3.addView(button1);
		button1 = new Button(this.context);
		LinearLayout.LayoutParams buttonParams2 = new LinearLayout.LayoutParams(0, getSize(50), 1);
		buttonParams2.setMargins(0, 0, 15, 0);
		button1.setLayoutParams(buttonParams2);
		button1.setText(temp[9] + "");
		// Tag 11, the same tag temp[9] gets in initNumber, so both digit pads send identical tags
		// for identical positions.
		button1.setTag(11);
		button1.setOnClickListener(this);
		button1.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_new"));
		button1.setTextColor(Color.BLACK);
		layout3.addView(button1);
		button1 = new Button(this.context);
		LinearLayout.LayoutParams buttonParams6 = new LinearLayout.LayoutParams(0, getSize(50), 1);
		buttonParams6.setMargins(0, 0, 15, 0);
		button1.setLayoutParams(buttonParams6);
		// Tag 10, the delete key in both digit pads.
		button1.setTag(10);
		button1.setOnClickListener(this);
		button1.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_number_del"));
		button1.setTextColor(Color.WHITE);
		layout3.addView(button1);
		Button button4 = new Button(this.context);
		LinearLayout.LayoutParams butParams = new LinearLayout.LayoutParams(0, getSize(50), 1);
		butParams.setMargins(0, 0, 0, 0);
		button4.setLayoutParams(butParams);
		button4.setText(getResources().getString(ResourceUtil.getIdByName(this.context, "string", "password_input_close")));
		// Tag 1000 makes onClick call the cancel listener; the tag is then still passed to the
		// mapping method like any other key.
		button4.setTag(1000);
		button4.setOnClickListener(this);
		button4.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_new"));
		button4.setTextColor(Color.BLACK);
		layout3.addView(button4);
		LinearLayout layout4 = new LinearLayout(this.context);
		layout4.setOrientation(LinearLayout.HORIZONTAL);
		layout4.setLayoutParams(params);
		layout4.setGravity(Gravity.CENTER_HORIZONTAL);
		Button button2 = new Button(this.context);
		button2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		button2.setText(this.getResources().getString(ResourceUtil.getIdByName(this.context, "string", "docardaction_enter")));
		// OK uses tag 12 (PWD_NUMBER_OK), as in initNumber.
		button2.setTag(PWD_NUMBER_OK);
		button2.setOnClickListener(this);
		button2.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_confirm"));
		button2.setTextColor(Color.WHITE);
		button2.setGravity(Gravity.CENTER_HORIZONTAL);
		layout4.addView(button2);
		this.removeAllViews();
		this.addView(editText);
		this.addView(layout);
		this.addView(layout2);
		this.addView(layout3);
		this.addView(layout4);
	}

	/**
	 * Symbol layout: 32 labels from keyVal positions 36-67 in rows of 9, 9, 7 plus delete, and 7
	 * plus OK, with tags 0-31 matching their index. keyVal shorter than 68 characters makes
	 * substring throw StringIndexOutOfBoundsException.
	 */
	private void initSymbols(Context context) {
		this.initEditText(context);
		this.number = new TextView(this.context);
		this.number.setLayoutParams(this.changeNumber);
		this.number.setText("数字");
		this.number.setTag(PWD_SYMBOLS_NUM);
		this.number.setOnClickListener(this);
		this.number.setTextColor(Color.BLACK);
		this.layout.addView(number);
		this.letters = new TextView(this.context);
		this.letters.setLayoutParams(this.changeLetters);
		this.letters.setText("字母");
		this.letters.setTag(PWD_SYMBOLS_ABC);
		this.letters.setOnClickListener(this);
		this.letters.setTextColor(Color.BLACK);
		this.layout.addView(letters);
		this.symbols = new TextView(this.context);
		this.symbols.setLayoutParams(this.changeSymbols);
		this.symbols.setText("符号");
		this.symbols.setTextColor(Color.parseColor("#4BA9E5"));
		this.layout.addView(symbols);
		// 36,68
		char[] temp = keyVal.substring(36, 68).toCharArray();
		LinearLayout layout = new LinearLayout(this.context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);// 剧中显示
		for (int i = 0; i < 9; i++) {
			Button button = new Button(this.context);
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getSize(50), 1);
			button.setLayoutParams(buttonParams);
			if (i != 8) {
				((MarginLayoutParams) button.getLayoutParams()).setMargins(2, 1, 9, 12);
			} else {
				((MarginLayoutParams) button.getLayoutParams()).setMargins(1, 1, 5, 12);
			}
			button.setText(temp[i] + "");
			button.setTag(i);
			button.setOnClickListener(this);
			button.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_new"));
			button.setTextColor(Color.BLACK);
			layout.addView(button);
		}
		LinearLayout layout2 = new LinearLayout(this.context);
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout2.setLayoutParams(params);
		layout2.setGravity(Gravity.CENTER_HORIZONTAL);// 剧中显示
		for (int i = 9; i < 18; i++) {
			Button button = new Button(this.context);
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getSize(50), 1);
			button.setLayoutParams(buttonParams);
			if (i != 17) {
				((MarginLayoutParams) button.getLayoutParams()).setMargins(1, 1, 9, 12);
			} else {
				((MarginLayoutParams) button.getLayoutParams()).setMargins(1, 1, 5, 12);
			}
			button.setText(temp[i] + "");
			button.setTag(i);
			button.setOnClickListener(this);
			button.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_new"));
			button.setTextColor(Color.BLACK);
			layout2.addView(button);
		}
		LinearLayout layout3 = new LinearLayout(this.context);
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout3.setLayoutParams(params);
		for (int i = 18; i < 25; i++) {
			Button button1 = new Button(this.context);
			button1.setLayoutParams(new LinearLayout.LayoutParams(0, getSize(50), 1));
			((MarginLayoutParams) button1.getLayoutParams()).setMargins(1, 1, 9, 12);
			button1.setText(temp[i] + "");
			button1.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_new"));
			button1.setTextColor(Color.BLACK);
			button1.setTag(i);
			button1.setOnClickListener(this);
			layout3.addView(button1);
		}
		Button back = new Button(this.context);
		LinearLayout.LayoutParams bbi = new LinearLayout.LayoutParams(0, getSize(50), 2.2f);
		bbi.setMargins(1, 1, 3, 12);
		back.setLayoutParams(bbi);
		// Tag 32 is one past the last symbol index, 31.
		back.setTag(PWD_SYMBOLS_BACK);
		back.setOnClickListener(this);
		back.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_symbols_del"));
		back.setTextColor(Color.WHITE);
		layout3.addView(back);

		LinearLayout layout4 = new LinearLayout(this.context);
		layout4.setOrientation(LinearLayout.HORIZONTAL);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout4.setLayoutParams(params);
		for (int i = 25; i < 32; i++) {
			Button button1 = new Button(this.context);
			button1.setLayoutParams(new LinearLayout.LayoutParams(0, getSize(50), 1));
			((MarginLayoutParams) button1.getLayoutParams()).setMargins(1, 1, 9, 12);
			button1.setText(temp[i] + "");
			button1.setTag(i);
			button1.setOnClickListener(this);
			button1.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_new"));
			button1.setTextColor(Color.BLACK);
			layout4.addView(button1);
		}
		Button b2 = new Button(this.context);// 完成
		// Weight 2.2 matches the delete key above, so both lower rows total 9.2 and their keys
		// line up.
		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(0, getSize(50), 2.2f);
		b2.setLayoutParams(p2);
		b2.setText(this.getResources().getString(ResourceUtil.getIdByName(this.context, "string", "docardaction_enter")));
		b2.setTag(PWD_SYMBOLS_OK);
		layout4.addView(b2);
		b2.setOnClickListener(this);
		b2.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "sq_base_pass_btn_confirm"));
		b2.setTextColor(Color.WHITE);

		this.removeAllViews();
		this.addView(this.layout);
		this.addView(layout);
		this.addView(layout2);
		this.addView(layout3);
		this.addView(layout4);
	}

	/**
	 * temp is the non-negative mapping result. In masked mode it sets both the number of asterisks
	 * and the cursor position, so it stands for the current entry length. Example: temp 3 gives
	 * "***" with the cursor after the third star.
	 */
	private void inputText(int temp, View v) {
		StringBuffer stringBuffer = new StringBuffer();
		// Plain mode appends the tapped key's label to the trimmed current text, so spaces at
		// either end of the old text are lost.
		if (isShowInfo) {
			String othertext = editText.getText().toString().trim();
			if (othertext != null) {
				stringBuffer.append(othertext);
			}
			stringBuffer.append(((Button) v).getText());
		} else {
			for (int i = 0; i < temp; i++) {
				stringBuffer.append("*");
			}
		}
		editText.setText(stringBuffer);
		// In masked mode the text has exactly temp characters, so the cursor lands at its end.
		Selection.setSelection(editText.getText(), temp);
	}

	/**
	 * Non-negative results are characters; negative ones are control actions, matched against the
	 * switch for the current layout. Any code without a case in that switch is ignored.
	 */
	private void praseClickResult(int temp, View v) {
		if (temp >= 0) {// 字符按键
			inputText(temp, v);
		} else if (this.KeyboardType == KEYBOARD_NUMBER) {// 数字键盘
			switch (temp) {
			case PWD_CLICK_ENG_BTN:
				this.changeLetter();
				break;
			case PWD_CLICK_BACK_BTN:
				this.delete();
				break;
			case PWD_CLICK_OK_BTN:
				this.setPswdEntity(fkb.getPassEntity());
				break;
			case PWD_CLICK_SYMBOLS_BTN:
				this.changeSymbols();
				break;
			default:
				break;
			}
		} else if (this.KeyboardType == KEYBOARD_NUMBER_INIT) {// 数字键盘
			switch (temp) {
			case PWD_CLICK_ENG_BTN:
				this.changeLetter();
				break;
			case PWD_CLICK_BACK_BTN:
				this.delete();
				break;
			case PWD_CLICK_OK_BTN:
				this.setPswdEntity(fkb.getPassEntity());
				break;
			case PWD_CLICK_SYMBOLS_BTN:
				this.changeSymbols();
				break;
			default:
				break;
			}
		} else if (this.KeyboardType == KEYBOARD_SMALLENT) {// 字母键盘小写
			switch (temp) {
			case PWD_CLICK_SHIFT_BTN:
				this.changeBigLetter();
				break;
			case PWD_CLICK_NUMBER_BTN:
				this.changeNumber();
				break;
			case PWD_CLICK_BACK_BTN:
				this.delete();
				break;
			case PWD_CLICK_OK_BTN:
				this.setPswdEntity(fkb.getPassEntity());
				break;
			case PWD_CLICK_SYMBOLS_BTN:
				this.changeSymbols();
				break;
			default:
				break;
			}
		} else if (this.KeyboardType == KEYBOARD_BIGENTG) {// 字母键盘大写
			switch (temp) {
			case PWD_CLICK_SHIFT_BTN:
				this.changeLetter();
				break;
			case PWD_CLICK_NUMBER_BTN:
				this.changeNumber();
				break;
			case PWD_CLICK_BACK_BTN:
				this.delete();
				break;
			case PWD_CLICK_OK_BTN:
				this.setPswdEntity(fkb.getPassEntity());
				break;
			case PWD_CLICK_SYMBOLS_BTN:
				this.changeSymbols();
				break;
			default:
				break;
			}
		} else if (this.KeyboardType == KEYBOARD_SYMBOLS) {
			switch (temp) {
			case PWD_CLICK_ENG_BTN:
				this.changeLetter();
				break;
			case PWD_CLICK_NUMBER_BTN:
				this.changeNumber();
				break;
			case PWD_CLICK_BACK_BTN:
				this.delete();
				break;
			case PWD_CLICK_OK_BTN:
				this.setPswdEntity(fkb.getPassEntity());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Stores the entity from SolvetecKeyboard, overwrites its text with the field's content
	 * (asterisks in masked mode) and passes it to the OK listener, if one is set.
	 */
	private void setPswdEntity(PswdEntity pswdEntity) {
		this.pswdEntity = pswdEntity;
		this.pswdEntity.setText(this.getText());
		if (this.okclick != null) {
			this.okclick.onOKClick(this.pswdEntity);
		}
	}

	/**
	 * The old text must be read before the rebuild, because initBigLetter replaces editText with a
	 * new, empty field; the text is then appended to the new one.
	 */
	public void changeBigLetter() {
		this.KeyboardType = KEYBOARD_BIGENTG;
		String values = editText.getText().toString();
		this.initBigLetter(this.context);
		editText.append(values);
		editText.requestFocus();
	}

	/**
	 * Same read-rebuild-append order as changeBigLetter, so the lowercase layout keeps what was
	 * typed.
	 */
	public void changeLetter() {
		this.KeyboardType = KEYBOARD_SMALLENT;
		String values = editText.getText().toString();
		this.initLetter(this.context);
		editText.append(values);
		editText.requestFocus();
	}

	/**
	 * Builds initNumber's tabbed pad rather than the compact initNumber1 pad, but records
	 * KEYBOARD_NUMBER.
	 */
	public void changeNumber() {
		this.KeyboardType = KEYBOARD_NUMBER;
		String values = editText.getText().toString();
		this.initNumber(this.context);
		editText.append(values);
		editText.requestFocus();
	}

	/**
	 * Same read-rebuild-append order; the symbol layout is reached only through this method.
	 */
	public void changeSymbols() {
		this.KeyboardType = KEYBOARD_SYMBOLS;
		String values = editText.getText().toString();
		this.initSymbols(this.context);
		editText.append(values);
		editText.requestFocus();
	}

	/**
	 * Returns null until OK has been pressed at least once.
	 */
	public PswdEntity getPswdEntity() {
		return this.pswdEntity;
	}

	/**
	 * Returns the shown text, which is only asterisks in masked mode.
	 */
	public String getText() {
		return editText.getText().toString();
	}

	/**
	 * Any tap first checks for the close tag, then always maps the tag through the method for the
	 * current layout.
	 */
	@Override
	public void onClick(View v) {
		int tag = ((Integer) v.getTag()).intValue();
		// The cancel listener runs, but execution continues, so tag 1000 still goes to
		// keyClickIndex afterwards.
		if (tag == 1000 && onCancelLinstener != null) {
			onCancelLinstener.onCancel();
		}

		// The view tag is a key position, not a character. The SolvetecKeyboard method chosen by the
		// current layout maps it to a result: zero or more means a character key, negative means a
		// control action handled in praseClickResult.
		if (this.KeyboardType == KEYBOARD_SMALLENT) {
			this.praseClickResult(fkb.engKeyClickIndex((Integer) v.getTag()), v);
		} else if (this.KeyboardType == KEYBOARD_BIGENTG) {
			this.praseClickResult(fkb.BigEngKeyClickIndex((Integer) v.getTag()), v);
		} else if (this.KeyboardType == KEYBOARD_SYMBOLS) {
			this.praseClickResult(fkb.specialCharClickIndex((Integer) v.getTag()), v);
		} else {
			this.praseClickResult(fkb.keyClickIndex((Integer) v.getTag()), v);
		}
	}

	/**
	 * Optional; when it is null, OK still stores the entity but notifies no one.
	 */
	private OnOKClickListener okclick = null;

	public void setOnOKClickListener(OnOKClickListener okclick) {
		this.okclick = okclick;
	}

	/**
	 * Optional; called only for the key tagged 1000, which only initNumber1 creates.
	 */
	private OnCancelLinstener onCancelLinstener;

	public void setOnCancelLinstener(OnCancelLinstener onCancelLinstener) {
		this.onCancelLinstener = onCancelLinstener;
	}

	/**
	 * Receives the PswdEntity built when OK is pressed, with its text already set to the shown
	 * text.
	 */
	public static interface OnOKClickListener {
		public void onOKClick(PswdEntity pswdentity);
	}

	/**
	 * Called when the close key of the compact digit pad is tapped.
	 */
	public static interface OnCancelLinstener {
		public void onCancel();
	}

}
