/*
 * Builds and runs a cashier screen made entirely in code: a money display, a digit keypad and a
 * hidden overlay with a grid of payment methods. Key presses build the digit string inputValue,
 * read as a whole number of cents. refreshMoney shows it as yuan with two decimals, and
 * getInputMoney returns it as a long. Pressing commit copies that value into amount and shows the
 * overlay. setTransData can instead fix the amount from JSON, which locks editing and opens the
 * overlay at once. getTransData writes amount back into that JSON.
 */
package com.dorsaza.synthpayplugin;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsaza.synthpayplugin.res.SynthPayColor;
import com.dorsaza.synthpayplugin.res.SynthPayDrawable;
import com.dorsaza.synthpayplugin.util.BitmapStringUtils;
import com.dorsaza.synthpayplugin.util.DeviceUtil;
import com.dorsaza.synthpayplugin.widget.SquareLinearLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 *
 */
public class SynthPayView {

	public static final String TAG = "SynthPayView";

	/**
	 * Context for every view made here; it is also passed to the resource and DeviceUtil helpers
	 * for backgrounds and dp sizes.
	 */
	private Activity mActivity;

	private FrameLayout rootView;

	private LinearLayout pageFragment;

	/**
	 * Full-screen overlay drawn above pageFragment; its visibility decides whether keypad presses
	 * are ignored and whether a back press closes it.
	 */
	FrameLayout payStyleFragment;
	/**
	 * Amount in cents, such as 1234 for 12.34. It is set by pay() and setTransData and reset to 0
	 * by clear() and by failed or out-of-range JSON input.
	 */
	private long amount = 0;
	/**
	 * True when no valid preset amount was given. Only then can a tap on the overlay or a back
	 * press close it.
	 */
	boolean canEditAmount = false;

	/**
	 * createView runs here, so every view and the tv_* fields exist before any getter or
	 * setTransData call.
	 */
	public SynthPayView(Activity activity) {
		super();
		this.mActivity = activity;
		amount = 0;
		createView();
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * 返回主页面
	 */
	private ImageView iv_back;

	public ImageView getBackView() {
		return iv_back;
	}

	private TextView tv_pay_money;

	public TextView getPayMoneyView() {
		return tv_pay_money;
	}

	private TextView tv_cash;

	public TextView getCashView() {
		return tv_cash;
	}

	private GridView gridView;

	public GridView getGridViewView() {
		return gridView;
	}

	/**
	 * 创建一个界面
	 */
	@SuppressWarnings("deprecation")
	private void createView() {
		rootView = new FrameLayout(mActivity);
		pageFragment = new LinearLayout(mActivity);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pageFragment.setLayoutParams(params);
		pageFragment.setOrientation(LinearLayout.VERTICAL);
		pageFragment.setBackgroundColor(SynthPayColor.BG_SYNTH_PAY_COLOR);
		// pageFragment is added first and payStyleFragment second, so the overlay is drawn on top
		// of the page.
		rootView.addView(pageFragment);

		payStyleFragment = new FrameLayout(mActivity);
		payStyleFragment.setBackgroundColor(Color.TRANSPARENT);
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// A tap anywhere on the transparent overlay outside the pay panel closes it, but only in
		// editable mode; a preset amount keeps it open.
		payStyleFragment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canEditAmount) {
					payStyleFragment.setVisibility(View.GONE);
				}

			}
		});
		rootView.addView(payStyleFragment, params1);
		// These run in this order because each one appends to the vertical pageFragment: status
		// strip, title bar, amount field, then keypad. addPayEntry fills the overlay and then
		// hides it.
		addStatusBar();
		addTitleBar();
		addInputMoney();
		addKeyBroad();
		addPayEntry();
	}

	/**
	 * 获取按钮
	 */
	@SuppressWarnings("deprecation")
	private TextView getNumView(String text) {
		TextView mTextView = new TextView(mActivity);
		mTextView.setText(text);
		mTextView.setTextColor(Color.BLACK);
		// Every key, including delete, clear and commit, is built here, so they all share the
		// single click handler below.
		mTextView.setBackground(SynthPayDrawable.getItemBg(mActivity));
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dp2px(mActivity, 30));
		mTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Keypad input is ignored while the payment overlay is showing, so inputValue
				// cannot change after commit.
				if (payStyleFragment.getVisibility() == View.VISIBLE) {
					return;
				}
				// The tv_* fields are read when a key is clicked, not when the listener is built,
				// so they are already assigned even though getNumView creates them.
				if (v == tv_clear) {
					clear();
				} else if (v == tv_del) {
					clickOnDel();
				} else if (v == tv_commit) {
					pay();
				} else {
					String text = ((TextView) v).getText().toString();
					clickOnNum(text);
				}
				// Runs after every key, including commit. For example, pressing clear calls
				// clear(), then refreshMoney finds inputValue empty and calls clear() again,
				// leaving 0.00 and commit disabled.
				refreshMoney();
				// Commit is enabled only while the typed amount is at least one cent; deleting
				// back to an empty string disables it.
				if (getInputMoney() > 0) {
					tv_commit.setEnabled(true);
				} else {
					tv_commit.setEnabled(false);
				}
			}
		});

		return mTextView;
	}

	/**
	 * Digits only, with no decimal point and no leading zero. It holds the cent count as text, at
	 * most 11 digits.
	 */
	private String inputValue = "";
	TextView tv_clear;
	TextView tv_del;
	TextView tv_commit;

	/**
	 * Records the typed cents as amount and opens the payment-method overlay; later key presses
	 * stay blocked until the overlay is closed.
	 */
	final void pay() {
		amount = getInputMoney();
		payStyleFragment.setVisibility(View.VISIBLE);
	}

	/**
	 * Always shows two decimals, so 5 cents gives "0.05" and 1200 cents gives "12.00".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	final void refreshMoney() {

		// An empty string resets the display to 0.00 and sets amount to 0 through clear().
		if (TextUtils.isEmpty(inputValue)) {
			clear();
		} else {
			String processedValue = inputValue;

			// inputValue has at most 11 digits, so it fits in a long before being widened to
			// double for the limit check.
			double processedValueDouble = Long.parseLong(processedValue);
			// Above 99999999999 cents, the last digit is dropped and the method returns without
			// updating the text.
			if (processedValueDouble > 99999999999l) {
				clickOnDel();
				return;
			}

			BigDecimal decimal = new BigDecimal(processedValue);
			// Dividing by 100 always ends exactly, so BigDecimal throws nothing. For example,
			// "12345" becomes 123.45 and is shown as "123.45".
			decimal = decimal.divide(BigDecimal.valueOf(100));
			processedValue = df.format(decimal.doubleValue());
			tv_pay_money.setText(processedValue);
		}

	}

	/**
	 * Because of the leading-zero check, typing 0 then 5 leaves inputValue as "5", which shows as
	 * 0.05.
	 */
	final void clickOnNum(String text) {
		// 没有输入时忽略开头的 0
		if (TextUtils.isEmpty(inputValue) && "0".equals(text)) {
			return;
		}
		checkValue(text);
	}

	/**
	 * Resets both the typed text and the recorded amount, and disables commit.
	 */
	protected void clear() {
		amount = 0;
		tv_pay_money.setText("0.00");
		inputValue = "";
		tv_commit.setEnabled(false);
	}

	/**
	 * Removes the last digit. On an empty string it does nothing, and refreshMoney then shows
	 * 0.00.
	 */
	final void clickOnDel() {
		if (!TextUtils.isEmpty(inputValue)) {
			inputValue = inputValue.substring(0, inputValue.length() - 1);
		}
	}

	/**
	 * 检查是否超过最大输入
	 */
	private boolean checkValue(String txt) {
		// Tries the string with the new digit appended. It is kept only if it is at most
		// 99999999999, so an 11-digit entry cannot grow to 12 digits.
		String tempNumber = inputValue + txt;
		if (Double.parseDouble(tempNumber) > 99999999999d) {
			return false;
		} else {
			inputValue = tempNumber;
		}
		return true;
	}

	/**
	 * Returns the cent count as a long, for example "1234" gives 1234; an empty string gives 0.
	 */
	final long getInputMoney() {
		if (TextUtils.isEmpty(inputValue)) {
			return 0;
		} else {
			BigDecimal decimal = new BigDecimal(inputValue);
			return decimal.longValue();
		}
	}

	/**
	 * 添加按钮
	 */
	private void addKeyBroad() {
		// The weight-1 spacer takes all spare height, which pushes the divider and keypad to the
		// bottom of the page.
		View blankView = new View(mActivity);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		pageFragment.addView(blankView, params);

		View lineView = new View(mActivity);
		LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, 1);
		lineView.setBackgroundColor(SynthPayColor.DIVIDE_LINE);
		pageFragment.addView(lineView, params2);

		// The keypad row is split by weight 3 to 1: a left column of digits and a right column of
		// delete, clear and commit.
		SquareLinearLayout mSquareLinearLayout = new SquareLinearLayout(mActivity);
		mSquareLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params1 = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pageFragment.addView(mSquareLinearLayout, params1);

		LinearLayout mLinearLayout1 = new LinearLayout(mActivity);
		mLinearLayout1.setOrientation(LinearLayout.VERTICAL);
		LayoutParams leftLp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		leftLp.weight = 3;
		mSquareLinearLayout.addView(mLinearLayout1, leftLp);

		// One LayoutParams object with width 0 and weight 1 is reused for each digit, so the three
		// keys in a row share its width equally.
		LayoutParams params3 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		params3.weight = 1;

		// 1 2 3
		LinearLayout mLinearLayout5 = new LinearLayout(mActivity);
		mLinearLayout5.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params5 = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		params5.weight = 1;
		mLinearLayout1.addView(mLinearLayout5, params5);
		mLinearLayout5.addView(getNumView("1"), params3);
		mLinearLayout5.addView(getNumView("2"), params3);
		mLinearLayout5.addView(getNumView("3"), params3);

		// 4,5,6

		LinearLayout mLinearLayout3 = new LinearLayout(mActivity);
		mLinearLayout3.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params6 = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		params6.weight = 1;
		mLinearLayout1.addView(mLinearLayout3, params6);
		mLinearLayout3.addView(getNumView("4"), params3);
		mLinearLayout3.addView(getNumView("5"), params3);
		mLinearLayout3.addView(getNumView("6"), params3);
		// 7 8 9

		LinearLayout mLinearLayout2 = new LinearLayout(mActivity);
		mLinearLayout2.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params7 = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		params7.weight = 1;
		mLinearLayout1.addView(mLinearLayout2, params7);
		mLinearLayout2.addView(getNumView("7"), params3);
		mLinearLayout2.addView(getNumView("8"), params3);
		mLinearLayout2.addView(getNumView("9"), params3);

		// "0" is added straight into the left column rather than into a row, so it spans the full
		// width of the three digit columns.
		TextView tv_0 = getNumView("0");
		LayoutParams params10 = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		params10.weight = 1;
		mLinearLayout1.addView(tv_0, params10);

		// 回退

		LinearLayout mLinearLayout4 = new LinearLayout(mActivity);
		mLinearLayout4.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params9 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		params9.weight = 1;
		mSquareLinearLayout.addView(mLinearLayout4, params9);

		tv_del = getNumView("回退");
		LayoutParams params11 = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		params11.weight = 1;
		mLinearLayout4.addView(tv_del, params11);

		tv_clear = getNumView("清除");
		LayoutParams params12 = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		params12.weight = 1;
		mLinearLayout4.addView(tv_clear, params12);

		tv_commit = getNumView("确定");
		tv_commit.setBackground(SynthPayDrawable.getSubmitBg(mActivity));
		tv_commit.setTextColor(SynthPayColor.getSubmitTextColor());
		LayoutParams params13 = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		// Weight 2 against 1 and 1 for delete and clear makes commit as tall as two digit rows,
		// lining the right column up with the left one's four rows.
		params13.weight = 2;
		mLinearLayout4.addView(tv_commit, params13);

	}

	/**
	 * 支付方式
	 */
	private LinearLayout ll_pay_entry;

	@SuppressWarnings("deprecation")
	private void addPayEntry() {
		ll_pay_entry = new LinearLayout(mActivity);
		ll_pay_entry.setBackgroundColor(SynthPayColor.WHITE);
		ll_pay_entry.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// The pay panel sits at the bottom of the full-screen overlay; the transparent area above
		// it is what receives the closing taps.
		params.gravity = Gravity.BOTTOM;
		payStyleFragment.addView(ll_pay_entry, params);
		// The overlay starts hidden; pay() or a preset amount in setTransData makes it visible.
		payStyleFragment.setVisibility(View.GONE);
		addPayEntryHeader(ll_pay_entry);
		addPayEntry(ll_pay_entry);
	}

	private void addPayEntry(LinearLayout parentView) {
		// No adapter is set here. The caller fills the grid through getGridViewView. It has three
		// stretched columns and is 330dp tall.
		gridView = new GridView(mActivity);
		gridView.setColumnWidth(DeviceUtil.dp2px(mActivity, 120));
		gridView.setGravity(Gravity.CENTER);
		gridView.setSelector(new ColorDrawable(SynthPayColor.TRANS_TRANSPARENT));
		gridView.setNumColumns(3);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtil.dp2px(mActivity, 330));
		parentView.addView(gridView, params);
	}

	/**
	 * 添加标题
	 */
	@SuppressWarnings("deprecation")
	private void addPayEntryHeader(LinearLayout parentView) {

		RelativeLayout rl_header = new RelativeLayout(mActivity);
		rl_header.setGravity(Gravity.CENTER_VERTICAL);
		rl_header.setBackground(SynthPayDrawable.getHeaderBg(mActivity));
		parentView.addView(rl_header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DeviceUtil.dp2px(mActivity, 46)));

		TextView tv_title = new TextView(mActivity);
		tv_title.setText("请选择收款方式");
		tv_title.setTextColor(SynthPayColor.HEADER_TITLE_COLOR);
		tv_title.setGravity(Gravity.CENTER);
		tv_title.setTextSize(16);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which turns the rule on.
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		rl_header.addView(tv_title, lp);

		tv_cash = new TextView(mActivity);
		tv_cash.setId(0x700004);
		tv_cash.setText("￥ 现金");
		tv_cash.setTextColor(SynthPayColor.WHITE);
		tv_cash.setGravity(Gravity.CENTER);
		tv_cash.setBackground(SynthPayDrawable.getCashBg(mActivity));
		tv_cash.setTextSize(16);
		tv_cash.setPadding(DeviceUtil.dp2px(mActivity, 10), DeviceUtil.dp2px(mActivity, 5),
				DeviceUtil.dp2px(mActivity, 15), DeviceUtil.dp2px(mActivity, 5));
		RelativeLayout.LayoutParams rightlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// tv_cash is pinned to the end edge and centred vertically, with a 5dp margin, next to the
		// centred title.
		rightlp.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
		rightlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		rightlp.rightMargin = DeviceUtil.dp2px(mActivity, 5);
		rl_header.addView(tv_cash, rightlp);
	}

	private void addInputMoney() {
		TextView mTextView = new TextView(mActivity);
		mTextView.setTextSize(20);
		mTextView.setTextColor(SynthPayColor.GRAY_TEXT);
		mTextView.setText("交易金额:");
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setIncludeFontPadding(false);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(DeviceUtil.dp2px(mActivity, 15), DeviceUtil.dp2px(mActivity, 35), 0, 0);
		pageFragment.addView(mTextView, params);

		LinearLayout mLinearLayout = new LinearLayout(mActivity);
		mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setBackground(SynthPayDrawable.getEditTextBg(mActivity));
		LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtil.dp2px(mActivity, 55));
		params1.setMargins(DeviceUtil.dp2px(mActivity, 15), DeviceUtil.dp2px(mActivity, 23),
				DeviceUtil.dp2px(mActivity, 15), 0);
		pageFragment.addView(mLinearLayout, params1);

		TextView mTextView1 = new TextView(mActivity);
		mTextView1.setGravity(Gravity.END);
		mTextView1.setTextSize(25);

		mTextView1.setTextColor(SynthPayColor.FG_TXT_MONEY);
		mTextView1.setText("￥");
		mTextView1.setIncludeFontPadding(false);
		LayoutParams params2 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.BOTTOM;
		params2.weight = 1;
		mLinearLayout.addView(mTextView1, params2);

		tv_pay_money = new TextView(mActivity);
		// The money text gets a fixed id so it can be found by id.
		tv_pay_money.setId(0x700002);
		tv_pay_money.setTextSize(35);

		tv_pay_money.setTextColor(SynthPayColor.FG_TXT_MONEY);
		tv_pay_money.setText("0.00");
		tv_pay_money.setIncludeFontPadding(false);
		LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params3.gravity = Gravity.BOTTOM;
		params3.setMarginEnd(DeviceUtil.dp2px(mActivity, 5));
		mLinearLayout.addView(tv_pay_money, params3);
	}

	/**
	 * 添加标题栏
	 */
	private void addTitleBar() {

		RelativeLayout rl_title = new RelativeLayout(mActivity);
		rl_title.setBackgroundColor(SynthPayColor.TITLE_COLOR);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtil.dp2px(mActivity, 44));
		pageFragment.addView(rl_title, params);

		// 返回
		iv_back = new ImageView(mActivity);
		iv_back.setId(0x700007);
		iv_back.setPadding(DeviceUtil.dp2px(mActivity, 15), DeviceUtil.dp2px(mActivity, 10),
				DeviceUtil.dp2px(mActivity, 20), DeviceUtil.dp2px(mActivity, 10));
		iv_back.setScaleType(ScaleType.FIT_XY);
		// The back arrow is a bitmap decoded from the string SynthPayDrawable.BACK_ICON; the
		// caller attaches its click behaviour through getBackView.
		iv_back.setImageBitmap(BitmapStringUtils.convertStringToBitmap(SynthPayDrawable.BACK_ICON));

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceUtil.dp2px(mActivity, 45),
				DeviceUtil.dp2px(mActivity, 38));

		lp.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		rl_title.addView(iv_back, lp);

		TextView tv_title = new TextView(mActivity);
		tv_title.setGravity(Gravity.CENTER);
		tv_title.setTextSize(20);
		tv_title.setTextColor(SynthPayColor.WHITE);
		tv_title.setText("收银台");
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		rl_title.addView(tv_title, lp1);
	}

	private void addStatusBar() {
		View view = new View(mActivity);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtil.dp2px(mActivity, 26));
		view.setBackgroundColor(SynthPayColor.TITLE_COLOR);
		pageFragment.addView(view, params);
	}

	/**
	 * Raw JSON kept so getTransData can return it with "amt" replaced.
	 */
	private String transData;

	public void setTransData(String data) {
		this.transData = data;
		if (TextUtils.isEmpty(data)) {
			amount = 0;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(data);
				// "amt" holds cents as a string of digits. A missing key or a non-numeric value
				// throws, and the catch turns that into amount 0.
				String amt = jsonObject.getString("amt");
				amount = Long.parseLong(amt);
				// Values outside 1 to 99999999999 also fall back to 0, which is the same as having
				// no preset amount.
				if (amount <= 0 || amount > 99999999999l) {
					amount = 0;
				}
			} catch (Exception e) {
				amount = 0;
			}
		}
		// With amount 0 the screen stays editable and the overlay can be closed by a tap.
		if (amount == 0) {
			inputValue = "";
			canEditAmount = true;
			payStyleFragment.setClickable(true);
			payStyleFragment.setFocusable(true);
		} else {
			// A preset amount is loaded into inputValue, so {"amt":"1500"} shows 15.00. The
			// overlay then opens and the keypad stays blocked.
			inputValue = amount + "";
			canEditAmount = false;
			payStyleFragment.setVisibility(View.VISIBLE);
			payStyleFragment.setClickable(false);
			payStyleFragment.setFocusable(false);
		}
		// Brings the display in line with the new inputValue; when inputValue is empty this also
		// runs clear().
		refreshMoney();
	}

	public long getAmount() {
		return amount;
	}

	/**
	 * If transData is empty or not valid JSON, a new object is used, so the result then holds only
	 * "amt".
	 */
	public String getTransData() {
		JSONObject jsonObject;
		if (TextUtils.isEmpty(transData)) {
			jsonObject = new JSONObject();
		} else {
			try {
				jsonObject = new JSONObject(transData);
			} catch (JSONException e) {
				jsonObject = new JSONObject(); // 创建一个新的json
			}
		}
		try {
			// Overwrites any existing "amt" with the current cent count, stored as a number.
			jsonObject.put("amt", amount);
		} catch (JSONException e) {// json异常不理
		}
		return jsonObject.toString();
	}

	/**
	 * Returns true when the back press was used to close an editable overlay, and false when the
	 * caller should handle it.
	 */
	public boolean onKeyBack() {
		if (canEditAmount && payStyleFragment.getVisibility() == View.VISIBLE) {
			payStyleFragment.setVisibility(View.GONE);
			return true;
		}
		return false;
	}
}
